/*
 * Lets a manager create a named shift schedule with a start and an end time. Two time pickers fill
 * the start and end views with 24-hour "HH:mm:ss" strings. Done checks the name and both times,
 * then sends them with the manager id and auth token from AppPreference to the create-schedule
 * endpoint. A successful response closes the screen, and a "login failed" message opens the login
 * screen.
 */
package com.oblafen.activity.manager;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.models.createSchedule.CreateScheduleResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for its own views and dispatches on view id in onClick.
 */
public class CreateScheduleActivity extends AppCompatActivity implements View.OnClickListener{

    private static final String TAG = "CreateScheduleActivity";
    private TextView mTextView_Done,mTextView_time,mTextView_starttime,mTextView_endtime,mTextViewSchedule,mEditTextScheduleName;
    private ImageView mImageView_icon_back;
    private AppPreference app_pref;
    private ApiInterface apiInterface;
    private EditText mEditText_starttime,mEditText_endtime;
    private int mHour;
    private int mMinute;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_schedule);
        initializeWidgets();
        onClickListener();
        statusColorChange();

    }

    /**
     * Clears translucent status and enables system-bar drawing so the magenta colour set here is
     * the one shown.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void statusColorChange() {
        Window window = CreateScheduleActivity.this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor( CreateScheduleActivity.this.getResources().getColor(R.color.colorMagenta));
    }

    /**
     * The start time view opens showPicker and the end time view opens showTimePicker, both
     * through onClick.
     */
    private void onClickListener() {
        mTextView_Done.setOnClickListener(this);
        mImageView_icon_back.setOnClickListener(this);
        mTextView_endtime.setOnClickListener(this);
        mTextView_starttime.setOnClickListener(this);
    }

    private void initializeWidgets() {
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(this);
        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        mTextViewSchedule = findViewById(R.id.mTextViewSchedule);
        mEditTextScheduleName = findViewById(R.id.mEditTextScheduleName);
        mTextView_starttime = findViewById(R.id.mTextView_starttime);
        mTextView_endtime = findViewById(R.id.mTextView_endtime);
        mTextView_Done = findViewById(R.id.mTextView_Done);

        // Sets the header title text at runtime.
        mTextViewSchedule.setText("Schedule");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mImageView_icon_back:
                onBackPressed();
                break;
            case R.id.mTextView_Done:

                // Checking stops at the first empty field, showing a single toast.
                if (TextUtils.isEmpty(mEditTextScheduleName.getText().toString().trim())){
                    Toast.makeText(this, "please enter schedule name", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(mTextView_starttime.getText().toString().trim())){
                    Toast.makeText(this, "please enter start time", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(mTextView_endtime.getText().toString().trim())){
                    Toast.makeText(this, "please enter end time", Toast.LENGTH_SHORT).show();
                }else {
                    // Values are sent as plain trimmed strings; the times are exactly what the
                    // pickers wrote, such as "09:05:00".
                    getCreateSchedule(app_pref.getManager_Id(),mEditTextScheduleName.getText().toString().trim(),
                            mTextView_starttime.getText().toString().trim(),mTextView_endtime.getText().toString().trim(),app_pref.getAuthToken());
                }

                break;
            case R.id.mTextView_starttime:
                showPicker();
                break;
            case R.id.mTextView_endtime:
                showTimePicker();
                break;
        }
    }

    /**
     * Runs only when a network is available, and the progress dialog opened here is removed in
     * both onResponse and onFailure. A null body gets the same toast as a transport failure, while
     * a false status shows the server's message.
     */
    private void getCreateSchedule(String u_id,String shift,String start_time,String end_time,String authToken) {

        if (AndyUtils.isNetworkAvailable(CreateScheduleActivity.this)) {
            AndyUtils.showSimpleProgressDialog(this);//show progress
            retrofit2.Call<CreateScheduleResponse> getScheduleResponseCall = apiInterface.callCreateScheduleAPI(u_id,shift,start_time,end_time,authToken);
            getScheduleResponseCall.enqueue(new Callback<CreateScheduleResponse>() {
                @Override
                public void onResponse(retrofit2.Call<CreateScheduleResponse> call, Response<CreateScheduleResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();//remove progress

                    CreateScheduleResponse createScheduleResponse = response.body();
                    if (createScheduleResponse != null) {
                        if (createScheduleResponse.isStatus() == true) {
                            Log.d(TAG, "onResponse:schedule"+createScheduleResponse);
                            onBackPressed();
                        } else {
                            Toast.makeText(CreateScheduleActivity.this, createScheduleResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // "login failed", matched ignoring case, clears the manager login flag
                            // and starts the login screen.
                            if (createScheduleResponse.getMessage().equalsIgnoreCase("login failed")){
                                app_pref.putIsLoginManger(false);
                                Intent intent = new Intent(CreateScheduleActivity.this,LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    } else {
                        Toast.makeText(CreateScheduleActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(retrofit2.Call<CreateScheduleResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();//remove progress
                    Toast.makeText(CreateScheduleActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            AndyUtils.DialogForNoInternetConnection(CreateScheduleActivity.this);//show dialog
        }
    }



    /**
     * Opens a picker preset to the current time and writes the result to the start time view.
     * is24HourView is false, so the dialog shows AM/PM, yet onTimeSet still receives hourOfDay as
     * 0–23.
     */
    public void showPicker() {
        Calendar calendar = Calendar.getInstance();
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                // Takes today's date with the chosen hour and minute and seconds set to zero, and
                // only the time part is formatted. For example, 2:30 PM arrives as hourOfDay 14,
                // minute 30, and the view shows "14:30:00".
                Calendar datetime = Calendar.getInstance();
                datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                datetime.set(Calendar.MINUTE, minute);
                datetime.set(Calendar.SECOND, 0);
                datetime.set(Calendar.AM_PM, datetime.get(Calendar.AM_PM));
                String am_pm = new SimpleDateFormat("HH:mm").format(datetime.getTime());
                String time24hours = new SimpleDateFormat("HH:mm:ss").format(datetime.getTime());
                mTextView_starttime.setText(time24hours);

            }

        }, mHour, mMinute, false);
        timePickerDialog.show();
    }

    /**
     * Works like showPicker but writes to the end time view. mHour and mMinute are shared between
     * the two pickers and are overwritten by whichever one opens last.
     */
    private void showTimePicker() {
        Calendar calendar = Calendar.getInstance();
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                Calendar datetime = Calendar.getInstance();
                datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                datetime.set(Calendar.MINUTE, minute);
                datetime.set(Calendar.SECOND, 0);
                datetime.set(Calendar.AM_PM, datetime.get(Calendar.AM_PM));
                String am_pm = new SimpleDateFormat("HH:mm").format(datetime.getTime());
                String time24hours = new SimpleDateFormat("HH:mm:ss").format(datetime.getTime());
                // Midnight picked as 12:00 AM arrives as hourOfDay 0 and shows as "00:00:00".
                mTextView_endtime.setText(time24hours);

            }

        }, mHour, mMinute, false);
        timePickerDialog.show();

    }
}
