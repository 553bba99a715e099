/*
 * Shows one row per day-account entry. For each row it fetches that entry's schedule from the
 * server with Retrofit, then fills in the shift name, the start and end times in 12-hour form, and
 * the shift length in hours. Each bind starts its own asynchronous request with the stored auth
 * token and shows a progress dialog until a response or failure arrives; the callback writes into
 * the holder it was given. A reply reporting "login failed" clears the employee login flag and
 * opens LoginActivity. Results are also copied into one list shared by every row.
 */
package com.oblafen.adapter.employee;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.models.getScheduleEmployee.GetScheduleEmployeeResponse;
import com.oblafen.models.par_day_account_detail.DataItem;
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

public class EmpTimeAdapter extends RecyclerView.Adapter<EmpTimeAdapter.ViewHolder> {

    private static final String TAG = "EmpTimeAdapter";
    private final ArrayList<DataItem> arrayListparDayAccountDetail;
    private final Activity activity;
    private final AppPreference app_pref;
    private final ApiInterface apiInterface;
    /**
     * Shared across all rows. Each successful response clears and refills it, so it holds only the
     * data from the most recent reply.
     */
    private ArrayList<com.oblafen.models.getScheduleEmployee.DataItem> arrayListScheduleEmployee;

    public EmpTimeAdapter(Activity activity, ArrayList<DataItem> arrayListparDayAccountDetail, AppPreference app_pref) {
        this.activity = activity;
        this.arrayListparDayAccountDetail = arrayListparDayAccountDetail;
        this.app_pref = app_pref;
        // Built once per adapter and reused for every row's request.
        apiInterface = Api.getClient().create(ApiInterface.class);
        arrayListScheduleEmployee = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emp_time_fragment, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A network call runs each time the row is bound, including when it is scrolled back into
        // view, so the same schedule may be requested many times.
        getSchedulesEmployee(arrayListparDayAccountDetail.get(position).getScheduleId(), app_pref.getAuthToken(), holder);
    }

