/*
 * Lists schedule request statuses in a RecyclerView, showing each item's note as a title and its
 * request status in colour. Binding also writes accepted and rejected statuses into AppPreference.
 * The stored values therefore follow whichever matching rows were bound most recently, which
 * depends on scrolling rather than on list order. Every position gets its own view type and an id
 * equal to its index.
 */
package com.oblafen.adapter.employee;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblafen.R;
import com.oblafen.models.getScheduleRequestStatus.DataItem;
import com.oblafen.preference.AppPreference;

import java.util.ArrayList;

public class EmpRequestListAdapter extends RecyclerView.Adapter<EmpRequestListAdapter.ViewHolder> {
    private final ArrayList<DataItem> arrayListRequestData;
    private final Activity activity;
    private final AppPreference app_pref;


    public EmpRequestListAdapter(Activity activity, ArrayList<DataItem> arrayListRequestData, AppPreference app_pref) {
        this.activity = activity;
        this.arrayListRequestData = arrayListRequestData;
        this.app_pref = app_pref;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emp_request_list_layout, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // TextUtils.isEmpty treats both null and "" as empty, so a missing note shows the "No
        // Title" placeholder.
        if (TextUtils.isEmpty(arrayListRequestData.get(position).getNote())) {
            holder.mTextViewTitle.setText("No Title");
        } else {
            holder.mTextViewTitle.setText(arrayListRequestData.get(position).getNote());
        }

        // Matches case-insensitively. Accepted rows are stored through putRequestStatus before the
        // text is set, and this repeats on every rebind of the row.
        if (arrayListRequestData.get(position).getRequestStatus().equalsIgnoreCase("accepted")) {
            app_pref.putRequestStatus(arrayListRequestData.get(position).getRequestStatus());
            holder.mTextViewRequestStatus.setText(arrayListRequestData.get(position).getRequestStatus());
            holder.mTextViewRequestStatus.setTextColor(activity.getResources().getColor(R.color.colorGreen));
        } else if (arrayListRequestData.get(position).getRequestStatus().equalsIgnoreCase("rejected")) {
            // Rejected rows go to a separate preference setter, so accepted and rejected values
            // are kept apart.
            app_pref.putRequestStatusRejected(arrayListRequestData.get(position).getRequestStatus());
            holder.mTextViewRequestStatus.setText(arrayListRequestData.get(position).getRequestStatus());
            holder.mTextViewRequestStatus.setTextColor(activity.getResources().getColor(R.color.colorDarkRed));
        } else {
            holder.mTextViewRequestStatus.setText(arrayListRequestData.get(position).getRequestStatus());
            holder.mTextViewRequestStatus.setTextColor(activity.getResources().getColor(R.color.colorDarkRed));
        }
    }

    @Override
    public int getItemCount() {
        return arrayListRequestData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextViewTitle;
        private final TextView mTextViewRequestStatus;
        private final LinearLayout llRequestTitle;

        private ViewHolder(View itemView) {
            super(itemView);
            mTextViewTitle = itemView.findViewById(R.id.mTextViewTitle);
            mTextViewRequestStatus = itemView.findViewById(R.id.mTextViewRequestStatus);
            llRequestTitle = itemView.findViewById(R.id.llRequestTitle);
        }
    }

    /**
     * Ids are positions, so an item's id changes when items are inserted or removed before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes each row its own view type, so a holder is only recycled for
     * the same position. onCreateViewHolder ignores the type and always inflates the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
