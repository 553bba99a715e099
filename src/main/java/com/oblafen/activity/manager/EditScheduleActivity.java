/*
 * Lets a manager rename a schedule and change its start and end times. The id, name and times
 * arrive as intent extras; the name fills both the header and an editable field, and the two time
 * labels open pickers that rewrite them as HH:mm:ss. Done checks that the name and both times are
 * non-empty, then sends them with the manager id and auth token from preferences and the schedule
 * id from the extras. A true status closes the screen, a "login failed" reply clears the login
 * flag and opens the login screen, and a null body or network failure shows a toast.
 */
package com.oblafen.activity.manager;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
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
import com.oblafen.models.editSchedule.EditScheduleResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditScheduleActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "EditScheduleActivity";

    private EditText mEditTextScheduleName;
    private TextView mTextView_Done;
    private TextView mTextView_starttime;
    private TextView mTextView_endtime;
    private TextView mTextViewSchedule;
    private ImageView mImageView_icon_back;
    /**
     * Set only from the extras and never changed here; it names which schedule the edit request
     * targets.
     */
    private String schedule_id;
    private String shiftname;
    private String start_time;
    private String end_time;
    /**
     * Shared by both pickers and overwritten with the current time each time one opens, so a
     * picker always starts at the present moment, not at the time already shown.
     */
    private int mHour,mMinute;
    /**
     * Last picked start time, the same text placed in the start label; Done reads the label, not
     * this field.
     */
    private String time_start;
    private String time_end;
    private AppPreference app_pref;
    private ApiInterface apiInterface;

    /**
     * setStatusBarColor, used through statusColorChange, exists only from Lollipop on.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_schedule);

        Bundle bundle = getIntent().getExtras();

        if(bundle != null) {

            schedule_id = bundle.getString("schedule_id");
            shiftname = bundle.getString("shiftname");
            start_time = bundle.getString("start_time");
            end_time = bundle.getString("end_time");
        }
        initializeWidgets();
        onClickListener();
        statusColorChange();
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void statusColorChange() {
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorMagenta));

    }

    private void onClickListener() {
        mImageView_icon_back.setOnClickListener(this);
        mTextView_Done.setOnClickListener(this);
        mTextView_starttime.setOnClickListener(this);
        mTextView_endtime.setOnClickListener(this);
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
        // The header and the editable field both start with the incoming name; only the editable
        // field's text is sent.
        mTextViewSchedule.setText(shiftname);
        mEditTextScheduleName.setText(shiftname);
        mTextView_starttime.setText(start_time);
        mTextView_endtime.setText(end_time);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mImageView_icon_back:
                onBackPressed();
                break;
            case R.id.mTextView_starttime:
                showPicker();
                break;
            case R.id.mTextView_endtime:
                showTimePicker();
                break;
            case R.id.mTextView_Done:
                // The name is checked without trim, so a name of only spaces passes and is sent as
                // typed, while both times are trimmed.
                if (TextUtils.isEmpty(mEditTextScheduleName.getText().toString()))
                {
                    Toast.makeText(this, "please enter schedule name", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(mTextView_starttime.getText().toString().trim())){
                    Toast.makeText(this, "please enter start time", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(mTextView_endtime.getText().toString().trim())){
                    Toast.makeText(this, "please enter end time", Toast.LENGTH_SHORT).show();
                }else{
                    // Manager id and token come from preferences; schedule_id comes from the
                    // extras.
                    getEditSchedule(app_pref.getManager_Id(),schedule_id,mEditTextScheduleName.getText().toString(),mTextView_starttime.getText().toString().trim(),mTextView_endtime.getText().toString().trim(),app_pref.getAuthToken());
                }

                break;
        }
    }

    private void getEditSchedule(String managerId, String scheduleId, String shift, String startTime, String endTime, String authToken) {
        if (AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showSimpleProgressDialog(this);
            Call<EditScheduleResponse> editScheduleResponseCall = apiInterface.callEditScheduleAPI(managerId,scheduleId,shift,startTime,endTime,authToken);
            editScheduleResponseCall.enqueue(new Callback<EditScheduleResponse>() {
                @Override
                public void onResponse(Call<EditScheduleResponse> call, Response<EditScheduleResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    EditScheduleResponse editScheduleResponse = response.body();
                    // Unlike a false status, a null body, as Retrofit gives for a non-2xx reply,
                    // gets the generic server toast.
                    if (editScheduleResponse != null){
                        if (editScheduleResponse.isStatus()){
                            onBackPressed();

                        }else {
                            Toast.makeText(EditScheduleActivity.this, editScheduleResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // The case-insensitive "login failed" match clears the manager login
                            // flag and opens the login screen over this one.
                            if (editScheduleResponse.getMessage().equalsIgnoreCase("login failed"))
                            {
                                app_pref.putIsLoginManger(false);
                                Intent i = new Intent(EditScheduleActivity.this,LoginActivity.class);
                                startActivity(i);
                            }
                        }

                    } else {
                        Toast.makeText(EditScheduleActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<EditScheduleResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(EditScheduleActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            AndyUtils.DialogForNoInternetConnection(this);
        }
    }

    // Opens a time picker for the start time
    public void showPicker() {
        // Used to get the current instance of the Calendar
        final Calendar c = Calendar.getInstance();
// Fetching the Hour of day
// from Calendar instance
        mHour = c.get(Calendar.HOUR_OF_DAY);
// Fetching the minute of the hour
        mMinute = c.get(Calendar.MINUTE);
// Instantiating TimePickerDialog with
// the current context and
// OnTimeSetListener implementation class
// also passing the hour and minutes
        TimePickerDialog
                tpd = new TimePickerDialog(
                this, new TimePickerDialog.OnTimeSetListener() {
            // hourOfDay arrives in 0 to 23 even though the dialog, built with false as its last
            // argument, shows a 12-hour clock with AM/PM.
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay,
                                  int minute)
            {
// Calender instance is instantiated
                Calendar datetime = Calendar.getInstance();
// The chosen hour and minute are set on the calendar instance
                datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                datetime.set(Calendar.MINUTE, minute);
                // Seconds are zeroed, so the shown value always ends in ":00": picking 2:05 PM
                // gives hourOfDay 14 and minute 5, which format as "14:05:00".
                datetime.set(Calendar.SECOND, 0);
                datetime.set(Calendar.AM_PM, datetime.get(Calendar.AM_PM));
                SimpleDateFormat stf = new SimpleDateFormat("HH:mm");
                String systemTime = stf.format(datetime.getTime());

                SimpleDateFormat mdformat = new SimpleDateFormat("HH:mm:ss");
                // display time
                {
                    // The 24-hour text is both stored and shown, so the label holds the exact
                    // value Done will send.
                    time_start = mdformat.format(datetime.getTime());
                    mTextView_starttime.setText(time_start);
                }
            }
        }, mHour, mMinute, false);
        tpd.show();
    }

    // Opens a time picker for the end time
    private void showTimePicker() {
        // Used to get the current instance of the Calendar
        final Calendar c = Calendar.getInstance();
// Fetching the Hour of day
// from Calendar instance
        mHour = c.get(Calendar.HOUR_OF_DAY);
// Fetching the minute of the hour
        mMinute = c.get(Calendar.MINUTE);
// Instantiating TimePickerDialog with
// the current context and
// OnTimeSetListener implementation class
// also passing the hour and minutes
        TimePickerDialog
                tpd = new TimePickerDialog(
                this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay,
                                  int minute)
            {
// Calender instance is instantiated
                Calendar datetime = Calendar.getInstance();
// The chosen hour and minute are set on the calendar instance
                datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                // Same steps as the start picker, so an end time of 9:30 AM becomes "09:30:00".
                datetime.set(Calendar.MINUTE, minute);
                datetime.set(Calendar.SECOND, 0);
                datetime.set(Calendar.AM_PM, datetime.get(Calendar.AM_PM));
                SimpleDateFormat stf = new SimpleDateFormat("HH:mm");
                String systemTime = stf.format(datetime.getTime());

                SimpleDateFormat mdformat = new SimpleDateFormat("HH:mm:ss");
                // display time
                {
                    // Only the end label and field change; the start value is left as it was.
                    time_end = mdformat.format(datetime.getTime());
                    mTextView_endtime.setText(time_end);
                }
            }
        }, mHour, mMinute, false);
        tpd.show();
    }
}