    private void getSchedulesEmployee(String getScheduleId, String auth_token, final ViewHolder holder) {
        // Without a connection no request is made, and the row's views keep whatever text they
        // had.
        if (AndyUtils.isNetworkAvailable(activity)) {
            AndyUtils.showSimpleProgressDialog(activity);
            Call<GetScheduleEmployeeResponse> call = apiInterface.callGetScheduleEmployeeAPI(getScheduleId, auth_token);
            call.enqueue(new Callback<GetScheduleEmployeeResponse>() {
                @Override
                public void onResponse(Call<GetScheduleEmployeeResponse> call, Response<GetScheduleEmployeeResponse> response) {
                    // The dialog is dismissed before the body is checked, so it closes even when
                    // the body is null, as it is for non-2xx responses.
                    AndyUtils.removeSimpleProgressDialog();
                    GetScheduleEmployeeResponse getScheduleEmployeeResponse = response.body();
                    if (getScheduleEmployeeResponse != null) {
                        if (getScheduleEmployeeResponse.isStatus()) {
                            if (arrayListScheduleEmployee != null) {
                                arrayListScheduleEmployee.clear();
                                arrayListScheduleEmployee.addAll(getScheduleEmployeeResponse.getData());
                                // Only the first entry of the returned data is used for this row.
                                holder.mTvScheduleName.setText(getScheduleEmployeeResponse.getData().get(0).getShift());
                                String start_time = getScheduleEmployeeResponse.getData().get(0).getStartTime();
                                String end_time = getScheduleEmployeeResponse.getData().get(0).getEndTime();

                                startTimeConvert(start_time, holder.mTvTotalTime);
                                endTimeConvert(end_time, holder.mTvEndTime);


                                int days = 0;
                                int hours = 0;
                                int minutes = 0;

                                try {
                                    SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                                    Date date1 = format.parse(start_time);
                                    Date date2 = format.parse(end_time);
                                    // Adding a full day and taking the remainder wraps shifts that
                                    // cross midnight into the range [0, 24h). Example: start
                                    // 22:00:00 and end 06:00:00 give -16h + 24h = 8h, so hours is
                                    // 8. Equal times give 0.
                                    long difference = (date2.getTime() - date1.getTime() + 1000 * 60 * 60 * 24) % (1000 * 60 * 60 * 24);

                                    Log.d("Hours ", " :: " + date2.getTime());
                                    Log.d("Hours ", " :: " + date1.getTime());
                                    Log.d("Hours ", " :: " + difference);

                                    // Because the difference is below one day, days stays 0. Hours
                                    // comes from the whole hours and minutes from what is left, so
                                    // 09:15:00 to 17:45:00 gives 8 hours and 30 minutes.
                                    days = (int) (difference / (1000 * 60 * 60 * 24));
                                    hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                                    // The cast applies to the subtraction, and the division is
                                    // then done on int. The minute count is computed but only
                                    // logged.
                                    minutes = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);

                                    if (hours < 0) {
                                        hours = -hours;
                                    }

                                    Log.d(TAG, " :: " + hours);
                                } catch (Exception e) {
                                    Log.e(TAG, "---- " + e);
                                }

                                Log.d(TAG, " :: " + days);
                                Log.d(TAG, " :: " + hours);
                                Log.d(TAG, " :: " + minutes);
                                // Only whole hours are displayed, so 8 hours 30 minutes shows as
                                // "8 hours ".
                                holder.mTvHours.setText(hours + " hours ");
                                Log.d(TAG, "onResponse:getShIdEmp" + getScheduleEmployeeResponse.getData());
                            }
                        } else {
                            Toast.makeText(activity, getScheduleEmployeeResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // The server message is compared ignoring case. Any other failure
                            // message is only toasted.
                            if (getScheduleEmployeeResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginEmployee(false);
                                Intent intent = new Intent(activity, LoginActivity.class);
                                activity.startActivity(intent);
                            }
                        }
                    }
                }

                // Called on network or conversion errors. The row keeps its previous text.
                @Override
                public void onFailure(Call<GetScheduleEmployeeResponse> call, Throwable t) {
                    //handling failure case when retrofit cannot connect to server.
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(activity, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(activity);
        }
    }

    /**
     * Converts a 24-hour "HH:mm:ss" string to "hh:mm a", so "14:05:00" becomes "02:05 PM" in an
     * English locale. If parsing fails, the Date keeps its initial value of now, so the current
     * time is shown.
     */
    private void endTimeConvert(String end_time, TextView mTvEndTime) {
        SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm:ss");
        Date _24HourDt = new Date();
        try {
            _24HourDt = _24HourSDF.parse(end_time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String end_time1 = new SimpleDateFormat("hh:mm a").format(_24HourDt);
        mTvEndTime.setText(end_time1);

    }

    /**
     * Does the same conversion as endTimeConvert for the start time and logs the input and result.
     * For example, "09:30:00" becomes "09:30 AM".
     */
    private void startTimeConvert(String start_time, TextView mTvTotalTime) {
        Log.d(TAG, "startTimeConvert:start_time" + start_time);
        SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm:ss");
        Date _24HourDt = new Date();
        try {
            _24HourDt = _24HourSDF.parse(start_time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String strtime = new SimpleDateFormat("hh:mm a").format(_24HourDt);
        mTvTotalTime.setText(strtime);
        Log.d(TAG, "startTimeConvert:" + strtime);

    }

    @Override
    public int getItemCount() {
        return arrayListparDayAccountDetail.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvHours;
        private final TextView mTvTotalTime;
        private final TextView mTvScheduleName;
        private final TextView mTvEndTime;

        private ViewHolder(View itemView) {
            super(itemView);
            mTvTotalTime = itemView.findViewById(R.id.mTvTotalTime);
            mTvScheduleName = itemView.findViewById(R.id.mTvScheduleName);
            mTvEndTime = itemView.findViewById(R.id.mTvEndTime);
            mTvHours = itemView.findViewById(R.id.mTvHours);
        }
    }
}
