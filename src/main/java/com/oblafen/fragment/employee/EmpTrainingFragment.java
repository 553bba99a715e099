/*
 * Lists the items of type "training" for an employee. Creating the view restyles the shared
 * MainActivity header, prepares the Retrofit service, the preferences and an empty list, and then
 * starts a single load using the stored auth token. The load is not repeated on resume, so the
 * items refresh only when the view is created again. A good reply replaces the list's contents and
 * rebuilds the RecyclerView adapter. A failed status shows the server's message, and for "login
 * failed" it sends the user to the login screen.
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
import com.oblafen.adapter.employee.EmpTrainingAdapter;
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

public class EmpTrainingFragment extends Fragment {
    private static final String TAG = "EmpTrainingFragment";
    private FragmentActivity mActivity;
    private View rootView;
    private ApiInterface apiInterface;
    private AppPreference app_pref;
    private RecyclerView mRecyclerViewTraining;
    /**
     * Created just before the request in initializeWidgets; each good response clears and refills
     * this same list.
     */
    private ArrayList<DataItem> arrayListToolAndTraining;

    public EmpTrainingFragment() {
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
        rootView = inflater.inflate(R.layout.fragment_emp_training, container, false);
        // mActivity has to be assigned before initializeWidgets, which uses it for colours,
        // preferences and the network check.
        mActivity = getActivity();
        initializeWidgets(rootView);
        onClickListener();


        return rootView;
    }

    private void initializeWidgets(View rootView) {

        // Overwrites the shared static header, icon and colours of MainActivity with this screen's
        // values each time the view is created.
        MainActivity.tvMainHeader.setText("Training");
        MainActivity.mImageView_icon_add.setVisibility(View.INVISIBLE);

        MainActivity.llFragment.setBackgroundColor(mActivity.getResources().getColor(R.color.colorPurper));
        MainActivity.window.setStatusBarColor(mActivity.getResources().getColor(R.color.colorPurper));

        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(mActivity);
        mRecyclerViewTraining = rootView.findViewById(R.id.mRecyclerViewTraining);

        // The list has to exist before the request below is queued, because the response handler
        // fills it.
        arrayListToolAndTraining = new ArrayList<>();
        // The same endpoint serves both lists; the type string chooses training items here and
        // tool items elsewhere.
        String type ="training";
        String token = app_pref.getAuthToken();
        getToolsAndTraining(type,token);

    }

    private void onClickListener() {
    }

    /**
     * Each call builds a new vertical layout manager and a new adapter, giving the adapter this
     * fragment.
     */
    private void setAdapter() {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerViewTraining.setLayoutManager(mLayoutManager);
        EmpTrainingAdapter mAdapter = new EmpTrainingAdapter(EmpTrainingFragment.this,arrayListToolAndTraining);
        mRecyclerViewTraining.setAdapter(mAdapter);
    }


    /**
     * Shows a progress dialog while the request is pending and closes it in both callbacks before
     * doing anything else.
     */
    private void getToolsAndTraining(String type, String token) {

        if (AndyUtils.isNetworkAvailable(mActivity)) {
            AndyUtils.showSimpleProgressDialog(mActivity);
            apiInterface.callGetToolsAndTrainingAPI(type,token).enqueue(new Callback<GetToolsAndTrainingResponse>() {
                @Override
                public void onResponse(Call<GetToolsAndTrainingResponse> call, Response<GetToolsAndTrainingResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    // If the fragment is detached by the time the reply arrives, the method
                    // returns, because its views and startActivity are no longer usable.
                    if (!isAdded()) return;
                    GetToolsAndTrainingResponse getToolsAndTrainingResponse = response.body();
                    // A null body, which Retrofit gives for a non-2xx reply, only closes the
                    // dialog.
                    if (getToolsAndTrainingResponse != null) {
                        if (getToolsAndTrainingResponse.isStatus()) {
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
                    // A transport failure only shows a toast, and the list keeps whatever it held.
                    Toast.makeText(mActivity, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // When offline no request is made, and the list stays empty after the first load.
            AndyUtils.DialogForNoInternetConnection(mActivity);
        }

    }
}
