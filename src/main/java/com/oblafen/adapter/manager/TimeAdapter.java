/*
 * Shows one row per schedule with its shift name, its start and end times turned from 24-hour into
 * 12-hour text, and the names of its assigned employees. The names are joined one per line; a null
 * or empty employee list shows a single dash. A time that fails to parse is shown as received.
 */
package com.oblafen.adapter.manager;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblafen.R;
import com.oblafen.models.getUserFromSchedule.DataItem;
import com.oblafen.models.getUserFromSchedule.EmployeeItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.ViewHolder> {

    private final ArrayList<DataItem> arrayListUserFromSchedule;

    /**
     * The activity argument is accepted but not stored; only the list is kept.
     */
    public TimeAdapter(Activity activity, ArrayList<DataItem> arrayListUserFromSchedule) {
        this.arrayListUserFromSchedule = arrayListUserFromSchedule;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the row's layout params come from
        // the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_fragment_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTvScheduleName.setText(arrayListUserFromSchedule.get(position).getShift());
        holder.mTvStartTime.setText(timeConvert(arrayListUserFromSchedule.get(position).getStartTime()));
        holder.mTvEndTime.setText(timeConvert(arrayListUserFromSchedule.get(position).getEndTime()));

        List<String> employeeNames = new ArrayList<>();
        List<EmployeeItem> employeeList = arrayListUserFromSchedule.get(position).getEmployee();
        // A null employee list is handled like an empty one and ends in the dash below.
        if (employeeList != null) {
            for (EmployeeItem employeeItem : employeeList) {
                employeeNames.add(employeeItem.getUsername());
            }
        }
        if (employeeNames.size() > 0)
            holder.mTvEmployeeName.setText(TextUtils.join("\n", employeeNames));
        else
            holder.mTvEmployeeName.setText("-");
    }

    //"HH:mm:ss" to "hh:mm a"
    private String timeConvert(String time) {
        try {
            // Parses with the 24-hour pattern, then formats in the default locale: in an English
            // locale "14:30:00" becomes "02:30 PM" and "09:05:00" becomes "09:05 AM".
            return new SimpleDateFormat("hh:mm a").format(new SimpleDateFormat("HH:mm:ss").parse(time));
        } catch (Exception e) {
            // Any parse failure, including a null time, returns the input unchanged.
            return time;
        }
    }

    @Override
    public int getItemCount() {
        return arrayListUserFromSchedule.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvScheduleName;
        private final TextView mTvStartTime;
        private final TextView mTvEndTime;
        private final TextView mTvEmployeeName;

        private ViewHolder(View itemView) {
            super(itemView);
            mTvScheduleName = itemView.findViewById(R.id.mTvScheduleName);
            mTvStartTime = itemView.findViewById(R.id.mTvStartTime);
            mTvEndTime = itemView.findViewById(R.id.mTvEndTime);
            mTvEmployeeName = itemView.findViewById(R.id.mTvEmployeeName);
        }
    }
}
