/*
 * Lists the manager's locations fetched from the server and opens CheckLocationActivity from the
 * add icon. The fetch runs in onResume rather than onCreate, so the list reloads every time the
 * screen comes back into view, including after returning from CheckLocationActivity. getLocation
 * reads the manager id and auth token from AppPreference, calls the API asynchronously behind a
 * progress dialog, refills arrayListLocation on success and hands it to a new LocationListAdapter.
 * A "login failed" reply clears the manager login flag and sends the user to LoginActivity.
 */
package com.oblafen.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.adapter.manager.LocationListAdapter;
import com.oblafen.models.getLocation.DataItem;
import com.oblafen.models.getLocation.GetLocationResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationListActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "LocationListActivity";
    private ImageView mImageView_icon_back, mImageView_icon_add;
    private RecyclerView mRecyclerView;
    private ApiInterface apiInterface;
    private AppPreference app_pref;
    /**
     * Created once in initializeWidgets and shared with each adapter; the response callback clears
     * and refills it instead of replacing it.
     */
    private ArrayList<DataItem> arrayListLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_list);

        initializeWidgets();
        onClickListener();
        statusColorChange();
    }

    //for status bar color
    private void statusColorChange() {
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorBlue));
    }

    //set click listeners
    private void onClickListener() {
        mImageView_icon_back.setOnClickListener(this);
        mImageView_icon_add.setOnClickListener(this);
    }

    //bind widgets and services
    private void initializeWidgets() {
        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        mImageView_icon_add = findViewById(R.id.mImageView_icon_add);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        // onResume uses apiInterface and app_pref, so both must exist before it runs; onCreate
        // calls initializeWidgets first for that reason.
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(this);
        arrayListLocation = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getLocation(app_pref.getManager_Id(), app_pref.getAuthToken());

    }

    private void getLocation(String manager_id, String current_token) {
        // Offline, no request is made and the no-connection dialog is shown instead.
        if (AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showSimpleProgressDialog(this);
            apiInterface.callGetLocationAPI(manager_id, current_token).enqueue(new Callback<GetLocationResponse>() {
                @Override
                public void onResponse(Call<GetLocationResponse> call, Response<GetLocationResponse> response) {
                    // The dialog is dismissed first in both callbacks, so it closes whatever the
                    // outcome.
                    AndyUtils.removeSimpleProgressDialog();
                    GetLocationResponse getLocationResponse = response.body();
                    // Retrofit leaves the body null for an unsuccessful HTTP reply; then nothing
                    // is shown and the list keeps its old rows.
                    if (getLocationResponse != null) {
                        if (getLocationResponse.isStatus()) {
                            Log.d(TAG, "onResponse:getLocationResponse" + getLocationResponse.getData());
                            // Clearing before addAll keeps repeated resumes from stacking the same
                            // locations twice.
                            arrayListLocation.clear();
                            arrayListLocation.addAll(getLocationResponse.getData());
                            setAdapter();
                        } else {
                            Toast.makeText(LocationListActivity.this, getLocationResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // The match ignores case, so "Login Failed" also logs the manager out;
                            // any other error message only shows the toast.
                            if (getLocationResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginManger(false);
                                Intent intent = new Intent(LocationListActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }

                        }
                    }
                }

                @Override
                public void onFailure(Call<GetLocationResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(LocationListActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(this);
        }
    }

    private void setAdapter() {
        // A fresh layout manager and adapter are attached on every successful fetch rather than
        // notifying an existing adapter.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        LocationListAdapter adapter = new LocationListAdapter(this, arrayListLocation, app_pref);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mImageView_icon_back:
                onBackPressed();
                break;
            case R.id.mImageView_icon_add:
                startActivity(new Intent(this, CheckLocationActivity.class));
                break;
        }
    }
}
