/*
 * Shows leave requests in a RecyclerView, one row per DataItem, with the employee's username, the
 * reason and a colour-coded status. The caller supplies the list, and the adapter reads it by
 * position on every bind. Changes to that list therefore appear only after the owner notifies the
 * adapter.
 */
package com.oblafen.adapter.employee;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblafen.R;
import com.oblafen.models.getLeave.DataItem;
import com.oblafen.preference.AppPreference;

import java.util.ArrayList;

public class EmpRequestLeaveListAdapter extends RecyclerView.Adapter<EmpRequestLeaveListAdapter.ViewHolder> {

    /**
     * Owned by the caller and read live. The adapter never copies or modifies it.
     */
    private final ArrayList<DataItem> arrayListLeave;
    private final Activity activity;
    private final AppPreference app_pref;

    public EmpRequestLeaveListAdapter(Activity activity, ArrayList<DataItem> arrayListLeave, AppPreference appPref) {
        this.activity = activity;
        this.arrayListLeave = arrayListLeave;
        this.app_pref = appPref;
        // Calling size() here means a null list fails at construction rather than at the first
        // bind.
        Log.d("kk", "EmpRequestLeaveListAdapter:" + arrayListLeave.size());
    }


    @NonNull
    @Override
    public EmpRequestLeaveListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With null as the root, the row is inflated without the RecyclerView's layout params, so
        // the item XML's root layout_width and layout_height are not resolved against the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_request_list_leave_layout, null);
        return new EmpRequestLeaveListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EmpRequestLeaveListAdapter.ViewHolder holder, int position) {
        Log.d("kk", "onBindViewHolder:" + arrayListLeave.size());
        holder.mTextViewName.setText(arrayListLeave.get(position).getEmployee().getUsername());
        holder.mTextViewTitle.setText(arrayListLeave.get(position).getReason());
        // The status match ignores case, so "Accepted" and "ACCEPTED" both turn green. The text
        // shown is always the raw status string.
        if (arrayListLeave.get(position).getStatus().equalsIgnoreCase("accepted")) {
            holder.mTextViewRequestStatus.setText(arrayListLeave.get(position).getStatus());
            holder.mTextViewRequestStatus.setTextColor(activity.getResources().getColor(R.color.colorGreen));
        } else if (arrayListLeave.get(position).getStatus().equalsIgnoreCase("rejected")) {
            holder.mTextViewRequestStatus.setText(arrayListLeave.get(position).getStatus());
            holder.mTextViewRequestStatus.setTextColor(activity.getResources().getColor(R.color.colorDarkRed));
        } else {
            holder.mTextViewRequestStatus.setText(arrayListLeave.get(position).getStatus());
            holder.mTextViewRequestStatus.setTextColor(activity.getResources().getColor(R.color.colorDarkRed));
        }
    }


    @Override
    public int getItemCount() {
        Log.d("kk", "getItemCount:" + arrayListLeave.size());
        return arrayListLeave.size();
    }

    /**
     * Looks up the row's views once per inflation, so binding does not repeat the findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextViewName;
        private final TextView mTextViewTitle;
        private final TextView mTextViewRequestStatus;
        private final LinearLayout llrequest;

        private ViewHolder(View itemView) {
            super(itemView);
            mTextViewName = itemView.findViewById(R.id.mTextViewName);
            mTextViewTitle = itemView.findViewById(R.id.mTextViewTitle);
            mTextViewRequestStatus = itemView.findViewById(R.id.mTextViewRequestStatus);
            llrequest = itemView.findViewById(R.id.llrequest);
        }
    }

}
