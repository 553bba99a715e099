/*
 * Drives the manager's accounting screen. It restyles the shared HomeActivity header, shows
 * today's date and the stored pay period in two tabs, and lists employees fetched from the server.
 * Tapping either tab highlights it and reloads the employee list. The header edit icon opens a
 * dialog whose weekly or bi-weekly choice builds a Monday-based date range and requests account
 * detail for it; on success it saves the new pay period on the server and in AppPreference. Each
 * network call shows a progress dialog, dismisses it in both callbacks, and opens LoginActivity
 * when the server replies "login failed".
 */
package com.oblafen.fragment.manager;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.manager.HomeActivity;
import com.oblafen.adapter.manager.AccountingAdapter;
import com.oblafen.models.addEditPeyPeriod.AddEditPeyPeriodResponse;
import com.oblafen.models.getAccountDetail.GetAccountDetailResponse;
import com.oblafen.models.getAllEmployee.DataItem;
import com.oblafen.models.getAllEmployee.GetAllEmployeeResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the two tab cards and for the HomeActivity edit icon; onClick
 * picks the action by the tapped view's id.
 */
public class AccountingFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "AccountingFragment";
    private View rootView;
    private FragmentActivity mActivity;
    /**
     * Only mTextViewDate and mTextViewWeekly_tab come from the fragment layout; mTextViewWeekly
     * and mTextViewBiWeekly are rebound to the dialog's views on each showDialog call.
     */
    private TextView mTextViewSalary, mTextViewEmployeePayFiles, mTextViewDate, mTextViewWeekly, mTextViewWeekly_tab, mTextViewBiWeekly;
    /**
     * The date and weekly cards act as two tabs, and swapping their background and text colors
     * marks which one is selected.
     */
    private CardView mCardViewSalary, mCardViewEmployeePayFiles, mCardViewDate, mCardViewWeekly;
    private RecyclerView mRecyclerView;
    /**
     * Backing list handed to AccountingAdapter; get_all_employee clears and refills it in place,
     * so it must exist before the first fetch completes.
     */
    private ArrayList<DataItem> arrayListEmployeeData;
    /**
     * Supplies the manager id, auth token, pay period and pay period id sent with the requests.
     */
    private AppPreference app_pref;
    private ApiInterface apiInterface;
    private ImageView mImageView_icon_edit;

    public AccountingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_accounting, container, false);
        // Kept in a field because the API callbacks and dialogs use it as their context after this
        // method has returned.
        mActivity = getActivity();
        // Must run before onClickListener, which attaches to mCardViewDate and mCardViewWeekly;
        // those fields stay null until initializeWidgets looks them up.
        initializeWidgets(rootView);
        onClickListener();
        return rootView;
    }

    private void onClickListener() {
        // The edit icon is a static HomeActivity view that other fragments also configure, so this
        // fragment claims it as listener each time its view is created; its id sends taps to the
        // showDialog case in onClick.
        HomeActivity.mImageView_icon_edit.setOnClickListener(this);
        mCardViewDate.setOnClickListener(this);
        mCardViewWeekly.setOnClickListener(this);
    }

    /**
     * Marked for Lollipop because it calls setStatusBarColor on the host window, which needs API
     * 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initializeWidgets(View v) {
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(mActivity);
        HomeActivity.tvMainHeader.setText("Accounting");

        HomeActivity.mImageView_icon_add.setVisibility(View.GONE);
        HomeActivity.mImageView_icon_edit.setVisibility(View.VISIBLE);
        HomeActivity.mIvArrowLeft.setVisibility(View.GONE);
        HomeActivity.mIvArrowRight.setVisibility(View.GONE);
        HomeActivity.llFragment.setBackgroundColor(mActivity.getResources().getColor(R.color.colorLightGreen));
        HomeActivity.window.setStatusBarColor(mActivity.getResources().getColor(R.color.colorLightGreen));

        // Every later step that touches the cards or text views depends on these lookups coming
        // first.
        mCardViewDate = v.findViewById(R.id.mCardViewDate);
        mCardViewWeekly = v.findViewById(R.id.mCardViewWeekly);

        mTextViewDate = v.findViewById(R.id.mTextViewDate);
        mTextViewWeekly_tab = v.findViewById(R.id.mTextViewWeekly_tab);

        mRecyclerView = v.findViewById(R.id.mRecyclerView);
        arrayListEmployeeData = new ArrayList<>();
        // Needs mTextViewDate bound above, because it writes today's date into that view.
        getCurrentDate();
        // Shows the period last saved by addEditPeyPeriod after a successful change.
        String peyPeriod = app_pref.getPey_Period();
        mTextViewWeekly_tab.setText(peyPeriod);
        Log.e(TAG, " PERIODE  " + peyPeriod);
        // The list loads straight away, so the screen fills without a tab tap.
        get_all_employee(app_pref.getManager_Id(), app_pref.getAuthToken());

        // Starts with the date tab highlighted, matching the colors onClick sets for
        // mCardViewDate.
        mCardViewDate.setBackgroundColor(mActivity.getResources().getColor(R.color.colorLightGreenNew));
        mCardViewWeekly.setBackgroundColor(mActivity.getResources().getColor(R.color.colorWhite));
        mTextViewDate.setTextColor(mActivity.getResources().getColor(R.color.colorWhite));
        mTextViewWeekly_tab.setTextColor(mActivity.getResources().getColor(R.color.colorDarkGray));
    }

    /**
     * Builds a two-week range from the Monday of the current week to the Sunday 13 days later, 14
     * days inclusive, and requests account detail tagged "biweekly".
     */
    private void biWeeklyCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // Set the calendar to monday of the current week
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // Setting Monday as first day of week before pinning DAY_OF_WEEK keeps the result within a
        // Monday-to-Sunday week, so on a Sunday the calendar moves back six days instead of
        // forward one.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        Date startDate = calendar.getTime();
        String startDateFormat = sdf.format(startDate);
        // Monday plus 13 days is the Sunday of the following week; add carries into the next month
        // or year when the day passes the month end.
        calendar.add(Calendar.DATE, 13);
        Date endDate = calendar.getTime();
        String endDateFormat = sdf.format(endDate);
        getAccountDetail(app_pref.getManager_Id(), startDateFormat, endDateFormat, app_pref.getAuthToken(),"biweekly");
    }

    /**
     * Same as biWeeklyCurrentDate but for one Monday-to-Sunday week, 7 days inclusive, tagged
     * "weekly".
     */
    private void weeklyCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        Log.v("Current Week", String.valueOf(calendar.get(Calendar.WEEK_OF_MONTH)));
        // Set the calendar to monday of the current week
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date startDate = calendar.getTime();
        String startDateFormat = sdf.format(startDate);
        // add 6 days to get the sunday of the same week
        calendar.add(Calendar.DATE, 6);
        Date endDate = calendar.getTime();
        String endDateFormat = sdf.format(endDate);
        // The "weekly" string travels through getAccountDetail to addEditPeyPeriod and becomes the
        // saved period.
        getAccountDetail(app_pref.getManager_Id(), startDateFormat, endDateFormat, app_pref.getAuthToken(),"weekly");
    }

    /**
     * Builds a new layout manager and adapter on every call rather than notifying an existing
     * adapter; it runs after each successful employee fetch.
     */
    private void setAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        AccountingAdapter mAccountingAdapter = new AccountingAdapter(mActivity, arrayListEmployeeData);
        mRecyclerView.setAdapter(mAccountingAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mCardViewDate:
                mCardViewDate.setBackgroundColor(mActivity.getResources().getColor(R.color.colorLightGreenNew));
                mCardViewWeekly.setBackgroundColor(mActivity.getResources().getColor(R.color.colorWhite));
                mTextViewDate.setTextColor(mActivity.getResources().getColor(R.color.colorWhite));
                mTextViewWeekly_tab.setTextColor(mActivity.getResources().getColor(R.color.colorDarkGray));
                // Both tabs reload the same employee list; only the highlighted tab differs.
                get_all_employee(app_pref.getManager_Id(), app_pref.getAuthToken());
                break;

            case R.id.mCardViewWeekly:
                mCardViewWeekly.setBackgroundColor(mActivity.getResources().getColor(R.color.colorLightGreenNew));
                mCardViewDate.setBackgroundColor(mActivity.getResources().getColor(R.color.colorWhite));
                mTextViewDate.setTextColor(mActivity.getResources().getColor(R.color.colorDarkGray));
                mTextViewWeekly_tab.setTextColor(mActivity.getResources().getColor(R.color.colorWhite));
                get_all_employee(app_pref.getManager_Id(), app_pref.getAuthToken());
                getWeeklyData();
                break;
            // Reached through the HomeActivity edit icon registered in onClickListener.
            case R.id.mImageView_icon_edit:
                showDialog();

                break;
        }
    }

    private void getWeeklyData() {
    }

    /**
     * Builds the pay-period chooser. Each option's handler closes the dialog, and a changed choice
     * starts the chain of date range, then getAccountDetail, then addEditPeyPeriod.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.dialog_accounting_layout);

        mTextViewWeekly = dialog.findViewById(R.id.mTextViewWeekly);
        mTextViewBiWeekly = dialog.findViewById(R.id.mTextViewBiWeekly);

        mTextViewWeekly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the server round trip when the stored period already equals this choice;
                // the dialog closes either way.
                if (!app_pref.getPey_Period().equals("weekly")) {
                    weeklyCurrentDate();
                }
                dialog.cancel();
            }
        });

        mTextViewBiWeekly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!app_pref.getPey_Period().equals("biweekly")) {
                    biWeeklyCurrentDate();
                }
                dialog.cancel();
            }
        });

        Window window = dialog.getWindow();
        // Stretches the dialog to full width while its height follows the content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.show();
        // Back presses and outside taps no longer dismiss it, so the two option handlers are the
        // only way to close it.
        dialog.setCancelable(false);
    }

    //Pay Period
    private void addEditPeyPeriod(String manager_id, final String peyPeriod, String pey_period_id, String auth_token) {
        // Reached only from getAccountDetail's success path. It sends the chosen period with the
        // pay period id currently in preferences.
        if (AndyUtils.isNetworkAvailable(mActivity)) {
            AndyUtils.showSimpleProgressDialog(mActivity);
            Log.d("ACCOUNT", "manager_id - " + manager_id);
            Log.d("ACCOUNT", "pey_period -- " + peyPeriod);
            Log.d("ACCOUNT", "pey_period_id -- " + pey_period_id);
            Call<AddEditPeyPeriodResponse> call = apiInterface.callAddEditPeyPeriodAPI(manager_id, peyPeriod, pey_period_id, auth_token);
            call.enqueue(new Callback<AddEditPeyPeriodResponse>() {
                @Override
                public void onResponse(Call<AddEditPeyPeriodResponse> call, Response<AddEditPeyPeriodResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    AddEditPeyPeriodResponse addEditPeyPeriodResponse = response.body();
                    Log.d("ACCOUNT", "addEditPeyPeriodResponse -- " + addEditPeyPeriodResponse);
                    // A null body, which Retrofit returns for a non-2xx reply, only dismisses the
                    // progress dialog.
                    if (addEditPeyPeriodResponse != null) {
                        if (addEditPeyPeriodResponse.isStatus()) {
                            // success
                            if (addEditPeyPeriodResponse.getData() != null && addEditPeyPeriodResponse.getData().size() > 0) {
                                // The tab shows the requested period, while preferences store the
                                // period and id returned in the first data item; a null or empty
                                // data list leaves both unchanged.
                                mTextViewWeekly_tab.setText(peyPeriod);
                                app_pref.putPey_Period_Id(addEditPeyPeriodResponse.getData().get(0).getPeyPeriodId());
                                app_pref.putPey_Period(addEditPeyPeriodResponse.getData().get(0).getPeyPeriod());
                            }
                        } else {
                            Toast.makeText(mActivity, addEditPeyPeriodResponse.getMessage(), Toast.LENGTH_SHORT).show();

                            // A case-insensitive "login failed" message clears the manager login
                            // flag and starts LoginActivity.
                            if (addEditPeyPeriodResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginManger(false);
                                Intent i = new Intent(mActivity, LoginActivity.class);
                                startActivity(i);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<AddEditPeyPeriodResponse> call, Throwable t) {
                    // Network and parsing errors arrive here; the progress dialog is dismissed
                    // before the toast.
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(mActivity, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // With no connection, nothing is sent and the no-internet dialog is shown instead.
            AndyUtils.DialogForNoInternetConnection(mActivity);
        }
    }

    /**
     * Requests account detail between date and end_date, both formatted yyyy-MM-dd. The returned
     * data is only logged; a true status is what triggers addEditPeyPeriod with the peyPeriod
     * string passed in by the caller.
     */
    private void getAccountDetail(String manager_id, String date, String end_date, String auth_token, final String peyPeriod) {
        if (AndyUtils.isNetworkAvailable(mActivity)) {
            AndyUtils.showSimpleProgressDialog(mActivity);
            Call<GetAccountDetailResponse> call = apiInterface.callGetAccountDetailNewAPI(manager_id, date, end_date, auth_token);
            call.enqueue(new Callback<GetAccountDetailResponse>() {
                @Override
                public void onResponse(Call<GetAccountDetailResponse> call, Response<GetAccountDetailResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    GetAccountDetailResponse getAccountsResponse = response.body();

                    if (getAccountsResponse != null) {
                        if (getAccountsResponse.isStatus()) {
                            Log.d(TAG, "onResponse:account" + getAccountsResponse.getData());
                            // success

                            addEditPeyPeriod(app_pref.getManager_Id(), peyPeriod, app_pref.getPey_Period_Id(), app_pref.getAuthToken());

                        } else {
                            Toast.makeText(mActivity, getAccountsResponse.getMessage(), Toast.LENGTH_SHORT).show();

                            if (getAccountsResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginManger(false);
                                Intent i = new Intent(mActivity, LoginActivity.class);
                                startActivity(i);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetAccountDetailResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(mActivity, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(mActivity);
        }
    }

    /**
     * Loads the manager's employees into arrayListEmployeeData and rebinds the RecyclerView. It is
     * called at startup and on every tab tap.
     */
    private void get_all_employee(String manager_id, String auth_token) {
        if (AndyUtils.isNetworkAvailable(mActivity)) {
            AndyUtils.showSimpleProgressDialog(mActivity);
            Call<GetAllEmployeeResponse> call = apiInterface.callGetAllEmployeeAPI(manager_id, auth_token);
            call.enqueue(new Callback<GetAllEmployeeResponse>() {
                @Override
                public void onResponse(Call<GetAllEmployeeResponse> call, Response<GetAllEmployeeResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    GetAllEmployeeResponse getAllEmployeeResponse = response.body();

                    if (getAllEmployeeResponse != null) {
                        if (getAllEmployeeResponse.isStatus()) {
                            Log.d(TAG, "onResponse:" + getAllEmployeeResponse.getData());
                            // success
                            if (arrayListEmployeeData != null) {
                                // Clearing and then adding keeps the list object the adapter was
                                // built with, so the new data replaces the old rows instead of
                                // being appended.
                                arrayListEmployeeData.clear();
                                arrayListEmployeeData.addAll(getAllEmployeeResponse.getData());
                                setAdapter();
                            }
                        } else {
                            Toast.makeText(mActivity, getAllEmployeeResponse.getMessage(), Toast.LENGTH_SHORT).show();

                            if (getAllEmployeeResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginManger(false);
                                Intent i = new Intent(mActivity, LoginActivity.class);
                                startActivity(i);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetAllEmployeeResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(mActivity, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(mActivity);
        }
    }

    /**
     * Attaches a date picker to mCardViewDate. This replaces the fragment's own listener on that
     * card, so a tap opens the picker instead of reaching onClick.
     */
    private void showDatePicker() {
        Calendar myCalendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // myCalendar keeps the last picked date, so the next picker opens on it rather
                // than on today.
                myCalendar.set(Calendar.YEAR, year);
                // The picker's monthOfYear is zero-based like Calendar.MONTH, so it is set without
                // adjustment.
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String dateSelect = "";
                SimpleDateFormat sdf = new SimpleDateFormat();
                // The picked date is shown as dd-MMM-yyyy, which differs from the MMM dd,yyyy
                // format that getCurrentDate writes into the same view.
                sdf.applyPattern("dd-MMM-yyyy");
                dateSelect = sdf.format(c.getTime());
                mTextViewDate.setText(dateSelect);
            }

        };
        mCardViewDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog datePickerDialogobj = new DatePickerDialog(mActivity, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialogobj.show();

            }
        });
    }

    /**
     * Writes today's date into the date tab as MMM dd,yyyy, with no space after the comma.
     */
    public void getCurrentDate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("MMM dd,yyyy");
        String formattedDate = df.format(c.getTime());
        mTextViewDate.setText(formattedDate);

    }

}
