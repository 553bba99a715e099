/*
 * Lists every task in the given list, with no status filter, showing the title and estimated time.
 * Tapping a row opens TaskDetailActivity with the task's title, time, detail, status, ids,
 * creation time and total time as Intent extras. The list is held by reference, so the count and
 * bound rows follow later changes only after the caller notifies the adapter.
 */
package com.oblafen.adapter.employee;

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
import com.oblafen.activity.employee.TaskDetailActivity;
import com.oblafen.models.getTask.DataItem;

import java.util.ArrayList;

public class EmpHomeAdapter extends RecyclerView.Adapter<EmpHomeAdapter.ViewHolder> {

    private final ArrayList<DataItem> arrayListTaskData;
    private final Activity activity;
    private static final String TAG = "EmpHomeAdapter";

    public EmpHomeAdapter(Activity activity, ArrayList<DataItem> arrayListTaskData) {
        this.activity = activity;
        this.arrayListTaskData = arrayListTaskData;
    }

    @NonNull
    @Override
    public EmpHomeAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_emp_home_fragment, null);
        return new EmpHomeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EmpHomeAdapter.ViewHolder holder, final int position) {

        // The container is set to VISIBLE on each bind, and nothing in this adapter hides it.
        holder.llHomeTask.setVisibility(View.VISIBLE);
        holder.mTextView_task_title.setText(arrayListTaskData.get(position).getTaskTitle());
        holder.mTextView_task_estimated_time.setText(arrayListTaskData.get(position).getEstimatedTime());

        holder.llHomeTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, TaskDetailActivity.class);
                // These keys must match the ones TaskDetailActivity reads; besides the fields the
                // status-filtered lists send, this also sends date, taken from the creation time,
                // and total_time.
                intent.putExtra("task_title", arrayListTaskData.get(position).getTaskTitle());
                intent.putExtra("estimated_time", arrayListTaskData.get(position).getEstimatedTime());
                intent.putExtra("task_detail", arrayListTaskData.get(position).getTaskDetail());
                intent.putExtra("task_status", arrayListTaskData.get(position).getTaskStatus());
                intent.putExtra("task_start_id", arrayListTaskData.get(position).getTaskStartId());
                intent.putExtra("task_id", arrayListTaskData.get(position).getTaskId());
                intent.putExtra("date", arrayListTaskData.get(position).getCreatedAt());
                intent.putExtra("total_time", arrayListTaskData.get(position).getTotalTime());

                // position was captured at bind time, so the launched screen describes the task
                // that was at that index when the row was bound.
                activity.startActivity(intent);

            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift whenever items are inserted or removed before a row.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is recycled only for the same index and
        // every new position inflates a fresh row.
        return position;
    }

    @Override
    public int getItemCount() {
        return arrayListTaskData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextView_task_estimated_time;
        private final TextView mTextView_task_title;
        private final LinearLayout llHome;
        private final LinearLayout llHomeTask;

        /**
         * Views are looked up once per inflated row, so binds reuse these references.
         */
        private ViewHolder(View itemView) {
            super(itemView);
            mTextView_task_estimated_time = itemView.findViewById(R.id.mTextView_task_estimated_time);
            mTextView_task_title = itemView.findViewById(R.id.mTextView_task_title);
            llHome = itemView.findViewById(R.id.llHome);
            llHomeTask = itemView.findViewById(R.id.llHomeTask);
        }
    }
}
