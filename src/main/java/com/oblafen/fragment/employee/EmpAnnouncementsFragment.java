/*
 * Shows the employee's announcements in a vertical list. When the view is created,
 * initializeWidgets sets MainActivity's header and orange colours, then calls getAnnouncement
 * right away with the stored employee id and auth token. A successful response appends its items
 * to arrayListAnnouncement, and setAdapter binds that list to the RecyclerView. An error message
 * is shown as a toast, and a "login failed" message sends the user to LoginActivity.
 */
package com.oblafen.fragment.employee;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.employee.MainActivity;
import com.oblafen.adapter.employee.EmpAnnouncementsAdapter;
import com.oblafen.models.getAnnouncement.DataItem;
import com.oblafen.models.getAnnouncement.GetAnnouncementsResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmpAnnouncementsFragment extends Fragment {
    private static final String TAG = "EmpAnnouncementsFragmen";
    private View rootView;
    private FragmentActivity mActivity;
    private ApiInterface apiInterface;
    private AppPreference app_pref;
    /**
     * Backing list handed to the adapter. It is created empty in initializeWidgets, so each new
     * view starts with an empty list until the fetch fills it.
     */
    private ArrayList<DataItem> arrayListAnnouncement;
    private RecyclerView mRecyclerView;

    public EmpAnnouncementsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_emp_announcements, container, false);
        mActivity = getActivity();
        initializeWidgets(rootView);
        onClickListener();
        return rootView;
    }

    private void onClickListener() {
    }

    private void initializeWidgets(View rootView) {
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(mActivity);
        mRecyclerView = rootView.findViewById(R.id.mRecyclerView);
        arrayListAnnouncement = new ArrayList<>();
        MainActivity.tvMainHeader.setText("Announcements");
        MainActivity.mImageView_icon_add.setVisibility(View.INVISIBLE);
        MainActivity.llFragment.setBackgroundColor(mActivity.getResources().getColor(R.color.colorOrange));
        MainActivity.window.setStatusBarColor(mActivity.getResources().getColor(R.color.colorOrange));

        // The fetch starts as soon as the widgets are ready, so the list reloads every time the
        // view is created.
        getAnnouncement(app_pref.getEmployee_Id(), app_pref.getAuthToken());
    }

    private void getAnnouncement(String emp_id, String authToken) {
        if (AndyUtils.isNetworkAvailable(mActivity)) {
            AndyUtils.showSimpleProgressDialog(mActivity);
            // Without a network connection no request is sent, and a no-internet dialog is shown
            // instead.
            apiInterface.callGetAnnouncementsEmployeeAPI(emp_id,authToken).enqueue(new Callback<GetAnnouncementsResponse>() {
                @Override
                public void onResponse(Call<GetAnnouncementsResponse> call, Response<GetAnnouncementsResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    GetAnnouncementsResponse getAnnouncementsResponse = response.body();

                    // A null body, which Retrofit returns for a non-2xx response, matches neither
                    // branch. In that case only the progress dialog is removed and nothing is
                    // shown to the user.
                    if (getAnnouncementsResponse != null && getAnnouncementsResponse.isStatus()) {
                        if (arrayListAnnouncement != null) {
                            // addAll appends, so the results are added to whatever the list
                            // already holds.
                            arrayListAnnouncement.addAll(getAnnouncementsResponse.getData());
                            setAdapter();
                        }
                    } else if (getAnnouncementsResponse != null) {
                        Toast.makeText(mActivity, getAnnouncementsResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        // The message is matched without regard to case. A match clears the stored
                        // employee login flag before opening LoginActivity.
                        if (getAnnouncementsResponse.getMessage().equalsIgnoreCase("login failed")) {
                            app_pref.putIsLoginEmployee(false);
                            Intent mainIntent = new Intent(mActivity, LoginActivity.class);
                            startActivity(mainIntent);
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetAnnouncementsResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(mActivity, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(mActivity);
        }
    }

    /**
     * Creates a new layout manager and adapter on each call, binding the RecyclerView to the
     * current contents of the list.
     */
    private void setAdapter() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        EmpAnnouncementsAdapter mEmpAnnouncementsAdapter = new EmpAnnouncementsAdapter(mActivity, arrayListAnnouncement);
        mRecyclerView.setAdapter(mEmpAnnouncementsAdapter);
    }

}
