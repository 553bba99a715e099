/*
 * Shows an employee's tasks in one of two lists, switched by two cards that act as tabs, and
 * fetches the task data from the server each time the fragment resumes. onCreateView inflates the
 * layout, binds the views, styles MainActivity's shared header and status bar through its static
 * fields, then registers the click handlers. onResume asks for the stored employee's tasks and
 * shows the assigned list at once. When the response arrives, the shared list is refilled and the
 * assigned view is rebuilt. Both adapters receive the same list, so the productivity tab shows
 * whatever the last successful fetch stored. A failed status whose message reads "login failed"
 * clears the login flag and opens the login screen.
 */
package com.oblafen.fragment.employee;

import android.content.Intent;
import android.os.Bundle;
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
import com.oblafen.activity.employee.EmpViewTaskActivity;
import com.oblafen.activity.employee.MainActivity;
import com.oblafen.adapter.employee.EmpEnergyAdapter;
import com.oblafen.adapter.employee.EmpEnergyTaskAdapter;
import com.oblafen.models.getTask.DataItem;
import com.oblafen.models.getTask.GetTaskResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmpEnergyFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "EmpEnergyFragment";
    private View rootView;
    private FragmentActivity mActivity;
    private RecyclerView mRecyclerViewTaskAssigned, mRecyclerViewCompletedTask;
    private ApiInterface apiInterface;
    /**
     * Cleared and refilled in place on each successful fetch; both adapters are built over this
     * same instance.
     */
    private ArrayList<DataItem> arrayListTaskData;
    private AppPreference app_pref;
    /**
     * The two cards act as tabs: the selected one gets a red background with white text, and the
     * other gets white with dark gray text.
     */
    private CardView mCardViewTask, mCardViewProductivity;
    private TextView mTextView_task, mTextView_productivity, mTvViewTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_emp_energy, container, false);
        // Must be set before initializeWidgets, which builds AppPreference from it and reads
        // colours through it.
        mActivity = getActivity();
        initializeWidgets(rootView);
        onClickListener();
        return rootView;
    }

    private void onClickListener() {
        mCardViewTask.setOnClickListener(this);
        mCardViewProductivity.setOnClickListener(this);
        mTvViewTask.setOnClickListener(this);
    }

    private void initializeWidgets(View rootView) {
        mCardViewTask = rootView.findViewById(R.id.mCardViewTask);
        mCardViewProductivity = rootView.findViewById(R.id.mCardViewProductivity);
        mRecyclerViewTaskAssigned = rootView.findViewById(R.id.mRecyclerViewTaskAssigned);
        mRecyclerViewCompletedTask = rootView.findViewById(R.id.mRecyclerViewCompletedTask);
        apiInterface = Api.getClient().create(ApiInterface.class);
        arrayListTaskData = new ArrayList<>();
        app_pref = new AppPreference(mActivity);
        // The header, add icon, background and status bar are reached through MainActivity's
        // static fields, so the host must have set them before this view is created.
        MainActivity.tvMainHeader.setText("Energy");
        MainActivity.mImageView_icon_add.setVisibility(View.INVISIBLE);
        MainActivity.llFragment.setBackgroundColor(mActivity.getResources().getColor(R.color.colorRedNew));
        MainActivity.window.setStatusBarColor(mActivity.getResources().getColor(R.color.colorRedNew));

        mTextView_task = rootView.findViewById(R.id.mTextView_task);
        mTextView_productivity = rootView.findViewById(R.id.mTextView_productivity);
        mTvViewTask = rootView.findViewById(R.id.mTvViewTask);
    }

    /**
     * Each call makes a fresh layout manager and adapter over the shared list and marks the task
     * card as selected.
     */
    private void setAdapter() {
        mRecyclerViewTaskAssigned.setVisibility(View.VISIBLE);
        mRecyclerViewCompletedTask.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerViewTaskAssigned.setLayoutManager(linearLayoutManager);
        EmpEnergyAdapter mEnergyAdapter = new EmpEnergyAdapter(mActivity, arrayListTaskData);
        mRecyclerViewTaskAssigned.setAdapter(mEnergyAdapter);

        mCardViewTask.setBackgroundColor(getResources().getColor(R.color.colorRedNew));
        mCardViewProductivity.setBackgroundColor(getResources().getColor(R.color.colorWhite));

        mTextView_task.setTextColor(getResources().getColor(R.color.colorWhite));
        mTextView_productivity.setTextColor(getResources().getColor(R.color.colorDarkGray));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetch is asynchronous, so setAdapter below first shows the list as it stands: empty
        // on the first resume, the previous data after that, until the response rebuilds it.
        getTask(app_pref.getEmployee_Id());
        setAdapter();
    }

    private void getTask(String employeeId) {
        // Without a network only the dialog appears and the list keeps its previous contents.
        if (AndyUtils.isNetworkAvailable(mActivity)) {
            AndyUtils.showSimpleProgressDialog(mActivity);
            Call<GetTaskResponse> call = apiInterface.callGetTaskAPI(employeeId);
            call.enqueue(new Callback<GetTaskResponse>() {
                @Override
                public void onResponse(Call<GetTaskResponse> call, Response<GetTaskResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    GetTaskResponse getTaskResponse = response.body();
                    // A null body only dismisses the progress dialog and shows nothing.
                    if (getTaskResponse != null) {
                        if (getTaskResponse.isStatus()) {
                            if (arrayListTaskData != null) {
                                arrayListTaskData.clear();
                                arrayListTaskData.addAll(getTaskResponse.getData());
                                // This always rebuilds the assigned-task view, so a response that
                                // arrives while the productivity tab is shown switches back to the
                                // task tab.
                                setAdapter();
                            }
                        } else {
                            Toast.makeText(mActivity, getTaskResponse.getMessage(), Toast.LENGTH_LONG).show();
                            // The match ignores case; any other failure message is only toasted.
                            if (getTaskResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginEmployee(false);
                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetTaskResponse> call, Throwable t) {
                    // Reached on transport errors; the list keeps its previous contents.
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(mActivity, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(mActivity);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mCardViewTask: {
                setAdapter();
                break;
            }
            case R.id.mCardViewProductivity: {
                setProductivityAdapter();
                break;
            }
            case R.id.mTvViewTask:
                startActivity(new Intent(mActivity, EmpViewTaskActivity.class));
                break;
        }
    }

    private void setProductivityAdapter() {
        mRecyclerViewTaskAssigned.setVisibility(View.GONE);
        mRecyclerViewCompletedTask.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerViewCompletedTask.setLayoutManager(linearLayoutManager);
        // This adapter receives the fragment rather than the activity, unlike EmpEnergyAdapter.
        EmpEnergyTaskAdapter mEnergyTaskAdapter = new EmpEnergyTaskAdapter(this, arrayListTaskData);
        mRecyclerViewCompletedTask.setAdapter(mEnergyTaskAdapter);

        mCardViewProductivity.setBackgroundColor(getResources().getColor(R.color.colorRedNew));
        mCardViewTask.setBackgroundColor(getResources().getColor(R.color.colorWhite));

        mTextView_task.setTextColor(getResources().getColor(R.color.colorDarkGray));
        mTextView_productivity.setTextColor(getResources().getColor(R.color.colorWhite));
    }
}
