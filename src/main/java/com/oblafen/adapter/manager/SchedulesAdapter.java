/*
 * Shows schedule entries, one row each, with the shift name, start time and end time as received.
 * The adapter keeps the caller's list rather than a copy, so it shows the list's current contents
 * once the caller notifies it. Tapping a row opens the schedule edit screen with that row's id,
 * shift and both times as intent extras.
 */
package com.oblafen.adapter.manager;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblafen.R;
import com.oblafen.activity.manager.EditScheduleActivity;
import com.oblafen.models.getSchedule.DataItem;

import java.util.ArrayList;

public class SchedulesAdapter extends RecyclerView.Adapter<SchedulesAdapter.ViewHolder> {

    /**
     * Backing list shared with the caller; getItemCount and every bind read it by position.
     */
    private final ArrayList<DataItem> arrayListSchedules;
    private final Activity activity;

    public SchedulesAdapter(Activity activity, ArrayList<DataItem> arrayListSchedules) {
        this.activity = activity;
        this.arrayListSchedules = arrayListSchedules;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the row is not attached here; RecyclerView attaches it
        // later.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_schedule_layout, null);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextViewShiftName, mTextViewStartTime, mTextViewEndTime;
        private final LinearLayout llSchedule;

        private ViewHolder(View itemView) {
            super(itemView);
            mTextViewShiftName = itemView.findViewById(R.id.mTextViewShiftName);
            mTextViewStartTime = itemView.findViewById(R.id.mTextViewStartTime);
            mTextViewEndTime = itemView.findViewById(R.id.mTextViewEndTime);
            llSchedule = itemView.findViewById(R.id.llSchedule);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.mTextViewShiftName.setText(arrayListSchedules.get(position).getShift());
        viewHolder.mTextViewStartTime.setText(arrayListSchedules.get(position).getStartTime());
        viewHolder.mTextViewEndTime.setText(arrayListSchedules.get(position).getEndTime());
        // The listener looks the item up by the position captured at bind time.
        viewHolder.llSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, EditScheduleActivity.class);
                // These four extra keys are what the edit screen receives; renaming one here
                // changes which extra it gets.
                intent.putExtra("schedule_id", arrayListSchedules.get(position).getScheduleId());
                intent.putExtra("shiftname", arrayListSchedules.get(position).getShift());
                intent.putExtra("start_time", arrayListSchedules.get(position).getStartTime());
                intent.putExtra("end_time", arrayListSchedules.get(position).getEndTime());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayListSchedules.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when earlier items are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is reused only for the same position.
        return position;
    }
}
