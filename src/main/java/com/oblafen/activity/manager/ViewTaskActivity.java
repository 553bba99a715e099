/*
 * Lets a manager choose one employee and a start and end date, then fetches that employee's task
 * counts for the range and shows all, completed and pending tasks plus a completion percentage.
 * Tapping the employee card loads the employee list from the server into a dialog, and tapping a
 * date field opens a date picker. Each of these three choices re-checks that the manager id, both
 * date labels, the employee id and the auth token are non-empty, and only then calls showTask.
 * showTask sends the request with the START_DATE, END_DATE and emp_id fields. All network calls
 * run asynchronously through Retrofit, with a shared progress dialog shown while they run.
 */
package com.oblafen.activity.manager;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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
import com.oblafen.activity.RecyclerItemClickListener;
import com.oblafen.adapter.manager.EmployeeNameAdapter;
import com.oblafen.models.getAllEmployee.DataItem;
import com.oblafen.models.getAllEmployee.GetAllEmployeeResponse;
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

/**
 * Handles its own clicks, but the two date fields get their own listeners after the first tap, so
 * later date taps no longer pass through onClick.
 */
public class ViewTaskActivity extends AppCompatActivity implements View.OnClickListener {
    private MontserratSemiBoldTextView tvMainHeader;
    private CardView mCardViewSelectEmployee, mCardViewSelectDate;
    private AppPreference app_pref;
    private ImageView mImageView_icon_back, mImageViewProductivity;
    private MontserratRegularTextView mTextViewEmployee, mTextViewSelectDateText, mTextViewStartDate, mTextViewEndDate;
    private MontserratRegularTextView mTextViewViewAllTask, mTextViewViewCompletedTask, mTextViewViewTotalTask;
    private MontserratRegularTextView mTextViewViewAllTaskText, mTextViewViewCompletedTaskText, mTextViewViewTotalTaskText;
    private CardView mCardViewViewTotalTask;
    /**
     * Holds today's date as "yyyy/MM/dd", filled by getCurrentDateView during initializeWidgets.
     */
    private String strDateNewView;
    private static final String TAG = "ViewTaskActivity";
    /**
     * Created once and only cleared and refilled afterwards, so the adapter built in showDialog
     * and the item click handler index the same list.
     */
    private ArrayList<DataItem> arrayListEmployeeData;
    /**
     * Employee id sent to the task API; it is set only when an employee row is tapped in the
     * selection dialog, so it stays null until then.
     */
    private String emp_id;
    private RecyclerView mRecyclerView;
    private TextView mTextView_select_emp;
    private String All_task;
    private String Completed_task;
    private ApiInterface apiInterface;
    /**
     * serviceDate is overwritten by whichever picker ran last, so it holds either the start or the
     * end date in "yyyy-MM-dd".
     */
    private String total_task, serviceDate;
    /**
     * Request-format ("yyyy-MM-dd") copies of the picked dates; the visible labels use "MMM dd,
     * yyyy" instead.
     */
    private String START_DATE, END_DATE;
    private TextView mTextViewViewProductivityTask;
    /**
     * Whole-number percentage of completed tasks from the last successful task response.
     */
    private int productivity;
    private String formattedDate = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_task);
        // Views must be looked up before onClickListener runs, because registering listeners on
        // views that are still null would throw.
        initializeWidgets();
        onClickListener();
        statusColorChange();
    }

    private void statusColorChange() {
        Window window = this.getWindow();
        // The translucent flag is cleared and the system-bar background flag added so that the
        // status bar colour set on the next line takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.colorRedNew));
    }

    private void onClickListener() {
        mTextViewStartDate.setOnClickListener(this);
        mTextViewEndDate.setOnClickListener(this);
        mImageView_icon_back.setOnClickListener(this);
        mCardViewSelectEmployee.setOnClickListener(this);
    }

    private void initializeWidgets() {

        // Runs before any view lookup because it only formats the current date.
        getCurrentDateView();
        app_pref = new AppPreference(this);
        // A single Retrofit service instance is shared by both API calls in this activity.
        apiInterface = Api.getClient().create(ApiInterface.class);
        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        tvMainHeader = findViewById(R.id.tvMainHeader);

        mCardViewSelectEmployee = findViewById(R.id.mCardViewSelectEmployee);
        mImageViewProductivity = findViewById(R.id.mImageViewProductivity);
        mTextViewEmployee = findViewById(R.id.mTextViewEmployee);

        mCardViewSelectDate = findViewById(R.id.mCardViewSelectDate);
        // This assignment replaces the reference found two lines earlier under a different id.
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

        // The ids match the listeners registered in onClickListener; the select-date card and
        // other views are not registered, so they never reach this switch.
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

            case R.id.mCardViewSelectEmployee:
                // The list is fetched again on every tap, so the dialog shows the server's current
                // employees.
                get_all_employee(app_pref.getManager_Id(), app_pref.getAuthToken());
                break;

        }
    }

    /**
     * Sets the end date. The Calendar is captured by both the listener and the replacement click
     * handler, so a reopened picker starts at the last chosen end date.
     */
    private void showDatePickerNew() {
        final Calendar myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Storing the pick in myCalendar is what lets the next dialog open on it;
                // monthOfYear is zero-based, which matches Calendar.MONTH.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.set(Calendar.YEAR, year);
                mCalendar.set(Calendar.MONTH, monthOfYear);
                mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Display form, for example month abbreviation, two-digit day, comma and
                // four-digit year.
                SimpleDateFormat mdformat = new SimpleDateFormat();
                mdformat.applyPattern("MMM dd, yyyy");
                String strDate = mdformat.format(mCalendar.getTime());
                mTextViewEndDate.setText(strDate);
                Log.d(TAG, "onClick:TaskDate" + app_pref.getManager_Id());
                Log.d(TAG, "onClick:TaskDate" + serviceDate);
                Log.d(TAG, "onClick:TaskDate" + serviceDate);
                Log.d(TAG, "onClick:TaskDate" + "null");

                // The label text is parsed back into a Date to reformat it for the request; on a
                // ParseException the trace is printed and selectDate keeps its initial value, the
                // current moment.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd,yyyy");
                Date selectDate = new Date();

                try {

                    selectDate = simpleDateFormat.parse(strDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                serviceDate = dateFormat.format(selectDate);
                END_DATE = dateFormat.format(selectDate);

                // The request is sent only when every input is present; checking the start label
                // means picking the end date first does nothing until a start date is also chosen.
                if (!TextUtils.isEmpty(app_pref.getManager_Id()) && !TextUtils.isEmpty(mTextViewStartDate.getText().toString()) &&
                        !TextUtils.isEmpty(mTextViewEndDate.getText().toString()) &&
                        !TextUtils.isEmpty(emp_id) && !TextUtils.isEmpty(app_pref.getAuthToken())) {
                    showTask();
                }

            }
        };

        // Replaces the activity-wide listener on the end-date view, so from now on taps open a
        // picker directly with this method's Calendar and listener.
        mTextViewEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog mDatePickerDialog = new DatePickerDialog(ViewTaskActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));


                mDatePickerDialog.show();
            }
        });

        // Open the picker right away for the tap that triggered this call
        new DatePickerDialog(ViewTaskActivity.this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();

    }

    /**
     * Called from any of the three selection handlers once all inputs are present; the same range
     * can be requested more than once if the user re-picks.
     */
    private void showTask() {

        Log.d("HASU ViewTaskActivity","manager id "+app_pref.getManager_Id());
        Log.d("HASU ViewTaskActivity","start date"+mTextViewStartDate.getText().toString());
        Log.d("HASU ViewTaskActivity","end date "+mTextViewEndDate.getText().toString());
        Log.d("HASU ViewTaskActivity","emp id "+emp_id);
        Log.d("HASU ViewTaskActivity","END_DATE"+END_DATE);
        Log.d("HASU ViewTaskActivity","START_DATE "+START_DATE);


        // START_DATE and END_DATE come from the pickers' onDateSet, which guarantees both were set
        // because the guard checked both labels.
        getTaskDate(app_pref.getManager_Id(), START_DATE, END_DATE, emp_id, app_pref.getAuthToken());
        // The results card is made visible as soon as the request starts, before any counts
        // arrive.
        mCardViewViewTotalTask.setVisibility(View.VISIBLE);

    }


    /**
     * Sets the start date in the same way as showDatePickerNew, writing START_DATE and the start
     * label instead of the end ones.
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
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.set(Calendar.YEAR, year);
                mCalendar.set(Calendar.MONTH, monthOfYear);
                mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                SimpleDateFormat mdformat = new SimpleDateFormat();
                mdformat.applyPattern("MMM dd, yyyy");
                String strDate = mdformat.format(mCalendar.getTime());
                // The label is written first because the guard below reads it to decide whether to
                // request tasks.
                mTextViewStartDate.setText(strDate);

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd,yyyy");
                Date selectDate = new Date();

                try {

                    selectDate = simpleDateFormat.parse(strDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                serviceDate = dateFormat.format(selectDate);
                // Must be set before the guard, since showTask reads this field when it sends the
                // request.
                START_DATE = dateFormat.format(selectDate);

                if (!TextUtils.isEmpty(app_pref.getManager_Id()) && !TextUtils.isEmpty(mTextViewStartDate.getText().toString()) &&
                        !TextUtils.isEmpty(mTextViewEndDate.getText().toString()) &&
                        !TextUtils.isEmpty(emp_id) && !TextUtils.isEmpty(app_pref.getAuthToken())) {
                    showTask();
                }


            }
        };


        // Replaces the activity-wide listener, just as the end-date picker does, so the same
        // Calendar and listener are reused on later taps.
        mTextViewStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(ViewTaskActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Open the picker right away for the tap that triggered this call
        new DatePickerDialog(ViewTaskActivity.this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();

    }


    /**
     * Does nothing over the network when no connection is available; a dialog is shown instead.
     */
    private void getTaskDate(final String manager_Id, String start_date,
                             String end_date, String emp_id, String authToken) {

        if (AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showSimpleProgressDialog(this);
            Call<GetTaskDateResponse> call = apiInterface.callGetTaskDateAPI(manager_Id, start_date, end_date, emp_id, authToken);

            call.enqueue(new Callback<GetTaskDateResponse>() {
                @Override
                public void onResponse(Call<GetTaskDateResponse> call, Response<GetTaskDateResponse> response) {

                    // The progress dialog is removed first on every outcome, including a null
                    // body.
                    AndyUtils.removeSimpleProgressDialog();
                    GetTaskDateResponse getTaskDateResponse = response.body();

                    // A response without a parseable body, such as an HTTP error, is ignored
                    // without any message.
                    if (getTaskDateResponse != null) {
                        if (getTaskDateResponse.isStatus()) {
                            Log.d(TAG, "onResponse:getTaskDateResponse" + getTaskDateResponse);

                            All_task = String.valueOf(getTaskDateResponse.getAllTask());
                            Completed_task = String.valueOf(getTaskDateResponse.getCompletedTask());
                            // The third figure is pending tasks (all minus completed), though the
                            // field is named total_task; for example 9 all and 7 completed shows
                            // 2.
                            total_task = String.valueOf(getTaskDateResponse.getAllTask() - getTaskDateResponse.getCompletedTask());

                            mTextViewViewAllTask.setText(All_task);
                            mTextViewViewCompletedTask.setText(Completed_task);
                            mTextViewViewTotalTask.setText(total_task);

                            int totaltask = getTaskDateResponse.getAllTask();
                            int completetask = getTaskDateResponse.getCompletedTask();
                            // The guard avoids division by zero when the range has no tasks, so
                            // the screen then shows "0%".
                            if (totaltask != 0) {
                                 // Multiplying before the integer division keeps the percentage;
                                 // for example 7 completed of 9 gives 700 / 9 = 77, displayed as
                                 // "77%". Doing the division first would give 0.
                                 productivity = (completetask * 100) / totaltask;

                            } else {
                                productivity = 0;
                            }


                            mTextViewViewProductivityTask.setText(String.valueOf(productivity)+"%");

                        } else {
                            Toast.makeText(ViewTaskActivity.this, getTaskDateResponse.getMessage(), Toast.LENGTH_LONG).show();
                            // A rejected session, matched case-insensitively on the server
                            // message, clears the stored manager login flag and opens the login
                            // screen; this activity stays on the back stack.
                            if (getTaskDateResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginManger(false);
                                Intent intent = new Intent(ViewTaskActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }

                }

                @Override
                public void onFailure(Call<GetTaskDateResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    // Covers transport failures such as timeouts, as opposed to server-reported
                    // errors.
                    Toast.makeText(ViewTaskActivity.this, "server is not response", Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(this);

        }
    }

    /**
     * Only fills strDateNewView.
     */
    public void getCurrentDateView() {


        final Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        strDateNewView = sdf.format(c.getTime());
        // Appending an empty string does not change the value.
        strDateNewView += "";

    }

    /**
     * Builds a new dialog on each call, listing arrayListEmployeeData; the list must already be
     * filled before this runs.
     */
    private void showDialog() {
        final Dialog mDialog = new Dialog(this);
        mDialog.setContentView(R.layout.dialog_item_layout);
        mRecyclerView = mDialog.findViewById(R.id.mRecyclerView);
        mTextView_select_emp = mDialog.findViewById(R.id.mTextView_select_emp);
        mTextView_select_emp.setTextColor(this.getResources().getColor(R.color.colorRedNew));
        // The click position indexes straight into arrayListEmployeeData, which is the same list
        // given to the adapter below, so rows and data stay aligned.
        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        mTextViewEmployee.setText(arrayListEmployeeData.get(position).getUsername());
                        emp_id = arrayListEmployeeData.get(position).getUserId();

                        // Picking an employee after both dates triggers the request immediately;
                        // otherwise the later date pick will trigger it.
                        if (!TextUtils.isEmpty(app_pref.getManager_Id()) && !TextUtils.isEmpty(mTextViewStartDate.getText().toString()) &&
                                !TextUtils.isEmpty(mTextViewEndDate.getText().toString()) &&
                                !TextUtils.isEmpty(emp_id) && !TextUtils.isEmpty(app_pref.getAuthToken())) {
                            showTask();
                        }

                        // The dialog is dismissed after the selection is stored, whether or not a
                        // request was sent.
                        mDialog.cancel();

                    }
                })
        );
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        EmployeeNameAdapter employeeNameAdapter = new EmployeeNameAdapter(this, arrayListEmployeeData);
        mRecyclerView.setAdapter(employeeNameAdapter);

        Window window = mDialog.getWindow();
        // Fills the screen width so long names fit, with height sized to the list.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        mDialog.show();


    }

    /**
     * On success this replaces the shared list contents and then opens the selection dialog; an
     * error status shows the server message and handles a rejected login the same way as
     * getTaskDate.
     */
    private void get_all_employee(String manager_id, String token) {


        if (AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showSimpleProgressDialog(this);
            Call<GetAllEmployeeResponse> call = apiInterface.callGetAllEmployeeAPI(manager_id, token);

            call.enqueue(new Callback<GetAllEmployeeResponse>() {
                @Override
                public void onResponse(Call<GetAllEmployeeResponse> call, Response<GetAllEmployeeResponse> response) {

                    AndyUtils.removeSimpleProgressDialog();
                    GetAllEmployeeResponse getAllEmployeeResponse = response.body();

                    if (getAllEmployeeResponse != null) {
                        if (getAllEmployeeResponse.isStatus()) {
                            Log.d(TAG, "onResponse:" + getAllEmployeeResponse);

                            // The list is created in initializeWidgets, so this check always
                            // passes once the activity is set up.
                            if (arrayListEmployeeData != null) {

                                arrayListEmployeeData.clear();
                                // The list is cleared before adding so repeated taps do not
                                // duplicate employees.
                                arrayListEmployeeData.addAll(getAllEmployeeResponse.getData());
                                showDialog();


                            }

                        } else {
                            Toast.makeText(ViewTaskActivity.this, getAllEmployeeResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // Same session-expiry handling as the task request: the login flag is
                            // cleared and LoginActivity started.
                            if (getAllEmployeeResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginManger(false);
                                Intent intent = new Intent(ViewTaskActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }

                }

                @Override
                public void onFailure(Call<GetAllEmployeeResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(ViewTaskActivity.this, "server is not response", Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            // No request is queued and the progress dialog is not shown when offline.
            AndyUtils.DialogForNoInternetConnection(this);

        }

    }
}
