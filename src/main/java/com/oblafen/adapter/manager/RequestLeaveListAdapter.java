/*
 * Lists leave requests for a manager with the employee's name, the reason and the status, and
 * opens the leave request screen for a tapped row. The status text is coloured by a
 * case-insensitive match on its value. Binding an accepted or rejected row also writes that status
 * into app preferences. These writes happen on every bind, so the stored values reflect the last
 * such row drawn, not any chosen request.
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
import com.oblafen.activity.manager.RequestLeaveActivity;
import com.oblafen.models.getLeave.DataItem;
import com.oblafen.preference.AppPreference;

import java.util.ArrayList;

public class RequestLeaveListAdapter extends RecyclerView.Adapter<RequestLeaveListAdapter.ViewHolder> {

    private final Activity activity;
    private final ArrayList<DataItem> arrayListLeave;
    private final AppPreference app_pref;

    public RequestLeaveListAdapter(Activity activity, AppPreference app_pref, ArrayList<DataItem> arrayListLeave) {

        this.activity=activity;
        this.app_pref=app_pref;
        this.arrayListLeave=arrayListLeave;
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
        holder.mTextViewName.setText(arrayListLeave.get(position).getEmployee().getUsername());
        holder.mTextViewTitle.setText(arrayListLeave.get(position).getReason());
        // An accepted status in any letter case is shown green and stored with
        // putLeaveRequestStatus; a rejected one is shown dark red and stored with
        // putLeaveRequestStatusRejected; any other value is shown dark red but not stored.
        if (arrayListLeave.get(position).getStatus().equalsIgnoreCase("accepted")){
            app_pref.putLeaveRequestStatus(arrayListLeave.get(position).getStatus());
            holder.mTextViewRequestStatus.setText(arrayListLeave.get(position).getStatus());
            holder.mTextViewRequestStatus.setTextColor(activity.getResources().getColor(R.color.colorGreen));
        }else
        {
            if (arrayListLeave.get(position).getStatus().equalsIgnoreCase("rejected")){
                app_pref.putLeaveRequestStatusRejected(arrayListLeave.get(position).getStatus());
                holder.mTextViewRequestStatus.setText(arrayListLeave.get(position).getStatus());
                holder.mTextViewRequestStatus.setTextColor(activity.getResources().getColor(R.color.colorDarkRed));
            }else {
                holder.mTextViewRequestStatus.setText(arrayListLeave.get(position).getStatus());
                holder.mTextViewRequestStatus.setTextColor(activity.getResources().getColor(R.color.colorDarkRed));
            }
        }
        // Sends the leave id together with the date, reason, status and employee name read from
        // the row at click time.
        holder.llrequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity, RequestLeaveActivity.class);
                intent.putExtra("date",arrayListLeave.get(position).getDate());
                intent.putExtra("reason",arrayListLeave.get(position).getReason());
                intent.putExtra("request_status",arrayListLeave.get(position).getStatus());
                intent.putExtra("leave_id",arrayListLeave.get(position).getLeaveId());
                intent.putExtra("username",arrayListLeave.get(position).getEmployee().getUsername());
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Without a view-type override all rows share one type, so holders are recycled between rows;
     * each bind sets every field it shows, which keeps a reused holder from showing old text or
     * colour.
     */
    @Override
    public int getItemCount() {
        return arrayListLeave.size();
    }

    /**
     * Binds the same item layout and view ids that RequestListAdapter uses.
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
