/*
 * Lists scheduling restrictions in a RecyclerView, showing each item's shift and date, and opens
 * EmpRestrictionsActivity for the tapped row. The tap passes the row's date, shift, username and
 * note as Intent extras, plus isConstraints set to true, so the detail screen gets the data
 * straight from the list. The list is owned by the caller and read live by position.
 */
package com.oblafen.adapter.employee;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblafen.R;
import com.oblafen.activity.employee.EmpRestrictionsActivity;
import com.oblafen.activity.employee.EmpRestrictionsListActivity;
import com.oblafen.models.getRestrictions.DataItem;

import java.util.ArrayList;

public class EmpRestrictionsListAdapter extends RecyclerView.Adapter<EmpRestrictionsListAdapter.ViewHolder> {
    /**
     * Typed as EmpRestrictionsListActivity rather than a plain Activity, so this adapter can only
     * be built from that screen. It also serves as the Context for the launched Intent.
     */
    private final EmpRestrictionsListActivity activity;
    private final ArrayList<DataItem> arrayListRestrictions;

    public EmpRestrictionsListAdapter(EmpRestrictionsListActivity activity, ArrayList<DataItem> arrayListRestrictions) {
        this.activity = activity;
        this.arrayListRestrictions = arrayListRestrictions;
    }

    @NonNull
    @Override
    public EmpRestrictionsListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the item layout's own layout_width and layout_height are not resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_restrictions_list_layout, null);
        return new EmpRestrictionsListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EmpRestrictionsListAdapter.ViewHolder holder, int position) {
        holder.mTextViewConstraintsShiftName.setText(arrayListRestrictions.get(position).getShift());
        holder.mTextViewConstraintsDateView.setText(arrayListRestrictions.get(position).getDate());
        // Each bind sets a new listener in place of the old one. The listener reads the list again
        // at click time using the bound position, so it sends whatever item sits at that index
        // when tapped.
        holder.llConstraints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, EmpRestrictionsActivity.class);
                intent.putExtra("date", arrayListRestrictions.get(position).getDate());
                intent.putExtra("shift", arrayListRestrictions.get(position).getShift());
                intent.putExtra("username", arrayListRestrictions.get(position).getUsername());
                intent.putExtra("note", arrayListRestrictions.get(position).getNote());
                // This flag is set to true on every launch from this list.
                intent.putExtra("isConstraints", true);
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayListRestrictions.size();
    }

    /**
     * Ids are plain positions and shift when items are inserted or removed earlier in the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position gets its own view type, so holders are never reused across positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextViewConstraintsShiftName;
        private final TextView mTextViewConstraintsDateView;
        private final LinearLayout llConstraints;

        private ViewHolder(View itemView) {
            super(itemView);
            mTextViewConstraintsShiftName = itemView.findViewById(R.id.mTextViewConstraintsShiftName);
            mTextViewConstraintsDateView = itemView.findViewById(R.id.mTextViewConstraintsDateView);
            llConstraints = itemView.findViewById(R.id.llConstraints);
        }
    }
}
