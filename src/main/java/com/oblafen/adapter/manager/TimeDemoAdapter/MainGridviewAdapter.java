/*
 * Lays out a shift-by-date grid for a GridView. Each shift gets one row: a label cell followed by
 * one cell per DataItem, so the adapter reports shifts × (items + 1) cells. getView turns the flat
 * position into a row and a column. It looks up the employees in that column's DataItem whose
 * shift entry matches the row's shift name, then shows either a dash or a tappable "View Employee
 * List" cell. A tap records the shift in AndyConstants and opens a dialog backed by
 * TimeDemoEmployeeNameAdapter. That dialog is kept in a static field, so a later getView can
 * dismiss it when AndyConstants.closed_dialog is raised.
 */
package com.oblafen.adapter.manager.TimeDemoAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblafen.R;
import com.oblafen.models.GetWeekSchedule.DataArrayItem;
import com.oblafen.models.GetWeekSchedule.DataItem;
import com.oblafen.models.GetWeekSchedule.EmployeeItem;
import com.oblafen.utils.AndyConstants;

import java.util.ArrayList;
import java.util.List;

public class MainGridviewAdapter extends BaseAdapter {

    private static final String TAG = "MainGridviewAdapter";
    /**
     * Holds the dialog most recently opened by showDialog. It is static, so it outlives any one
     * adapter instance. getView calls dismiss on it whenever AndyConstants.closed_dialog is true,
     * so that flag may only be raised after at least one dialog has been shown.
     */
    public static Dialog dialog;
    private final Activity activity;
    /**
     * Shift names, one per grid row. The row index computed in getView is an index into this list.
     */
    private final ArrayList<String> arrayListShiftName;
    /**
     * One DataItem per grid column after the label column. Columns 1 to 7 read indexes 0 to 6, and
     * each item carries a list of shift entries with their employees.
     */
    private final ArrayList<DataItem> employeeListData;
    private final List<EmployeeItem> employeeNameList;
    private final LayoutInflater inflater;
    /**
     * Scratch row index, recomputed in each branch of getView just before it is read.
     */
    private int pos;
    private ArrayList<String> arrayListNameList = new ArrayList<>();
    private String nameList;
    /**
     * The holder for the cell handled last. It is overwritten on every getView call, so it only
     * refers to the current cell while that call runs.
     */
    private Holder holder;

    /**
     * Stores the caller's lists by reference. getCount reads their sizes on each call rather than
     * caching them.
     */
    public MainGridviewAdapter(Activity activity, ArrayList<String> arrayListShiftName, ArrayList<DataItem> employeeListData, List<EmployeeItem> employeeNameList) {
        this.activity = activity;
        this.arrayListShiftName = arrayListShiftName;
        this.employeeListData = employeeListData;
        this.employeeNameList = employeeNameList;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // Counts one row per shift, each holding a label cell plus one cell per DataItem. For
        // example, 3 shifts and 7 items give 3 × 8 = 24 cells.
        return arrayListShiftName.size() * (employeeListData.size() + 1);
    }

