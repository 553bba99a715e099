/*
 * Lets an employee choose a start and an end date and shows the task counts the server returns for
 * that range. onCreate finds the views, registers click handling and tints the status bar. Picking
 * a start date stores it in serviceDate as yyyy-MM-dd. Picking an end date then calls getTaskDate
 * with both dates, the stored employee id and the auth token, and shows the totals card.
 * getTaskDate fills the all, completed and remaining counts, or shows the server message and opens
 * the login screen when that message is "login failed".
 */
package com.oblafen.activity.employee;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.RecyclerItemClickListener;
import com.oblafen.adapter.manager.EmployeeNameAdapter;
import com.oblafen.models.getAllEmployee.DataItem;
import com.oblafen.models.getTaskDate.GetTaskDateResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;
import com.oblafen.widgets.MontserratRegularTextView;
import com.oblafen.widgets.MontserratSemiBoldTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmpViewTaskActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = EmpViewTaskActivity.class.getSimpleName();
    private AppPreference app_pref;
    private ImageView mImageView_icon_back;
    private MontserratSemiBoldTextView tvMainHeader;
    private CardView mCardViewSelectEmployee;
    private CardView mCardViewSelectDate;
    private CardView mCardViewViewTotalTask;
    private MontserratRegularTextView mTextViewStartDate;
    private MontserratRegularTextView mTextViewEndDate;
    private MontserratRegularTextView mTextViewEmployee;
    private ImageView mImageViewProductivity;
    private ApiInterface apiInterface;
    private MontserratRegularTextView mTextViewSelectDateText;
    private MontserratRegularTextView mTextViewViewAllTaskText;
    private MontserratRegularTextView mTextViewViewAllTask;
    private MontserratRegularTextView mTextViewViewCompletedTaskText;
    private MontserratRegularTextView mTextViewViewCompletedTask;
    private MontserratRegularTextView mTextViewViewTotalTaskText;
    private MontserratRegularTextView mTextViewViewTotalTask;
    /**
     * All_task, Completed_task and total_task hold the counts from the last successful response as
     * strings; total_task is the all count minus the completed count.
     */
    private String All_task;
    private String Completed_task;
    private String total_task;
    /**
     * Set by getCurrentDateView to today's date in yyyy/MM/dd form.
     */
    private String strDateNewView;
    private RecyclerView mRecyclerView;
    private TextView mTextView_select_emp;
    /**
     * Starts empty in initializeWidgets; showDialog indexes it by the clicked row position, so it
     * must match what the adapter shows.
     */
    private ArrayList<DataItem> arrayListEmployeeData;
    private String emp_id;
    private TextView mTextViewViewProductivityTask;
    /**
     * Start date in yyyy-MM-dd form, null until a start date is picked; the end-date handler
     * refuses to send a request while it is null.
     */
    private String serviceDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp_view_task);

        // initializeWidgets must run first because onClickListener registers listeners on the
        // views it finds, and those fields are null before it.
        initializeWidgets();
        onClickListener();
        statusColorChange();
    }

    private void statusColorChange() {
        // clear FLAG_TRANSLUCENT_STATUS flag:
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.colorRedNew));
    }

    private void onClickListener() {
        mTextViewStartDate.setOnClickListener(this);
        mTextViewEndDate.setOnClickListener(this);
        mImageView_icon_back.setOnClickListener(this);
        mCardViewSelectEmployee.setOnClickListener(this);
    }

    private void initializeWidgets() {
        // Only fills strDateNewView, so it does not depend on the views found below.
        getCurrentDateView();
        app_pref = new AppPreference(this);
        // getTaskDate uses this client, so it must exist before any date is picked.
        apiInterface = Api.getClient().create(ApiInterface.class);
        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        tvMainHeader = findViewById(R.id.tvMainHeader);
        mCardViewSelectEmployee = findViewById(R.id.mCardViewSelectEmployee);
        mImageViewProductivity = findViewById(R.id.mImageViewProductivity);
        mTextViewEmployee = findViewById(R.id.mTextViewEmployee);
        mCardViewSelectDate = findViewById(R.id.mCardViewSelectDate);
        mImageViewProductivity = findViewById(R.id.mImageView_productivity);
        mTextViewSelectDateText = findViewById(R.id.mTextViewSelectDateText);
        mTextViewStartDate = findViewById(R.id.mTextViewStartDate);
        mTextViewEndDate = findViewById(R.id.mTextViewEndDate);
        mCardViewViewTotalTask = findViewById(R.id.mCardViewViewTotalTask);
        mTextViewViewAllTaskText = findViewById(R.id.mTextViewViewAllTaskText);
        mTextViewViewAllTask = findViewById(R.id.mTextViewViewAllTask);
        mTextViewViewCompletedTaskText = findViewById(R.id.mTextViewViewCompletedTaskText);
        mTextViewViewCompletedTask = findViewById(R.id.mTextViewViewCompletedTask);
        mTextViewViewTotalTaskText = findViewById(R.id.mTextViewViewTotalTaskText);
        mTextViewViewTotalTask = findViewById(R.id.mTextViewViewTotalTask);
        arrayListEmployeeData = new ArrayList<>();
        mTextViewViewProductivityTask = findViewById(R.id.mTextViewViewProductivityTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the view that was clicked.
        switch (v.getId()) {
            case R.id.mImageView_icon_back:
                onBackPressed();
                break;
            case R.id.mTextViewStartDate:
                showDatePicker();
                break;
            case R.id.mTextViewEndDate:
                showDatePickerNew();
                break;
        }
    }

    /**
     * The first tap on the end date replaces this activity's listener with one that opens a
     * DatePickerDialog, and performClick opens it at once; later taps go straight to that
     * listener.
     */
    private void showDatePickerNew() {
        // Captured by the picker callback and the click handler alike, so each reopened dialog
        // starts on the last chosen date; the first dialog opens on today.
        final Calendar myCalendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // A separate calendar built from the picked values, so the label comes from a
                // fresh instance that keeps the current time of day.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // monthOfYear is zero-based, so a pick of month 2, day 5 is labelled like "Mar 05,
                // " followed by the year.
                SimpleDateFormat df = new SimpleDateFormat();
                df.applyPattern("MMM dd, yyyy");
                String currentDateTimeString = df.format(c.getTime());
                mTextViewEndDate.setText(currentDateTimeString);


                SimpleDateFormat formatDate = new SimpleDateFormat("MMM dd,yyyy");
                Date myDateNew = new Date();
                try {
                    // Turns the label back into a Date; if parsing fails, myDateNew keeps the
                    // current time and today's date is sent as the end date.
                    myDateNew = formatDate.parse(currentDateTimeString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The request sends dates as yyyy-MM-dd, so the example pick above becomes
                // "-03-05" after the year.
                SimpleDateFormat timeFormatNew = new SimpleDateFormat("yyyy-MM-dd");
                // The end label is already updated at this point; only the request is skipped
                // until a start date exists.
                if (serviceDate == null) {
                    Toast.makeText(EmpViewTaskActivity.this, "please select start date", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The manager id is sent as null, and the employee id comes from preferences
                // rather than from the dialog selection.
                getTaskDate(null, serviceDate, timeFormatNew.format(myDateNew), app_pref.getEmployee_Id(),
                        app_pref.getAuthToken());
                // Shown as soon as the request is queued, so the counts keep their previous text
                // until the response arrives.
                mCardViewViewTotalTask.setVisibility(View.VISIBLE);

            }

        };
        mTextViewEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(EmpViewTaskActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar
                        .get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        mTextViewEndDate.performClick();
    }

    /**
     * Works like showDatePickerNew on the start date view, but only records the date and sends no
     * request.
     */
    private void showDatePicker() {
        final Calendar myCalendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                SimpleDateFormat df = new SimpleDateFormat();
                df.applyPattern("MMM dd, yyyy");
                String currentDateTimeString = df.format(c.getTime());
                mTextViewStartDate.setText(currentDateTimeString);


                SimpleDateFormat formatDate = new SimpleDateFormat("MMM dd,yyyy");
                Date myDateNew = new Date();
                try {
                    myDateNew = formatDate.parse(currentDateTimeString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat timeFormatNew = new SimpleDateFormat("yyyy-MM-dd");
                // The only place serviceDate is set, and each later start pick overwrites it.
                serviceDate = timeFormatNew.format(myDateNew);
            }
        };
        mTextViewStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(EmpViewTaskActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar
                        .get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        mTextViewStartDate.performClick();
    }


    /**
     * Queues the task-count request only when the network is up; both callbacks close the progress
     * dialog before anything else.
     */
    private void getTaskDate(String manager_id, String start_date, String to_date, final String employee_Id, String authToken) {
        if (AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showSimpleProgressDialog(this);
            apiInterface.callGetTaskDateAPI(manager_id, start_date, to_date, employee_Id, authToken).enqueue(new Callback<GetTaskDateResponse>() {
                @Override
                public void onResponse(Call<GetTaskDateResponse> getTaskDateResponseCall, Response<GetTaskDateResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    GetTaskDateResponse getTaskDateResponse = response.body();
                    // A null body, as Retrofit returns for an unsuccessful HTTP status, closes the
                    // dialog and leaves every count unchanged.
                    if (getTaskDateResponse != null) {
                        if (getTaskDateResponse.isStatus()) {
                            All_task = String.valueOf(getTaskDateResponse.getAllTask());
                            Completed_task = String.valueOf(getTaskDateResponse.getCompletedTask());
                            // Remaining work is derived here: for example, 10 total and 4
                            // completed shows "6".
                            total_task = String.valueOf(getTaskDateResponse.getAllTask() - getTaskDateResponse.getCompletedTask());
                            mTextViewViewAllTask.setText(All_task);
                            mTextViewViewCompletedTask.setText(Completed_task);
                            mTextViewViewTotalTask.setText(total_task);
                        } else {
                            Toast.makeText(EmpViewTaskActivity.this, getTaskDateResponse.getMessage(), Toast.LENGTH_LONG).show();
                            // The message is compared case-insensitively; on a match the employee
                            // login flag is cleared and the login screen is started, and this
                            // activity is not finished.
                            if (getTaskDateResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginEmployee(false);
                                Intent mIntent = new Intent(EmpViewTaskActivity.this, LoginActivity.class);
                                startActivity(mIntent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetTaskDateResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    // Covers transport failures such as timeouts or an unreachable host; the
                    // counts keep their old values.
                    Toast.makeText(EmpViewTaskActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Offline, no progress dialog is shown and no request is sent.
            AndyUtils.DialogForNoInternetConnection(this);
        }
    }


    public void getCurrentDateView() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat formattedDate = new SimpleDateFormat("yyyy/MM/dd");
        strDateNewView = formattedDate.format(c.getTime()) + "";
    }

    /**
     * Builds an employee picker from arrayListEmployeeData; picking a row shows its username,
     * stores its user id in emp_id and closes the dialog.
     */
    private void showDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_item_layout);
        mRecyclerView = dialog.findViewById(R.id.mRecyclerView);
        mTextView_select_emp = dialog.findViewById(R.id.mTextView_select_emp);
        mTextView_select_emp.setTextColor(getResources().getColor(R.color.colorRedNew));
        // The clicked position indexes arrayListEmployeeData directly, so the list must not change
        // while the dialog is open.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mTextViewEmployee.setText(arrayListEmployeeData.get(position).getUsername());
                emp_id = (arrayListEmployeeData.get(position).getUserId());
                dialog.cancel();
            }
        }));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        EmployeeNameAdapter mEmployeeNameAdapter = new EmployeeNameAdapter(this, arrayListEmployeeData);
        mRecyclerView.setAdapter(mEmployeeNameAdapter);
        Window window = dialog.getWindow();
        // The dialog spans the full width, and its height follows the list content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        dialog.show();
    }
}
