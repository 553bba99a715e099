/*
 * Shows one task's title, estimated time and detail, then lets an employee start it, log hours or
 * move on to completing it. onCreate copies the intent extras into fields and into static fields
 * on EnergyFragment, then initializeWidgets shows one of three cards by status: pending shows the
 * start card, working the complete card, completed the completed card. Starting posts the task
 * with today's date and status "working". On success it swaps to the complete card and stores the
 * returned ids in AppPreference and in fields. The time picked in the picker gates both the hour
 * submission and the hand-off to EmpTaskActivity.
 */
package com.oblafen.activity.employee;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.fragment.manager.EnergyFragment;
import com.oblafen.models.taskStart.TaskStartResponse;
import com.oblafen.models.taskWorkHour.TaskWorkHourResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyConstants;
import com.oblafen.utils.AndyUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Log tag; the two network methods log under the same literal string.
     */
    private static final String TAG = "TaskDetailActivity";
    private AppPreference app_pref;
    /**
     * Status from the extras, matched without regard to case against completed, working and
     * pending; any other value, or none, makes none of the three cards visible here.
     */
    private String task_status;
    private ApiInterface apiInterface;
    private ImageView mImageView_icon_back;
    private TextView mTextViewTitle;
    private TextView mTV_task_title, mTV_estimated_time, mTV_task_detail;
    private TextView mTextViewAddHours;
    private Button mButtonSubmitHours;
    private Button mButtonCompleteTask;
    private Button mButtonStartTask;
    private CardView mCardViewTaskStart;
    private CardView mCardViewCompleteTask;
    private CardView mCardViewCompletedTask;
    /**
     * Current hour and minute, used only to preset the time picker.
     */
    private int mHour;
    private int mMinute;
    /**
     * Set by the picker as unpadded "H : M" text; it stays null until a time is picked, and the
     * submit and complete buttons check it with TextUtils.isEmpty.
     */
    private String time,date=" ";
    private int estimateTotal;
    private TextView tvCompletedUpToPr, tvDateDisplay;
    private LinearLayout llCompletedUpToWork, llDate;
    private float persentage;
    private boolean isCompletedTask;
    /**
     * task_start_id starts from the extras and is replaced by the id the start request returns, so
     * a later hour submission uses the new id.
     */
    private String task_start_id,employee_id_new,task_id;
    private String task_id_new,task_status_new;
    /**
     * Today's date with a four-digit year, set once by getCurrentDate during initializeWidgets and
     * sent with both requests.
     */
    private String strDateNew;
    private String date_parse2,total_time;
    private boolean isTaskShow;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initializeWidgets, because every findViewById there reads
        // from it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        Bundle extras = getIntent().getExtras();
        // With no extras, the task fields keep their defaults and the text views are filled from
        // whatever the EnergyFragment statics already hold.
        if (extras != null) {
            EnergyFragment.task_title = extras.getString("task_title");
            EnergyFragment.estimated_time = extras.getString("estimated_time");
            EnergyFragment.task_detail = extras.getString("task_detail");
            task_status = extras.getString("task_status");
            task_start_id = extras.getString("task_start_id");
            task_id = extras.getString("task_id");
            date = extras.getString("date");
            total_time = extras.getString("total_time");
            isTaskShow = extras.getBoolean("isTaskShow");
        }
        // Order matters: the widgets must exist before listeners are attached to them.
        initializeWidgets();
        onClickListener();
        statusColorChange();
    }

    /**
     * setStatusBarColor exists only from Lollipop onward, which is why this method and onCreate
     * carry the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void statusColorChange() {
        Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.colorRedNew));
    }

    /**
     * Every clickable view routes to the one onClick below, which dispatches on view id.
     */
    private void onClickListener() {
        mImageView_icon_back.setOnClickListener(this);
        mTextViewAddHours.setOnClickListener(this);
        mButtonSubmitHours.setOnClickListener(this);
        mButtonStartTask.setOnClickListener(this);
        mButtonCompleteTask.setOnClickListener(this);
    }

    private void initializeWidgets() {
        // A fresh Retrofit service proxy from the shared client, used by both network methods.
        apiInterface = Api.getClient().create(ApiInterface.class);
        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);

        mTextViewTitle = findViewById(R.id.mTextViewTitle);
        mTextViewTitle.setText("Task Detail");

        mTV_task_title = findViewById(R.id.mTV_task_title);
        mTV_estimated_time = findViewById(R.id.mTV_estimated_time);
        mTV_task_detail = findViewById(R.id.mTV_task_detail);

        // The title, estimate and detail are read back from the static fields that onCreate just
        // wrote.
        mTV_task_title.setText(EnergyFragment.task_title);
        mTV_estimated_time.setText(EnergyFragment.estimated_time);
        mTV_task_detail.setText(EnergyFragment.task_detail);

        app_pref = new AppPreference(this);
        mCardViewTaskStart = findViewById(R.id.mCardViewTaskStart);
        mCardViewCompleteTask = findViewById(R.id.mCardViewCompleteTask);


        mTextViewAddHours = findViewById(R.id.mTextViewAddHours);
        mButtonSubmitHours = findViewById(R.id.mButtonSubmitHours);
        mButtonCompleteTask = findViewById(R.id.mButtonCompleteTask);
        mCardViewCompletedTask = findViewById(R.id.mCardViewCompletedTask);
        mButtonStartTask = findViewById(R.id.mButtonStartTask);

        // Sets strDateNew before any button can be pressed, so both requests always carry a date.
        getCurrentDate();

        // The cards are only made visible here, never hidden, so the layout's default visibility
        // decides what an unmatched status shows.
        if (!TextUtils.isEmpty(task_status)){
            if (task_status.equalsIgnoreCase("completed")){
                mCardViewCompletedTask.setVisibility(View.VISIBLE);
            }else  if (task_status.equalsIgnoreCase("working")){
                mCardViewCompleteTask.setVisibility(View.VISIBLE);
            }else  if (task_status.equalsIgnoreCase("pending")){
                mCardViewTaskStart.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A static flag shared with other screens: when it is set on return, this screen closes
        // too. It is cleared first so later resumes do not close it again.
        if (AndyConstants.Params.isTaskShow){
            Log.d(TAG, "onResume:isTaskShow1");
            AndyConstants.Params.isTaskShow = false;
            onBackPressed();
        }else {
            Log.d(TAG, "onResume:isTaskShow2");
        }
    }

    @Override
    public void onClick(View v) {
        // A switch on the id, so each button case must stay in step with its view in the layout.
        switch (v.getId()) {
            case R.id.mImageView_icon_back:
                onBackPressed();
                break;
            case R.id.mTextViewAddHours:
                showPicker();
                break;
            case R.id.mButtonSubmitHours:
                // TextUtils.isEmpty treats both null and empty as missing, so submitting before
                // picking a time only shows a toast.
                if (TextUtils.isEmpty(time)) {
                    Toast.makeText(this, "please select time", Toast.LENGTH_SHORT).show();
                } else {
                    getTaskWorkHour(task_start_id, strDateNew, time, app_pref.getAuthToken());
                }
                break;
            case R.id.mButtonStartTask:
                // Always sends "working" as the new status, with the original task id from the
                // extras.
                getTaskStartPending(task_id,strDateNew,"working",app_pref.getEmployee_Id(),app_pref.getAuthToken());
                break;
            case R.id.mButtonCompleteTask:
                // Completing also needs a picked time, though only the two ids are passed on to
                // EmpTaskActivity.
                if (TextUtils.isEmpty(time)) {
                    Toast.makeText(this, "please select time", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(TaskDetailActivity.this, EmpTaskActivity.class);
                    intent.putExtra("task_id_new",task_id);
                    intent.putExtra("task_start_id_new",task_start_id);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * After a connectivity check, shows a progress dialog, then queues the request asynchronously;
     * both callbacks dismiss the dialog before doing anything else.
     */
    private void getTaskWorkHour(String task_start_id, String strDateNew, String time, String auth_token) {
        if (AndyUtils.isNetworkAvailable(TaskDetailActivity.this)) {
            AndyUtils.showSimpleProgressDialog(TaskDetailActivity.this);
            Log.d("TaskDetailActivity", "onResponse:"+task_start_id);
            Log.d("TaskDetailActivity", "onResponse:"+strDateNew);
            Log.d("TaskDetailActivity", "onResponse:"+time);
            apiInterface.callTaskWorkHourAPI(task_start_id, strDateNew, time, auth_token).enqueue(new Callback<TaskWorkHourResponse>() {
                @Override
                public void onResponse(Call<TaskWorkHourResponse> call, Response<TaskWorkHourResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    // A null body produces no message at all; the dialog is already gone.
                    TaskWorkHourResponse taskWorkHourResponse = response.body();
                    Log.d("TaskDetailActivity", "onResponse:"+taskWorkHourResponse);
                    if (taskWorkHourResponse != null) {
                        if (taskWorkHourResponse.isStatus()) {

                        } else {
                            Toast.makeText(TaskDetailActivity.this, taskWorkHourResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // A "login failed" message, in any case, clears the stored employee
                            // login flag and opens LoginActivity without finishing this screen.
                            if (taskWorkHourResponse.getMessage().equalsIgnoreCase("login failed")){
                                app_pref.putIsLoginEmployee(false);
                                Intent i = new Intent(TaskDetailActivity.this, LoginActivity.class);
                                startActivity(i);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<TaskWorkHourResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    // Covers transport failures such as no route or timeout, not server replies
                    // with an error status.
                    Toast.makeText(TaskDetailActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(TaskDetailActivity.this);
        }
    }

    /**
     * Same flow as getTaskWorkHour, but success also changes which card is shown.
     */
    private void getTaskStartPending(String task_id, String strDateNew, String taskStatus, String emp_id, String auth_token) {
        if (AndyUtils.isNetworkAvailable(TaskDetailActivity.this)) {
            AndyUtils.showSimpleProgressDialog(TaskDetailActivity.this);

            apiInterface.callTaskStartAPI(task_id, strDateNew, taskStatus, emp_id, auth_token).enqueue(new Callback<TaskStartResponse>() {
                @Override
                public void onResponse(Call<TaskStartResponse> call, Response<TaskStartResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    TaskStartResponse taskStartResponse = response.body();
                    if (taskStartResponse != null) {
                        if (taskStartResponse.isStatus()) {
                            // Swapping the cards moves the screen from the pending state to the
                            // working state without reloading.
                            mCardViewTaskStart.setVisibility(View.GONE);
                            mCardViewCompleteTask.setVisibility(View.VISIBLE);
                            // The returned ids are saved in preferences and task_start_id is
                            // overwritten, so later hour submissions refer to this start record.
                            app_pref.putTaskStartId(taskStartResponse.getData().getTaskStartId());
                            app_pref.putTaskId(taskStartResponse.getData().getTaskId());
                            task_start_id = taskStartResponse.getData().getTaskStartId();
                            task_status_new = taskStartResponse.getData().getTaskStatus();
                            employee_id_new = taskStartResponse.getData().getEmployeeId();

                        } else {
                            Toast.makeText(TaskDetailActivity.this, taskStartResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            if (taskStartResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginEmployee(false);
                                Intent i = new Intent(TaskDetailActivity.this, LoginActivity.class);
                                startActivity(i);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<TaskStartResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(TaskDetailActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(TaskDetailActivity.this);
        }
    }

    /**
     * The picker opens at the current time. Its last argument, false, makes the dialog show a
     * 12-hour clock.
     */
    public void showPicker() {
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfday, int minute1) {
                // The hour arrives in 0 to 23 form with no zero padding, so picking 2:05 PM gives
                // "14 : 5".
                time = hourOfday + " : " + minute1;
                mTextViewAddHours.setText(time);
            }
        }, mHour, mMinute, false);
        timePickerDialog.show();
    }

    private SimpleDateFormat formatter;
    private SimpleDateFormat sdfDestination;
    private Date testDate;

    /**
     * Uses the default locale and time zone, so the date is the device's local calendar day.
     */
    public void getCurrentDate() {
        final Calendar cal = Calendar.getInstance();
        SimpleDateFormat fourLetterYearFormat = new SimpleDateFormat("yyyy/MM/dd");
        strDateNew = "" + fourLetterYearFormat.format(cal.getTime());
    }
}
