/*
 * Lets a manager pick a date, a schedule and an employee, add a note, and send them to the server
 * as one assignment. Tapping the date card opens a date picker that fills both the shown date and
 * the serviceDate string sent to the API. Tapping the schedule card or the employee name fetches a
 * list from the server and shows it in a dialog, and a row tap stores schedule_id or emp_id. Done
 * checks the four inputs in order and calls the assignment endpoint only when all are filled,
 * closing the screen on success. All three network calls follow one pattern: a progress dialog, an
 * async Retrofit call, and a jump to the login screen when the server replies "login failed".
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.RecyclerItemClickListener;
import com.oblafen.adapter.manager.EmployeeNameAdapter;
import com.oblafen.adapter.manager.EmployeeShiftAdapter;
import com.oblafen.models.assignment.AssignmentResponse;
import com.oblafen.models.getAllEmployee.DataItem;
import com.oblafen.models.getAllEmployee.GetAllEmployeeResponse;
import com.oblafen.models.getSchedule.GetScheduleResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the single click listener for its own views, so onClick tells them apart by view id.
 */
public class CreateConstraintsActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "CreateConstraintsActivi";
    private AppPreference app_pref;
    private ApiInterface apiInterface;


    private ImageView mImageView_icon_back;
    private TextView mTextView_employee;
    private CardView mCardViewProductivity;
    private TextView mTextViewDate;
    private CardView mCardViewSchedule;
    private TextView mTextViewScheduleName;
    private CardView mCardViewUsername;
    private TextView mTextViewEmployeeName;
    private EditText mEditTextNote;
    private TextView mTextView_Done;
    private TextView mTextViewCancle;
    private RecyclerView mRecyclerView;
    private TextView mTextView_select_emp;


    /**
     * serviceDate is set only by the date picker and schedule_id only by a schedule row tap, and
     * both stay null until then; Done checks serviceDate directly but checks the schedule by its
     * shown text.
     */
    private String employee_id, schedule_id, serviceDate, manager_id, note, username, shift, date, restrictions_id;
    private boolean isConstraints;
    /**
     * Both lists are created once and later only cleared and refilled, so each dialog's adapter
     * and its row-tap handler index the same list.
     */
    private ArrayList<com.oblafen.models.getSchedule.DataItem> arrayListSchedules;
    private ArrayList<DataItem> arrayListEmployeeData;
    /**
     * Starts empty and is set only when an employee row is tapped; it is sent as is in the
     * assignment request.
     */
    private String emp_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_constraints);
        // Must run before onClickListener, because the listeners are attached to views that
        // initializeWidgets looks up; in the other order the view fields would still be null.
        initializeWidgets();
        onClickListener();
        statusColorChange();
    }

    private void statusColorChange() {

        Window window = CreateConstraintsActivity.this.getWindow();
        // The translucent flag has to be cleared, and the system-bar-background flag added, for
        // the window to draw the status bar in the colour set below.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorMagenta));

    }

    private void onClickListener() {
        mImageView_icon_back.setOnClickListener(this);
        mCardViewProductivity.setOnClickListener(this);
        mCardViewSchedule.setOnClickListener(this);
        mTextView_Done.setOnClickListener(this);
        mTextViewEmployeeName.setOnClickListener(this);
    }

    private void initializeWidgets() {

        // One Retrofit service is created per activity instance and used by all three network
        // calls.
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(this);

        mTextView_employee = findViewById(R.id.mTextView_employee);
        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        mCardViewProductivity = findViewById(R.id.mCardViewProductivity);
        mTextViewDate = findViewById(R.id.mTextViewDate);
        mCardViewSchedule = findViewById(R.id.mCardViewSchedule);
        mTextViewScheduleName = findViewById(R.id.mTextViewScheduleName);
        mCardViewUsername = findViewById(R.id.mCardViewUsername);
        mTextViewEmployeeName = findViewById(R.id.mTextViewEmployeeName);
        mEditTextNote = findViewById(R.id.mEditTextNote);
        mTextView_Done = findViewById(R.id.mTextView_Done);

        arrayListSchedules = new ArrayList<>();
        arrayListEmployeeData = new ArrayList<>();


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.mImageView_icon_back:
                onBackPressed();
                break;
            case R.id.mCardViewProductivity:

                // Only the first tap comes through here, since showDatePicker replaces this card's
                // click listener.
                showDatePicker();

                break;
            case R.id.mCardViewSchedule:
                // Each tap fetches the schedule list from the server again rather than reusing the
                // last result.
                getSchedules(app_pref.getManager_Id(), app_pref.getAuthToken());
                break;
            case R.id.mTextViewEmployeeName:
                get_all_employee(app_pref.getManager_Id(), app_pref.getAuthToken());
                break;
            case R.id.mTextView_Done:
                // Stops at the first empty input, shows a toast for it and sends nothing; isEmpty
                // also treats a null serviceDate as empty.
                if (android.text.TextUtils.isEmpty(serviceDate)) {
                    Toast.makeText(CreateConstraintsActivity.this, "please select date", Toast.LENGTH_SHORT).show();
                } else if (android.text.TextUtils.isEmpty(mTextViewScheduleName.getText().toString().trim())) {
                    Toast.makeText(CreateConstraintsActivity.this, "please select schedule", Toast.LENGTH_SHORT).show();
                } else if (android.text.TextUtils.isEmpty(mTextViewEmployeeName.getText().toString().trim())) {
                    Toast.makeText(CreateConstraintsActivity.this, "please enter username", Toast.LENGTH_SHORT).show();
                } else if (android.text.TextUtils.isEmpty(mEditTextNote.getText().toString().trim())) {
                    Toast.makeText(CreateConstraintsActivity.this, "please enter note", Toast.LENGTH_SHORT).show();
                } else {
                    // The manager id and auth token are read from preferences on every submit,
                    // together with the current note text.
                    assignment(app_pref.getManager_Id(), emp_id, serviceDate, mEditTextNote.getText().toString().trim(), schedule_id, app_pref.getAuthToken());
                }
                break;
        }
    }

    /**
     * Builds a fresh dialog on every call and expects arrayListEmployeeData to be filled already;
     * a row tap shows the username and stores the user id in emp_id.
     */
    private void showDialogEmployee() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_item_layout);
        // This field is shared with showDialog, so it always points to the list of whichever
        // dialog was built last.
        mRecyclerView = dialog.findViewById(R.id.mRecyclerView);
        mTextView_select_emp = dialog.findViewById(R.id.mTextView_select_emp);
        mTextView_select_emp.setTextColor(getResources().getColor(R.color.colorMagenta));
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the same list the adapter was built over, so the tapped row and
                // the stored data match while the list is unchanged.
                CreateConstraintsActivity.this.mTextViewEmployeeName.setText(arrayListEmployeeData.get(position).getUsername());
                emp_id = arrayListEmployeeData.get(position).getUserId();
                dialog.cancel();
            }
        }));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CreateConstraintsActivity.this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        EmployeeNameAdapter employeeNameAdapter = new EmployeeNameAdapter(CreateConstraintsActivity.this, arrayListEmployeeData);
        mRecyclerView.setAdapter(employeeNameAdapter);

        Window window = dialog.getWindow();
        // Full screen width, with height set by the number of rows.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.show();

    }

    private void get_all_employee(String manager_id, String auth_token) {

        // Without a network connection only the no-internet dialog appears and no request is made.
        if (AndyUtils.isNetworkAvailable(CreateConstraintsActivity.this)) {

            // The progress dialog is shown before the call is queued, and each callback path
            // removes it first.
            AndyUtils.showSimpleProgressDialog(CreateConstraintsActivity.this);
            Call<GetAllEmployeeResponse> call = apiInterface.callGetAllEmployeeAPI(manager_id,
                    auth_token);
            call.enqueue(new Callback<GetAllEmployeeResponse>() {
                @Override
                public void onResponse(Call<GetAllEmployeeResponse> call, Response<GetAllEmployeeResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    // Retrofit gives a null body for an unsuccessful HTTP status, and in that case
                    // nothing beyond closing the progress dialog happens.
                    GetAllEmployeeResponse getAllEmployeeResponse = response.body();
                    if (getAllEmployeeResponse != null) {

                        if (getAllEmployeeResponse.isStatus()) {

                            if (arrayListEmployeeData != null) {
                                arrayListEmployeeData.clear();
                                // The old contents are replaced before the dialog opens, so it
                                // never shows rows from an earlier fetch.
                                arrayListEmployeeData.addAll(getAllEmployeeResponse.getData());

                                showDialogEmployee();

                            }

                        } else {
                            Toast.makeText(CreateConstraintsActivity.this, getAllEmployeeResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // The message is compared ignoring case; on a match the manager login
                            // flag is cleared and the login screen is opened, while this activity
                            // is not finished.
                            if (getAllEmployeeResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginManger(false);
                                Intent intent = new Intent(CreateConstraintsActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        }

                    }
                }

                @Override
                public void onFailure(Call<GetAllEmployeeResponse> call, Throwable t) {
                    // Runs when the request could not complete or its body could not be converted;
                    // the same toast covers every cause.
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(CreateConstraintsActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(CreateConstraintsActivity.this);
        }
    }

    /**
     * myCalendar is captured by both the date listener and the new card listener, so it carries
     * the last picked date across later openings.
     */
    private void showDatePicker() {
        final Calendar myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Updating myCalendar makes the next picker open on the date just chosen instead
                // of today.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The display text uses month abbreviations from the device's default locale, so
                // it reads differently on devices set to other languages.
                SimpleDateFormat sdf = new SimpleDateFormat();
                sdf.applyPattern("MMM dd, yyyy");
                String format = sdf.format(calendar.getTime());
                mTextViewDate.setText(format);
                // The shown text is parsed back and reformatted as four-digit year, two-digit
                // month and two-digit day for the API; if parsing throws, date keeps its initial
                // value, the current moment, so serviceDate becomes today.
                SimpleDateFormat inputFormat = new SimpleDateFormat("MMM dd,yyyy");
                Date date = new Date();
                try {
                    date = inputFormat.parse(format);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                serviceDate = outputFormat.format(date);
            }

        };

        // Replaces the listener set in onClickListener, so later taps skip onClick and open the
        // picker at myCalendar's last chosen date.
        mCardViewProductivity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(CreateConstraintsActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Opens the picker at once for the tap that called this method, starting on today's date.
        new DatePickerDialog(CreateConstraintsActivity.this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Builds the schedule picker dialog; Cancel closes it and leaves the shown schedule and
     * schedule_id as they were.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_layout);
        mRecyclerView = dialog.findViewById(R.id.mRecyclerView);
        mTextViewCancle = dialog.findViewById(R.id.mTextViewCancle);
        mTextViewCancle.setBackgroundColor(getResources().getColor(R.color.colorMagenta));
        mTextViewCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The shift text is what Done checks, while the schedule id is what gets sent to
                // the server.
                CreateConstraintsActivity.this.mTextViewScheduleName.setText(arrayListSchedules.get(position).getShift());
                schedule_id = arrayListSchedules.get(position).getScheduleId();
                dialog.cancel();
            }
        }));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CreateConstraintsActivity.this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        EmployeeShiftAdapter employeeShiftAdapter = new EmployeeShiftAdapter(CreateConstraintsActivity.this, arrayListSchedules);
        mRecyclerView.setAdapter(employeeShiftAdapter);

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.show();

    }

    /**
     * Same flow as get_all_employee, but it fills arrayListSchedules and opens the schedule
     * dialog.
     */
    private void getSchedules(String manager_id, String auth_token) {

        if (AndyUtils.isNetworkAvailable(CreateConstraintsActivity.this)) {

            AndyUtils.showSimpleProgressDialog(CreateConstraintsActivity.this);
            Call<GetScheduleResponse> call = apiInterface.callGetScheduleAPI(manager_id, auth_token);
            call.enqueue(new Callback<GetScheduleResponse>() {
                @Override
                public void onResponse(Call<GetScheduleResponse> call, Response<GetScheduleResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    GetScheduleResponse getScheduleResponse = response.body();
                    if (getScheduleResponse != null) {

                        if (getScheduleResponse.isStatus()) {

                            // Logs the received list before it replaces the old contents.
                            Log.d(TAG, "onResponse:" + getScheduleResponse.getData());
                            if (arrayListSchedules != null) {
                                arrayListSchedules.clear();
                                arrayListSchedules.addAll(getScheduleResponse.getData());
                                showDialog();
                            }

                        } else {
                            Toast.makeText(CreateConstraintsActivity.this, getScheduleResponse.getMessage(), Toast.LENGTH_SHORT).show();

                            // Same login-failed handling as for the employee list: the flag is
                            // cleared and the login screen is opened.
                            if (getScheduleResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginManger(false);
                                Intent intent = new Intent(CreateConstraintsActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        }

                    }
                }

                @Override
                public void onFailure(Call<GetScheduleResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(CreateConstraintsActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(CreateConstraintsActivity.this);
        }
    }

    /**
     * The parameters share names with the fields but receive the values onClick passes, and the
     * request sends them unchanged.
     */
    private void assignment(String manag_id, String emp_id, String serviceDate, String note, String schedule_id, String auth_token) {

        if (AndyUtils.isNetworkAvailable(CreateConstraintsActivity.this)) {

            AndyUtils.showSimpleProgressDialog(CreateConstraintsActivity.this);
            Call<AssignmentResponse> call = apiInterface.callAssignmentAPI(manag_id, emp_id, serviceDate, note, schedule_id, auth_token);
            call.enqueue(new Callback<AssignmentResponse>() {
                @Override
                public void onResponse(Call<AssignmentResponse> call, Response<AssignmentResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    AssignmentResponse assignmentResponse = response.body();
                    // A null body here also means no toast and no navigation, so the screen stays
                    // open with the inputs intact.
                    if (assignmentResponse != null) {

                        if (assignmentResponse.isStatus()) {

                            Log.d(TAG, "onResponse:assignment" + assignmentResponse);

                            // Success closes the screen through the normal back action, with no
                            // confirmation toast.
                            onBackPressed();

                        } else {
                            Toast.makeText(CreateConstraintsActivity.this, assignmentResponse.getMessage(), Toast.LENGTH_SHORT).show();

                            // Same handling as the other calls: the manager login flag is cleared
                            // and the login screen is opened on top of this one.
                            if (assignmentResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginManger(false);
                                Intent intent = new Intent(CreateConstraintsActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        }

                    }
                }

                @Override
                public void onFailure(Call<AssignmentResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(CreateConstraintsActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Without a network the assignment is not sent and all inputs remain, so Done can
            // simply be tapped again.
            AndyUtils.DialogForNoInternetConnection(CreateConstraintsActivity.this);
        }

    }

}
