/*
 * Shows a manager one of two server lists, schedule-request statuses or leave requests, each in
 * its own RecyclerView, and fetches them through Retrofit. The intent extras isRequestLeave and
 * isRequestSchedule choose which list onResume reloads. With neither extra set, initializeWidgets
 * loads the schedule list once and onResume loads nothing. Tapping either card fetches that list
 * on demand. Every fetch shows a progress dialog, refills a shared backing list, rebuilds that
 * list's adapter and hides the other RecyclerView. A "login failed" message clears the manager
 * login flag and opens LoginActivity.
 */
package com.oblafen.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.adapter.manager.RequestLeaveListAdapter;
import com.oblafen.adapter.manager.RequestListAdapter;
import com.oblafen.models.getLeave.DataItem;
import com.oblafen.models.getLeave.GetLeaveResponse;
import com.oblafen.models.getScheduleRequestStatus.GetScheduleRequestStatusResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestListActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "RequestListActivity";
    private ImageView mImageView_icon_back, mImageView_icon_add;
    /**
     * One-shot guard for the initial schedule load in initializeWidgets; it is set to false after
     * that call so the check cannot fire again for this instance.
     */
    private boolean isRequestScheduleList = true;
    private CardView mCardViewRequestScheduleList, mCardViewRequestLeaveList;
    private RecyclerView mRecyclerViewScheduleList;
    private ApiInterface apiInterface;
    private AppPreference app_pref;
    /**
     * Backing list for RequestListAdapter. The same instance is cleared and refilled on each
     * successful response, then handed to a freshly built adapter.
     */
    private ArrayList<com.oblafen.models.getScheduleRequestStatus.DataItem> arrayListRequestData;
    /**
     * Backing list for RequestLeaveListAdapter, refilled the same way by getLeave.
     */
    private ArrayList<DataItem> arrayListLeave;
    private RecyclerView mRecyclerViewLeaveList;
    private TextView mTvRequestScheduleList, mTvRequestLeaveList;
    /**
     * Read from the intent extras and left false when there are no extras. If both are true,
     * onResume loads only the leave list because of its else-if.
     */
    private boolean isRequestLeave, isRequestSchedule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_list);

        // The extras must be read before initializeWidgets, because its initial-load check depends
        // on both flags being set already.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isRequestLeave = extras.getBoolean("isRequestLeave");
            isRequestSchedule = extras.getBoolean("isRequestSchedule");
        }
        initializeWidgets();
        onClickListener();
        statusColorChange();
    }

    /**
     * Clearing the translucent-status flag and adding the system-bar-backgrounds flag lets the
     * window paint its own status bar, so the colour set on the next line is actually shown.
     */
    private void statusColorChange() {
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorMagenta));
    }

    /**
     * Runs after onCreate and again on every return to this screen, so the list chosen by the
     * extras is refetched each time. Card taps do not change the flags, so a resume reloads the
     * extra-chosen list even after the other list was opened.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isRequestLeave) {
            getLeave(app_pref.getManager_Id());
        } else if (isRequestSchedule) {
            getScheduleRequestStatus(app_pref.getManager_Id(), app_pref.getAuthToken());
        }
    }

    private void onClickListener() {
        mImageView_icon_back.setOnClickListener(this);
        mCardViewRequestScheduleList.setOnClickListener(this);
        mCardViewRequestLeaveList.setOnClickListener(this);
    }

    /**
     * The API client and preferences are created here before any fetch can run. Both lists are
     * created before the initial call because the response handlers only fill them when they are
     * non-null.
     */
    private void initializeWidgets() {
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(this);
        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        arrayListRequestData = new ArrayList<>();
        mRecyclerViewScheduleList = findViewById(R.id.mRecyclerViewScheduleList);
        mRecyclerViewLeaveList = findViewById(R.id.mRecyclerViewLeaveList);
        arrayListLeave = new ArrayList<>();
        mCardViewRequestScheduleList = findViewById(R.id.mCardViewRequestScheduleList);
        mCardViewRequestLeaveList = findViewById(R.id.mCardViewRequestLeaveList);
        mTvRequestScheduleList = findViewById(R.id.mTvRequestScheduleList);
        mTvRequestLeaveList = findViewById(R.id.mTvRequestLeaveList);

        // Covers the case where the activity is opened without either extra. Example: with no
        // extras both flags are false and the guard is true, so the schedule list loads once here;
        // onResume then matches neither branch and fetches nothing more.
        if (isRequestScheduleList && !isRequestLeave && !isRequestSchedule) {
            getScheduleRequestStatus(app_pref.getManager_Id(), app_pref.getAuthToken());
            isRequestScheduleList = false;
        }
    }

    /**
     * Shows the schedule RecyclerView, hides the leave one, and builds a new layout manager and
     * adapter over arrayListRequestData on every call instead of notifying an existing adapter.
     */
    private void setAdapter() {
        mRecyclerViewScheduleList.setVisibility(View.VISIBLE);
        mRecyclerViewLeaveList.setVisibility(View.GONE);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerViewScheduleList.setLayoutManager(layoutManager);
        RequestListAdapter requestListAdapter = new RequestListAdapter(this, arrayListRequestData, app_pref);
        mRecyclerViewScheduleList.setAdapter(requestListAdapter);
    }

    /**
     * Mirror of setAdapter for leave requests: shows the leave list and hides the schedule list.
     */
    private void setAdapterLeave() {
        mRecyclerViewLeaveList.setVisibility(View.VISIBLE);
        mRecyclerViewScheduleList.setVisibility(View.GONE);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerViewLeaveList.setLayoutManager(layoutManager);
        RequestLeaveListAdapter requestLeaveListAdapter = new RequestLeaveListAdapter(this, app_pref, arrayListLeave);
        mRecyclerViewLeaveList.setAdapter(requestLeaveListAdapter);
    }

    /**
     * Does nothing but show the no-internet dialog when offline. Otherwise it shows a progress
     * dialog and sends the request asynchronously; both callbacks dismiss the dialog before doing
     * anything else.
     */
    private void getLeave(String managerId) {
        if (AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showSimpleProgressDialog(this);
            Call<GetLeaveResponse> getLeaveResponseCall = apiInterface.callGetLeaveAPI(managerId);
            getLeaveResponseCall.enqueue(new Callback<GetLeaveResponse>() {
                @Override
                public void onResponse(Call<GetLeaveResponse> call, Response<GetLeaveResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    GetLeaveResponse getLeaveResponse = response.body();
                    // A null body, as Retrofit returns for a non-2xx HTTP response, ends here
                    // silently once the dialog is dismissed.
                    if (getLeaveResponse != null) {
                        if (getLeaveResponse.isStatus()) {
                            if (arrayListLeave != null) {
                                Log.d(TAG, "onResponse:leave" + getLeaveResponse);
                                // Clearing before addAll makes a refresh replace the earlier rows
                                // instead of appending to them.
                                arrayListLeave.clear();
                                arrayListLeave.addAll(getLeaveResponse.getData());
                                setAdapterLeave();
                            }
                        } else {
                            Toast.makeText(RequestListActivity.this, getLeaveResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // Session expiry is detected only by this case-insensitive message
                            // text. A match resets the manager login flag and starts LoginActivity
                            // on top of this screen.
                            if (getLeaveResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginManger(false);
                                Intent intent = new Intent(RequestListActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetLeaveResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(RequestListActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(this);
        }
    }

    /**
     * Same flow as getLeave, except the request also carries the stored auth token and the result
     * fills the schedule-request list.
     */
    private void getScheduleRequestStatus(String managerId, String authToken) {
        if (AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showSimpleProgressDialog(this);
            Call<GetScheduleRequestStatusResponse> getScheduleRequestStatusCall = apiInterface.callGetScheduleRequestStatusAPI(managerId, authToken);
            getScheduleRequestStatusCall.enqueue(new Callback<GetScheduleRequestStatusResponse>() {
                @Override
                public void onResponse(Call<GetScheduleRequestStatusResponse> call, Response<GetScheduleRequestStatusResponse> response) {

                    AndyUtils.removeSimpleProgressDialog();
                    GetScheduleRequestStatusResponse getScheduleRequestStatusResponse = response.body();
                    if (getScheduleRequestStatusResponse != null) {
                        if (getScheduleRequestStatusResponse.isStatus()) {
                            Log.d(TAG, "onResponse:" + getScheduleRequestStatusResponse.getData());
                            if (arrayListRequestData != null) {
                                arrayListRequestData.clear();
                                arrayListRequestData.addAll(getScheduleRequestStatusResponse.getData());
                                setAdapter();
                            }
                            Log.d(TAG, "onResponse:" + arrayListRequestData.size());
                        } else {
                            Toast.makeText(RequestListActivity.this, getScheduleRequestStatusResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            if (getScheduleRequestStatusResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginManger(false);
                                Intent intent = new Intent(RequestListActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetScheduleRequestStatusResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(RequestListActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(this);
        }
    }

    /**
     * Each card fetches its list directly. Only the visible RecyclerView changes; the extras-based
     * choice used by onResume stays as it was.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mImageView_icon_back:
                onBackPressed();
                break;

            case R.id.mCardViewRequestScheduleList:
                getScheduleRequestStatus(app_pref.getManager_Id(), app_pref.getAuthToken());
                break;

            case R.id.mCardViewRequestLeaveList:
                getLeave(app_pref.getManager_Id());
                break;

        }
    }
}
