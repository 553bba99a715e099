/*
 * Lists the employees for one grid cell inside the employee dialog, one username per row. Tapping
 * a row opens ChangeScheduleActivity with that employee's schedule id and user id as extras.
 */
package com.oblafen.adapter.manager.TimeDemoAdapter;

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
import com.oblafen.activity.manager.ChangeScheduleActivity;
import com.oblafen.models.GetWeekSchedule.EmployeeItem;

import java.util.List;

/**
 * Package-private, so it can only be created from this package, as MainGridviewAdapter's dialog
 * does.
 */
class TimeDemoEmployeeNameAdapter extends RecyclerView.Adapter<TimeDemoEmployeeNameAdapter.ViewHolder> {

    private final Activity activity;
    private final List<EmployeeItem> employeeNameList;

    public TimeDemoEmployeeNameAdapter(Activity activity, List<EmployeeItem> employeeNameList) {

        this.activity = activity;
        this.employeeNameList = employeeNameList;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Inflated without a parent, so the row's own layout parameters from the XML root are not
        // applied.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_time_demo_employee_name_layout, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        viewHolder.mTvEmpName.setText(employeeNameList.get(position).getUsername());

        // The listener reads the entry at the bound position, so the extras belong to the name
        // shown in that row.
        viewHolder.llEmployee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ChangeScheduleActivity.class);
                // The extras use the fixed keys "schedule_id" and "employee_id", which the
                // receiving activity has to use to read them.
                intent.putExtra("schedule_id", employeeNameList.get(position).getScheduleId());
                intent.putExtra("employee_id", employeeNameList.get(position).getUserId());
                activity.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        // One row per employee; an empty list leaves the dialog's list blank.
        return employeeNameList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTvEmpName;
        private final LinearLayout llEmployee;

        private ViewHolder(View view) {
            super(view);
            mTvEmpName = view.findViewById(R.id.mTvEmpName);
            llEmployee = view.findViewById(R.id.llEmployee);
        }
    }
}
