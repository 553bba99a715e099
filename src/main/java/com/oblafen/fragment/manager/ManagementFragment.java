/*
 * Lists the manager's employees in a vertical RecyclerView, reloading them from the server each
 * time the fragment resumes. onCreateView builds the Retrofit service and preferences, gives
 * HomeActivity's shared header the yellow theme and registers for the add icon, which opens
 * employee creation. The asynchronous callback refills one list in place and builds a new
 * ManagementAdapter that also receives the preferences. mRecyclerView, username and email are
 * public static, so they outlive fragment instances and are reachable from other classes; in this
 * file only mRecyclerView is assigned.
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
import com.oblafen.activity.manager.CreateEmployeeActivity;
import com.oblafen.activity.manager.HomeActivity;
import com.oblafen.adapter.manager.ManagementAdapter;
import com.oblafen.models.getAllEmployee.DataItem;
import com.oblafen.models.getAllEmployee.GetAllEmployeeResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManagementFragment extends Fragment implements
        View.OnClickListener {
    private static final String TAG = "ManagementFragment";
    private View rootView;
    private FragmentActivity mActivity;
    /**
     * Static, so each new view overwrites it and it holds the list view from the most recently
     * created fragment instance.
     */
    public static RecyclerView mRecyclerView;
    private ManagementAdapter managementAdapter;
    private AppPreference app_pref;
    private ApiInterface apiInterface;
    private ArrayList<DataItem> arrayListEmployeeData;
    private ArrayList<com.oblafen.models.getScheduleEmployee.DataItem> arrayListScheduleEmployee;
    public static String username = "", email = "";

    public ManagementFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_management, container, false);
        mActivity = getActivity();
        initializeWidgets(rootView);
        onClickListener();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requires initializeWidgets to have created app_pref and apiInterface, which onCreateView
        // does before the first resume.
        get_all_employee(app_pref.getManager_Id(), app_pref.getAuthToken());

    }

    private void setAdapter() {

        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llm);
        // Unlike the invoice and message adapters, this one also gets the preferences object.
        managementAdapter = new ManagementAdapter(mActivity, arrayListEmployeeData, app_pref);
        mRecyclerView.setAdapter(managementAdapter);

    }

    private void onClickListener() {

        // Takes over the shared add icon from any fragment that registered before.
        HomeActivity.mImageView_icon_add.setOnClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initializeWidgets(View rootView) {

        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(mActivity);
        // Assigns the public static field, replacing any reference left by an earlier instance.
        mRecyclerView = rootView.findViewById(R.id.mRecyclerView);

        arrayListEmployeeData = new ArrayList<>();

        HomeActivity.tvMainHeader.setText("Employee List");
        HomeActivity.mIvArrowLeft.setVisibility(View.GONE);
        HomeActivity.mIvArrowRight.setVisibility(View.GONE);
        HomeActivity.mImageView_icon_add.setVisibility(View.VISIBLE);
        HomeActivity.mImageView_icon_edit.setVisibility(View.GONE);
        // Resources.getColor(int) and Window.setStatusBarColor together give the yellow theme; the
        // latter needs API 21, which is the reason for the annotation.
        HomeActivity.llFragment.setBackgroundColor(mActivity.getResources().getColor(R.color.colorYellow));
        HomeActivity.window.setStatusBarColor(mActivity.getResources().getColor(R.color.colorYellow));

        arrayListScheduleEmployee = new ArrayList<>();


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Only the add icon is handled; it opens the create-employee screen, and the list
            // refreshes on return through onResume.
            case R.id.mImageView_icon_add:
                startActivity(new Intent(mActivity, CreateEmployeeActivity.class));
                break;
        }
    }

    private void get_all_employee(String m_Id, String token) {

        // Offline: no request is made, and the no-connection dialog is shown instead.
        if (AndyUtils.isNetworkAvailable(mActivity)) {

            AndyUtils.showSimpleProgressDialog(mActivity);

            Call<GetAllEmployeeResponse> employeeResponseCall = apiInterface.callGetAllEmployeeAPI(m_Id,token);
            employeeResponseCall.enqueue(new Callback<GetAllEmployeeResponse>() {

                @Override
                public void onResponse(Call<GetAllEmployeeResponse> call, Response<GetAllEmployeeResponse> response) {

                    // Closes the progress dialog for every response before the body is examined.
                    AndyUtils.removeSimpleProgressDialog();

                    // Null for non-2xx responses, in which case the callback does nothing further.
                    GetAllEmployeeResponse getAllEmployeeResponse = response.body();

                    if (getAllEmployeeResponse != null) {

                        if (getAllEmployeeResponse.isStatus()) {

                            Log.d(TAG, "onResponse:" + getAllEmployeeResponse.getData());
                            if (arrayListEmployeeData != null) {
                                // Replaces the previous contents, so repeated resumes do not
                                // duplicate employees.
                                arrayListEmployeeData.clear();
                                arrayListEmployeeData.addAll(getAllEmployeeResponse.getData());

                                setAdapter();
                                setAdapter();

                            }

                        } else {

                            Toast.makeText(mActivity, getAllEmployeeResponse.getMessage(), Toast.LENGTH_SHORT).show();

                            // A case-insensitive match on this message sets the manager-login
                            // preference to false and opens LoginActivity without intent flags.
                            if (getAllEmployeeResponse.getMessage().equalsIgnoreCase("login failed")) {

                                app_pref.putIsLoginManger(false);

                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                startActivity(intent);

                            }
                        }
                    }

                }

                @Override
                public void onFailure(Call<GetAllEmployeeResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();

                    // Network or parsing failure: a toast is shown and the existing list is kept.
                    Toast.makeText(mActivity, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });

        } else {

            AndyUtils.DialogForNoInternetConnection(mActivity);

        }

    }


}
