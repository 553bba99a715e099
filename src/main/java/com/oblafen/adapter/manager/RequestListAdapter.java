/*
 * Lists schedule change requests with the employee name, title and status, and opens the
 * request-for-change screen for a tapped row with that request's schedule ids. The status colour
 * and any preference write depend on a case-insensitive match on the status value. Accepted and
 * rejected rows are stored in app preferences as they are bound, so each stored value tracks the
 * most recently drawn row of that kind. The list is read by index at bind and click time.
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
import com.oblafen.activity.manager.RequestForChangeActivity;
import com.oblafen.models.getScheduleRequestStatus.DataItem;
import com.oblafen.preference.AppPreference;

import java.util.ArrayList;

public class RequestListAdapter extends RecyclerView.Adapter<RequestListAdapter.ViewHolder> {

    private static final String TAG = "RequestListAdapter";
    private final Activity activity;
    private final ArrayList<DataItem> arrayListRequestData;
    private final AppPreference app_pref;

    public RequestListAdapter(Activity activity, ArrayList<DataItem> arrayListRequestData, AppPreference app_pref)
    {
        this.activity=activity;
        this.arrayListRequestData=arrayListRequestData;
        this.app_pref=app_pref;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the layout params declared on the item's root view are not applied
        // to the row.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_request_list_layout,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.mTextViewName.setText(arrayListRequestData.get(position).getUsername());
        holder.mTextViewTitle.setText(arrayListRequestData.get(position).getTitle());
        // An accepted status is shown green and stored with putRequestStatus; a rejected one is
        // shown dark red and stored with putRequestStatusRejected; any other value is shown dark
        // red and not stored.
        if (arrayListRequestData.get(position).getRequestStatus().equalsIgnoreCase("accepted")){
            app_pref.putRequestStatus(arrayListRequestData.get(position).getRequestStatus());
            holder.mTextViewRequestStatus.setText(arrayListRequestData.get(position).getRequestStatus());
            holder.mTextViewRequestStatus.setTextColor(activity.getResources().getColor(R.color.colorGreen));
        }
        else if (arrayListRequestData.get(position).getRequestStatus().equalsIgnoreCase("rejected"))
        {
            app_pref.putRequestStatusRejected(arrayListRequestData.get(position).getRequestStatus());
            holder.mTextViewRequestStatus.setText(arrayListRequestData.get(position).getRequestStatus());
            holder.mTextViewRequestStatus.setTextColor(activity.getResources().getColor(R.color.colorDarkRed));
        }else {
            holder.mTextViewRequestStatus.setText(arrayListRequestData.get(position).getRequestStatus());
            holder.mTextViewRequestStatus.setTextColor(activity.getResources().getColor(R.color.colorDarkRed));
        }
        // The extras carry change_schedule_id with both the old and new schedule ids, plus the
        // title, note, status and date, all read at click time from the index captured at bind.
        holder.llrequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity, RequestForChangeActivity.class);
                intent.putExtra("title",arrayListRequestData.get(position).getTitle());
                intent.putExtra("note",arrayListRequestData.get(position).getNote());
                intent.putExtra("change_schedule_id",arrayListRequestData.get(position).getChangeScheduleId());
                intent.putExtra("request_status",arrayListRequestData.get(position).getRequestStatus());
                intent.putExtra("date",arrayListRequestData.get(position).getDate());
                intent.putExtra("old_schedule_id",arrayListRequestData.get(position).getOldScheduleId());
                intent.putExtra("new_schedule_id",arrayListRequestData.get(position).getNewScheduleId());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayListRequestData.size();
    }

    /**
     * Ids are row indexes, so an id follows the position, not the request.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so a holder is only reused for the same position it was
     * created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Binds the same item layout and view ids that RequestLeaveListAdapter uses.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private final TextView mTextViewName, mTextViewTitle, mTextViewRequestStatus;
        private final LinearLayout llrequest;
        private ViewHolder(@NonNull View view) {
            super(view);
            mTextViewName =view.findViewById(R.id.mTextViewName);
            mTextViewTitle =view.findViewById(R.id.mTextViewTitle);
            mTextViewRequestStatus =view.findViewById(R.id.mTextViewRequestStatus);
            llrequest =view.findViewById(R.id.llrequest);
        }
    }
}
