/*
 * Manager home screen showing today's present and absent staff and a list of tasks. Each resume
 * sends two separate requests: one for attendance, with the stored manager id, schedule id,
 * today's date and the auth token, and one for tasks. A successful reply refills its list and puts
 * a new adapter on the matching RecyclerView. View setup also writes to static views on
 * HomeActivity, setting the header text, hiding the arrow, add and edit icons and colouring the
 * background and status bar blue, so those views must already be set when it runs.
 */
package com.oblafen.fragment.manager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.manager.HomeActivity;
import com.oblafen.adapter.manager.HomeAdapter;
import com.oblafen.adapter.manager.HomeTaskAdapter;
import com.oblafen.models.checkPunching.AbsentItem;
import com.oblafen.models.checkPunching.CheckPunchingResponse;
import com.oblafen.models.checkPunching.PresentItem;
import com.oblafen.models.getTask.DataItem;
import com.oblafen.models.getTask.GetTaskResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {
    private static final String TAG = "HomeFragment";
    private View rootView;
    private FragmentActivity mActivity;
    private RecyclerView mRecyclerView, mRecyclerViewTask;
    private AppPreference app_pref;
    private ApiInterface apiInterface;
    /**
     * The present and absent lists are refilled in place by checkPunching and passed together to
     * HomeAdapter.
     */
    private ArrayList<PresentItem> arrayListPresent;
    private ArrayList<AbsentItem> arrayListAbsent;
    /**
     * Refilled in place by getTask and shown through HomeTaskAdapter.
     */
    private ArrayList<DataItem> arrayListTaskData;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Marked for API 21 because initializeWidgets sets the status bar colour, which needs
     * Lollipop.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        mActivity = getActivity();
        // Must run before onResume because it creates the API client, the preference store and the
        // lists that both requests use.
        initializeWidgets(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so coming back to this screen reloads both
        // lists; the date is taken again each time.
        checkPunching(app_pref.getManager_Id(), app_pref.getSchedule_Id(), getCurrentDate(), app_pref.getAuthToken());
        getTask();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initializeWidgets(View rootView) {
        // Retrofit service built from the shared client; both requests below go through it.
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(mActivity);
        mRecyclerView = rootView.findViewById(R.id.mRecyclerView);
        mRecyclerViewTask = rootView.findViewById(R.id.mRecyclerViewTask);

        arrayListPresent = new ArrayList<>();
        arrayListAbsent = new ArrayList<>();
        arrayListTaskData = new ArrayList<>();

        // These are static fields on HomeActivity and must already hold its views when this runs.
        HomeActivity.tvMainHeader.setText("Home");
        HomeActivity.mIvArrowLeft.setVisibility(View.GONE);
        HomeActivity.mIvArrowRight.setVisibility(View.GONE);
        HomeActivity.mImageView_icon_add.setVisibility(View.GONE);
        HomeActivity.mImageView_icon_edit.setVisibility(View.GONE);
        HomeActivity.llFragment.setBackgroundColor(mActivity.getResources().getColor(R.color.colorBlue));
        // Window.setStatusBarColor is the API 21 call that the RequiresApi annotations cover.
        HomeActivity.window.setStatusBarColor(mActivity.getResources().getColor(R.color.colorBlue));
    }

    private String getCurrentDate() {
        // Today in the device's default time zone, as a four-digit year, month and day joined by
        // hyphens; this is the date sent with the attendance check.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(Calendar.getInstance().getTime());
    }

    private void setAdapter() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llm);
        // A new adapter is built on every successful reply; it reads the same two list objects
        // that were just refilled.
        HomeAdapter homeAdapter = new HomeAdapter(mActivity, arrayListPresent, arrayListAbsent);
        mRecyclerView.setAdapter(homeAdapter);
    }

    private void setTaskAdapter() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerViewTask.setLayoutManager(llm);
        HomeTaskAdapter homeTaskAdapter = new HomeTaskAdapter(mActivity, arrayListTaskData);
        // Likewise rebuilt on each successful task reply, over the same list object.
        mRecyclerViewTask.setAdapter(homeTaskAdapter);
    }

    private void checkPunching(String m_Id, String schedule_id, String date, String token) {
        if (AndyUtils.isNetworkAvailable(mActivity)) {
            // Both onResponse and onFailure remove the progress dialog, so each request that is
            // sent dismisses it.
            AndyUtils.showSimpleProgressDialog(mActivity);
            apiInterface.callCheckPunchingAPI(m_Id, schedule_id, date, token).enqueue(new Callback<CheckPunchingResponse>() {
                @Override
                public void onResponse(Call<CheckPunchingResponse> call, Response<CheckPunchingResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    CheckPunchingResponse checkPunchingResponse = response.body();
                    // A null body, which Retrofit gives for a non-success HTTP code, only
                    // dismisses the dialog and changes nothing else.
                    if (checkPunchingResponse != null) {
                        if (checkPunchingResponse.isStatus()) {
                            Log.d(TAG, "onResponse:" + checkPunchingResponse);
                            // Clearing and then adding keeps the same list objects, so the adapter
                            // built next sees the new contents.
                            arrayListPresent.clear();
                            arrayListPresent.addAll(checkPunchingResponse.getPresent());
                            arrayListAbsent.clear();
                            arrayListAbsent.addAll(checkPunchingResponse.getAbsent());
                            setAdapter();
                        } else {
                            Toast.makeText(mActivity, checkPunchingResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // Only the message "login failed", in any letter case, clears the
                            // manager login flag and opens the login screen; other failure
                            // messages only show the toast.
                            if (checkPunchingResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginManger(false);
                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<CheckPunchingResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(mActivity, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // With no network, no request is sent and both lists keep what they held.
            AndyUtils.DialogForNoInternetConnection(mActivity);
        }
    }

    private void getTask() {
        if (AndyUtils.isNetworkAvailable(mActivity)) {
            // Unlike checkPunching, this request shows no progress dialog and sends no ids or
            // token.
            apiInterface.callGetTaskManagerAPI().enqueue(new Callback<GetTaskResponse>() {
                @Override
                public void onResponse(Call<GetTaskResponse> call, Response<GetTaskResponse> response) {
                    GetTaskResponse getTaskResponse = response.body();
                    if (getTaskResponse != null) {
                        if (getTaskResponse.isStatus()) {
                            // Same clear-then-add pattern, so the task adapter sees the new items.
                            arrayListTaskData.clear();
                            arrayListTaskData.addAll(getTaskResponse.getData());
                            setTaskAdapter();
                        } else {
                            Toast.makeText(mActivity, getTaskResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetTaskResponse> call, Throwable t) {
                    // On failure the task list keeps its earlier contents and only a toast
                    // appears.
                    Toast.makeText(mActivity, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(mActivity);
        }
    }
}
