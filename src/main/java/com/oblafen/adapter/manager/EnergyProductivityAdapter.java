/*
 * Lists tasks from a shared task list, filling a row only when the task's status is completed and
 * hiding the row container for pending or working tasks. A completed row shows the title, the
 * assignee and a reformatted end date. Tapping the title starts the task detail screen through the
 * hosting fragment, with the task's fields as extras. Rows with any other status are neither
 * filled nor hidden.
 */
package com.oblafen.adapter.manager;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblafen.R;
import com.oblafen.activity.manager.TaskActivity;
import com.oblafen.fragment.manager.EnergyFragment;
import com.oblafen.models.getTask.DataItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EnergyProductivityAdapter extends RecyclerView.Adapter<EnergyProductivityAdapter.ViewHolder> {
    private static final String TAG = "Nila";
    /**
     * Host fragment; its activity is the intent context, and the fragment itself starts the detail
     * screen.
     */
    private final EnergyFragment energyFragment;
    private final ArrayList<DataItem> arrayListTaskData;
    private int estimateTotal;
    private Date testDate;
    private SimpleDateFormat formatter;

    public EnergyProductivityAdapter(EnergyFragment energyFragment, ArrayList<DataItem> arrayListTaskData) {
        this.energyFragment = energyFragment;
        this.arrayListTaskData = arrayListTaskData;
    }

    @NonNull
    @Override
    public EnergyProductivityAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_energy_task_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final EnergyProductivityAdapter.ViewHolder holder, final int position) {
        if (arrayListTaskData.get(position).getTaskStatus().equalsIgnoreCase("completed")){

            holder.mTextView_Task.setText(arrayListTaskData.get(position).getTaskTitle());
            holder.mTextViewAssignedTaskName.setText(arrayListTaskData.get(position).getUsername());
            String inputDateStr = arrayListTaskData.get(position).getEndTaskDate();
            Date date = null;
            // Reads the end date as year-month-day and shows it as abbreviated month, day, a comma
            // and the year; an empty or unparsable value is shown as received.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // Empty strings are skipped instead of parsed, so they never reach the catch block
                // and date stays null.
                date = TextUtils.isEmpty(inputDateStr) ? null : inputFormat.parse(inputDateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd,yyyy");
            holder.mTextViewTaskDate.setText(date == null ? inputDateStr : outputFormat.format(date));

            holder.mTextView_Task.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(energyFragment.getActivity(), TaskActivity.class);
                    intent.putExtra("username", arrayListTaskData.get(position).getUsername());
                    intent.putExtra("task_title", arrayListTaskData.get(position).getTaskTitle());
                    intent.putExtra("task_detail", arrayListTaskData.get(position).getTaskDetail());
                    intent.putExtra("estimated_time", arrayListTaskData.get(position).getEstimatedTime());
                    intent.putExtra("task_image", arrayListTaskData.get(position).getTaskImage());
                    intent.putExtra("end_task_image", arrayListTaskData.get(position).getEndTaskImage());
                    intent.putExtra("message", arrayListTaskData.get(position).getMessage());
                    intent.putExtra("task_id", arrayListTaskData.get(position).getTaskId());
                    intent.putExtra("task_status", arrayListTaskData.get(position).getTaskStatus());
                    intent.putExtra("employee_id", arrayListTaskData.get(position).getEmployeeId());
                    // Started from the fragment, not its activity, and without the isCompletedTask
                    // extra that the pending-task adapter adds.
                    energyFragment.startActivity(intent);
                }
            });

        }  else if (arrayListTaskData.get(position).getTaskStatus().equalsIgnoreCase("pending") || arrayListTaskData.get(position).getTaskStatus().equalsIgnoreCase("working")) {
          // Completed rows never set llEnergy, so they keep whatever visibility the inflated
          // layout gives it.
          holder.llEnergy.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts all tasks, including the ones whose rows are hidden.
        return arrayListTaskData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder, along with any GONE set on it, is
        // reused only for that same position.
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextView_Task;
        private final TextView mTextViewAssignedTaskName;
        private final TextView mTextViewTaskDate;
        private final LinearLayout llEnergy;

        private ViewHolder(View view) {
            super(view);
            mTextView_Task = view.findViewById(R.id.mTextView_Task);
            mTextViewAssignedTaskName = view.findViewById(R.id.mTextViewAssignedTaskName);
            mTextViewTaskDate = view.findViewById(R.id.mTextViewTaskDate);
            llEnergy = view.findViewById(R.id.llEnergy);

        }
    }

}
