/*
 * Lists the manager's announcements in a RecyclerView and lets the header add icon open
 * AnnouncementActivity. It restyles the shared HomeActivity header orange, showing the add icon
 * and hiding the edit icon. The list is fetched in onResume rather than onCreateView, so it
 * reloads whenever the fragment comes back to the foreground, including after AnnouncementActivity
 * closes. A "login failed" reply clears the manager login flag and opens LoginActivity.
 */
package com.oblafen.fragment.manager;

import android.content.Intent;
import android.os.Bundle;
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
import com.oblafen.activity.manager.AnnouncementActivity;
import com.oblafen.activity.manager.HomeActivity;
import com.oblafen.adapter.manager.AnnouncementsAdapter;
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

/**
 * Serves as the click listener for the HomeActivity add icon, which is its only registered view.
 */
public class AnnouncementsFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "AnnouncementsFragment";
    private View rootView;
    private FragmentActivity mActivity;
    private RecyclerView mRecyclerView;

    /**
     * Backing list for AnnouncementsAdapter; each fetch clears and refills this same object.
     */
    private ArrayList<DataItem> arrayListAnnouncement;
    private AppPreference app_pref;
    private ApiInterface apiInterface;

    public AnnouncementsFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView =inflater.inflate(R.layout.fragment_announcements, container, false);
        // Stored for use as the context in the API callbacks and when starting activities.
        mActivity=getActivity();
        initializeWidgets(rootView);
        onClickListener();
        return rootView;
    }

    private void onClickListener() {
        // The add icon is a static HomeActivity view shared with other fragments, so this fragment
        // claims it as listener each time its view is created.
        HomeActivity.mImageView_icon_add.setOnClickListener(this);
    }

    private void initializeWidgets(View v) {
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(mActivity);

        HomeActivity.tvMainHeader.setText("Announcements");

        HomeActivity.mIvArrowLeft.setVisibility(View.GONE);
        HomeActivity.mIvArrowRight.setVisibility(View.GONE);
        HomeActivity.mImageView_icon_add.setVisibility(View.VISIBLE);
        // Hides the edit icon that AccountingFragment shows, because each fragment sets these
        // shared header views itself.
        HomeActivity.mImageView_icon_edit.setVisibility(View.GONE);
        HomeActivity.llFragment.setBackgroundColor(getResources().getColor(R.color.colorOrange));
        HomeActivity.window.setStatusBarColor(getResources().getColor(R.color.colorOrange));

        mRecyclerView=v.findViewById(R.id.mRecyclerView);
        // Created here so it exists before the first fetch in onResume, which runs after
        // onCreateView.
        arrayListAnnouncement = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so an announcement added in AnnouncementActivity
        // shows up once that screen closes.
        getAnnouncement(app_pref.getManager_Id(), app_pref.getAuthToken());
    }

    /**
     * Handles three outcomes: a true status replaces the list, a false status shows the server's
     * message, and a null body shows the generic server error toast.
     */
    private void getAnnouncement(String manager_id, String auth_token) {
        if (AndyUtils.isNetworkAvailable(mActivity)) {
            AndyUtils.showSimpleProgressDialog(mActivity);

            Call<GetAnnouncementsResponse> call = apiInterface.callGetAnnouncementsManagerAPI(manager_id, auth_token);
            call.enqueue(new Callback<GetAnnouncementsResponse>() {
                @Override
                public void onResponse(Call<GetAnnouncementsResponse> call, Response<GetAnnouncementsResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    GetAnnouncementsResponse getAnnouncementsResponse = response.body();

                    if (getAnnouncementsResponse != null && getAnnouncementsResponse.isStatus()) {
                        Log.d(TAG, "onResponse:" + getAnnouncementsResponse.getData());
                        // success
                        if (arrayListAnnouncement != null) {
                            // Clearing before adding replaces the old rows instead of appending
                            // duplicates on each resume.
                            arrayListAnnouncement.clear();
                            arrayListAnnouncement.addAll(getAnnouncementsResponse.getData());
                            setAdapter();
                        }
                    } else if (getAnnouncementsResponse != null) {
                        Toast.makeText(mActivity, getAnnouncementsResponse.getMessage(), Toast.LENGTH_SHORT).show();

                        // The message is compared case-insensitively, so any casing of "login
                        // failed" sends the manager back to LoginActivity.
                        if (getAnnouncementsResponse.getMessage().equalsIgnoreCase("login failed")) {
                            app_pref.putIsLoginManger(false);
                            Intent i = new Intent(mActivity, LoginActivity.class);
                            startActivity(i);
                        }
                    } else {
                        // Retrofit gives a null body for a non-2xx reply, which is reported the
                        // same way as a network failure.
                        Toast.makeText(mActivity, "server is not response", Toast.LENGTH_SHORT).show();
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
     * Builds a new layout manager and adapter on each successful fetch rather than updating the
     * existing adapter.
     */
    private void setAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        AnnouncementsAdapter mAnnouncementsAdapter=new AnnouncementsAdapter(mActivity,arrayListAnnouncement);
        mRecyclerView.setAdapter(mAnnouncementsAdapter);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Opens the screen for creating an announcement; the list refreshes in onResume when
            // it closes.
            case R.id.mImageView_icon_add:
                startActivity(new Intent(mActivity, AnnouncementActivity.class));
                break;

        }

    }
}
