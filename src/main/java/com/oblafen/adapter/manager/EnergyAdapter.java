/*
 * Shows a manager's tasks as rows, filling only rows whose status is pending or working and hiding
 * every other row. Each bind works out a progress figure from the task's estimated time and total
 * time, then sets the status text from that figure and the status. Tapping the title opens the
 * detail screen and tapping the edit icon opens the edit screen, each with the task's fields as
 * extras. The delete icon opens a confirmation dialog whose positive button calls the delete
 * endpoint; on success the item is removed from the shared list and the adapter refreshes.
 */
package com.oblafen.adapter.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.manager.EditTaskActivity;
import com.oblafen.activity.manager.TaskActivity;
import com.oblafen.models.deleteTask.DeleteResponse;
import com.oblafen.models.getTask.DataItem;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnergyAdapter extends RecyclerView.Adapter<EnergyAdapter.ViewHolder> {
    private static final String TAG = "EnergyAdapter";
    private final Activity activity;
    /**
     * Holds the caller's list instance, so a successful delete removes the item from the same list
     * the caller holds.
     */
    private final ArrayList<DataItem> arrayListTaskData;
    private final ApiInterface apiInterface;
    /**
     * Shared by both click listeners; each click overwrites it before starting its activity.
     */
    private Intent intent;
    /**
     * Estimated time in seconds for the row being bound; reset to zero at the start of each bind
     * and read later in the same bind for the percentage.
     */
    private int estimateTotal;
    /**
     * Estimate as a percentage of total time for the row being bound; it only has meaning within
     * one onBindViewHolder call.
     */
    private float persentage;
    /**
     * Result of parsing the estimated time; null when parsing fails, which makes the estimate
     * count as zero.
     */
    private Date testDate;
    private SimpleDateFormat formatter;
    /**
     * Supplies the manager id and auth token for delete requests, and has its manager login flag
     * cleared when the server answers "login failed".
     */
    private final AppPreference app_pref;

    public EnergyAdapter(Activity activity, ArrayList<DataItem> arrayListTaskData, AppPreference app_pref) {
        this.activity = activity;
        this.arrayListTaskData = arrayListTaskData;
        // Built once per adapter; every delete request goes through this Retrofit interface.
        apiInterface = Api.getClient().create(ApiInterface.class);
        this.app_pref = app_pref;
    }

    @NonNull
    @Override
    public EnergyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_energy_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final EnergyAdapter.ViewHolder holder, final int position) {
        // Rows with any other status stay in the list and in getItemCount, but the else branch
        // collapses them with GONE.
        if (arrayListTaskData.get(position).getTaskStatus().equalsIgnoreCase("pending") || arrayListTaskData.get(position).getTaskStatus().equalsIgnoreCase("working")) {
            holder.llEnergyTask.setVisibility(View.VISIBLE);

            holder.mTextView_Task.setText(arrayListTaskData.get(position).getTaskTitle());

            holder.mTextViewAssignedTaskName.setText(arrayListTaskData.get(position).getUsername());
            holder.mTextView_Task.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent = new Intent(activity, TaskActivity.class);
                    intent.putExtra("username", arrayListTaskData.get(position).getUsername());
                    intent.putExtra("task_title", arrayListTaskData.get(position).getTaskTitle());
                    intent.putExtra("task_detail", arrayListTaskData.get(position).getTaskDetail());
                    intent.putExtra("estimated_time", arrayListTaskData.get(position).getEstimatedTime());
                    intent.putExtra("task_image", arrayListTaskData.get(position).getTaskImage());
                    intent.putExtra("end_task_image", arrayListTaskData.get(position).getEndTaskImage());
                    intent.putExtra("message", arrayListTaskData.get(position).getMessage());
                    intent.putExtra("task_id", arrayListTaskData.get(position).getTaskId());
                    intent.putExtra("task_status", arrayListTaskData.get(position).getTaskStatus());
                    intent.putExtra("employee_id", arrayListTaskData.get(position).getEmployeeId());
                    // Sent as true for every row opened from this adapter.
                    intent.putExtra("isCompletedTask", true);
                    activity.startActivity(intent);
                }
            });

            holder.mImageView_icon_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The edit screen gets fewer extras than the detail screen: no end image,
                    // message or status.
                    intent = new Intent(activity, EditTaskActivity.class);
                    intent.putExtra("username", arrayListTaskData.get(position).getUsername());
                    intent.putExtra("task_id", arrayListTaskData.get(position).getTaskId());
                    intent.putExtra("task_title", arrayListTaskData.get(position).getTaskTitle());
                    intent.putExtra("task_detail", arrayListTaskData.get(position).getTaskDetail());
                    intent.putExtra("estimated_time", arrayListTaskData.get(position).getEstimatedTime());
                    intent.putExtra("task_image", arrayListTaskData.get(position).getTaskImage());
                    intent.putExtra("employee_id", arrayListTaskData.get(position).getEmployeeId());
                    activity.startActivity(intent);
                }
            });

            Log.d(TAG, "onBindViewHolder:time" + arrayListTaskData.get(position).getTaskDetail());
            Log.d(TAG, "onBindViewHolder:time" + arrayListTaskData.get(position).getEstimatedTime());

            holder.mImageView_icon_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Does not delete yet; it only opens the confirmation dialog with the position
                    // captured when this row was bound.
                    deleteTaskItem(position);
                    Log.d(TAG, "onResponse:pos->" + position);
                }
            });

            String timString = arrayListTaskData.get(position).getEstimatedTime();


            // Reads the estimate as hours and minutes only, so the seconds field of the
            // reformatted value is always 00, e.g. "01:30" becomes "01:30:00".
            SimpleDateFormat parser = new SimpleDateFormat("HH:mm");
            // Both values are reset so that a failed parse on this row cannot reuse the previous
            // row's result.
            testDate = null;
            estimateTotal = 0;
            try {
                testDate = parser.parse(timString);
            } catch (Exception e) {
                e.printStackTrace();
            }

            formatter = new SimpleDateFormat("HH:mm:ss");

            // The literal "0" means no estimate; the check below filters it out and leaves
            // estimateTotal at zero.
            String output = testDate == null ? "0" : formatter.format(testDate);
            Log.d(TAG, "EstimateTime" + output);

            if ((!TextUtils.isEmpty(output)) && (!output.equalsIgnoreCase("0"))) {

                String[] tokens = output.split(":");
                String H = tokens[0];
                String M = tokens[1];
                String S = tokens[2];

                Log.d(TAG, "Time:H  " + arrayListTaskData.get(position).getEstimatedTime());
                Log.d(TAG, "Time:H  " + H + " M  " + M + " S " + S);

                int H_int = Integer.parseInt(H);
                int M_int = Integer.parseInt(M);
                int S_int = Integer.parseInt(S);

                // Converts to seconds, e.g. "01:30:00" gives 3600 + 1800 + 0 = 5400.
                int hours = H_int * 60 * 60;
                int min = M_int * 60;
                int sec = S_int * 1;

                estimateTotal = hours + min + sec;

                Log.d(TAG, "EstimateTime" + hours + " " + min + " " + sec);
                Log.d(TAG, "EstimateTime" + estimateTotal);


            }

            persentage = 0;
            // Total time must have at least three colon-separated parts because tokens[2] is read;
            // an empty value or "0" skips the block and keeps the percentage at zero.
            if (!TextUtils.isEmpty(arrayListTaskData.get(position).getTotalTime()) && (!arrayListTaskData.get(position).getTotalTime().equalsIgnoreCase("0"))) {

                String[] tokens = arrayListTaskData.get(position).getTotalTime().split(":");
                String H = tokens[0];
                String M = tokens[1];
                String S = tokens[2];

                Log.d(TAG, " getTotalTime Time:H  " + arrayListTaskData.get(position).getTotalTime());
                Log.d(TAG, " getTotalTime Time:H  " + H + " M  " + M + " S " + S);

                int H_int = Integer.parseInt(H);
                int M_int = Integer.parseInt(M);
                int S_int = Integer.parseInt(S);

                int hours = H_int * 60 * 60;
                int min = M_int * 60;
                int sec = S_int * 1;

                // For example "02:00:00" gives 7200 + 0 + 0 = 7200 seconds.
                int totalTime = hours + min + sec;

                Log.d(TAG, "D:getTotalTime t--> " + totalTime);
                Log.d(TAG, "D:e--> " + estimateTotal);

                if (totalTime > 0) {
                    // Integer division happens before the float assignment, so the fraction is
                    // dropped: 5400 * 100 / 7200 = 75, shown as "75.0 %". A zero total leaves the
                    // value at 0.
                    persentage = (estimateTotal * 100) / totalTime;
                }


            }
            Log.d(TAG, "D:Percentage--> " + persentage);

            // Pending rows always show 0%. Working rows show the computed value, capped at 100
            // when the estimate exceeds the total, e.g. 9000 * 100 / 7200 = 125 displays "100 %".
            if (persentage <= 100) {
                if (arrayListTaskData.get(position).getTaskStatus().equalsIgnoreCase("pending")) {
                    Log.d(TAG, "onBindViewHolder:pending");
                    holder.mTextViewTaskStatusName.setText(String.valueOf(0) + "%");
                } else if (arrayListTaskData.get(position).getTaskStatus().equalsIgnoreCase("working")) {
                    Log.d(TAG, "onBindViewHolder:working");
                    holder.mTextViewTaskStatusName.setText(String.valueOf(persentage) + " %");
                }
            } else if (persentage > 100) {
                if (arrayListTaskData.get(position).getTaskStatus().equalsIgnoreCase("pending")) {
                    Log.d(TAG, "onBindViewHolder:pending");
                    holder.mTextViewTaskStatusName.setText(String.valueOf(0) + "%");
                } else {
                    Log.d(TAG, "onBindViewHolder:working");
                    holder.mTextViewTaskStatusName.setText(String.valueOf(100) + " %");
                }
            }


        } else {
            holder.llEnergyTask.setVisibility(View.GONE);
        }
    }

    /**
     * Checks the network first; without a connection it shows the no-internet dialog and sends
     * nothing. The progress dialog opened here is removed in both callbacks, which Retrofit runs
     * on the main thread, so the list and views can be changed directly there.
     */
    private void deleteTask(String manager_id, String task_id, final int pos, String auth_token) {
        if (AndyUtils.isNetworkAvailable(activity)) {
            AndyUtils.showSimpleProgressDialog(activity);

            Call<DeleteResponse> callDeleteTaskAPI = apiInterface.callDeleteTaskAPI(manager_id, task_id, auth_token);
            callDeleteTaskAPI.enqueue(new Callback<DeleteResponse>() {
                @Override
                public void onResponse(@NonNull Call<DeleteResponse> call, @NonNull Response<DeleteResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    DeleteResponse deleteTaskResponse = response.body();
                    // A null body, as from an error status, ends the callback with no message and
                    // no change to the list.
                    if (deleteTaskResponse != null) {
                        if (deleteTaskResponse.isStatus()) {
                            if (arrayListTaskData != null) {
                                // pos is the position captured when the row was bound; removing it
                                // shifts later items down by one, and notifyDataSetChanged rebinds
                                // every row.
                                arrayListTaskData.remove(pos);
                                notifyDataSetChanged();
                                Log.d(TAG, "onResponse:pos1->" + pos);
                            }
                            Toast.makeText(activity, "Successfully deleted Task", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(activity, deleteTaskResponse.getMessage(), Toast.LENGTH_SHORT).show();

                            // Treats this server message, ignoring case, as a lost session: it
                            // clears the manager login flag and opens the login screen.
                            if(deleteTaskResponse.getMessage().equalsIgnoreCase("login failed")){
                                app_pref.putIsLoginManger(false);
                                Intent intent = new Intent(activity, LoginActivity.class);
                                activity.startActivity(intent);
                            }

                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<DeleteResponse> call, @NonNull Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(activity, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {

            AndyUtils.DialogForNoInternetConnection(activity);

        }
    }

    /**
     * Only the positive button sends a request; Cancel or the back key just dismiss the dialog.
     */
    private void deleteTaskItem(final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setCancelable(true);
        builder.setTitle("Delete");
        builder.setMessage("Stored data will be permanently deleted.");
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The task id is read from the list when Delete is pressed, using the position
                // given to this method.
                deleteTask(app_pref.getManager_Id(), arrayListTaskData.get(pos).getTaskId(), pos, app_pref.getAuthToken());
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
        // getButton returns the buttons only after the dialog is shown, so the colours are set
        // after show().
        Button buttonCancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        buttonCancel.setTextColor(activity.getResources().getColor(R.color.colorBlue));

        Button buttonDelete = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonDelete.setTextColor(activity.getResources().getColor(R.color.colorRed));

    }

    @Override
    public int getItemCount() {
        // Counts every task, including rows that are hidden because their status is not pending or
        // working.
        return arrayListTaskData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each position its own view type, so RecyclerView reuses a
        // holder only for that same position.
        return position;
    }


    /**
     * Looks up every row view once when the holder is created; onBindViewHolder only fills the
     * views and wires their clicks.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView mTextView_Task;
        public final ImageView mImageView_icon_edit;
        public final ImageView mImageView_icon_delete;
        private final TextView mTextViewAssignedTaskName;
        private final TextView mTextViewAssignedTask;
        private final TextView mTextViewTasksStatus;
        private final LinearLayout llEnergyTask;
        private final TextView mTextViewTaskStatusName;

        private ViewHolder(View view) {
            super(view);
            mTextView_Task = view.findViewById(R.id.mTextView_Task);
            mImageView_icon_edit = view.findViewById(R.id.mImageView_icon_edit);
            mImageView_icon_delete = view.findViewById(R.id.mImageView_icon_delete);
            mTextViewAssignedTaskName = view.findViewById(R.id.mTextViewAssignedTaskName);
            llEnergyTask = view.findViewById(R.id.llEnergyTask);
            mTextViewAssignedTask = view.findViewById(R.id.mTextViewAssignedTask);
            mTextViewTasksStatus = view.findViewById(R.id.mTextViewTasksStatus);
            mTextViewTaskStatusName = view.findViewById(R.id.mTextViewTaskStatusName);
        }
    }
}
