/*
 * Shows the employee's own requests as one of two server-loaded lists, schedule-change requests or
 * leave, switched by two cards. The flag isRequestScheduleList records which list was last chosen.
 * onResume reads it to reload that list, and each card click sets it and fetches at once. Each
 * fetch shows a progress dialog and fills its own list field, then setAdapter or setAdapterLeave
 * shows that RecyclerView and hides the other. The add icon opens EmpRequestForChangeActivity, and
 * coming back from it triggers onResume's reload of the current list.
 */
package com.oblafen.activity.employee;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.adapter.employee.EmpRequestLeaveListAdapter;
import com.oblafen.adapter.employee.EmpRequestListAdapter;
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

public class EmpRequestListActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = EmpRequestListActivity.class.getSimpleName();

    private ImageView mImageView_icon_back, mImageView_icon_add;

    private AppPreference app_pref;

    private ApiInterface apiInterface;

    /**
     * Only isRequestScheduleList is initialised to true; the other two start false and get values
     * only from the launching extras. Because it starts true, the first onResume after onCreate
     * loads the schedule-request list.
     */
    private boolean isRequestLeave,isRequestSchedule,isRequestScheduleList = true;

    /**
     * Holds the schedule-request rows; the type is fully qualified because the imported DataItem
     * is the leave model's type, used by arrayListLeave.
     */
    private ArrayList<com.oblafen.models.getScheduleRequestStatus.DataItem> arrayListRequestData;

    private ArrayList<DataItem> arrayListLeave;

    //Recycler view Implementation
    private RecyclerView mRecyclerViewScheduleList,mRecyclerViewLeaveList;

    private CardView mCardViewRequestScheduleList,mCardViewRequestLeaveList;

    private TextView mTvRequestScheduleList,mTvRequestLeaveList;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp_request_list);

        // Bundle.getBoolean returns false for a missing key, so a launch without these extras
        // leaves both flags false.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            isRequestLeave = bundle.getBoolean("isRequestLeave");
            isRequestSchedule = bundle.getBoolean("isRequestSchedule");
        }

        // initializeWidgets must run before onClickListener, which attaches listeners to the views
        // it looks up; the other order would call setOnClickListener on null fields.
        initializeWidgets();

        onClickListener();

        statusColorChange();
    }


    //Implement status color change
    private void statusColorChange() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorMagenta));
    }

    private void onClickListener() {
        mImageView_icon_add.setOnClickListener(this);
        mImageView_icon_back.setOnClickListener(this);

        mCardViewRequestScheduleList.setOnClickListener(this);
        mCardViewRequestLeaveList.setOnClickListener(this);
    }

    private void initializeWidgets() {

        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        mImageView_icon_add = findViewById(R.id.mImageView_icon_add);

        // Each screen builds its own Retrofit service from the shared client; both fetch methods
        // below go through it.
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(this);

        arrayListRequestData = new ArrayList<>();

        mRecyclerViewScheduleList = findViewById(R.id.mRecyclerViewScheduleList);
        mRecyclerViewLeaveList = findViewById(R.id.mRecyclerViewLeaveList);

        arrayListLeave = new ArrayList<>();

        mCardViewRequestScheduleList = findViewById(R.id.mCardViewRequestScheduleList);
        mCardViewRequestLeaveList = findViewById(R.id.mCardViewRequestLeaveList);

        mTvRequestScheduleList = findViewById(R.id.mTvRequestScheduleList);
        mTvRequestLeaveList = findViewById(R.id.mTvRequestLeaveList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume after onCreate and on every return to this screen, so the list
        // chosen last is refetched, for example after adding a request.
        if (!isRequestScheduleList){
            getLeave(app_pref.getEmployee_Id());
        }else if (isRequestScheduleList){
            getScheduleRequestStatus(app_pref.getEmployee_Id(),app_pref.getAuthToken());
        }
    }

    /**
     * Makes the schedule list the visible one and hides the leave list, then attaches a new layout
     * manager and adapter over the same arrayListRequestData each time data arrives.
     */
    private void setAdapter() {
        mRecyclerViewScheduleList.setVisibility(View.VISIBLE);
        mRecyclerViewLeaveList.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerViewScheduleList.setLayoutManager(layoutManager);

        EmpRequestListAdapter adapter = new EmpRequestListAdapter(EmpRequestListActivity.this, arrayListRequestData , app_pref);
        mRecyclerViewScheduleList.setAdapter(adapter);
    }

    /**
     * Mirror of setAdapter for leave: shows the leave list, hides the schedule list and binds a
     * new adapter over arrayListLeave.
     */
    private void setAdapterLeave() {
        mRecyclerViewLeaveList.setVisibility(View.VISIBLE);
        mRecyclerViewScheduleList.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerViewLeaveList.setLayoutManager(layoutManager);

        EmpRequestLeaveListAdapter adapter = new EmpRequestLeaveListAdapter(EmpRequestListActivity.this, arrayListLeave , app_pref);
        mRecyclerViewLeaveList.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mCardViewRequestLeaveList:
                // The flag is set before fetching so that the next onResume reloads the leave list
                // instead of the schedule list.
                isRequestScheduleList = false;
                getLeave(app_pref.getEmployee_Id());
                break;

            case R.id.mCardViewRequestScheduleList:
                isRequestScheduleList = true;
                getScheduleRequestStatus(app_pref.getEmployee_Id(),app_pref.getAuthToken());
                break;

            case R.id.mImageView_icon_add:
                // No result is expected back; onResume refreshes the current list when this screen
                // returns.
                Intent intent = new Intent(this,EmpRequestForChangeActivity.class);
                startActivity(intent);
                break;

            case R.id.mImageView_icon_back:
                onBackPressed();
                break;
        }
    }


    /**
     * Fetches schedule-change requests for the employee with the stored auth token; with no
     * network it shows the no-connection dialog and sends nothing.
     */
    private void getScheduleRequestStatus(String employee_id, final String token) {

        if (AndyUtils.isNetworkAvailable(this)) {

            // The dialog is dismissed in both onResponse and onFailure, so each request closes the
            // dialog it opened.
            AndyUtils.showSimpleProgressDialog(this);

            apiInterface.callGetScheduleRequestStatusEmployeeAPI(employee_id,token
            ).enqueue(new Callback<GetScheduleRequestStatusResponse>() {
                @Override
                public void onResponse(Call<GetScheduleRequestStatusResponse> call, Response<GetScheduleRequestStatusResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();

                    // Retrofit gives a null body for an unsuccessful HTTP status or an empty
                    // reply; then nothing besides dismissing the dialog happens.
                    GetScheduleRequestStatusResponse scheduleResponse = response.body();

                    if (scheduleResponse != null) {
                        if (scheduleResponse.isStatus()) {

                            if (arrayListRequestData != null) {
                                // Clearing before addAll makes each reload replace the rows
                                // instead of appending, so repeated resumes do not duplicate
                                // entries.
                                arrayListRequestData.clear();
                                arrayListRequestData.addAll(scheduleResponse.getData());
                                setAdapter();
                            }

                        } else {
                            Toast.makeText(EmpRequestListActivity.this, scheduleResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // A "login failed" message, matched ignoring case, marks the employee
                            // as logged out and sends them to the login screen.
                            if (scheduleResponse.getMessage().equalsIgnoreCase("login failed")){
                                app_pref.putIsLoginEmployee(false);
                                Intent intent = new Intent(EmpRequestListActivity.this, LoginActivity.class);
                                // NEW_TASK with CLEAR_TASK empties the back stack, so pressing
                                // back on the login screen cannot return here.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetScheduleRequestStatusResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    // Reached on network errors or an unparseable response; the lists keep
                    // whatever they last showed.
                    Toast.makeText(EmpRequestListActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(this);
        }
    }

    /**
     * Same flow as getScheduleRequestStatus but sends only the employee id, with no token, and
     * fills arrayListLeave before calling setAdapterLeave.
     */
    private void getLeave(String employee_id) {

        if (AndyUtils.isNetworkAvailable(this)) {

            AndyUtils.showSimpleProgressDialog(this);

            apiInterface.callGetLeaveEmployeeAPI(employee_id
            ).enqueue(new Callback<GetLeaveResponse>() {
                @Override
                public void onResponse(Call<GetLeaveResponse> call, Response<GetLeaveResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();

                    GetLeaveResponse leaveResponse = response.body();

                    if (leaveResponse != null) {
                        if (leaveResponse.isStatus()) {

                            if (arrayListLeave != null) {
                                arrayListLeave.clear();
                                arrayListLeave.addAll(leaveResponse.getData());
                                setAdapterLeave();
                            }

                        } else {
                            Toast.makeText(EmpRequestListActivity.this, leaveResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            if (leaveResponse.getMessage().equalsIgnoreCase("login failed")){
                                app_pref.putIsLoginEmployee(false);
                                Intent intent = new Intent(EmpRequestListActivity.this, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetLeaveResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(EmpRequestListActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(this);
        }
    }

}
