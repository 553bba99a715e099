/*
 * Lets an employee ask to move from their current shift to another shift on a chosen date. On
 * creation it loads the employee's current schedule, shows its shift name and keeps its id in
 * sh_old_id. Tapping the new-shift text loads the available schedules into arrayListSchedules and
 * opens a picker dialog, which stores the chosen id in sh_id. The date card opens a calendar whose
 * result is kept in serviceDate as a yyyy-MM-dd string. Done validates the form and sends the old
 * id, new id, date and note in one request, closing the screen on success. All three network calls
 * handle progress, errors and "login failed" in the same way.
 */
package com.oblafen.activity.employee;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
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
import com.oblafen.adapter.manager.EmployeeShiftAdapter;
import com.oblafen.models.changeScheduleRequest.ChangeScheduleRequestResponse;
import com.oblafen.models.getSchedule.GetScheduleResponse;
import com.oblafen.models.getScheduleEmployee.DataItem;
import com.oblafen.models.getScheduleEmployee.GetScheduleEmployeeResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyConstants;
import com.oblafen.utils.AndyUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every registered view click arrives in onClick, which dispatches on the view id.
 */
public class EmpRequestForChangeActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "EmpRequestForChangeActi";
    private ApiInterface apiInterface;
    private AppPreference app_pref;
    private ImageView mImageView_icon_back;
    private TextView mTextView_Done, mTextViewCurrentShiftName, mTextViewNewShift, mtvDate, mTextViewCancle;
    private CardView mCardViewDate;
    private RecyclerView mRecyclerView;
    private EditText mEditTextCurrentShiftName, mEditTextTitle, mEditTextOldScheduleID, mEditTextNewScheduleID, mEditTextNote;
    private ArrayList<DataItem> arrayListScheduleEmployee;
    /**
     * sh_old_id comes from the first loaded schedule and sh_id from the dialog pick. Each stays
     * null until that load or pick happens, and both go into the change request.
     */
    private String currentShift, sh_id, sh_old_id, newScheduleID;
    /**
     * Schedules offered as the new shift. This same list instance is passed to the dialog's
     * adapter, so refreshes clear and refill it rather than replace it.
     */
    private ArrayList<com.oblafen.models.getSchedule.DataItem> arrayListSchedules;
    /**
     * Chosen date in yyyy-MM-dd form for the server. It stays empty until a date is set, and the
     * Done check relies on that.
     */
    private String serviceDate;


    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp_request_for_change);

        // Views must be bound before listeners are attached, because onClickListener dereferences
        // the views that initializeWidgets finds.
        initializeWidgets();
        onClickListener();
        statusColorChange();
    }

    /**
     * setStatusBarColor needs API 21, hence this annotation and the one on onCreate. The
     * translucent flag is cleared and the system-bar-background flag is added so the colour is
     * actually drawn.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void statusColorChange() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorMagenta));
    }

    /**
     * showDatePicker later replaces the date card's listener, so after the first pick, card taps
     * no longer reach onClick.
     */
    private void onClickListener() {
        mImageView_icon_back.setOnClickListener(this);
        mTextView_Done.setOnClickListener(this);
        mCardViewDate.setOnClickListener(this);
        mTextViewNewShift.setOnClickListener(this);
    }

    private void initializeWidgets() {
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(this);
        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        mTextViewCurrentShiftName = findViewById(R.id.mTextViewCurrentShiftName);
        mTextViewNewShift = findViewById(R.id.mTextViewNewShift);
        mEditTextNote = findViewById(R.id.mEditTextNote);
        mCardViewDate = findViewById(R.id.mCardViewDate);
        mtvDate = findViewById(R.id.mtvDate);
        arrayListSchedules = new ArrayList<>();
        mTextView_Done = findViewById(R.id.mTextView_Done);
        // This placeholder text shows only until the current-schedule response overwrites it.
        mTextViewCurrentShiftName.setText(AndyConstants.getShift());
        // showDialog later reassigns this field to the dialog's own RecyclerView.
        mRecyclerView = findViewById(R.id.mRecyclerView);
        arrayListScheduleEmployee = new ArrayList<>();
        // Starts the first network load, passing the stored schedule id as the first argument. A
        // successful response fills the current-shift text and sh_old_id.
        getSchedulesEmployee(app_pref.getSchedule_Id(),app_pref.getAuthToken());


    }

    /**
     * Opens a picker at once and also rebinds the date card so that later taps open a fresh picker
     * directly. Every picker shares one Calendar, so each reopening starts on the last chosen day.
     */
    private void showDatePicker() {
        final Calendar myCalendar = Calendar.getInstance();


        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Storing the pick here makes the next picker open on it. monthOfYear is
                // zero-based, matching Calendar.MONTH, so March arrives as 2.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                SimpleDateFormat parseFormat = new SimpleDateFormat();
                parseFormat.applyPattern("MMM dd, yyyy");
                // Display form uses a short month name, a two-digit day and a four-digit year,
                // with a space after the comma.
                String outputString = parseFormat.format(c.getTime());

                mtvDate.setText(outputString);

                // The display string is parsed back into a Date. If parsing throws, myDate keeps
                // the current time from new Date(), so serviceDate becomes today rather than the
                // picked day.
                DateFormat sdf = new SimpleDateFormat("MMM dd,yyyy");
                Date myDate = new Date();

                try {
                    myDate = sdf.parse(outputString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Zero-padded server form. For example, the fifth day of the third month becomes
                // yyyy-03-05.
                SimpleDateFormat newDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                serviceDate = newDateFormat.format(myDate);
            }

        };

        // Replaces the activity-level listener on the card, so the date validation in onClick
        // depends only on serviceDate.
        mCardViewDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(EmpRequestForChangeActivity.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        new DatePickerDialog(EmpRequestForChangeActivity.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();

    }

    /**
     * Builds a new dialog on each call to list arrayListSchedules. Tapping a row copies that
     * schedule's shift into the new-shift text and its id into sh_id, then closes the dialog. Row
     * positions index straight into arrayListSchedules because the adapter is given that same
     * list.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_layout);

        // Repoints the mRecyclerView field from the activity layout to the dialog's list.
        mRecyclerView = dialog.findViewById(R.id.mRecyclerView);
        mTextViewCancle = dialog.findViewById(R.id.mTextViewCancle);
        mTextViewCancle.setBackgroundColor(getResources().getColor(R.color.colorMagenta));

        Window window = dialog.getWindow();
        // Stretches the dialog to full width with content height and centres it on screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.show();

        mTextViewCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                mTextViewNewShift.setText(arrayListSchedules.get(position).getShift());
                sh_id = arrayListSchedules.get(position).getScheduleId();
                dialog.cancel();
            }
        }));
        // The adapter is attached after show(), and the rows appear once the dialog lays out.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        EmployeeShiftAdapter employeeShiftAdapter = new EmployeeShiftAdapter(this, arrayListSchedules);
        mRecyclerView.setAdapter(employeeShiftAdapter);


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mCardViewDate:
                showDatePicker();
                break;
            case R.id.mImageView_icon_back:
                onBackPressed();
                break;
            case R.id.mTextViewNewShift:
                // Fetches schedules with the employee id. The dialog opens only after a successful
                // response.
                getSchedules(app_pref.getEmployee_Id(), app_pref.getAuthToken());
                break;
            case R.id.mTextView_Done:

                // Checks run in order and stop at the first empty value: current shift, new shift,
                // note, then date. Only one toast appears per tap.
                if (TextUtils.isEmpty(mTextViewCurrentShiftName.getText().toString().trim())) {

                    Toast.makeText(this, "please enter current shift", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mTextViewNewShift.getText().toString().trim())) {

                    Toast.makeText(this, "please select shift", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mEditTextNote.getText().toString().trim())) {

                    Toast.makeText(this, "please enter note", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(serviceDate)) {

                    Toast.makeText(this, "please select date", Toast.LENGTH_SHORT).show();
                } else {
                    // The title is sent as null. sh_old_id and sh_id come from the earlier
                    // schedule load and the dialog pick.
                    getChangeScheduleRequest(app_pref.getEmployee_Id(), mEditTextNote.getText().toString().trim(), null, sh_old_id, sh_id, serviceDate, app_pref.getAuthToken());

                }
                break;
        }

    }

    /**
     * Sends the change request and leaves the screen through onBackPressed when the status is
     * true. A false status shows the server message. If that message is "login failed" in any
     * letter case, it clears the employee login flag and opens LoginActivity. A null body, as
     * Retrofit gives for non-2xx replies, only dismisses the progress dialog.
     */
    private void getChangeScheduleRequest(String employee_Id, String note, String title, String oldScheduKey, String newScheduKey, String toScheduleDate, String authToken) {
        if (AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showSimpleProgressDialog(this);
            apiInterface.callChangeScheduleRequestEmployeeAPI(employee_Id, note, title, oldScheduKey, newScheduKey, toScheduleDate, authToken
            ).enqueue(new Callback<ChangeScheduleRequestResponse>() {
                @Override
                public void onResponse(Call<ChangeScheduleRequestResponse> call, Response<ChangeScheduleRequestResponse> response) {
                    // The progress dialog is dismissed first in every outcome, including a null
                    // body.
                    AndyUtils.removeSimpleProgressDialog();
                    ChangeScheduleRequestResponse changeScheduleRequestResponse = response.body();
                    if (changeScheduleRequestResponse != null) {

                        if (changeScheduleRequestResponse.isStatus()) {
                            Log.d(TAG, "onResponse:" + changeScheduleRequestResponse);
                            onBackPressed();

                        } else {

                            Toast.makeText(EmpRequestForChangeActivity.this, changeScheduleRequestResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            if (changeScheduleRequestResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginEmployee(false);
                                Intent intent = new Intent(EmpRequestForChangeActivity.this, LoginActivity.class);
                                startActivity(intent);

                            }
                        }
                    }
                }


                @Override
                public void onFailure(Call<ChangeScheduleRequestResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(EmpRequestForChangeActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Without a network the request is never sent; the helper shows a no-connection dialog
            // instead.
            AndyUtils.DialogForNoInternetConnection(this);
        }
    }

    private void getSchedules(String employee_Id, String authToken) {
        if (AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showSimpleProgressDialog(this);
            apiInterface.callGetScheduleAPI(employee_Id, authToken
            ).enqueue(new Callback<GetScheduleResponse>() {
                @Override
                public void onResponse(Call<GetScheduleResponse> call, Response<GetScheduleResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    GetScheduleResponse getScheduleResponse = response.body();
                    if (getScheduleResponse != null) {

                        if (getScheduleResponse.isStatus()) {
                            // Clear-then-addAll keeps the list instance that showDialog hands to
                            // the adapter.
                            if (arrayListSchedules != null) {
                                arrayListSchedules.clear();
                                arrayListSchedules.addAll(getScheduleResponse.getData());
                                showDialog();
                            }
                        } else {

                            Toast.makeText(EmpRequestForChangeActivity.this, getScheduleResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            if (getScheduleResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginEmployee(false);
                                Intent intent = new Intent(EmpRequestForChangeActivity.this, LoginActivity.class);
                                startActivity(intent);

                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetScheduleResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(EmpRequestForChangeActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(this);
        }
    }
    /**
     * Loads the employee's current schedule, using the same status, message and login-failed
     * handling as the other calls.
     */
    private void getSchedulesEmployee(String employee_Id, String authToken) {
        if (AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showSimpleProgressDialog(this);
            apiInterface.callGetScheduleEmployeeAPI(employee_Id, authToken
            ).enqueue(new Callback<GetScheduleEmployeeResponse>() {
                @Override
                public void onResponse(Call<GetScheduleEmployeeResponse> call, Response<GetScheduleEmployeeResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    GetScheduleEmployeeResponse getScheduleEmployeeResponse = response.body();
                    if (getScheduleEmployeeResponse != null) {

                        if (getScheduleEmployeeResponse.isStatus()) {
                            if (arrayListScheduleEmployee != null) {
                                arrayListScheduleEmployee.clear();
                                arrayListScheduleEmployee.addAll(getScheduleEmployeeResponse.getData());

                                // Only the first item is used: its shift becomes the current-shift
                                // text and its id becomes sh_old_id. With an empty list, both keep
                                // their earlier values.
                                if (arrayListScheduleEmployee.size() != 0) {
                                    currentShift = arrayListScheduleEmployee.get(0).getShift();
                                    mTextViewCurrentShiftName.setText(currentShift);
                                    sh_old_id = arrayListScheduleEmployee.get(0).getScheduleId();
                                }


                            }
                        } else {

                            Toast.makeText(EmpRequestForChangeActivity.this, getScheduleEmployeeResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            if (getScheduleEmployeeResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginEmployee(false);
                                Intent intent = new Intent(EmpRequestForChangeActivity.this, LoginActivity.class);
                                startActivity(intent);

                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetScheduleEmployeeResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(EmpRequestForChangeActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(this);
        }
    }

}
