/*
 * Runs the employee home screen: it lists the employee's tasks and today's shift hours from the
 * server, and drives a punch-in and punch-out cycle with a live worked-time counter. A punch-in
 * needs fine-location permission and an enabled location provider. One location fix is then sent,
 * with the current time and date, to the punching API; on success the fragment stores the punch-in
 * timestamp and punching ids in AppPreference and starts the one-second timer. A punch-out asks
 * whether it is a break or a shift end: a break adds the elapsed span to the stored accumulated
 * time, while a shift end clears the stored punch values. onResume rebuilds the label and counter
 * from the AppPreference flags rather than from fields, and isButtonClickAndLocationDialog carries
 * a pending Punch In tap across a trip to the settings or permission screens.
 */
package com.oblafen.fragment.employee;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.employee.MainActivity;
import com.oblafen.adapter.employee.EmpHomeAdapter;
import com.oblafen.models.getScheduleEmployee.GetScheduleEmployeeResponse;
import com.oblafen.models.getTask.DataItem;
import com.oblafen.models.getTask.GetTaskResponse;
import com.oblafen.models.punchOut.PunchOutResponse;
import com.oblafen.models.punching.PunchingResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;
import com.oblafen.utils.PermissionManagerNew;
import com.oblafen.utils.SingleShotLocationProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmpHomeFragment  extends Fragment implements View.OnClickListener {
    private static final String TAG = "EmpHomeFragment";
    private FragmentActivity mActivity;
    private View rootView;
    private ImageView mImageView_user_image;
    private RecyclerView mRecyclerView;
    private TextView mTextView_text, mTextView_text_employee, mTextView_punch_in, myTextViewPunch, myTextViewPunchTime, mTextViewShift_time;
    private AppPreference app_pref;
    private ApiInterface apiInterface;
    private PermissionManagerNew pM;
    private String strDateNewView;
    /**
     * Shared with the adapter built in setTaskAdapter; getTask clears and refills this same list.
     */
    private ArrayList<DataItem> arrayListTaskData;
    private GoogleApiClient mGoogleApiClient;
    private LatLng currentLatLng;
    private LocationRequest mLocationRequest;
    private LocationManager locationManager;
    private Location mLocation;
    private Double latitude, longitude;
    private String strLatitude, strLongitude;

    /**
     * Set when a Punch In tap could not go ahead because location was off or permission was
     * missing. onResume checks it, clears it and calls punchIn once location is usable, so the tap
     * completes when the user returns.
     */
    private boolean isButtonClickAndLocationDialog = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The timer is built here because onCreate runs before onResume, which calls timer.start()
        // when a punch-in is open.
        initTimer();
    }

    CountDownTimer timer;

    private void initTimer() {
        // 3,000,000 ms is 50 minutes, with 1,000 ms ticks. onFinish restarts it, so it keeps
        // ticking until cancel(). Each tick recomputes the shown value from the wall clock and not
        // from millisUntilFinished, so a restart causes no jump in the counter.
        timer = new CountDownTimer(3000000, 1000) {
            public void onTick(long millisUntilFinished) {
                long now = Calendar.getInstance().getTimeInMillis();

                // time since the last punch-in plus the time worked before earlier breaks
                long retriveTimeDiff = now - app_pref.getSharePreferencePunchIn();
                // Example: punched in 90,000 ms ago with 600,000 ms stored from earlier breaks
                // gives 690,000 ms, which getDurationBreakdown shows as "0:11:30".
                long punchInBreakTime = retriveTimeDiff + app_pref.getStoreTime();

                Log.d("Dhara", "onTick: " + punchInBreakTime);
                // Non-positive sums are skipped, for example when the stored punch-in timestamp is
                // later than the device clock.
                if (punchInBreakTime > 0) {
                    getDurationBreakdown(punchInBreakTime);
                }

            }

            public void onFinish() {
                start();
            }
        };
    }

    /**
     * Strips whole days, then hours, then minutes, then seconds by subtracting each unit's
     * milliseconds before taking the next. Days are not part of the text, and fields are not
     * zero-padded: 3,725,000 ms gives "1:2:5". This text is also what showPunchOutDialog sends as
     * the worked time.
     */
    public void getDurationBreakdown(long millis) {
        long days = TimeUnit.MILLISECONDS.toDays(millis);
        millis -= TimeUnit.DAYS.toMillis(days);
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        millis -= TimeUnit.HOURS.toMillis(hours);
        long mins = TimeUnit.MILLISECONDS.toMinutes(millis);
        millis -= TimeUnit.MINUTES.toMillis(mins);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);

        String strTime = hours + ":" + mins + ":" + seconds;

        // Makes the counter visible whenever it is painted, even if the caller did not.
        myTextViewPunchTime.setVisibility(View.VISIBLE);
        myTextViewPunchTime.setText(strTime);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticks so the timer no longer writes to this fragment's views once it is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_emp_home, container, false);
        // initializeWidgets must run first because it assigns mTextView_punch_in, which
        // onClickListener uses.
        initializeWidgets(rootView);
        onClickListener();
        return rootView;
    }

    private void onClickListener() {
        mTextView_punch_in.setOnClickListener(EmpHomeFragment.this);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached here because initializeWidgets, which runs later in onCreateView, needs the
        // activity for preferences, permissions and API checks.
        mActivity = (FragmentActivity) context;
    }

    /**
     * Marked LOLLIPOP because of the setStatusBarColor call on the host window.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initializeWidgets(View v) {
        // Builds the API client and preferences, restyles the host activity's header, binds the
        // views, and then fires the task and schedule requests. Both responses arrive
        // asynchronously after this returns.
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(mActivity);

        mImageView_user_image = v.findViewById(R.id.mImageView_user_image);

        mRecyclerView = v.findViewById(R.id.mRecyclerView);

        MainActivity.tvMainHeader.setText("Home");
        MainActivity.mImageView_icon_add.setVisibility(View.GONE);
        MainActivity.llFragment.setBackgroundColor(mActivity.getResources().getColor(R.color.colorBlue));
        MainActivity.window.setStatusBarColor(mActivity.getResources().getColor(R.color.colorBlue));

        mTextView_punch_in = v.findViewById(R.id.mTextView_punch_in);
        // The label text is the punch state that onClick branches on. onResume switches it to
        // "Punch Out" when the stored flag shows an open punch-in.
        mTextView_punch_in.setText("Punch In");

        myTextViewPunch = v.findViewById(R.id.myTextViewPunch);
        myTextViewPunchTime = v.findViewById(R.id.myTextViewPunchTime);

        mTextViewShift_time = v.findViewById(R.id.mTextViewShift_time);

        arrayListTaskData = new ArrayList<>();
        pM = new PermissionManagerNew(mActivity, mActivity);
        // strDateNewView must be set before any punchIn, which sends it as the punch date. It is
        // computed once here, not on each punch.
        getCurrentDateView();

        getTask(app_pref.getEmployee_Id());
        getSchedulesEmployee(app_pref.getSchedule_Id(), app_pref.getAuthToken(), mTextViewShift_time);
    }

    /**
     * Shows the enable-location dialog when both providers are off. It returns a second, fresh
     * reading of isLocationEnabled.
     */
    private boolean checkLocation() {
        if (!isLocationEnabled())
            showAlert();
        return isLocationEnabled();
    }

    /**
     * Location counts as enabled if either the GPS or the network provider is on. An exception
     * from either query leaves that provider counted as off.
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        return gps_enabled || network_enabled;

    }

    /**
     * The positive button opens the system location settings, and onResume re-checks when the user
     * comes back. Cancel does nothing, so isButtonClickAndLocationDialog keeps whatever value it
     * already has.
     */
    private void showAlert() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
        dialog.setTitle(getString(R.string.enable_location))
                .setMessage(getString(R.string.location_off_message))
                .setPositiveButton(getString(R.string.location_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {

                        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(myIntent);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    }
                });
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Permission and location are handled first, which may complete a pending punch-in. The
        // screen state is then restored from the stored flags.
        if (pM.isPermissionAllowed(PermissionManagerNew.ACCESS_FINE_LOCATION)) {
            if (checkLocation()) {
                if (isButtonClickAndLocationDialog) {
                    isButtonClickAndLocationDialog=false;
                    punchIn();
                }

            }
        } else {
            pM.checkAndRequestPermissions(PermissionManagerNew.ACCESS_FINE_LOCATION,
                    PermissionManagerNew.ACCESS_FINE_LOCATION_SERVICE_CODE);
        }

        // The break flag wins. On a break, the counter shows the frozen accumulated time, the
        // timer is not started and the label stays "Punch In". An open punch-in shows "Punch Out"
        // and starts the live timer instead.
        if (app_pref.getIsPunchinDharaBreak()) {
            myTextViewPunch.setVisibility(View.VISIBLE);
            myTextViewPunchTime.setVisibility(View.VISIBLE);
            if (app_pref.getStoreTime() > 0) {
                getDurationBreakdown(app_pref.getStoreTime());
            }
        } else if (app_pref.getIsPunchinDhara()) {
            mTextView_punch_in.setText("Punch Out");
            myTextViewPunch.setVisibility(View.VISIBLE);
            myTextViewPunchTime.setVisibility(View.VISIBLE);
            timer.start();
        } else {
            myTextViewPunch.setVisibility(View.GONE);
            myTextViewPunchTime.setVisibility(View.GONE);
        }


    }


    /**
     * Nothing changes locally until the server answers getPunching. The fix's coordinates are sent
     * as strings along with the user id, time, date, stored punching id and token.
     */
    private void punchIn() {
        SingleShotLocationProvider.requestSingleUpdate(mActivity, new SingleShotLocationProvider.LocationCallback() {
            @Override
            public void onNewLocationAvailable(SingleShotLocationProvider.GPSCoordinates location) {
                Log.d(TAG, "Location" + location.latitude + "  " + location.longitude);
                getPunching(app_pref.getUserId(), getCurrentTime(), strDateNewView, app_pref.getPunchingId(), app_pref.getAuthToken(), String.valueOf(location.latitude), String.valueOf(location.longitude));

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTextView_punch_in:
                if (pM.isPermissionAllowed(PermissionManagerNew.ACCESS_FINE_LOCATION)) {
                    // The current label picks the action. "Punch In" takes the location path, and
                    // "Punch Out" offers a choice between break and shift end.
                    if (mTextView_punch_in.getText().toString().equalsIgnoreCase("Punch In")) {

                        if (isLocationEnabled()) {
                            punchIn();
                        } else {
                            checkLocation();
                            // Set after checkLocation has shown the dialog, so onResume finishes
                            // the punch-in when the user returns from settings.
                            isButtonClickAndLocationDialog = true;
                        }

                    } else if (mTextView_punch_in.getText().toString().equalsIgnoreCase("Punch Out")) {
                        showPunchOutDialog();
                    }
                } else {
                    // Only a Punch In tap is remembered. A Punch Out tap made without permission
                    // is not resumed after the permission request.
                    isButtonClickAndLocationDialog = mTextView_punch_in.getText().toString().equalsIgnoreCase("Punch In");
                    pM.checkAndRequestPermissions(PermissionManagerNew.ACCESS_FINE_LOCATION,
                            PermissionManagerNew.ACCESS_FINE_LOCATION_SERVICE_CODE);
                }
                break;



        }
    }



    /**
     * Formats the time in the device's default zone. Colons also separate the date parts here,
     * unlike the slashes in getCurrentDateView.
     */
    private String getCurrentTime() {
        String currentTime;

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
        currentTime = dateFormat.format(new Date());
        return currentTime;
    }

    /**
     * Both choices send the counter's current text as the worked time, together with the stored
     * punching and parent ids. They differ only in the type sent, "break" or "end".
     */
    private void showPunchOutDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setCancelable(true);
        builder.setMessage("IT'S FOR");
        builder.setPositiveButton("Break",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getPunchOut(app_pref.getUserId(), app_pref.getPunchingId(), getCurrentTime(), "break", myTextViewPunchTime.getText().toString().trim(), app_pref.getPunchingParentId(), app_pref.getAuthToken());
                        // The label is reset at once, before the server answers; getPunchOut sets
                        // it again on success.
                        mTextView_punch_in.setText("Punch In");
                    }
                });

        builder.setNegativeButton("Shift-end",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        getPunchOut(app_pref.getUserId(), app_pref.getPunchingId(), getCurrentTime(), "end", myTextViewPunchTime.getText().toString().trim(), app_pref.getPunchingParentId(), app_pref.getAuthToken());
                        mTextView_punch_in.setText("Punch In");
                        // For a shift end, the counter is hidden right away as well.
                        myTextViewPunch.setVisibility(View.GONE);
                        myTextViewPunchTime.setVisibility(View.GONE);
                    }
                });

        AlertDialog alert11 = builder.create();
        alert11.show();


        // AlertDialog creates its buttons only when shown, so the coloring has to follow
        // alert11.show().
        Button buttonbackground = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
        buttonbackground.setTextColor(getResources().getColor(R.color.colorRed));
        buttonbackground = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonbackground.setTextColor(getResources().getColor(R.color.colorBlue));

    }

    /**
     * Puts the screen into the open-punch state: timer running, label "Punch Out", counter
     * visible. It also clears the break flag and sets the open flag so onResume can restore this
     * state.
     */
    private void timerOnOFF() {
        timer.start();
        mTextView_punch_in.setText("Punch Out");
        myTextViewPunch.setVisibility(View.VISIBLE);
        myTextViewPunchTime.setVisibility(View.VISIBLE);
        app_pref.putIsPunchinDharaBreak(false);
        app_pref.putIsPunchinDhara(true);
    }


    private void getPunching(String strId, String strTime, String strdate, String strPunchingId, String strToken, String strLatitude, String strLongitude) {
        if (AndyUtils.isNetworkAvailable(mActivity)) {
            apiInterface.callPunchingAPI(strId, strTime, strdate, strPunchingId, strToken, strLatitude, strLongitude).enqueue(new Callback<PunchingResponse>() {
                @Override
                public void onResponse(Call<PunchingResponse> call, Response<PunchingResponse> response) {
                    PunchingResponse punchingResponse = response.body();
                    if (punchingResponse != null) {
                        if (punchingResponse.isStatus()) {
                            // The new timestamp is stored before timerOnOFF starts ticking, so the
                            // first tick measures from this punch-in. The stored accumulated time
                            // is kept, so after a break the counter continues from the earlier
                            // total.
                            long times = Calendar.getInstance().getTimeInMillis();

                            app_pref.putSharePreferencePunchIn(times);

                            timerOnOFF();

                            // These ids returned by the server are sent with the next punching and
                            // punch-out calls.
                            app_pref.putPunchingId(punchingResponse.getData().getPunchingId());
                            app_pref.putPunchingParentId(punchingResponse.getData().getPunchingParentId());
                            mTextView_punch_in.setText("Punch Out");

                        } else {
                            Toast.makeText(mActivity, punchingResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // A "login failed" message clears the employee login flag and opens
                            // LoginActivity.
                            if (punchingResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginEmployee(false);
                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<PunchingResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(mActivity, "server is not response", Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            // With no network, a dialog is shown and no request is made.
            AndyUtils.DialogForNoInternetConnection(mActivity);
        }
    }

    private void getPunchOut(String strId, String strPunchingId, String strTime, String strBreak, String strPunchOutTime, String strParentId, String strToken) {
        if (AndyUtils.isNetworkAvailable(mActivity)) {
            // The progress dialog is removed in both onResponse and onFailure.
            AndyUtils.showSimpleProgressDialog(mActivity);
            apiInterface.callPunchOutAPI(strId, strPunchingId, strTime, strBreak, strPunchOutTime, strParentId, strToken).enqueue(new Callback<PunchOutResponse>() {
                @Override
                public void onResponse(Call<PunchOutResponse> call, Response<PunchOutResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    PunchOutResponse punchOutResponse = response.body();
                    if (punchOutResponse != null) {
                        if (punchOutResponse.isStatus()) {
                            timer.cancel();
                            mTextView_punch_in.setText("Punch In");

                            // The type echoed back by the server decides which branch runs, not
                            // the button that was pressed.
                            if (punchOutResponse.getData().getPunchingOutType().equalsIgnoreCase("end")) {

                                // Shift end resets the flags, punching id, punch-in values and
                                // accumulated time, so the next punch-in counts from zero.
                                app_pref.putIsPunchinDharaBreak(false);
                                app_pref.putIsPunchinDhara(false);
                                app_pref.putPunchingId("");
                                app_pref.putPunchInTime(0);
                                app_pref.putPunchIn("");


                                app_pref.putStoreTime(0L);

                                app_pref.putSharePreferencePunchIn(0L);
                                myTextViewPunch.setVisibility(View.GONE);
                                myTextViewPunchTime.setVisibility(View.GONE);
                                myTextViewPunchTime.setText("");
                                timer.cancel();
                            } else {
                                // Example: punched in 1,800,000 ms ago with 600,000 ms stored
                                // gives a new stored total of 2,400,000 ms. onResume then shows
                                // the frozen value "0:40:0".
                                app_pref.putIsPunchinDharaBreak(true);
                                myTextViewPunch.setVisibility(View.VISIBLE);
                                myTextViewPunchTime.setVisibility(View.VISIBLE);

                                long times = Calendar.getInstance().getTimeInMillis();
                                long punchInBreakTime = times - app_pref.getSharePreferencePunchIn();
                                app_pref.putStoreTime(punchInBreakTime + app_pref.getStoreTime());

                                timer.cancel();
                            }

                        } else {
                            Toast.makeText(mActivity, punchOutResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            if (punchOutResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginEmployee(false);
                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<PunchOutResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(mActivity, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(mActivity);
        }
    }

    private void getTask(String strId) {
        if (AndyUtils.isNetworkAvailable(mActivity)) {
            apiInterface.callGetTaskAPI(strId).enqueue(new Callback<GetTaskResponse>() {
                @Override
                public void onResponse(Call<GetTaskResponse> call, Response<GetTaskResponse> response) {

                    GetTaskResponse getTaskResponse = response.body();
                    if (getTaskResponse != null) {
                        if (getTaskResponse.isStatus()) {
                            Log.d(TAG, "onResponse:" + getTaskResponse.getData());


                            if (arrayListTaskData != null) {
                                // The list is cleared before refilling so repeated calls do not
                                // duplicate tasks. Null or empty data hides the list and shows a
                                // toast.
                                arrayListTaskData.clear();
                                if ((getTaskResponse.getData() != null) && (getTaskResponse.getData().size()) > 0) {
                                    arrayListTaskData.addAll(getTaskResponse.getData());
                                    setTaskAdapter();
                                } else {
                                    mRecyclerView.setVisibility(View.GONE);
                                    AndyUtils.showToast("No Task Found", mActivity);
                                }
                            }


                        } else {
                            Toast.makeText(mActivity, getTaskResponse.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetTaskResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(mActivity, "server is not response", Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(getActivity());
        }
    }

    private void setTaskAdapter() {
        // A new layout manager and adapter are built over the shared list on each successful
        // fetch.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.setLayoutManager(mLayoutManager);
        EmpHomeAdapter taskAdapter = new EmpHomeAdapter(getActivity(), arrayListTaskData);
        mRecyclerView.setAdapter(taskAdapter);
    }

    public void getCurrentDateView() {
        Calendar calendar = Calendar.getInstance();

        // The date is in the default zone, for example with year/month/day separated by slashes.
        // It is sent as the date with each punch-in.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

        strDateNewView = dateFormat.format(calendar.getTime());

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result and the runnable to PermissionManagerNew.
        pM.onRequestPermissionResult(requestCode, permissions, grantResults, runnable);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Re-checks the permission, and if it is granted, checks location, showing the dialog
            // if it is off. Otherwise it asks again. It does not punch in itself; onResume does
            // that through isButtonClickAndLocationDialog.
            if (pM.isPermissionAllowed(PermissionManagerNew.ACCESS_FINE_LOCATION)) {
                checkLocation();
            } else {
                pM.checkAndRequestPermissions(PermissionManagerNew.ACCESS_FINE_LOCATION,
                        PermissionManagerNew.ACCESS_FINE_LOCATION_SERVICE_CODE);
            }
        }
    };

    private void getSchedulesEmployee(String strId, String strToken, TextView mTvHours) {
        if (AndyUtils.isNetworkAvailable(getActivity())) {
            AndyUtils.showSimpleProgressDialog(getActivity());
            apiInterface.callGetScheduleEmployeeAPI(strId, strToken).enqueue(new Callback<GetScheduleEmployeeResponse>() {
                @Override
                public void onResponse(Call<GetScheduleEmployeeResponse> call, Response<GetScheduleEmployeeResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    // The response can arrive after the fragment is detached, when getActivity()
                    // would be null, so the callback stops there.
                    if (!isAdded()) return;
                    GetScheduleEmployeeResponse getScheduleEmployeeResponse = response.body();
                    if (getScheduleEmployeeResponse != null) {
                        if (getScheduleEmployeeResponse.isStatus()) {
                            // Null or empty data leaves the shift text unchanged. Only the first
                            // schedule entry is used.
                            if (getScheduleEmployeeResponse.getData() == null || getScheduleEmployeeResponse.getData().isEmpty()) return;
                            String start_time = getScheduleEmployeeResponse.getData().get(0).getStartTime();
                            String end_time = getScheduleEmployeeResponse.getData().get(0).getEndTime();
                            startTimeConvert(start_time);
                            endTimeConvert(end_time);

                            // Example: "09:00:00" and "17:30:00" become "09:00 AM to 05:30 PM",
                            // with AM/PM markers from the default locale.
                            mTvHours.setText(startTimeConvert(start_time) + " to " + endTimeConvert(end_time));

                        } else {

                            Toast.makeText(getActivity(), getScheduleEmployeeResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            if (getScheduleEmployeeResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginEmployee(false);
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                getActivity().startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetScheduleEmployeeResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    if (!isAdded()) return;
                    Toast.makeText(getActivity(), "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(getActivity());
        }
    }

    /**
     * Parses a 24-hour "HH:mm:ss" value and reformats it as 12-hour "hh:mm a". If parsing throws,
     * including on null input, date1 keeps the current time, so the current clock time is shown.
     */
    private String endTimeConvert(String end_time) {
        final SimpleDateFormat sdf_datecalender = new SimpleDateFormat("HH:mm:ss");
        Date date1 = new Date();
        try {
            date1 = sdf_datecalender.parse(end_time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SimpleDateFormat("hh:mm a").format((date1));
    }

    /**
     * Does the same as endTimeConvert for the start time: on a parse failure the current time is
     * formatted instead.
     */
    private String startTimeConvert(String start_time) {
        Log.d(TAG, "startTimeConvert:start_time" + start_time);
        final SimpleDateFormat sdf_datecalender = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date();
        try {
            date = sdf_datecalender.parse(start_time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String time = new SimpleDateFormat("hh:mm a").format((date));
        Log.d(TAG, "startTimeConvert:" + time);
        return time;
    }
}
