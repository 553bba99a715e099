/*
 * Shows a manager's tasks in two lists, switched by tapping two cards. onCreateView inflates the
 * layout, binds the views, restyles the host activity's shared header, and then wires the click
 * handlers. Each onResume calls getTask, which fetches tasks asynchronously, refills the shared
 * arrayListTaskData and shows the assigned list through setAdapter. The productivity card calls
 * setProductivityAdapter, which shows the same list without fetching. mActivity and apiInterface
 * must already be set when a request starts, because the callbacks use them for dialogs, toasts
 * and intents.
 */
package com.oblafen.fragment.manager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.manager.CreateTaskActivity;
import com.oblafen.activity.manager.HomeActivity;
import com.oblafen.activity.manager.ViewTaskActivity;
import com.oblafen.adapter.manager.EnergyAdapter;
import com.oblafen.adapter.manager.EnergyProductivityAdapter;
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

public class EnergyFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "EnergyFragment";

    //region Widgets
    private View rootView;
    /**
     * Host activity taken in onCreateView and used as the context for preferences, resources,
     * dialogs, toasts and intents; it is null until onCreateView runs.
     */
    private FragmentActivity mActivity;
    private ImageView mImageView_task, mImageView_productivity,
            mImageView_icon_add;
    private TextView mTextView_task, mTextView_productivity, mTextView_create_task;

    //RecyclerView in energy fragment
    private RecyclerView mRecyclerViewTaskAssigned, mRecyclerViewCompletedTask;

    //Arraylist of GetTaskResponse
    private ArrayList<DataItem> arrayListTaskData;

    //Card views for switching between the task and productivity lists
    private CardView mCardViewTask, mCardViewProductivity;
    private AppPreference app_pref;

    /**
     * Static fields, so one value is shared by every instance and can be read from other classes
     * without a reference to this fragment.
     */
    public static String task_detail;
    public static String task_title, estimated_time;

    //Textview to view task
    private TextView mTvViewTask;

    //Api List
    private ApiInterface apiInterface;

    private String strDateNewView;
    private TextView mTextViewViewTask,tvMainHeader;

    private RecyclerView mRecyclerView;

    //endregion

    public EnergyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Needed because initializeWidgets calls setStatusBarColor on the activity window, which
     * exists only from API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_energy, container, false);
        // Must come before initializeWidgets, which builds AppPreference and reads colors from
        // this activity.
        mActivity = getActivity();
        initializeWidgets(rootView);
        // Listeners are attached only after initializeWidgets, because the view fields are null
        // until then.
        onClickListener();
        return rootView;

    }

    //Method for onclick event listener
    private void onClickListener() {
        // This is the add icon inside this fragment's layout; the host activity's own add icon is
        // made invisible in initializeWidgets.
        mImageView_icon_add.setOnClickListener(this);
        mCardViewTask.setOnClickListener(this);
        mCardViewProductivity.setOnClickListener(this);
        mTvViewTask.setOnClickListener(this);
    }

    //Method to inisialitation of widget
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initializeWidgets(View rootView) {
        // getTask depends on this client, and onResume runs after onCreateView, so it is always
        // created before the first request.
        apiInterface = Api.getClient().create(ApiInterface.class);
        mImageView_task = rootView.findViewById(R.id.mImageView_task);
        mTextView_task = rootView.findViewById(R.id.mTextView_task);
        mImageView_productivity = rootView.findViewById(R.id.mImageView_productivity);
        mTextView_productivity = rootView.findViewById(R.id.mTextView_productivity);
        mTextView_create_task = rootView.findViewById(R.id.mTextView_create_task);
        mImageView_icon_add = rootView.findViewById(R.id.mImageView_icon_add);
        // These are static views on HomeActivity, so the changes stay in place after this fragment
        // leaves; ExpenseFragment sets its own header and icons in the same way.
        HomeActivity.tvMainHeader.setText("Energy");
        HomeActivity.mIvArrowLeft.setVisibility(View.GONE);
        HomeActivity.mIvArrowRight.setVisibility(View.GONE);
        HomeActivity.mImageView_icon_add.setVisibility(View.INVISIBLE);
        HomeActivity.mImageView_icon_edit.setVisibility(View.GONE);
        app_pref = new AppPreference(mActivity);
        mRecyclerViewTaskAssigned = rootView.findViewById(R.id.mRecyclerViewTaskAssigned);
        mRecyclerViewCompletedTask = rootView.findViewById(R.id.mRecyclerViewCompletedTask);
        // One list backs both adapters, so a refill in getTask changes what either tab shows once
        // its adapter is rebuilt.
        arrayListTaskData = new ArrayList<>();
        HomeActivity.llFragment.setBackgroundColor(mActivity.getResources().getColor(R.color.colorRedNew));
        HomeActivity.window.setStatusBarColor(mActivity.getResources().getColor(R.color.colorRedNew));
        mCardViewTask = rootView.findViewById(R.id.mCardViewTask);
        mCardViewProductivity = rootView.findViewById(R.id.mCardViewProductivity);
        mTvViewTask = rootView.findViewById(R.id.mTvViewTask);
    }

    //Method to set Adapter in Task Assigned
    private void setAdapter() {
        // Switches to the assigned tab: it shows that list, hides the other, builds a new layout
        // manager and adapter over the shared list, and styles the task card as selected (light
        // red with white text) and the productivity card as unselected.
        mRecyclerViewTaskAssigned.setVisibility(View.VISIBLE);
        mRecyclerViewCompletedTask.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);

        mRecyclerViewTaskAssigned.setLayoutManager(layoutManager);
        Log.e("ENERGY TIME",""+arrayListTaskData);
        EnergyAdapter adapter = new EnergyAdapter(mActivity, arrayListTaskData, app_pref);
        mRecyclerViewTaskAssigned.setAdapter(adapter);
        mCardViewTask.setBackgroundColor(mActivity.getResources().getColor(R.color.colorRedNewLight));
        mCardViewProductivity.setBackgroundColor(mActivity.getResources().getColor(R.color.colorWhite));
        mTextView_task.setTextColor(mActivity.getResources().getColor(R.color.colorWhite));
        mTextView_productivity.setTextColor(mActivity.getResources().getColor(R.color.colorDarkGray));
    }

    //Method to set Adapter in Completed task
    private void setProductivityAdapter() {
        mRecyclerViewTaskAssigned.setVisibility(View.GONE);
        mRecyclerViewCompletedTask.setVisibility(View.VISIBLE);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);

        mRecyclerViewCompletedTask.setLayoutManager(manager);
        // Unlike EnergyAdapter, this adapter receives the fragment itself. No fetch happens here,
        // so it shows whatever the last successful getTask left in the list, or nothing if none
        // has loaded.
        EnergyProductivityAdapter completedTaskAdapter = new EnergyProductivityAdapter(this, arrayListTaskData);
        mRecyclerViewCompletedTask.setAdapter(completedTaskAdapter);
        mCardViewProductivity.setBackgroundColor(mActivity.getResources().getColor(R.color.colorRedNewLight));
        mCardViewTask.setBackgroundColor(mActivity.getResources().getColor(R.color.colorWhite));
        mTextView_task.setTextColor(mActivity.getResources().getColor(R.color.colorDarkGray));
        mTextView_productivity.setTextColor(mActivity.getResources().getColor(R.color.colorWhite));
    }

    //region Implementations
    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment becomes visible, so returning from CreateTaskActivity or
        // ViewTaskActivity shows fresh data.
        getTask();
    }

    //Method to get task
    private void getTask() {
        // With no network, only a dialog appears, no request is sent, and the lists keep their old
        // contents.
        if (AndyUtils.isNetworkAvailable(mActivity)) {
            AndyUtils.showSimpleProgressDialog(mActivity);
            Call<GetTaskResponse> call = apiInterface.callGetTaskManagerAPI();
            // enqueue runs the call off the main thread, and Retrofit on Android delivers both
            // callbacks on the main thread, so they can touch views directly.
            call.enqueue(new Callback<GetTaskResponse>() {
                @Override
                public void onResponse(Call<GetTaskResponse> call, Response<GetTaskResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    // Retrofit gives a null body for non-2xx responses; in that case the progress
                    // dialog is only dismissed and nothing else changes.
                    GetTaskResponse getTaskResponse = response.body();
                    if (getTaskResponse != null) {
                        if (getTaskResponse.isStatus()) {
                            if (arrayListTaskData != null) {
                                // Clearing and then adding replaces the contents. For example, 3
                                // old tasks and 5 returned leave exactly 5; the size check only
                                // skips clearing a list that is already empty.
                                if (arrayListTaskData.size() > 0) {
                                    arrayListTaskData.clear();
                                }
                                arrayListTaskData.addAll(getTaskResponse.getData());
                                // A successful load always switches to the assigned tab, even if
                                // the productivity tab was showing.
                                setAdapter();
                            }
                        } else {
                            Toast.makeText(mActivity, getTaskResponse.getMessage(), Toast.LENGTH_LONG).show();
                            // Only the message "login failed", compared without regard to case,
                            // clears the manager login flag and opens LoginActivity; any other
                            // error message only shows a toast.
                            if (getTaskResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginManger(false);
                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }

                }

                @Override
                public void onFailure(Call<GetTaskResponse> call, Throwable t) {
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
            case R.id.mImageView_icon_add:
                startActivity(new Intent(mActivity, CreateTaskActivity.class));
                break;
            case R.id.mCardViewTask:
                // The task card refetches before showing its list, while the productivity card
                // only switches views.
                getTask();
                break;
            case R.id.mCardViewProductivity:
                setProductivityAdapter();
                break;
            case R.id.mTvViewTask:
                startActivity(new Intent(mActivity, ViewTaskActivity.class));
                break;
            default:
                break;
        }
    }
    //endregion

}
