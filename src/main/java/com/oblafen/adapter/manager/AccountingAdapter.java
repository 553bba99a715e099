/*
 * Shows employees as rows with a profile image and username, and opens AccountingActivity when a
 * row is tapped. The selected employee is not sent in the intent. Instead the tap writes the row's
 * user id into the static Manager.EMPLOYEE_ID before starting the activity, so that shared field
 * carries the choice, and it keeps only the last employee tapped.
 */
package com.oblafen.adapter.manager;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.oblafen.R;
import com.oblafen.activity.manager.AccountingActivity;
import com.oblafen.models.getAllEmployee.DataItem;
import com.oblafen.utils.Manager;

import java.util.ArrayList;

public class AccountingAdapter extends RecyclerView.Adapter<AccountingAdapter.ViewHolder> {

    /**
     * Kept by reference, so rows follow the caller's list after a notify call.
     */
    private final ArrayList<DataItem> arrayListEmployeeData;
    private final Activity activity;

    public AccountingAdapter(Activity activity, ArrayList<DataItem> arrayListEmployeeData) {
        this.activity = activity;
        this.arrayListEmployeeData = arrayListEmployeeData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_accounting_fragment_layout,null);
        return  new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        private final ImageView ivEmployee;
        private final TextView mTextViewEmployeeName;
        private final LinearLayout mLlAccount;
        private ViewHolder(View itemView) {
            super(itemView);
            ivEmployee = itemView.findViewById(R.id.ivEmployee);
            mTextViewEmployeeName = itemView.findViewById(R.id.mTextViewEmployeeName);
            mLlAccount = itemView.findViewById(R.id.mLlAccount);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // With an empty or null picture URL, Glide loads the bundled no_image_available drawable,
        // so the image view never keeps a previous row's picture.
        if (TextUtils.isEmpty(arrayListEmployeeData.get(position).getProfilePicture())) {
            // Glide.with(activity) ties each load to the activity's lifecycle, so loads stop when
            // it is destroyed.
            Glide.with(activity)
                    .load(R.drawable.no_image_available)
                    .into(viewHolder.ivEmployee);
        } else {
            Glide.with(activity)
                    .load(arrayListEmployeeData.get(position).getProfilePicture())
                    .into(viewHolder.ivEmployee);
        }
        viewHolder.mTextViewEmployeeName.setText(arrayListEmployeeData.get(position).getUsername());

        viewHolder.mLlAccount .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id must be stored before startActivity, because the new screen gets the
                // employee only through this static field.
                Manager.EMPLOYEE_ID=arrayListEmployeeData.get(position).getUserId();
                Intent intent = new Intent(activity, AccountingActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayListEmployeeData.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are reused only for the same row.
        return position;
    }


}
