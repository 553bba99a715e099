/*
 * Lists the items of type "tools" for an employee. onCreateView restyles the shared MainActivity
 * header and creates the Retrofit service, the preferences and an empty list. Every onResume then
 * requests the items with the stored auth token, so the list reloads each time the fragment comes
 * back to the foreground. A good reply replaces the list's contents and rebuilds the RecyclerView
 * adapter. A failed status shows the server's message, and for "login failed" it sends the user to
 * the login screen.
 */
package com.oblafen.fragment.employee;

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
import com.oblafen.activity.employee.MainActivity;
import com.oblafen.adapter.employee.EmpToolsAdapter;
import com.oblafen.models.getToolsAndTraining.DataItem;
import com.oblafen.models.getToolsAndTraining.GetToolsAndTrainingResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmpToolsFragment extends Fragment {

    private static final String TAG = "EmpToolsFragment";
    private FragmentActivity mActivity;
    private View rootView;
    private RecyclerView mRecyclerViewTools;
    private AppPreference app_pref;
    private ApiInterface apiInterface;
    /**
     * Created in initializeWidgets; each good response refills this same list before a new adapter
     * is built over it.
     */
    private ArrayList<DataItem> arrayListToolAndTraining;

    public EmpToolsFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_emp_tools, container, false);
        // mActivity has to be set before initializeWidgets, which uses it for colours and
        // preferences.
        mActivity = getActivity();
        initializeWidgets(rootView);
        onClickListener();


        return rootView;
    }

    private void initializeWidgets(View rootView) {

        // Sets the shared static header and container of MainActivity to this screen's title and
        // colour each time the view is created.
        MainActivity.tvMainHeader.setText("Tools");
        MainActivity.mImageView_icon_add.setVisibility(View.INVISIBLE);

        MainActivity.llFragment.setBackgroundColor(mActivity.getResources().getColor(R.color.colorPurper));
        MainActivity.window.setStatusBarColor(mActivity.getResources().getColor(R.color.colorPurper));

        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(mActivity);

        mRecyclerViewTools = rootView.findViewById(R.id.mRecyclerViewTools);
        arrayListToolAndTraining = new ArrayList<>();

    }

    private void onClickListener() {
    }

    /**
     * onResume always runs after onCreateView, so app_pref and the list already exist here.
     * Loading on each resume refreshes the items after returning from another screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        String type="tools";
        String token = app_pref.getAuthToken();
        getToolsAndTraining(type,token);
    }

    /**
     * Builds a new layout manager and a new adapter on every call, passing the fragment itself to
     * the adapter.
     */
    private void setAdapter() {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerViewTools.setLayoutManager(mLayoutManager);
        EmpToolsAdapter mAdapter = new EmpToolsAdapter(EmpToolsFragment.this,arrayListToolAndTraining);
        mRecyclerViewTools.setAdapter(mAdapter);
    }

    /**
     * Shows a progress dialog, queues a request for items of the given type, and closes the dialog
     * in both callbacks.
     */
    private void getToolsAndTraining(String type, String token) {

        if (AndyUtils.isNetworkAvailable(mActivity)) {
            AndyUtils.showSimpleProgressDialog(mActivity);
            apiInterface.callGetToolsAndTrainingAPI(type,token).enqueue(new Callback<GetToolsAndTrainingResponse>() {
                @Override
                public void onResponse(Call<GetToolsAndTrainingResponse> call, Response<GetToolsAndTrainingResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    GetToolsAndTrainingResponse getToolsAndTrainingResponse = response.body();
                    if (getToolsAndTrainingResponse != null) {
                        if (getToolsAndTrainingResponse.isStatus()) {
                            Log.d(TAG, "onResponse:"+getToolsAndTrainingResponse.getData()  );
                            // The list is only null before initializeWidgets has run. Clearing
                            // before addAll replaces the old contents rather than appending to
                            // them.
                            if (arrayListToolAndTraining != null)
                            {
                                arrayListToolAndTraining.clear();
                                arrayListToolAndTraining.addAll(getToolsAndTrainingResponse.getData());
                                setAdapter();
                            }

                        } else {
                            Toast.makeText(mActivity, getToolsAndTrainingResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // A "login failed" message, in any letter case, clears the employee
                            // login flag and opens the login screen.
                            if (getToolsAndTrainingResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginEmployee(false);
                                Intent  intent= new Intent(mActivity,LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetToolsAndTrainingResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    // A transport failure only shows a toast, and the list keeps its earlier
                    // items.
                    Toast.makeText(mActivity, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // When offline no request is made and the dialog-based notice is shown instead.
            AndyUtils.DialogForNoInternetConnection(mActivity);
        }

    }

}
