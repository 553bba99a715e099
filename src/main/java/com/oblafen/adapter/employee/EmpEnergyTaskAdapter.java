/*
 * Lists tasks whose status matches "completed" without regard to case, showing the title in light
 * green and opening TaskDetailActivity when tapped. Other tasks keep a row whose container is set
 * to GONE, so positions still equal list indices. The adapter is tied to EmpEnergyFragment rather
 * than an Activity and calls getResources and getActivity on it. The fragment therefore has to be
 * attached both when rows bind and when a row is clicked.
 */
package com.oblafen.adapter.employee;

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
import com.oblafen.fragment.employee.EmpEnergyFragment;
import com.oblafen.models.getTask.DataItem;

import java.util.ArrayList;

public class EmpEnergyTaskAdapter extends RecyclerView.Adapter<EmpEnergyTaskAdapter.ViewHolder> {

    private final ArrayList<DataItem> arrayListTaskData;
    private final EmpEnergyFragment empEnergyFragment;

    public EmpEnergyTaskAdapter(EmpEnergyFragment empEnergyFragment, ArrayList<DataItem> arrayListTaskData) {
        this.empEnergyFragment = empEnergyFragment;
        this.arrayListTaskData = arrayListTaskData;
    }

    @NonNull
    @Override
    public EmpEnergyTaskAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emp_energy_task_layout, null);
        return new EmpEnergyTaskAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EmpEnergyTaskAdapter.ViewHolder holder, final int position) {

        if (arrayListTaskData.get(position).getTaskStatus().equalsIgnoreCase("completed")) {

            holder.llTaskEnergy.setVisibility(View.VISIBLE);

            holder.mTextViewTasks.setText(arrayListTaskData.get(position).getTaskTitle());

            // The color resource is resolved through the fragment's resources, and the text color
            // is set again on every bind of a completed task.
            holder.mTextViewTasks.setTextColor(empEnergyFragment.getResources().getColor(R.color.colorLightGreen));

            holder.llTaskEnergy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActivity supplies the Context for the Intent, while startActivity is
                    // called on the fragment itself, so the launch goes through the fragment.
                    Intent intent = new Intent(empEnergyFragment.getActivity(), TaskDetailActivity.class);
                    intent.putExtra("task_title", arrayListTaskData.get(position).getTaskTitle());
                    intent.putExtra("estimated_time", arrayListTaskData.get(position).getEstimatedTime());
                    intent.putExtra("task_detail", arrayListTaskData.get(position).getTaskDetail());
                    intent.putExtra("task_status", arrayListTaskData.get(position).getTaskStatus());
                    intent.putExtra("task_start_id", arrayListTaskData.get(position).getTaskStartId());
                    // These keys must match the ones TaskDetailActivity reads; this adapter sends
                    // the same set as the working and pending list.
                    intent.putExtra("task_id", arrayListTaskData.get(position).getTaskId());
                    Log.d("Constraints", "onClick:task_start_id" + arrayListTaskData.get(position).getTaskStartId());
                    empEnergyFragment.startActivity(intent);
                }
            });

        } else {
            // Only the container is hidden; the row still occupies its position, so the captured
            // click positions match arrayListTaskData indices.
            holder.llTaskEnergy.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and shift whenever items are inserted or removed before a row.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position means a holder is only recycled for the same index, and a new
        // one is inflated for each new position.
        return position;
    }

    @Override
    public int getItemCount() {
        return arrayListTaskData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextViewTasks;
        private final LinearLayout llTaskEnergy;

        private ViewHolder(View itemView) {
            super(itemView);
            mTextViewTasks = itemView.findViewById(R.id.mTextViewTasks);
            llTaskEnergy = itemView.findViewById(R.id.llTaskEnergy);
        }
    }
}
