/*
 * Shows a manager's week schedule as a grid of shifts and days, fetched one Monday-to-Sunday week
 * at a time. Each onResume resets the week offset to zero and requests the current week;
 * HomeActivity's left and right header arrows, made visible and bound here, step that shared
 * offset back or forward and request the matching week. callGetWeekScheduleAPI sends the manager
 * id, start and end dates and auth token, and on a successful reply rebuilds the day list and a
 * de-duplicated shift-name list in place. Those lists then feed the main GridView adapter and a
 * horizontal day strip.
 */
package com.oblafen.fragment.manager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.manager.HomeActivity;
import com.oblafen.adapter.manager.TimeDemoAdapter.MainGridviewAdapter;
import com.oblafen.adapter.manager.TimeDemoAdapter.TimeDemoDayAdapter;
import com.oblafen.models.GetWeekSchedule.DataArrayItem;
import com.oblafen.models.GetWeekSchedule.DataItem;
import com.oblafen.models.GetWeekSchedule.EmployeeItem;
import com.oblafen.models.GetWeekSchedule.GetWeekScheduleResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeDemoFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "TimeDemoFragment";
    private View rootView;
    private FragmentActivity mActivity;
    private ApiInterface apiInterface;
    private RecyclerView mRecyclerView, mRecyclerViewHorizontal;
    private GridView gridview, mGridViewMain;
    private AppPreference app_pref;
    /**
     * Day entries of the loaded week; the same list object is cleared and refilled on each
     * successful reply and handed to both adapters.
     */
    private ArrayList<DataItem> arrayListGetWeekData;
    private ArrayList<DataItem> arrayListGetWeekDataOfDay;
    /**
     * Distinct shift names in order of first appearance across all days, rebuilt together with the
     * day list.
     */
    private ArrayList<String> arrayListShiftName;
    /**
     * Assigned during parsing to the employee list of the last shift slot that has any employees;
     * if no slot has one it keeps its earlier value, null at first.
     */
    private List<EmployeeItem> EmployeeNameList;
    private String employeeShiftName;
    /**
     * Offset in weeks from the current week: 0 is this week, -1 last week, 1 next week;
     * weeklyCurrentDate sets it back to 0.
     */
    private int week;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_time_demo, container, false);
        mActivity = getActivity();

        initializeWidgets(rootView);
        onClickListener();
        return rootView;
    }

    private void onClickListener() {
        // The arrows belong to HomeActivity, so this fragment registers itself as their listener
        // and onClick matches on those arrow views' ids.
        HomeActivity.mIvArrowLeft.setOnClickListener(this);
        HomeActivity.mIvArrowRight.setOnClickListener(this);
    }

    private void initializeWidgets(View view) {
        HomeActivity.tvMainHeader.setText("Time Demo");
        HomeActivity.mImageView_icon_add.setVisibility(View.GONE);
        HomeActivity.mImageView_icon_edit.setVisibility(View.GONE);
        // Unlike the other manager fragments, this screen makes both week arrows visible.
        HomeActivity.mIvArrowLeft.setVisibility(View.VISIBLE);
        HomeActivity.mIvArrowRight.setVisibility(View.VISIBLE);

        //change statubar and mainheader color
        HomeActivity.llFragment.setBackgroundColor(mActivity.getResources().getColor(R.color.colorBlue));
        HomeActivity.window.setStatusBarColor(mActivity.getResources().getColor(R.color.colorBlue));

        apiInterface = Api.getClient().create(ApiInterface.class);

        app_pref = new AppPreference(mActivity);
        arrayListGetWeekData = new ArrayList<>();

        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        mRecyclerViewHorizontal = view.findViewById(R.id.mRecyclerViewHorizontal);

        arrayListGetWeekDataOfDay = new ArrayList<>();

        arrayListShiftName = new ArrayList<>();

        mGridViewMain = view.findViewById(R.id.mGridViewMain);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here means that returning to this screen shows the current week again, since
        // weeklyCurrentDate resets the offset.
        weeklyCurrentDate();
    }

    private void setMainAdapter() {
        // One column more than the number of day entries; a reply with 7 days gives a grid of 8
        // columns.
        mGridViewMain.setNumColumns(arrayListGetWeekData.size() + 1);

        MainGridviewAdapter mainGridviewAdapter = new MainGridviewAdapter(mActivity, arrayListShiftName, arrayListGetWeekData,EmployeeNameList);
        mGridViewMain.setAdapter(mainGridviewAdapter);
    }

    private void setAdapterDay() {

        // A new horizontal layout manager and adapter are set on every reply, replacing the
        // previous ones.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewHorizontal.setLayoutManager(layoutManager);
        TimeDemoDayAdapter timeDemoDayAdapter = new TimeDemoDayAdapter(mActivity, arrayListGetWeekData);
        mRecyclerViewHorizontal.setAdapter(timeDemoDayAdapter);
    }

    private void weeklyCurrentDate() {

        Calendar calendar = Calendar.getInstance();
        int currentWeek = calendar.get(Calendar.WEEK_OF_MONTH);
        Log.v("CurrentWeek", String.valueOf(currentWeek));

        // With Monday as the first day of the week, setting DAY_OF_WEEK to Monday moves the
        // calendar to the Monday of the current week; the time of day is kept but the date-only
        // format drops it.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        week = 0;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String startDate = simpleDateFormat.format(calendar.getTime());

        // Adding 6 days to the Monday gives the Sunday, so the range covers seven days with both
        // ends included.
        calendar.add(Calendar.DATE, 6);
        String endDate = simpleDateFormat.format(calendar.getTime());

        callGetWeekScheduleAPI(app_pref.getManager_Id(), startDate, endDate, app_pref.getAuthToken());
    }

    private void weeklyPreviousDate() {

        Calendar calendar = Calendar.getInstance();
        int currentWeek = calendar.get(Calendar.WEEK_OF_MONTH);
        Log.v("CurrentWeek", String.valueOf(currentWeek));

        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Pre-decrement changes the shared offset before use: from 0 the first tap gives -1 and
        // moves the start 7 days before this Monday, a second tap gives -2 and 14 days.
        calendar.add(Calendar.DATE, 7 * --week);
        String startDate = simpleDateFormat.format(calendar.getTime());

        calendar.add(Calendar.DATE, 6);
        String endDate = simpleDateFormat.format(calendar.getTime());

        callGetWeekScheduleAPI(app_pref.getManager_Id(), startDate, endDate, app_pref.getAuthToken());
    }

    private void weeklyNextDate() {

        Calendar calendar = Calendar.getInstance();
        int currentWeek = calendar.get(Calendar.WEEK_OF_MONTH);
        Log.v("CurrentWeek", String.valueOf(currentWeek));

        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Pre-increment mirrors the previous-week case: from 0, taps give offsets 1 then 2, moving
        // the start 7 then 14 days past this Monday.
        calendar.add(Calendar.DATE, 7 * ++week);
        String startDate = simpleDateFormat.format(calendar.getTime());

        calendar.add(Calendar.DATE, 6);
        String endDate = simpleDateFormat.format(calendar.getTime());

        callGetWeekScheduleAPI(app_pref.getManager_Id(), startDate, endDate, app_pref.getAuthToken());
    }

    private void callGetWeekScheduleAPI(String employeeId, String startDate, String endDate, String token) {

        if (AndyUtils.isNetworkAvailable(mActivity)) {
            AndyUtils.showSimpleProgressDialog(mActivity);
            // Retrofit on Android delivers these callbacks on the main thread, so the adapters can
            // be set directly in onResponse.
            apiInterface.callGetWeekScheduleAPI(employeeId, startDate, endDate, token).enqueue(new Callback<GetWeekScheduleResponse>() {
                @Override
                public void onResponse(Call<GetWeekScheduleResponse> call, Response<GetWeekScheduleResponse> response) {

                    AndyUtils.removeSimpleProgressDialog();

                    GetWeekScheduleResponse getWeekScheduleResponse = response.body();
                    if (getWeekScheduleResponse != null) {

                        // A reply with a false status leaves the previous week's lists and grid on
                        // screen unchanged.
                        if (getWeekScheduleResponse.isStatus()) {

                            // Both lists are cleared first so a new week replaces the old rows
                            // instead of being appended to them.
                            if (arrayListGetWeekData != null) {
                                arrayListGetWeekData.clear();
                                arrayListShiftName.clear();

                                arrayListGetWeekData.addAll(getWeekScheduleResponse.getData());

                                // Walks each day, then each shift slot of that day; every slot
                                // contributes its shift name, and the employee loop records that
                                // slot's employee list.
                                for (int i = 0; i < getWeekScheduleResponse.getData().size(); i++) {
                                    for (int j = 0; j < getWeekScheduleResponse.getData().get(i).getDataArray().size(); j++) {
                                        employeeShiftName = getWeekScheduleResponse.getData().get(i).getDataArray().get(j).getShift();

                                        for (int k =0;k< getWeekScheduleResponse.getData().get(i).getDataArray().get(j).getEmployee().size();k++) {

                                            EmployeeNameList = getWeekScheduleResponse.getData().get(i).getDataArray().get(j).getEmployee();

                                        }

                                        // Keeps the first occurrence only: shifts Morning, Evening
                                        // on one day and Morning, Night on the next give [Morning,
                                        // Evening, Night].
                                        if (!arrayListShiftName.contains(employeeShiftName)) {
                                            arrayListShiftName.add(employeeShiftName);
                                        }
                                    }
                                }
                                // Adapters are built only after both lists are complete, since the
                                // grid's column count and rows come from them.
                                setMainAdapter();

                                setAdapterDay();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetWeekScheduleResponse> call, Throwable t) {

                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(mActivity, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Unlike the other fragments' no-network paths, this one also calls
            // removeSimpleProgressDialog before the no-connection dialog.
            AndyUtils.removeSimpleProgressDialog();
            AndyUtils.DialogForNoInternetConnection(mActivity);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Left arrow loads the previous week and right arrow the next, each moving the offset
            // by one.
            case R.id.mIvArrowLeft:
                weeklyPreviousDate();
                break;

            case R.id.mIvArrowRight:
                weeklyNextDate();
                break;

            default:
                break;
        }
    }
}
