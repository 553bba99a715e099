/*
 * Shows the shift text of each schedule entry as one row of a shift list. Binding sets only the
 * shift name and adds no click handling, so the row's other text view keeps whatever the layout
 * defines.
 */
package com.oblafen.adapter.manager;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblafen.R;
import com.oblafen.models.getSchedule.DataItem;

import java.util.ArrayList;

public class EmployeeShiftAdapter extends RecyclerView.Adapter<EmployeeShiftAdapter.ViewHolder> {
    private final ArrayList<DataItem> arrayListSchedules;
    private final Activity activity;

    public EmployeeShiftAdapter(Activity activity, ArrayList<DataItem> arrayListSchedules) {
        this.activity=activity;
        // The list is held by reference, and its size sets the number of rows.
        this.arrayListSchedules = arrayListSchedules;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dialog_shift_list, null);
        return  new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        private final TextView mTextViewShiftName,mTextViewCancle;
        private ViewHolder(View itemView) {
            super(itemView);
            mTextViewShiftName = itemView.findViewById(R.id.mTextViewShiftName);
            mTextViewCancle = itemView.findViewById(R.id.mTextViewCancle);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The shift value is shown as returned by the schedule model, with no fallback for empty
        // text.
        viewHolder.mTextViewShiftName.setText(arrayListSchedules.get(position).getShift());
    }

    @Override
    public int getItemCount() {
        return arrayListSchedules.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type stops holders from being reused across rows.
        return position;
    }


}
