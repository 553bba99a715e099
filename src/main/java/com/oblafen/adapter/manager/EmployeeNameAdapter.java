/*
 * Shows only the username of each employee in a single-text row, and writes each bound name to the
 * debug log. It has no tap handling and one view type, so RecyclerView may reuse any holder for
 * any row.
 */
package com.oblafen.adapter.manager;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblafen.R;
import com.oblafen.models.getAllEmployee.DataItem;

import java.util.ArrayList;

public class EmployeeNameAdapter extends RecyclerView.Adapter<EmployeeNameAdapter.ViewHolder> {
    private final ArrayList<DataItem> arrayListEmployeeData;
    private final Activity activity;
    private static final String TAG = "EmployeeNameAdapter";

    /**
     * The list parameter is a raw ArrayList assigned to a typed field, so its elements must be
     * getAllEmployee DataItem objects, or the cast fails in onBindViewHolder.
     */
    public EmployeeNameAdapter(Activity activity, ArrayList arrayListEmployeeList) {
        this.activity = activity;
        this.arrayListEmployeeData = arrayListEmployeeList;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dialog_select_employee, null);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextView_employee_test;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);

            mTextView_employee_test = itemView.findViewById(R.id.mTextView_employee_test);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        viewHolder.mTextView_employee_test.setText(arrayListEmployeeData.get(position).getUsername());
        // Logs under the tag EmployeeNameAdapter each time a row is bound, including on
        // scroll-driven rebinding.
        Log.d(TAG, "onBindViewHolder:" + arrayListEmployeeData.get(position).getUsername());
    }

    @Override
    public int getItemCount() {
        return arrayListEmployeeData.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not employee ids.
        return position;
    }

}
