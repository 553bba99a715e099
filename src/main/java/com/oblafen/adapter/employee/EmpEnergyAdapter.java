/*
 * Lists tasks whose status matches "working" or "pending" without regard to case, showing title
 * and status and opening TaskDetailActivity on tap. Every other task still gets a row, but its
 * llTask container is set to GONE, so getItemCount counts all tasks, hidden ones included. The
 * task fields reach the detail screen as Intent extras under string keys, which TaskDetailActivity
 * has to read back under the same names.
 */
package com.oblafen.adapter.employee;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblafen.R;
import com.oblafen.activity.employee.TaskDetailActivity;
import com.oblafen.models.getTask.DataItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EmpEnergyAdapter extends RecyclerView.Adapter<EmpEnergyAdapter.ViewHolder> {

    private final ArrayList<DataItem> arrayListTaskData;
    private final Activity activity;
    private Date testDate;
    private Date dateNew;
    private SimpleDateFormat formatter, sdfDate;
    private int estimateTotal;
    private float persentage;

    public EmpEnergyAdapter(Activity activity, ArrayList<DataItem> arrayListTaskData) {
        this.activity = activity;
        this.arrayListTaskData = arrayListTaskData;
    }

    @NonNull
    @Override
    public EmpEnergyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emp_energy_layout, null);
        return new EmpEnergyAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EmpEnergyAdapter.ViewHolder holder, final int position) {

        // Each task must carry a non-null status, since equalsIgnoreCase is called on it; because
        // case is ignored, "Working" or "PENDING" also qualify.
        if (arrayListTaskData.get(position).getTaskStatus().equalsIgnoreCase("working") ||
                arrayListTaskData.get(position).getTaskStatus().equalsIgnoreCase("pending")) {

            holder.llTask.setVisibility(View.VISIBLE);
            holder.mTextViewTasks.setText(arrayListTaskData.get(position).getTaskTitle());

            holder.llStatus.setVisibility(View.VISIBLE);
            holder.mTextViewTaskStatus.setText(arrayListTaskData.get(position).getTaskStatus());
            holder.llTask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, TaskDetailActivity.class);
                    // These keys must match the ones TaskDetailActivity reads; task_start_id is
                    // also written to the debug log under the tag Constraints.
                    intent.putExtra("task_title", arrayListTaskData.get(position).getTaskTitle());
                    intent.putExtra("estimated_time", arrayListTaskData.get(position).getEstimatedTime());
                    intent.putExtra("task_detail", arrayListTaskData.get(position).getTaskDetail());
                    intent.putExtra("task_status", arrayListTaskData.get(position).getTaskStatus());
                    intent.putExtra("task_start_id", arrayListTaskData.get(position).getTaskStartId());
                    Log.d("Constraints", "onClick:task_start_id" + arrayListTaskData.get(position).getTaskStartId());
                    intent.putExtra("task_id", arrayListTaskData.get(position).getTaskId());
                    activity.startActivity(intent);
                }
            });
        } else {
            // Hiding the container instead of dropping the item keeps adapter positions equal to
            // list indices, so the captured click positions and getItemCount stay aligned with
            // arrayListTaskData.
            holder.llTask.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes whenever items are inserted or removed before
        // it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each index its own view type, so onCreateViewHolder runs
        // for every new position and a holder is only reused for the same index.
        return position;
    }

    @Override
    public int getItemCount() {
        return arrayListTaskData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextViewTasks;
        private final TextView mTextViewTaskStatus;
        private final LinearLayout llStatus;
        private final LinearLayout llTask;

        /**
         * Views are looked up once per inflated row, so later binds reuse these references instead
         * of searching the layout again.
         */
        private ViewHolder(View itemView) {
            super(itemView);
            mTextViewTasks = itemView.findViewById(R.id.mTextViewTasks);
            mTextViewTaskStatus = itemView.findViewById(R.id.mTextViewTaskStatus);
            llStatus = itemView.findViewById(R.id.llStatus);
            llTask = itemView.findViewById(R.id.llTask);
        }
    }
}
