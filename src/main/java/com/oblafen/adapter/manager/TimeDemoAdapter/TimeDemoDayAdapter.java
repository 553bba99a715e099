/*
 * Supplies the header row above the shift grid: a "Shift" label cell followed by one cell per
 * DataItem showing its date and weekday name. Every cell gets an equal share of the device width,
 * using the same items + 1 column count as each grid row.
 */
package com.oblafen.adapter.manager.TimeDemoAdapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblafen.R;
import com.oblafen.models.GetWeekSchedule.DataItem;
import com.oblafen.utils.AndyUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TimeDemoDayAdapter extends RecyclerView.Adapter<TimeDemoDayAdapter.ViewHolder> {

    private final Activity activity;
    private final ArrayList<DataItem> arrayListGetWeekData;
    private int pos;

    public TimeDemoDayAdapter(Activity activity, ArrayList<DataItem> arrayListGetWeekData) {

        this.activity = activity;
        this.arrayListGetWeekData = arrayListGetWeekData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflated without a parent, so the width set in onBindViewHolder is what sizes each
        // header cell.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_time_demo_day_layout, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        int dpForWidth;
        // Splits the width into equal columns. A device width of 1080 with 7 items gives 1080 / 8
        // = 135 per cell, and integer division drops any remainder.
        dpForWidth = AndyUtils.getDeviceWidth(activity) / (arrayListGetWeekData.size() + 1);
        AndyUtils.convertDpToPixel(0, activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpForWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewHolder.mLlMain.setLayoutParams(params);


        // Position 0 is the label column; position n shows item n − 1, so indexes line up with the
        // grid's columns.
        if (position == 0) {
            viewHolder.mTvShiftDate.setText("Shift");
        } else if (position > 0) {

            pos = position - 1;
            viewHolder.mTvShiftDate.setText(arrayListGetWeekData.get(pos).getDate() + "\n" + daysNameOfWeek(arrayListGetWeekData.get(pos).getDate()));
        }

    }

    @Override
    public int getItemCount() {
        // One header cell sits ahead of the items, so an empty list still shows the "Shift" label.
        return arrayListGetWeekData.size() + 1;
    }

    /**
     * Parses a yyyy-MM-dd string and formats its full weekday name in the default locale, such as
     * "Monday". An unparseable string is logged and yields an empty string, leaving only the date
     * on the second line.
     */
    public String daysNameOfWeek(String date) {

        String daysOfWeekName = "";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfday = new SimpleDateFormat("EEEE");
        Date d1 = null;
        try {
            d1 = sdf.parse(date);
            daysOfWeekName = sdfday.format(d1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return daysOfWeekName;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTvShiftDate;
        private final LinearLayout mLlMain;

        private ViewHolder(View view) {
            super(view);
            mTvShiftDate = view.findViewById(R.id.mTvShiftDate);
            mLlMain = view.findViewById(R.id.mLlMain);

        }
    }

}