    @Override
    public Object getItem(int position) {
        return arrayListShiftName.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every cell its own view type, because getViewTypeCount
        // matches getCount. The framework therefore only passes back a convertView built for this
        // same position, which is why getView fills a cell only when it first inflates it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Text, colour and listener are set only on first inflation. A recycled view comes back
        // with whatever it was given then.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_time_demo_gridview, parent, false);
            holder = new Holder();
            holder.mTvShiftName = convertView.findViewById(R.id.mTvShiftName);
            holder.mRlBackground = convertView.findViewById(R.id.mRlBackground);

            // The flag is set outside this class and asks for the open employee dialog to close.
            // It is cleared before dismissing, so only the next cell inflated performs the
            // dismissal.
            if (AndyConstants.closed_dialog) {
                AndyConstants.closed_dialog = false;
                dialog.dismiss();
            }

            // Starts empty, so a column with no entry matching the row's shift falls through to
            // the dash branch.
            List<EmployeeItem> employeeNameList = new ArrayList<>();


            // The column is position % (items + 1) and the row is position / (items + 1). With 7
            // items, position 10 gives column 10 % 8 = 2 and row 10 / 8 = 1, so the cell reads
            // item 1 for the second shift. Column 0 shows the shift name itself.
            if (position % (employeeListData.size() + 1) == 0) {
                holder.mTvShiftName.setText(arrayListShiftName.get(position / (employeeListData.size() + 1)));

            } else if (position % (employeeListData.size() + 1) == 1) {

                // The row index picks the shift name that the first DataItem's entries are matched
                // against.
                pos = position / (employeeListData.size() + 1);
                String shift = arrayListShiftName.get(pos);
                // Scans the column's shift entries in order. If there are no entries, the list
                // stays empty and the cell shows a dash.
                for (int i = 0; i < employeeListData.get(0).getDataArray().size(); i++) {

                    // The shift name comparison ignores case. The first matching entry wins, and
                    // its employee list replaces the empty default.
                    if (employeeListData.get(0).getDataArray().get(i).getShift().equalsIgnoreCase(shift)) {
                        employeeNameList = employeeListData.get(0).getDataArray().get(i).getEmployee();
                        break;
                    }
                }

                // Background colours cycle 02, 03, 04 across columns 1 to 7, so columns 4 and 7
                // repeat colour 02.
                holder.mRlBackground.setBackgroundColor(activity.getResources().getColor(R.color.event_color_02));

                // A non-empty list makes the cell tappable. An empty or unmatched list shows a
                // dash and gets no listener.
                if (employeeNameList.size() > 0) {
                    holder.mTvShiftName.setText("View Employee List");
                    // Effectively final copy that the anonymous listener can capture, since
                    // employeeNameList is reassigned above.
                    final List<EmployeeItem> finalEmployeeNameList = employeeNameList;
                    holder.mTvShiftName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The tapped shift is stored in AndyConstants before the dialog
                            // appears, so it is already set by the time a name in the dialog is
                            // tapped.
                            AndyConstants.setShift(shift);
                            showDialog(finalEmployeeNameList);

                        }
                    });

                } else
                    holder.mTvShiftName.setText("-");


            } else if (position % (employeeListData.size() + 1) == 2) {

                // Columns 2 to 7 repeat column 1's steps against DataItem index column − 1 and
                // differ only in background colour. Adding another column means adding another
                // branch here.
                pos = position / (employeeListData.size() + 1);
                String shift = arrayListShiftName.get(pos);

                // Column 2 reads the second DataItem, so at least two items must exist whenever
                // this column is reached.
                for (int i = 0; i < employeeListData.get(1).getDataArray().size(); i++) {
                    if (employeeListData.get(1).getDataArray().get(i).getShift().equalsIgnoreCase(shift)) {
                        employeeNameList = employeeListData.get(1).getDataArray().get(i).getEmployee();
                        break;
                    }
                }
                holder.mRlBackground.setBackgroundColor(activity.getResources().getColor(R.color.event_color_03));

                if (employeeNameList.size() > 0) {
                    holder.mTvShiftName.setText("View Employee List");
                    final List<EmployeeItem> finalEmployeeNameList = employeeNameList;
                    holder.mTvShiftName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AndyConstants.setShift(shift);
                            showDialog(finalEmployeeNameList);
                        }
                    });

                } else
                    holder.mTvShiftName.setText("-");


            } else if (position % (employeeListData.size() + 1) == 3) {

                pos = position / (employeeListData.size() + 1);
                String shift = arrayListShiftName.get(pos);
                for (int i = 0; i < employeeListData.get(2).getDataArray().size(); i++) {
                    if (employeeListData.get(2).getDataArray().get(i).getShift().equalsIgnoreCase(shift)) {
                        employeeNameList = employeeListData.get(2).getDataArray().get(i).getEmployee();
                        break;
                    }
                }
                holder.mRlBackground.setBackgroundColor(activity.getResources().getColor(R.color.event_color_04));

                if (employeeNameList.size() > 0) {
                    holder.mTvShiftName.setText("View Employee List");
                    final List<EmployeeItem> finalEmployeeNameList = employeeNameList;
                    holder.mTvShiftName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AndyConstants.setShift(shift);
                            showDialog(finalEmployeeNameList);
                        }
                    });

                } else
                    holder.mTvShiftName.setText("-");


            } else if (position % (employeeListData.size() + 1) == 4) {

                pos = position / (employeeListData.size() + 1);
                String shift = arrayListShiftName.get(pos);
                for (int i = 0; i < employeeListData.get(3).getDataArray().size(); i++) {
                    if (employeeListData.get(3).getDataArray().get(i).getShift().equalsIgnoreCase(shift)) {
                        employeeNameList = employeeListData.get(3).getDataArray().get(i).getEmployee();
                        break;
                    }
                }

                holder.mRlBackground.setBackgroundColor(activity.getResources().getColor(R.color.event_color_02));

                if (employeeNameList.size() > 0) {
                    holder.mTvShiftName.setText("View Employee List");
                    final List<EmployeeItem> finalEmployeeNameList = employeeNameList;
                    holder.mTvShiftName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            AndyConstants.setShift(shift);
                            showDialog(finalEmployeeNameList);
                        }
                    });

                } else
                    holder.mTvShiftName.setText("-");


            } else if (position % (employeeListData.size() + 1) == 5) {

                pos = position / (employeeListData.size() + 1);
                String shift = arrayListShiftName.get(pos);
                for (int i = 0; i < employeeListData.get(4).getDataArray().size(); i++) {
                    if (employeeListData.get(4).getDataArray().get(i).getShift().equalsIgnoreCase(shift)) {
                        employeeNameList = employeeListData.get(4).getDataArray().get(i).getEmployee();
                        break;
                    }
                }
                holder.mRlBackground.setBackgroundColor(activity.getResources().getColor(R.color.event_color_03));

                if (employeeNameList.size() > 0) {
                    holder.mTvShiftName.setText("View Employee List");
                    final List<EmployeeItem> finalEmployeeNameList = employeeNameList;
                    holder.mTvShiftName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AndyConstants.setShift(shift);
                            showDialog(finalEmployeeNameList);

                        }
                    });

                } else
                    holder.mTvShiftName.setText("-");


            } else if (position % (employeeListData.size() + 1) == 6) {

                pos = position / (employeeListData.size() + 1);
                String shift = arrayListShiftName.get(pos);
                for (int i = 0; i < employeeListData.get(5).getDataArray().size(); i++) {
                    if (employeeListData.get(5).getDataArray().get(i).getShift().equalsIgnoreCase(shift)) {
                        employeeNameList = employeeListData.get(5).getDataArray().get(i).getEmployee();
                        break;
                    }
                }
                holder.mRlBackground.setBackgroundColor(activity.getResources().getColor(R.color.event_color_04));

                if (employeeNameList.size() > 0) {
                    holder.mTvShiftName.setText("View Employee List");
                    final List<EmployeeItem> finalEmployeeNameList = employeeNameList;
                    holder.mTvShiftName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AndyConstants.setShift(shift);
                            showDialog(finalEmployeeNameList);

                        }
                    });

                } else
                    holder.mTvShiftName.setText("-");


            } else if (position % (employeeListData.size() + 1) == 7) {

                pos = position / (employeeListData.size() + 1);
                String shift = arrayListShiftName.get(pos);
                for (int i = 0; i < employeeListData.get(6).getDataArray().size(); i++) {
                    if (employeeListData.get(6).getDataArray().get(i).getShift().equalsIgnoreCase(shift)) {
                        employeeNameList = employeeListData.get(6).getDataArray().get(i).getEmployee();
                        break;
                    }
                }
                holder.mRlBackground.setBackgroundColor(activity.getResources().getColor(R.color.event_color_02));

                if (employeeNameList.size() > 0) {
                    holder.mTvShiftName.setText("View Employee List");
                    final List<EmployeeItem> finalEmployeeNameList = employeeNameList;
                    holder.mTvShiftName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AndyConstants.setShift(shift);
                            showDialog(finalEmployeeNameList);

                        }
                    });

                } else
                    holder.mTvShiftName.setText("-");


            } else {
                // Column 8 and beyond, reached only when there are more than 7 items, get no
                // lookup and simply show the flat position number.
                holder.mTvShiftName.setText("" + position);
            }

            // The holder is attached so the recycled-view branch can recover it.
            convertView.setTag(holder);
        } else {
            // For a recycled view only the holder is restored; the text and listener remain as
            // first bound.
            holder = (Holder) convertView.getTag();
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Clamped to at least 1 because the list framework rejects a view type count below one.
        // That case arises when either list is empty and getCount returns 0.
        return Math.max(1, getCount());
    }

    /**
     * Builds a new dialog on every tap and replaces the static reference. It lists the given
     * employees in a vertical RecyclerView and shows the dialog full width, with height wrapping
     * its content and centred on screen.
     */
    private void showDialog(List<EmployeeItem> employeeNameList) {

        dialog = new Dialog(activity);

        dialog.setContentView(R.layout.dialog_list_name_layout);

        RecyclerView mRecyclerView = dialog.findViewById(R.id.mRecyclerView);
        TextView tv_select_emp = dialog.findViewById(R.id.mTextView_select_emp);


        // RecyclerView shows nothing until a layout manager is set, so this must come before the
        // list can render.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        mRecyclerView.setAdapter(new TimeDemoEmployeeNameAdapter(activity, employeeNameList));


        // The window size and gravity are applied after setContentView and before show, so the
        // dialog opens at the requested width.
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        dialog.show();


    }


    /**
     * Per-cell view references, looked up once at inflation and carried as the view's tag.
     */
    private class Holder {

        public TextView mTvShiftName;
        public RelativeLayout mRlBackground;

    }
}
