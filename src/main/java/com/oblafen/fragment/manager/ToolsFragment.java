/*
 * Lists the "tools" entries fetched from the server and lets HomeActivity's shared add icon open
 * ToolsActivity. Building the view restyles the shared header with a visible add icon, hidden edit
 * icon and arrows, and purple colours, then prepares the Retrofit client, preferences and an empty
 * list. Each onResume refetches with the "tools" type and the stored auth token. A successful
 * response refills the list and attaches a new TrainingAdapter. A "login failed" message clears
 * the manager login flag and opens LoginActivity.
 */
package com.oblafen.fragment.manager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.manager.HomeActivity;
import com.oblafen.activity.manager.ToolsActivity;
import com.oblafen.adapter.manager.TrainingAdapter;
import com.oblafen.models.getToolsAndTraining.DataItem;
import com.oblafen.models.getToolsAndTraining.GetToolsAndTrainingResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;
import com.oblafen.utils.PermissionManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ToolsFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "ToolsFragment";
    private static final int FILE_SELECT_CODE = 0;
    private ApiInterface apiInterface;
    private AppPreference app_pref;
    private FragmentActivity mActivity;
    private View rootView;
    private RecyclerView mRecyclerViewTools;
    private Intent intent;
    private TextView mTextViewSelectImage;
    private TextView mTextViewSelectVideo;
    private TextView mTextViewSelectDoc;
    private TextView mTextView_Done;
    private TextView mTextView_attach_document;
    private CardView mCardView_attach_document;
    private PermissionManager permissionManager;
    private String fileTypeForService = "";
    private String pathOfFileForService = "";
    private String resultOfThumb = "";
    private Bitmap thumb;
    private ArrayList<DataItem> arrayListToolAndTraining;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tools, container, false);
        mActivity = getActivity();
        initializeWidgets(rootView);
        onClickListener();
        return rootView;
    }

    //to set OnClickListener on views
    private void onClickListener() {
        // The add icon belongs to HomeActivity and has a single click listener, so it points at
        // whichever fragment set it last; from here on its taps reach this fragment's onClick.
        HomeActivity.mImageView_icon_add.setOnClickListener(this);
    }

    //to find widgets of view by their id
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initializeWidgets(View rootView) {

        // Must run after mActivity is assigned in onCreateView, since the colour lookups use its
        // resources.
        HomeActivity.tvMainHeader.setText("Tools");
        HomeActivity.mImageView_icon_add.setVisibility(View.VISIBLE);
        HomeActivity.mImageView_icon_edit.setVisibility(View.GONE);
        HomeActivity.mIvArrowLeft.setVisibility(View.GONE);
        HomeActivity.mIvArrowRight.setVisibility(View.GONE);
        // setStatusBarColor needs API 21, hence the LOLLIPOP requirement on this method and on
        // onCreateView.
        HomeActivity.llFragment.setBackgroundColor(mActivity.getResources().getColor(R.color.colorPurper));
        HomeActivity.window.setStatusBarColor(mActivity.getResources().getColor(R.color.colorPurper));


        //initialize retrofit and AppPreference
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(mActivity);

        mRecyclerViewTools = rootView.findViewById(R.id.mRecyclerViewTools);
        // Created once per view; fetch results are copied into it rather than replacing it.
        arrayListToolAndTraining = new ArrayList<>();
        permissionManager = new PermissionManager(mActivity, mActivity);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetching in every onResume reloads the list each time the page becomes visible again,
        // such as on returning from ToolsActivity.
        getToolsAndTraining("tools", app_pref.getAuthToken());
    }

    //setting adapter to the recyclerview
    private void setAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerViewTools.setLayoutManager(layoutManager);
        // The same adapter class serves tools and training; which entries appear depends only on
        // the type passed to the API call.
        TrainingAdapter adapter = new TrainingAdapter(mActivity, arrayListToolAndTraining);
        mRecyclerViewTools.setAdapter(adapter);
    }

    //calling api for get tools and training
    private void getToolsAndTraining(String type, String authToken) {
        // Offline, no request is sent and the no-connection dialog is shown instead; the list
        // keeps its previous contents.
        if (AndyUtils.isNetworkAvailable(mActivity)) {
            AndyUtils.showSimpleProgressDialog(mActivity);
            apiInterface.callGetToolsAndTrainingAPI(type, authToken).enqueue(new Callback<GetToolsAndTrainingResponse>() {
                @Override
                public void onResponse(Call<GetToolsAndTrainingResponse> call, Response<GetToolsAndTrainingResponse> response) {
                    // If the fragment was detached while the call was in flight, the callback
                    // returns before touching the dialog, the list or mActivity.
                    if (!isAdded()) return;
                    AndyUtils.removeSimpleProgressDialog();
                    // A null body, as with a non-success HTTP code, leaves the list unchanged.
                    GetToolsAndTrainingResponse getToolsAndTrainingResponse = response.body();
                    if (getToolsAndTrainingResponse != null) {
                        if (getToolsAndTrainingResponse.isStatus()) {
                            if (arrayListToolAndTraining != null) {
                                arrayListToolAndTraining.clear();
                                arrayListToolAndTraining.addAll(getToolsAndTrainingResponse.getData());
                                setAdapter();

                            }

                        } else {
                            Toast.makeText(mActivity, getToolsAndTrainingResponse.getMessage(), Toast.LENGTH_SHORT).show();

                            // Only a message equal to "login failed", ignoring case, logs the
                            // manager out; other failure messages just appear as a toast.
                            if (getToolsAndTrainingResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginManger(false);
                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }

                }

                @Override
                public void onFailure(Call<GetToolsAndTrainingResponse> call, Throwable t) {
                    // Reached on network errors or a response that cannot be converted; the list
                    // is left as it was.
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(mActivity, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(mActivity);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the shared add icon is registered with this listener, so one case is enough.
        switch (view.getId()) {
            case R.id.mImageView_icon_add:
                startActivity(new Intent(mActivity, ToolsActivity.class));
                break;
        }
    }



}
