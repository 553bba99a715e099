/*
 * Lists the manager's schedules, fetched with the stored manager id and auth token every time the
 * activity resumes, and opens CreateScheduleActivity from the add icon. Because the fetch sits in
 * onResume, coming back from CreateScheduleActivity reloads the list. Each successful response
 * replaces the contents of arrayListSchedules and builds a new adapter over it. A false status is
 * shown as a toast, and the text "login failed" also clears the manager login flag and opens
 * LoginActivity.
 */
package com.oblafen.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.adapter.manager.SchedulesAdapter;
import com.oblafen.models.getSchedule.DataItem;
import com.oblafen.models.getSchedule.GetScheduleResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScheduleActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "ScheduleActivity";
    private ImageView mImageView_icon_add, mImageView_icon_back;
    private ApiInterface apiInterface;
    private AppPreference app_pref;
    private RecyclerView mRecyclerView;
    /**
     * Backing list for SchedulesAdapter. It is created in initializeWidgets, and the response
     * handler refills it in place.
     */
    private ArrayList<DataItem> arrayListSchedules;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        // initializeWidgets must come before onClickListener, because the listeners are attached
        // to the views it looks up.
        initializeWidgets();
        onClickListener();
        statusColorChange();
    }

    private void statusColorChange() {
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorMagenta));
    }

    private void onClickListener() {
        mImageView_icon_add.setOnClickListener(this);
        mImageView_icon_back.setOnClickListener(this);
    }

    private void initializeWidgets() {
        mImageView_icon_add = findViewById(R.id.mImageView_icon_add);
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(this);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        arrayListSchedules = new ArrayList<>();
        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);

    }

    /**
     * onCreate always runs before the first onResume, so the API client and preferences used here
     * already exist.
     */
    @Override
    public void onResume() {
        super.onResume();
        getSchedules(app_pref.getManager_Id(), app_pref.getAuthToken());
    }

    /**
     * Builds a new layout manager and adapter on every successful fetch rather than updating an
     * existing adapter.
     */
    private void setAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        SchedulesAdapter schedulesAdapter = new SchedulesAdapter(this, arrayListSchedules);
        mRecyclerView.setAdapter(schedulesAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mImageView_icon_add:
                Intent intent = new Intent(this, CreateScheduleActivity.class);
                startActivity(intent);
                break;

            case R.id.mImageView_icon_back:
                onBackPressed();
                break;
        }
    }

    /**
     * When offline, only the no-internet dialog is shown and no request is made. Otherwise a
     * progress dialog is shown until either callback dismisses it.
     */
    private void getSchedules(String managerId, String authToken) {
        if (AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showSimpleProgressDialog(this);
            Call<GetScheduleResponse> getScheduleResponseCall = apiInterface.callGetScheduleAPI(managerId, authToken);
            getScheduleResponseCall.enqueue(new Callback<GetScheduleResponse>() {
                @Override
                public void onResponse(Call<GetScheduleResponse> call, Response<GetScheduleResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    GetScheduleResponse getScheduleResponse = response.body();
                    // A null body, as Retrofit gives for a non-2xx response, is ignored after the
                    // dialog is dismissed.
                    if (getScheduleResponse != null) {
                        if (getScheduleResponse.isStatus()) {
                            if (arrayListSchedules != null) {
                                // Clear then addAll, so each resume replaces the rows instead of
                                // adding duplicates.
                                arrayListSchedules.clear();
                                arrayListSchedules.addAll(getScheduleResponse.getData());
                                setAdapter();
                            }
                        } else {
                            Toast.makeText(ScheduleActivity.this, getScheduleResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // Case-insensitive text match on the server message is the only sign
                            // of an expired login here.
                            if (getScheduleResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginManger(false);
                                Intent intent = new Intent(ScheduleActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetScheduleResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(ScheduleActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(this);
        }
    }
}
