/*
 * Lets an employee request leave for one day with a note. The date card opens a calendar that
 * shows the pick in mTextViewDate and keeps it in serviceDate as a yyyy-MM-dd string. Done checks
 * that a date and a note exist, then sends them with the stored employee id and auth token. A
 * successful response closes the screen. A "login failed" message clears the employee login flag
 * and opens LoginActivity.
 */
package com.oblafen.activity.employee;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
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
import com.oblafen.models.requestForLeave.RequestForLeaveResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmpRequestForTimeOffActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "EmpRequestForTimeOffAct";
    private ApiInterface apiInterface;
    private AppPreference app_pref;
    private ImageView mImageView_icon_back;
    private TextView mTextViewDate,mTextView_Done;
    private EditText mEditTextNote;
    private CardView mCardViewProductivity;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    /**
     * Server-format date. It stays null until a pick, and the Done check depends on that.
     */
    private String serviceDate;
    private SimpleDateFormat dateFormatter;
    private Calendar myCalendar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp_request_for_time_off);

        initializeWidgets();
        onClickListener();
        statusColorChange();

    }

    /**
     * Clearing translucency and allowing system-bar backgrounds lets the status bar take the
     * magenta colour.
     */
    private void statusColorChange() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorMagenta));
    }

    private void onClickListener() {
        mImageView_icon_back.setOnClickListener(this);
        mTextView_Done.setOnClickListener(this);
        mCardViewProductivity.setOnClickListener(this);
    }

    /**
     * Binds the views and builds the Retrofit service. No network call is made on start.
     */
    private void initializeWidgets() {
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(this);
        mEditTextNote = findViewById(R.id.mEditTextNote);
        mTextViewDate = findViewById(R.id.mTextViewDate);
        mTextView_Done = findViewById(R.id.mTextView_Done);
        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        mCardViewProductivity = findViewById(R.id.mCardViewProductivity);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mImageView_icon_back:
                onBackPressed();
                break;
            case R.id.mTextView_Done:

                // The date is checked before the note, so when both are empty only the date toast
                // appears.
                if (TextUtils.isEmpty(serviceDate)) {

                    Toast.makeText(this, "please select date", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mEditTextNote.getText().toString().trim())) {

                    Toast.makeText(this, "please select note", Toast.LENGTH_SHORT).show();
                } else {
                    getRequestForLeave(app_pref.getEmployee_Id(), mEditTextNote.getText().toString().trim(), serviceDate, app_pref.getAuthToken());

                }
                break;
            // Last case, so falling out of the switch needs no break. After the first pick,
            // showDatePicker rebinds the card, and taps stop arriving here.
            case R.id.mCardViewProductivity:

            showDatePicker();

        }
    }

    /**
     * Posts the leave request. A true status leaves the screen, while a false status shows the
     * server message. A null body, as Retrofit gives for non-2xx replies, only dismisses the
     * progress dialog.
     */
    private void getRequestForLeave(String employee_id, String note, String date, String auth_token) {

        if (AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showSimpleProgressDialog(this);
            apiInterface.callRequestForLeaveAPI(employee_id, note, date, auth_token
            ).enqueue(new Callback<RequestForLeaveResponse>() {
                @Override
                public void onResponse(Call<RequestForLeaveResponse> call, Response<RequestForLeaveResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    RequestForLeaveResponse requestForLeaveResponse = response.body();
                    if (requestForLeaveResponse != null) {

                        if (requestForLeaveResponse.isStatus()) {

                            onBackPressed();

                        } else {

                            Toast.makeText(EmpRequestForTimeOffActivity.this, requestForLeaveResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // A case-insensitive match on the server message decides whether to
                            // clear the employee login flag and open LoginActivity.
                            if (requestForLeaveResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginEmployee(false);
                                Intent intent = new Intent(EmpRequestForTimeOffActivity.this, LoginActivity.class);
                                startActivity(intent);

                            }
                        }
                    }
                }


                @Override
                public void onFailure(Call<RequestForLeaveResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(EmpRequestForTimeOffActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Without a network the request is not sent and a no-connection dialog is shown.
            AndyUtils.DialogForNoInternetConnection(this);
        }

    }

    /**
     * Opens a picker at once and rebinds the card so later taps open a fresh picker directly. This
     * local myCalendar, not the field with the same name, carries the last pick between pickers.
     */
    private void showDatePicker() {
        final Calendar myCalendar = Calendar.getInstance();


        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, so January arrives as 0 and needs
                // no adjustment.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                SimpleDateFormat parseFormat = new SimpleDateFormat();
                parseFormat.applyPattern("MMM dd, yyyy");
                String outputString = parseFormat.format(c.getTime());

                mTextViewDate.setText(outputString);

                // Parses the display text back into a Date. On a ParseException, myDate keeps the
                // current time, so serviceDate becomes today's date.
                DateFormat sdf = new SimpleDateFormat("MMM dd,yyyy");
                Date myDate = new Date();

                try {
                    myDate = sdf.parse(outputString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Zero-padded year-month-day form for the server. For example, the ninth day of
                // the first month becomes yyyy-01-09.
                SimpleDateFormat newDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                serviceDate = newDateFormat.format(myDate);
            }

        };

        mCardViewProductivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(EmpRequestForTimeOffActivity.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        new DatePickerDialog(EmpRequestForTimeOffActivity.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();

    }
}
