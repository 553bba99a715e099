/*
 * Lists assignment entries as rows of username and date. A tap opens EditConstraintsActivity with
 * all of that entry's fields copied into intent extras. The isConstraints flag is always true
 * here, so the editor can tell that it was opened from the constraints list. The activity passed
 * in serves as the context for every launch.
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
import com.oblafen.activity.manager.EditConstraintsActivity;
import com.oblafen.models.getAssignment.DataItem;

import java.util.ArrayList;

public class ConstraintsListAdapter extends RecyclerView.Adapter<ConstraintsListAdapter.ViewHolder> {

    private final ArrayList<DataItem> arrayListGetAssignment;
    private final Activity activity;

    public ConstraintsListAdapter(Activity activity, ArrayList<DataItem> arrayListGetAssignment) {
        this.activity=activity;
        this.arrayListGetAssignment = arrayListGetAssignment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent with attach set to false gives the row its layout
        // parameters from the RecyclerView, which attaches the view itself.
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_constraints_list_layout,viewGroup,false);
        return  new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        private final TextView mTextViewConstraintsUsername,mTextViewConstraintsDateView;
        private final LinearLayout llConstraints;
        private ViewHolder(View itemView) {
            super(itemView);
            mTextViewConstraintsUsername = itemView.findViewById(R.id.mTextViewConstraintsUsername);
            mTextViewConstraintsDateView = itemView.findViewById(R.id.mTextViewConstraintsDateView);
            llConstraints = itemView.findViewById(R.id.llConstraints);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.mTextViewConstraintsUsername.setText(arrayListGetAssignment.get(position).getUsername());
        // The date is shown exactly as the model returns it, with no formatting.
        viewHolder.mTextViewConstraintsDateView.setText(arrayListGetAssignment.get(position).getDate());
        viewHolder.llConstraints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras are read when the row is tapped, not when it is bound, so they
                // reflect the list's contents at the moment of the tap.
                Intent intent=new Intent(activity,EditConstraintsActivity.class);
                // The extra keys date, shift, username, note, schedule_id, assignment_id,
                // employee_id and manager_id must match what the editor reads. Renaming a key here
                // breaks that link.
                intent.putExtra("date",arrayListGetAssignment.get(position).getDate());
                intent.putExtra("shift",arrayListGetAssignment.get(position).getShift());
                intent.putExtra("username",arrayListGetAssignment.get(position).getUsername());
                intent.putExtra("note",arrayListGetAssignment.get(position).getNote());
                intent.putExtra("schedule_id",arrayListGetAssignment.get(position).getScheduleId());
                intent.putExtra("assignment_id",arrayListGetAssignment.get(position).getAssignmentId());
                intent.putExtra("employee_id",arrayListGetAssignment.get(position).getEmployeeId());
                intent.putExtra("manager_id",arrayListGetAssignment.get(position).getManagerId());
                intent.putExtra("isConstraints",true);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayListGetAssignment.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and change when the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets a distinct view type, so no holder is shared between positions.
        return position;
    }


}
