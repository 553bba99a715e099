/*
 * Lets an employee create a restriction by choosing a date, picking one of their schedules from a
 * dialog and writing a note, then sending these to the server. The date picker stores a yyyy-MM-dd
 * string in serviceDate. Choosing a schedule in the dialog stores its id in sh_id and shows its
 * shift name. Done checks that date, schedule name and note are all filled before sending them
 * with the employee id and auth token read from AppPreference. Both network calls show a progress
 * dialog and remove it in either callback, and a "login failed" reply clears the stored employee
 * login flag and opens the login screen.
 */
package com.oblafen.activity.employee;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.RecyclerItemClickListener;
import com.oblafen.adapter.manager.EmployeeShiftAdapter;
import com.oblafen.models.createRestrictions.CreateRestrictionsResponse;
import com.oblafen.models.getSchedule.DataItem;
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
 * Acts as the click listener for its own back, date, schedule and Done views, and onClick picks
 * the action by view id.
 */
public class EmpCreateRestrictionsActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "EmpCreateRestrictionsAc";
    private AppPreference app_pref;
    private ApiInterface apiInterface;
    /**
     * serviceDate is written only by the date picker callback; while it is empty, Done refuses to
     * submit.
     */
    private String serviceDate, restrictions_id;
    private ImageView mImageView_icon_back;
    private CardView mCardViewProductivity;
    private TextView mTextViewDate;
    private String date;
    private TextView mTextViewScheduleName;
    private EditText mEditTextNote;
    private String note;
    private String shift;
    private TextView mTextView_Done;
    private TextView mTextView_employee;
    private RecyclerView mRecyclerView;
    /**
     * Holds the schedules from the last successful fetch; the dialog's adapter is given this same
     * list, and tapped positions index into it.
     */
    private ArrayList<DataItem> arrayListSchedules;
    private TextView mTextViewOk;
    private TextView mTextViewCancle;
    /**
     * Id of the schedule last chosen in the dialog, sent as the shift id when creating the
     * restriction.
     */
    private String sh_id;
    private String schedule_id;
    private String employee_id;
    private String manager_id;
    private String username;
    private CardView mCardViewUsername;
    private EditText mEditTextEmployeeName;
    private CardView mCardViewSchedule;
    private boolean isConstraints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initializeWidgets, because every findViewById there looks
        // it up.
        setContentView(R.layout.activity_emp_create_restrictions);

        initializeWidgets();

        onClickListener();
        statusColorChange();
    }

    private void statusColorChange() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Recolours the status bar to match this screen; the translucent flag is cleared first so
        // the colour takes effect.
        window.setStatusBarColor(getResources().getColor(R.color.colorMagenta));
    }

    private void onClickListener() {
        mImageView_icon_back.setOnClickListener(this);
        mCardViewProductivity.setOnClickListener(this);
        mCardViewSchedule.setOnClickListener(this);
        mTextView_Done.setOnClickListener(this);
    }

    private void initializeWidgets() {
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(EmpCreateRestrictionsActivity.this);

        mTextView_employee = findViewById(R.id.mTextView_employee);
        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        mCardViewProductivity = findViewById(R.id.mCardViewProductivity);
        mTextViewDate = findViewById(R.id.mTextViewDate);
        mCardViewSchedule = findViewById(R.id.mCardViewSchedule);
        mTextViewScheduleName = findViewById(R.id.mTextViewScheduleName);
        mEditTextNote = findViewById(R.id.mEditTextNote);
        mTextView_Done = findViewById(R.id.mTextView_Done);
        arrayListSchedules = new ArrayList<>();

        // SELECTED DATA DISPLAY
        mTextViewDate.setText(date);
        mTextViewScheduleName.setText(shift);
        mEditTextNote.setText(note);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mImageView_icon_back:
                onBackPressed();
                break;
            case R.id.mTextView_Done:
                // Checks run in this order and only the first failing one shows a toast; the
                // schedule check reads the label text, which is only filled when a dialog item is
                // tapped.
                if (TextUtils.isEmpty(serviceDate))
                    Toast.makeText(this, "please select date", Toast.LENGTH_SHORT).show();
                else if (TextUtils.isEmpty(mTextViewScheduleName.getText().toString().trim()))
                    Toast.makeText(this, "please select schedule", Toast.LENGTH_SHORT).show();
                else if (TextUtils.isEmpty(mEditTextNote.getText().toString().trim()))
                    Toast.makeText(this, "please enter note", Toast.LENGTH_SHORT).show();
                else {
                    // Employee id and token are read from preferences at click time, and the note
                    // is sent trimmed.
                    createRestrictions(app_pref.getEmployee_Id(), serviceDate, mEditTextNote.getText().toString().trim(), sh_id, app_pref.getAuthToken());
                }
                break;
            case R.id.mCardViewSchedule:
                // Schedules are fetched again on every tap, and the picker dialog opens only after
                // a successful reply.
                getSchedules(app_pref.getEmployee_Id(), app_pref.getAuthToken());
                break;
            case R.id.mCardViewProductivity:
                showDatePicker();
                break;
        }
    }

    private void createRestrictions(String employee_id, String serviceDate, String note, String sh_id, String authToken) {
        // Without a network no request is made; a no-internet dialog is shown instead.
        if (AndyUtils.isNetworkAvailable(EmpCreateRestrictionsActivity.this)) {
            AndyUtils.showSimpleProgressDialog(EmpCreateRestrictionsActivity.this);
            apiInterface.callCreateRestrictionsAPI(employee_id, serviceDate, note, sh_id, authToken).enqueue(new Callback<CreateRestrictionsResponse>() {
                @Override
                public void onResponse(@NonNull Call<CreateRestrictionsResponse> call, @NonNull Response<CreateRestrictionsResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    CreateRestrictionsResponse restrictionsResponse = response.body();
                    // Retrofit leaves the body null for non-2xx replies, in which case nothing
                    // further is shown.
                    if (restrictionsResponse != null) {
                        if (restrictionsResponse.isStatus()) {
                            // On success the screen closes, returning to the previous one.
                            onBackPressed();
                        } else {
                            Toast.makeText(EmpCreateRestrictionsActivity.this, restrictionsResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // This message is matched case-insensitively; on a match the employee
                            // is marked logged out and sent to LoginActivity while this activity
                            // stays on the stack.
                            if (restrictionsResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginEmployee(false);
                                Intent intent = new Intent(EmpCreateRestrictionsActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<CreateRestrictionsResponse> call, @NonNull Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(EmpCreateRestrictionsActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(EmpCreateRestrictionsActivity.this);
        }
    }


    private void showDatePicker() {
        Calendar myCalendar = Calendar.getInstance();

        // This lambda is named date and hides the date field inside this method.
        final DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // A second calendar is set to the chosen day and used for formatting; monthOfYear is
            // zero-based, so month index 2 with day 5 displays as "Mar 05, " followed by the year.
            Calendar now = Calendar.getInstance();
            now.set(Calendar.YEAR, year);
            now.set(Calendar.MONTH, monthOfYear);
            now.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Month names follow the device's default locale.
            SimpleDateFormat sdf = new SimpleDateFormat();
            sdf.applyPattern("MMM dd, yyyy");

            String formattedDate = sdf.format(now.getTime());
            mTextViewDate.setText(formattedDate);
            // Parses the displayed text back into a Date; if parsing throws, setDate keeps the
            // current moment from new Date().
            SimpleDateFormat apiDateFormat = new SimpleDateFormat("MMM dd,yyyy");
            Date setDate = new Date();
            try {
                setDate = apiDateFormat.parse(formattedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Reformats the parsed date into the yyyy-MM-dd form that createRestrictions sends.
            apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            serviceDate = apiDateFormat.format(setDate);

        };

        // The picker opens on today's date, since myCalendar has not been changed yet.
        new DatePickerDialog(EmpCreateRestrictionsActivity.this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();

    }


    /**
     * Builds a new dialog on each call, listing arrayListSchedules; it is called only after a
     * successful schedule fetch.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(EmpCreateRestrictionsActivity.this);
        dialog.setContentView(R.layout.dialog_layout);

        mRecyclerView = dialog.findViewById(R.id.mRecyclerView);
        mTextViewCancle = dialog.findViewById(R.id.mTextViewCancle);

        mTextViewCancle.setBackgroundColor(getResources().getColor(R.color.colorMagenta));

        Window window = dialog.getWindow();
        // Full width and content height, centred; set before show so the dialog appears with this
        // size.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.show();


        mTextViewCancle.setOnClickListener(v -> dialog.cancel());

        // A tap copies the shift name to the label and the schedule id to sh_id, then closes the
        // dialog.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(EmpCreateRestrictionsActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mTextViewScheduleName.setText(arrayListSchedules.get(position).getShift());
                sh_id = arrayListSchedules.get(position).getScheduleId();
                dialog.cancel();
            }
        }));

        LinearLayoutManager llm = new LinearLayoutManager(EmpCreateRestrictionsActivity.this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llm);
        EmployeeShiftAdapter employeeShiftAdapter = new EmployeeShiftAdapter(EmpCreateRestrictionsActivity.this, arrayListSchedules);
        mRecyclerView.setAdapter(employeeShiftAdapter);

    }


    private void getSchedules(String employee_id, String authToken) {
        if (AndyUtils.isNetworkAvailable(EmpCreateRestrictionsActivity.this)) {
            AndyUtils.showSimpleProgressDialog(EmpCreateRestrictionsActivity.this);
            apiInterface.callGetScheduleAPI(employee_id, authToken).enqueue(new Callback<GetScheduleResponse>() {
                @Override
                public void onResponse(@NonNull Call<GetScheduleResponse> call, @NonNull Response<GetScheduleResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    GetScheduleResponse getScheduleResponse = response.body();

                    if (getScheduleResponse != null) {
                        if (getScheduleResponse.isStatus()) {
                            // Clearing before addAll keeps repeated fetches from piling up
                            // duplicates in the shared list.
                            if (arrayListSchedules != null) {
                                arrayListSchedules.clear();
                                arrayListSchedules.addAll(getScheduleResponse.getData());
                                // Opens even when the returned list is empty, showing an empty
                                // picker.
                                showDialog();
                            }
                        } else {
                            Toast.makeText(EmpCreateRestrictionsActivity.this, getScheduleResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            if (getScheduleResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginEmployee(false);
                                Intent intent = new Intent(EmpCreateRestrictionsActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<GetScheduleResponse> call, @NonNull Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    // Network errors and bodies that cannot be converted land here after the
                    // progress dialog is removed.
                    Toast.makeText(EmpCreateRestrictionsActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(EmpCreateRestrictionsActivity.this);
        }

    }


}
