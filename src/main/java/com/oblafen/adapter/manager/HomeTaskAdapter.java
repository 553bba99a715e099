/*
 * Shows task rows with a title and employee name, and opens TaskActivity for a tapped row. Each
 * bind checks the task's status, ignoring case. "pending" and "working" rows get their title and
 * name filled in, "completed" rows have their container hidden, and any other status leaves the
 * row's text as inflated. After that branch, every row gets a click handler that sends the task's
 * fields plus isCompletedTask set to true.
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
import com.oblafen.activity.manager.TaskActivity;
import com.oblafen.models.getTask.DataItem;

import java.util.ArrayList;

public class HomeTaskAdapter extends RecyclerView.Adapter<HomeTaskAdapter.ViewHolder> {

    private final Activity activity;
    private final ArrayList<DataItem> arrayListTaskData;

    public HomeTaskAdapter(Activity activity, ArrayList<DataItem> arrayListTaskData) {
        this.activity = activity;
        this.arrayListTaskData = arrayListTaskData;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the row root gets no layout params from a parent during
        // inflation.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_task_fragment_layout, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
            // getTaskStatus is called in each comparison, so the status must be non-null;
            // "Pending" and "WORKING" both match because case is ignored.
            if (arrayListTaskData.get(position).getTaskStatus().equalsIgnoreCase("pending") || arrayListTaskData.get(position).getTaskStatus().equalsIgnoreCase("working")) {
                holder.mTextView_task_title.setText(arrayListTaskData.get(position).getTaskTitle());
                holder.mTextViewEmployeeName.setText(arrayListTaskData.get(position).getUsername());
            }else if (arrayListTaskData.get(position).getTaskStatus().equalsIgnoreCase("completed")){
                // The container is set to GONE, but the item stays in the list and still counts in
                // getItemCount.
                holder.llTask.setVisibility(View.GONE);
            }

        // The handler is attached whatever the status, including on rows whose container was just
        // hidden.
        holder.llTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, TaskActivity.class);
                intent.putExtra("username", arrayListTaskData.get(position).getUsername());
                intent.putExtra("task_title", arrayListTaskData.get(position).getTaskTitle());
                intent.putExtra("task_detail", arrayListTaskData.get(position).getTaskDetail());
                intent.putExtra("estimated_time", arrayListTaskData.get(position).getEstimatedTime());
                intent.putExtra("task_image", arrayListTaskData.get(position).getTaskImage());
                intent.putExtra("end_task_image", arrayListTaskData.get(position).getEndTaskImage());
                intent.putExtra("message", arrayListTaskData.get(position).getMessage());
                intent.putExtra("task_id", arrayListTaskData.get(position).getTaskId());
                // The status is sent unchanged alongside the constant isCompletedTask flag below,
                // which is true for every task.
                intent.putExtra("task_status", arrayListTaskData.get(position).getTaskStatus());
                intent.putExtra("employee_id", arrayListTaskData.get(position).getEmployeeId());
                intent.putExtra("isCompletedTask", true);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayListTaskData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTextView_task_title;
        private final TextView mTextViewEmployeeName;
        private final LinearLayout llTask;

        private ViewHolder(View itemView) {
            super(itemView);
            mTextView_task_title = itemView.findViewById(R.id.mTextView_task_title);
            mTextViewEmployeeName = itemView.findViewById(R.id.mTextViewEmployeeName);
            llTask = itemView.findViewById(R.id.llTask);
        }
    }
}
