/*
 * Lists the day's employees in one RecyclerView, present ones first and absent ones after. The two
 * lists sit end to end: getItemCount adds their sizes, and onBindViewHolder compares the position
 * with the present list's size, subtracting that size to index the absent list. Present rows show
 * the start time as a 12-hour clock time, and absent rows show "AB". Tapping a row opens
 * EmployeeTestActivity with the employee's type, picture, email, par hour, name, user id and
 * schedule id. The user id goes under both "friend_id" and "user_id", and the picture under both
 * "image_url" and "profile_image".
 */
package com.oblafen.adapter.manager;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblafen.R;
import com.oblafen.activity.manager.EmployeeTestActivity;
import com.oblafen.models.checkPunching.AbsentItem;
import com.oblafen.models.checkPunching.PresentItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {

    private static final String TAG = "HomeAdapter";
    private final Activity activity;
    private final ArrayList<PresentItem> arrayListPresent;
    private final ArrayList<AbsentItem> arrayListAbsent;
    /**
     * Holds the absent-list index of the most recently bound absent row; each such bind overwrites
     * it.
     */
    private int pos;

    public HomeAdapter(Activity activity, ArrayList<PresentItem> arrayListPresent, ArrayList<AbsentItem> arrayListAbsent) {
        this.activity = activity;
        this.arrayListPresent = arrayListPresent;
        this.arrayListAbsent = arrayListAbsent;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One view type per position means a holder is only reused for its own position, so listeners
     * and text set for one row are not carried to another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, so the row root gets layout params suited
        // to the RecyclerView, which adds the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_fragment_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // With 3 present and 2 absent, getItemCount is 5: positions 0 to 2 read present items 0 to
        // 2, and positions 3 and 4 fall through to absent items 0 and 1.
        if (position < arrayListPresent.size()) {
            Log.d(TAG, "onBindViewHolder:1");
            holder.mTextView_employee_name.setText(arrayListPresent.get(position).getUsername());
            // The time text and the click handler are set only when a start time exists; otherwise
            // the row shows just the name and has no handler from this bind.
            if (arrayListPresent.get(position).getStartTime() != null){
                String startTime = arrayListPresent.get(position).getStartTime();
                // The start time is expected in this pattern; if parsing throws, myDate stays null
                // and the stack trace is printed.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date myDate = null;
                try {
                    myDate = dateFormat.parse(startTime);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
                // If parsing failed, the raw string is shown; otherwise a clock part of 14:05:00
                // displays as 02:05 PM, with the AM/PM marker taken from the default locale.
                String finalDate = myDate == null ? startTime : timeFormat.format(myDate);
                holder.mTextView_today_work.setText(finalDate);
                holder.mLlhome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, EmployeeTestActivity.class);
                        // Each extra is read from the list at click time, using the position
                        // captured when the row was bound.
                        intent.putExtra("user_type",arrayListPresent.get(position).getUserType());
                        intent.putExtra("image_url",arrayListPresent.get(position).getProfilePicture());
                        intent.putExtra("email",arrayListPresent.get(position).getEmail());
                        intent.putExtra("par_hour",arrayListPresent.get(position).getParHour());
                        intent.putExtra("username",arrayListPresent.get(position).getUsername());
                        intent.putExtra("friend_id",arrayListPresent.get(position).getUserId());
                        intent.putExtra("profile_image",arrayListPresent.get(position).getProfilePicture());
                        intent.putExtra("sh_id",arrayListPresent.get(position).getScheduleId());
                        intent.putExtra("user_id",arrayListPresent.get(position).getUserId());
                        activity.startActivity(intent);
                    }
                });
            }

        } else {
            // For position 4 with 3 present items, pos is 4 - 3 = 1.
            pos = position - arrayListPresent.size();
            holder.mTextView_employee_name.setText(arrayListAbsent.get(pos).getUsername());
            holder.mTextView_today_work.setText("AB");
            // The handler works out the absent index again from its own captured position rather
            // than reading pos, which later binds overwrite.
            holder.mLlhome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (arrayListAbsent != null) {
                        // absent items follow the present ones in the list
                        int absentPos = position - arrayListPresent.size();
                        Intent intent = new Intent(activity, EmployeeTestActivity.class);
                        intent.putExtra("user_type", arrayListAbsent.get(absentPos).getUserType());
                        intent.putExtra("image_url", arrayListAbsent.get(absentPos).getProfilePicture());
                        intent.putExtra("email", arrayListAbsent.get(absentPos).getEmail());
                        intent.putExtra("par_hour", arrayListAbsent.get(absentPos).getParHour());
                        intent.putExtra("username", arrayListAbsent.get(absentPos).getUsername());
                        intent.putExtra("friend_id", arrayListAbsent.get(absentPos).getUserId());
                        intent.putExtra("profile_image", arrayListAbsent.get(absentPos).getProfilePicture());
                        intent.putExtra("sh_id",arrayListAbsent.get(absentPos).getScheduleId());
                        intent.putExtra("user_id",arrayListAbsent.get(absentPos).getUserId());
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Both lists are dereferenced here, so neither may be null when RecyclerView asks for the
        // count.
        return arrayListPresent.size() + arrayListAbsent.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTextView_employee_name;
        private final TextView mTextView_today_work;
        private final LinearLayout mLlhome;

        private ViewHolder(View itemView) {
            super(itemView);
            mTextView_employee_name = itemView.findViewById(R.id.mTextView_employee_name);
            mTextView_today_work = itemView.findViewById(R.id.mTextView_today_work);
            mLlhome = itemView.findViewById(R.id.mLlhome);
        }
    }

}
