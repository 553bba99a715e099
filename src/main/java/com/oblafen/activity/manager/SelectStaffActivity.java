/*
 * Shows a list of users fetched from the server with the stored user id and auth token, in a
 * RecyclerView driven by SelectStaffAdapter. The list is refetched on every resume. Each
 * successful response replaces the contents of arrayListUserData and builds a new adapter over it.
 * Only the back icon is handled here. A false status is shown as a toast, and the text "login
 * failed" clears the manager login flag and opens LoginActivity.
 */
package com.oblafen.activity.manager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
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
import com.oblafen.adapter.manager.SelectStaffAdapter;
import com.oblafen.models.getUserList.DataItem;
import com.oblafen.models.getUserList.GetUserListResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectStaffActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "SelectStaffActivity";
    /**
     * Static, so a single value is shared by every instance and can be read or set from any class.
     */
    public static String username;

    private RecyclerView mRecyclerView;
    private ImageView mImageView_icon_back;
    private ApiInterface apiInterface;
    private AppPreference app_pref;
    /**
     * Backing list for SelectStaffAdapter. It is created once in initializeWidgets and refilled in
     * place by getUserList.
     */
    private ArrayList<DataItem> arrayListUserData;

    /**
     * The annotation matches statusColorChange, whose setStatusBarColor call needs API level 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_staff);
        initializeWidgets();
        onClickListener();
        statusColorChange();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike the other manager screens, this request passes the stored user id rather than the
        // manager id.
        getUserList(app_pref.getUserId(),app_pref.getAuthToken());
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void statusColorChange() {
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorOrange));
    }

    private void onClickListener() {
        mImageView_icon_back.setOnClickListener(this);
    }

    private void initializeWidgets() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(this);
        arrayListUserData = new ArrayList<>();
    }

    /**
     * Creates a fresh layout manager and adapter each time a response arrives.
     */
    private void setAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        SelectStaffAdapter selectStaffAdapter = new SelectStaffAdapter(this, arrayListUserData);
        mRecyclerView.setAdapter(selectStaffAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mImageView_icon_back:
                onBackPressed();
                break;
        }
    }

    /**
     * When offline, the no-internet dialog is shown and nothing is requested. Otherwise a progress
     * dialog stays up until one of the callbacks removes it.
     */
    private void getUserList(String userId, String authToken) {
        if (AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showSimpleProgressDialog(this);
            Call<GetUserListResponse> getUserListResponseCall = apiInterface.callGetUserListAPI(userId, authToken);
            getUserListResponseCall.enqueue(new Callback<GetUserListResponse>() {
                @Override
                public void onResponse(Call<GetUserListResponse> call, Response<GetUserListResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    GetUserListResponse getUserListResponse = response.body();
                    // Logs the whole body, including when it is null.
                    Log.d(TAG, "onResponse:res" + getUserListResponse);
                    // A null body, as Retrofit returns for a non-2xx response, ends silently after
                    // the dialog is dismissed.
                    if (getUserListResponse != null) {
                        if (getUserListResponse.isStatus()) {
                            Log.d(TAG, "onResponse:" + getUserListResponse.getData());
                            if (arrayListUserData != null) {
                                // Clearing first makes a resume replace the users instead of
                                // appending duplicates.
                                arrayListUserData.clear();
                                arrayListUserData.addAll(getUserListResponse.getData());
                                setAdapter();
                            }
                        } else {
                            Toast.makeText(SelectStaffActivity.this, getUserListResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // Expired sessions are recognised only by this case-insensitive
                            // message text.
                            if (getUserListResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginManger(false);
                                Intent intent = new Intent(SelectStaffActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetUserListResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(SelectStaffActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(this);
        }
    }
}
