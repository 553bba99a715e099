/*
 * Screen where a manager builds a task for one employee and sends it to the server as a multipart
 * request. Tapping the employee field fetches the manager's employees, fills a shared list and
 * shows it in a dialog; picking a row sets the visible name and emp_id. The time field opens a
 * clock picker. The image field runs a picture chooser whose result path is kept in taskImagePath
 * and previewed. Done checks the inputs, sends them with the manager id and auth token read from
 * AppPreference, and leaves the screen on success. Either request sends the user to the login
 * screen when the server answers "login failed".
 */
package com.oblafen.activity.manager;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.RecyclerItemClickListener;
import com.oblafen.adapter.manager.EmployeeNameAdapter;
import com.oblafen.models.createTask.CreateTaskResponse;
import com.oblafen.models.getAllEmployee.DataItem;
import com.oblafen.models.getAllEmployee.GetAllEmployeeResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;
import com.oblafen.utils.PermissionManager;
import com.oblafen.utils.UploadImageVideoConstant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.io.FilenameUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * this is creating a task activity
 * it lets the manager pick an employee, enter the task data and select an optional task image
 */
public class CreateTaskActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = CreateTaskActivity.class.getSimpleName();
    private TextView mTextView_assign;
    /**
     * Shows the chosen employee's name; Done checks this text, not emp_id, to decide whether an
     * employee was picked.
     */
    public TextView mTextView_select_employee;
    private TextView mTextView_employee_test2;
    private TextView mTextView_select_emp;
    private TextView mTextView_task_title;
    private EditText mEditText_task_title;
    private TextView mTextView_estimated_time;
    private EditText mEditText_estimated_time;
    private TextView mTextViewEstimated_time;
    private TextView mTextView_task_detail;
    private EditText mEditText_task_detail;
    private TextView mTextView_Done;
    private TextView mTextView_image;

    private ImageView mImageView_icon_back;
    private RecyclerView mRecyclerView;
    private ApiInterface apiInterface;
    private AppPreference app_pref;

    /**
     * Shared between get_all_employee, which refills it, and showDialog, whose adapter and click
     * handler both index it by row position, so it must not change while the dialog is open.
     */
    private ArrayList<DataItem> arrayListEmployeeData;
    private PermissionManager permissionManager;
    private ImageView mImageViewTaskImage;

    /**
     * Stays null until an image result arrives; the picture is optional and Done never checks it.
     */
    private String taskImagePath;
    private String employee_id;
    private String imageName;
    /**
     * Set only when a dialog row is tapped; it is the employee id sent with the task.
     */
    private String emp_id;

    /**
     * Filled with the current hour and minute just before the picker opens, so the picker starts
     * at the present time.
     */
    private int mHour;
    private int mMinute;

    /**
     * The annotation is needed because statusColorChange calls setStatusBarColor, which exists
     * from Lollipop on.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_task);
        // Views must be looked up before onClickListener attaches listeners to them, otherwise
        // those calls would hit null fields.
        initializeWidgets();
        onClickListener();
        statusColorChange();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void statusColorChange() {
        Window window = this.getWindow();
        // Clearing the translucent flag and enabling system bar background drawing is required for
        // setStatusBarColor to have any effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.colorRedNew));
    }

    /**
     * Every click target routes to the single onClick switch by view id; the two text inputs get
     * touch listeners only, so their cursor appears on first touch.
     */
    private void onClickListener() {
        mTextView_Done.setOnClickListener(this);
        mImageView_icon_back.setOnClickListener(this);
        mTextView_select_employee.setOnClickListener(this);
        mTextView_image.setOnClickListener(this);
        mTextViewEstimated_time.setOnClickListener(this);
        mEditText_task_title.setOnTouchListener(this);
        mEditText_task_detail.setOnTouchListener(this);
    }

    private void initializeWidgets() {
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(this);
        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        mTextView_assign = findViewById(R.id.mTextView_assign);
        mTextView_select_employee = findViewById(R.id.mTextView_select_employee);
        mTextView_task_title = findViewById(R.id.mTextView_task_title);
        mEditText_task_title = findViewById(R.id.mEditText_task_title);
        mTextView_estimated_time = findViewById(R.id.mTextView_estimated_time);
        mTextViewEstimated_time = findViewById(R.id.mTextViewEstimated_time);
        mTextView_task_detail = findViewById(R.id.mTextView_task_detail);
        mEditText_task_detail = findViewById(R.id.mEditText_task_detail);
        mTextView_Done = findViewById(R.id.mTextView_Done);
        mTextView_image = findViewById(R.id.mTextView_image);
        mImageViewTaskImage = findViewById(R.id.mImageViewTaskImage);
        arrayListEmployeeData = new ArrayList<>();
        permissionManager = new PermissionManager(this, this);
        // Cursors stay hidden until onTouch turns them on for the touched input.
        mEditText_task_title.setCursorVisible(false);
        mTextViewEstimated_time.setCursorVisible(false);
        mEditText_task_detail.setCursorVisible(false);

        // A placeholder picture fills the preview until onActivityResult loads the chosen image.
        Glide.with(CreateTaskActivity.this).load(R.drawable.no_image_available).into(mImageViewTaskImage);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mImageView_icon_back:
                onBackPressed();
                break;
            case R.id.mTextView_Done:
                // Checks run in a fixed order (employee, title, detail, time) and only the first
                // empty field is reported; trimming makes whitespace-only input count as empty.
                if (TextUtils.isEmpty(mTextView_select_employee.getText().toString().trim()))
                    Toast.makeText(this, "please select employee", Toast.LENGTH_SHORT).show();
                else if (TextUtils.isEmpty(mEditText_task_title.getText().toString().trim()))
                    Toast.makeText(this, "please enter task title", Toast.LENGTH_SHORT).show();
                else if (TextUtils.isEmpty(mEditText_task_detail.getText().toString().trim()))
                    Toast.makeText(this, "please enter task detail", Toast.LENGTH_SHORT).show();
                else if (TextUtils.isEmpty(mTextViewEstimated_time.getText().toString().trim()))
                    Toast.makeText(this, "please enter estimated time", Toast.LENGTH_SHORT).show();
                else {
                    // Each text value is wrapped as a request body; the image goes under the form
                    // name "task_image", and the manager id and token come from preferences rather
                    // than the screen.
                    getCreateTask(AndyUtils.makeTextRequestBody(emp_id),
                            AndyUtils.makeTextRequestBody(mEditText_task_title.getText().toString().trim()),
                            AndyUtils.makeTextRequestBody(mEditText_task_detail.getText().toString().trim()),
                            AndyUtils.makeTextRequestBody(mTextViewEstimated_time.getText().toString().trim()),
                            AndyUtils.makeTextRequestBody(app_pref.getManager_Id()),
                            AndyUtils.makeImageMultipartParam(taskImagePath, "task_image"),
                            AndyUtils.makeTextRequestBody(app_pref.getAuthToken()));
                }
                break;
            case R.id.mTextView_select_employee:
                // The employee list is fetched again on every tap, and the dialog opens only after
                // a successful reply.
                get_all_employee(app_pref.getManager_Id(), app_pref.getAuthToken());
                break;
            case R.id.mTextViewEstimated_time:
                showTimePicker();
                break;
            case R.id.mTextView_image:
                UploadImageVideoConstant.showPictureDialog(CreateTaskActivity.this, CreateTaskActivity.this, permissionManager);
                break;
        }
    }

    /**
     * Opens a 12-hour style picker, but the chosen time is stored in 24-hour form with seconds
     * fixed at zero.
     */
    private void showTimePicker() {
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(CreateTaskActivity.this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        cal.set(Calendar.MINUTE, minutes);
                        cal.set(Calendar.SECOND, 0);
                        cal.set(Calendar.AM_PM, cal.get(Calendar.AM_PM));
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                        String strTime = sdf.format(cal.getTime());
                        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
                        String strTime2 = sdf2.format(cal.getTime());
                        // This string is what Done sends as the estimated time; for example,
                        // picking 2:30 PM gives "14:30:00".
                        mTextViewEstimated_time.setText(strTime2);
                    }
                }, mHour, mMinute, false);
        timePickerDialog.show();
    }


    /**
     * create a Task
     */
    private void getCreateTask(RequestBody emp_id, RequestBody task_title, RequestBody task, RequestBody hour, RequestBody loggedin_id, MultipartBody.Part part, RequestBody auth_token) {
        // The progress dialog is shown before the call is queued and removed in both callbacks, so
        // it closes whatever the outcome; when offline, nothing is sent.
        if (AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showSimpleProgressDialog(this);
            Call<CreateTaskResponse> call = apiInterface.callCreateTaskAPI(emp_id, task_title, task, hour, loggedin_id, part, auth_token);
            call.enqueue(new Callback<CreateTaskResponse>() {
                @Override
                public void onResponse(Call<CreateTaskResponse> call, Response<CreateTaskResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    // Retrofit gives a null body for a non-success HTTP status, so in that case
                    // the dialog just closes and no message is shown.
                    CreateTaskResponse createTaskResponse = response.body();
                    if (createTaskResponse != null) {
                        if (createTaskResponse.isStatus()) {
                            // Success leaves the screen the same way the back button does,
                            // returning to the previous screen.
                            onBackPressed();
                        } else {
                            Toast.makeText(CreateTaskActivity.this, createTaskResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // The message is compared without regard to case; the manager login
                            // flag is cleared and the login screen is started on top, while this
                            // activity stays on the back stack.
                            if (createTaskResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginManger(false);
                                Intent i = new Intent(CreateTaskActivity.this, LoginActivity.class);
                                startActivity(i);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<CreateTaskResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(CreateTaskActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(this);
        }
    }

    /**
     * show employee name in dialog
     */
    private void showDialog() {
        // A new dialog is built on each call, bound to the shared employee list through a fresh
        // adapter.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_item_layout);
        mRecyclerView = dialog.findViewById(R.id.mRecyclerView);
        mTextView_select_emp = dialog.findViewById(R.id.mTextView_select_emp);
        mTextView_select_emp.setTextColor(this.getResources().getColor(R.color.colorRedNew));
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The tapped position indexes the same list the adapter shows, so the name
                        // shown and the id stored come from one row.
                        mTextView_select_employee.setText(arrayListEmployeeData.get(position).getUsername());
                        emp_id = arrayListEmployeeData.get(position).getUserId();
                        // Closing the dialog here means one tap both picks the employee and
                        // dismisses the list.
                        dialog.cancel();
                    }
                }));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        EmployeeNameAdapter employeeNameAdapter = new EmployeeNameAdapter(this, arrayListEmployeeData);
        mRecyclerView.setAdapter(employeeNameAdapter);

        Window window = dialog.getWindow();
        // The dialog spans the full screen width and is only as tall as its content needs.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.show();

    }

    /**
     * get all employees data
     */
    private void get_all_employee(String manager_id, String auth_token) {
        if (AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showSimpleProgressDialog(this);
            Call<GetAllEmployeeResponse> call = apiInterface.callGetAllEmployeeAPI(manager_id, auth_token);
            call.enqueue(new Callback<GetAllEmployeeResponse>() {
                @Override
                public void onResponse(Call<GetAllEmployeeResponse> call, Response<GetAllEmployeeResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    GetAllEmployeeResponse getAllEmployeeResponse = response.body();
                    if (getAllEmployeeResponse != null) {
                        if (getAllEmployeeResponse.isStatus()) {
                            if (arrayListEmployeeData != null) {
                                // Clearing before adding replaces the previous list, so repeated
                                // taps do not duplicate rows.
                                arrayListEmployeeData.clear();
                                arrayListEmployeeData.addAll(getAllEmployeeResponse.getData());
                                showDialog();
                            }
                        } else {
                            Toast.makeText(CreateTaskActivity.this, getAllEmployeeResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // Same session handling as the create call: a "login failed" reply
                            // clears the flag and opens the login screen.
                            if (getAllEmployeeResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginManger(false);
                                Intent i = new Intent(CreateTaskActivity.this, LoginActivity.class);
                                startActivity(i);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetAllEmployeeResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(CreateTaskActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed pickers leave the previous image, path and preview untouched.
        if (resultCode == RESULT_OK) {
            // The helper turns the picker or camera result into a file path, which is then kept in
            // the field and in preferences.
            taskImagePath = UploadImageVideoConstant.onActivityResult(requestCode, resultCode, data, this, this);
            app_pref.putTaskImage(taskImagePath);
            // Only the file name is shown; for example, a path ending in "/Pictures/IMG_1.jpg"
            // displays as "IMG_1.jpg".
            mTextView_image.setText(FilenameUtils.getName(taskImagePath));
            // Compression runs on the path before Glide loads it for the preview.
            UploadImageVideoConstant.compressImage(taskImagePath, this);
            Glide.with(CreateTaskActivity.this).load(taskImagePath).into(mImageViewTaskImage);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to the shared helper, together with the runnable below that
        // reopens the picture chooser.
        UploadImageVideoConstant.onRequestPermissionsResult(requestCode, permissions, grantResults, runnable, permissionManager);
    }

    /**
     * Runs the same call as tapping the image field, so the chooser can be shown again from the
     * permission flow.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            UploadImageVideoConstant.showPictureDialog(CreateTaskActivity.this, CreateTaskActivity.this, permissionManager);
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.mEditText_task_title:
                mEditText_task_title.setCursorVisible(true);
                break;
            case R.id.mEditText_task_detail:
                mEditText_task_detail.setCursorVisible(true);
                break;
        }
        // Returning false leaves the touch unconsumed, so the input still gains focus and opens
        // the keyboard as usual.
        return false;
    }
}
