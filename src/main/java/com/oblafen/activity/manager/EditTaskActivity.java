/*
 * Edits an existing task. The task's title, detail, estimated time, assignee name, assignee id and
 * image arrive as intent extras and prefill the form, and Done sends the edited values to the
 * server as a multipart request. Choosing an assignee fetches the employee list over the network,
 * fills a shared list and shows it in a dialog; tapping a row sets the name label and employee_id.
 * Choosing an image goes through UploadImageVideoConstant, whose result lands in onActivityResult
 * and sets taskImagePath, which Done then uploads. The estimated-time field is filled only from a
 * time picker, and a "login failed" reply from either call sends the user to the login screen.
 */
package com.oblafen.activity.manager;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.RecyclerItemClickListener;
import com.oblafen.adapter.manager.EmployeeNameAdapter;
import com.oblafen.models.editTask.EditTaskResponse;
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

public class EditTaskActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {
    private ImageView mImageView_icon_back;
    private EditText mEditText_task_title, mEditText_task_detail;
    private TextView mTextView_Done;
    private TextView mTextView_select_employee;
    private TextView mTextView_select_emp;
    private RecyclerView mRecyclerView;
    /**
     * Backs the employee dialog's adapter. get_all_employee refills it, and the dialog's click
     * handler indexes into it by row position, so both must use this same list.
     */
    private ArrayList<DataItem> arrayListEmployeeData;
    private static final String TAG = "EditTaskActivity";
    private AppPreference app_pref;
    private ApiInterface apiInterface;
    private TextView mTv_estimated_time;
    /**
     * These are filled from intent extras in onCreate. employee_id is later overwritten when a row
     * is chosen in the employee dialog, and Done sends it rather than the username shown on
     * screen.
     */
    private String task_title, task_detail, estimated_time,employee_id, task_id,username,emp_id;
    /**
     * Hold the current hour and minute, used only as the time picker's starting position.
     */
    private int mHour, mMinute;
    private PermissionManager permissionManager;
    private String fileName;
    private String imageName;
    private TextView mTextView_image;
    /**
     * Remote image from the extras. It drives the preview, the file-name label and the full-screen
     * viewer, but Done does not send it.
     */
    public static String task_image;
    private ImageView mImageViewTaskImage;
    /**
     * Local path of an image picked on this screen. It is only assigned in onActivityResult, so it
     * is null until a pick succeeds, and it is the image Done uploads.
     */
    private String taskImagePath;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_task);
        // Extras must be read before initializeWidgets, which uses task_image for the label and
        // the preview. With no extras, all these strings stay null and the form starts empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            task_title = bundle.getString("task_title");
            task_detail = bundle.getString("task_detail");
            estimated_time = bundle.getString("estimated_time");
            task_id = bundle.getString("task_id");
            task_image=bundle.getString("task_image");
            username=bundle.getString("username");
            employee_id=bundle.getString("employee_id");
        }
        initializeWidgets();
        // Listeners are attached after initializeWidgets because the view fields are null until
        // findViewById has run.
        onClickListener();
        statusColorChange();
        mEditText_task_title.setText(task_title);
        mEditText_task_detail.setText(task_detail);
        mTv_estimated_time.setText(estimated_time);
        mTextView_select_employee.setText(username);
    }

    /**
     * setStatusBarColor needs API 21, which is why both this method and onCreate carry the
     * Lollipop annotation. The translucent flag is cleared and the bar-background flag is added so
     * that the chosen color is actually drawn.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void statusColorChange() {
        // transparent the notification bar and change color
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorRedNew));
    }

    private void onClickListener() {
        mImageView_icon_back.setOnClickListener(this);
        mTextView_Done.setOnClickListener(this);
        mTextView_image.setOnClickListener(this);
        mEditText_task_title.setOnTouchListener(this);
        mEditText_task_detail.setOnTouchListener(this);

        mTextView_select_employee.setOnClickListener(this);
        mImageViewTaskImage.setOnClickListener(this);
              mTv_estimated_time.setOnClickListener(this);
    }

    private void initializeWidgets() {
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(this);
        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        mEditText_task_title = findViewById(R.id.mEditText_task_title);
        mTv_estimated_time = findViewById(R.id.mTv_estimated_time);
        mEditText_task_detail = findViewById(R.id.mEditText_task_detail);
        mTextView_Done = findViewById(R.id.mTextView_Done);
        mTextView_select_employee = findViewById(R.id.mTextView_select_employee);
        arrayListEmployeeData = new ArrayList<>();
        mTextView_image = findViewById(R.id.mTextView_image);
        mImageViewTaskImage = findViewById(R.id.mImageViewTaskImage);
        permissionManager = new PermissionManager(EditTaskActivity.this, EditTaskActivity.this);
        // Cursors start hidden so the prefilled text shows without a blinking caret; onTouch
        // reveals them when the user touches a field.
        mEditText_task_title.setCursorVisible(false);
        mTv_estimated_time.setCursorVisible(false);
         mEditText_task_detail.setCursorVisible(false);
        // FilenameUtils.getName keeps only the text after the last slash, so a path like
        // /tasks/a.jpg shows as a.jpg. For a null task_image it returns null, and the label shows
        // nothing.
        fileName = FilenameUtils.getName(task_image);
        mTextView_image.setText(fileName);
        // A null or empty image reference falls back to a bundled placeholder drawable instead of
        // loading nothing.
        if (TextUtils.isEmpty(task_image)) {
            Glide.with(this).load(R.drawable.no_image_available).into(mImageViewTaskImage);
        } else {
            Glide.with(this).load(task_image).into(mImageViewTaskImage);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Passes task_image, the image received in the extras, not taskImagePath.
            case R.id.mImageViewTaskImage:
                Intent intent = new Intent(this, ImageDisplayActivity.class);
                intent.putExtra("image", task_image);
                startActivity(intent);
                break;
            case R.id.mImageView_icon_back:
                onBackPressed();
                break;
            case R.id.mTextView_Done:
                // Fields are checked in this order: employee, title, time, detail, each after
                // trimming. The first blank one shows its toast and nothing is sent. The employee
                // label is prefilled from the username extra, so it passes without reopening the
                // dialog.
                if (TextUtils.isEmpty(mTextView_select_employee.getText().toString().trim())) {
                    Toast.makeText(this, "please select employee", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mEditText_task_title.getText().toString().trim())) {
                    Toast.makeText(this, "please enter task title", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mTv_estimated_time.getText().toString().trim())) {
                    Toast.makeText(this, "please enter estimated time", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mEditText_task_detail.getText().toString().trim())) {
                    Toast.makeText(this, "please enter task detail", Toast.LENGTH_SHORT).show();
                } else {
                    // Every value is wrapped as a text part, and the image part is built from
                    // taskImagePath under the field name task_image.
                    getEditTask(AndyUtils.makeTextRequestBody(task_id),
                            AndyUtils.makeTextRequestBody(app_pref.getUserId()),
                            AndyUtils.makeTextRequestBody(mEditText_task_title.getText().toString().trim()),
                            AndyUtils.makeTextRequestBody(mTv_estimated_time.getText().toString().trim()),
                            AndyUtils.makeTextRequestBody(mEditText_task_detail.getText().toString().trim()),
                            AndyUtils.makeTextRequestBody(employee_id),

                            AndyUtils.makeTextRequestBody(app_pref.getManager_Id()),
                            AndyUtils.makeImageMultipartParam(taskImagePath, "task_image"),
                            AndyUtils.makeTextRequestBody(app_pref.getAuthToken()));
                }
                break;
            case R.id.mTextView_image:
                // Opens the picture dialog; a picked image comes back through onActivityResult.
                UploadImageVideoConstant.showPictureDialog(this, this, permissionManager);
                break;
            case R.id.mTextView_select_employee:
                // Each tap fetches the employee list for this manager again before the dialog is
                // shown.
                get_all_employee(app_pref.getManager_Id(), app_pref.getAuthToken());
                break;
            case R.id.mTv_estimated_time:
                showTimePicker();
                break;
        }
    }

    /**
     * Sends the edit only when a network is available and otherwise shows the no-connection
     * dialog. The progress dialog shown here is dismissed in both callbacks.
     */
    private void getEditTask(RequestBody taskId, RequestBody userId,
                             RequestBody title, RequestBody estimatedTime,
                             RequestBody detail, RequestBody employeeId,
                             RequestBody managerId, MultipartBody.Part image, RequestBody auth_token) {
        if (AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showSimpleProgressDialog(this);
            // callEditTaskAPI takes detail before estimated time, so the arguments go in that
            // order rather than in this method's parameter order.
            Call<EditTaskResponse> call = apiInterface.callEditTaskAPI(taskId, userId, title, detail, estimatedTime, employeeId, managerId, image, auth_token);
            call.enqueue(new Callback<EditTaskResponse>() {
                @Override
                public void onResponse(Call<EditTaskResponse> call, Response<EditTaskResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    // A null body, which Retrofit gives for non-2xx responses, only dismisses the
                    // progress dialog and shows no message.
                    EditTaskResponse editTaskResponse = response.body();
                    if (editTaskResponse != null) {
                        if (editTaskResponse.isStatus()) {
                            Log.d(TAG, "onResponse:" + editTaskResponse);

                            // On success the screen closes, returning to whatever started it.
                            onBackPressed();
                        } else {
                            Toast.makeText(EditTaskActivity.this, editTaskResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // A server message of "login failed", in any letter case, clears the
                            // stored manager login flag and opens the login screen on top of this
                            // one.
                            if (editTaskResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginManger(false);
                                Intent in = new Intent(EditTaskActivity.this, LoginActivity.class);
                                startActivity(in);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<EditTaskResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    // Covers transport errors such as timeouts or no reply; the progress dialog is
                    // dismissed before the toast.
                    Toast.makeText(EditTaskActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(this);
        }
    }


    // dialog box for show employee name
    private void showDialog() {
        // A new dialog, RecyclerView and title view are built on every call, so the fields
        // mTextView_select_emp and mRecyclerView point at the latest dialog.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_item_layout);
        mTextView_select_emp = dialog.findViewById(R.id.mTextView_select_emp);
        mTextView_select_emp.setTextColor(getResources().getColor(R.color.colorRedNew));
        mRecyclerView = dialog.findViewById(R.id.mRecyclerView);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The position indexes the same list the adapter was given, so the tapped row's
                // name and id match; for example, tapping the third row reads element 2.
                mTextView_select_employee.setText(arrayListEmployeeData.get(position).getUsername());
                emp_id= arrayListEmployeeData.get(position).getUserId();
                // employee_id is what Done sends, so a choice made here replaces the assignee that
                // came in the extras.
                employee_id = emp_id;
                dialog.cancel();
            }
        }));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        EmployeeNameAdapter employeeNameAdapter = new EmployeeNameAdapter(this, arrayListEmployeeData);
        mRecyclerView.setAdapter(employeeNameAdapter);
        Window window = dialog.getWindow();
        // Full width and content height, centred on screen.
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.show();
    }

    // this method is for get all employee
    private void get_all_employee(String manager_Id, String auth_token) {
        if (AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showSimpleProgressDialog(this);
            Call<GetAllEmployeeResponse> call = apiInterface.callGetAllEmployeeAPI(manager_Id, auth_token);
            call.enqueue(new Callback<GetAllEmployeeResponse>() {
                @Override
                public void onResponse(Call<GetAllEmployeeResponse> call, Response<GetAllEmployeeResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    GetAllEmployeeResponse getAllEmployeeResponse = response.body();
                    if (getAllEmployeeResponse != null) {
                        if (getAllEmployeeResponse.isStatus()) {

                            if (arrayListEmployeeData != null) {
                                // Clearing before addAll keeps repeated taps from piling up
                                // duplicate employees. The dialog is shown only after the list is
                                // filled.
                                arrayListEmployeeData.clear();
                                arrayListEmployeeData.addAll(getAllEmployeeResponse.getData());
                                showDialog();
                            }
                        } else {
                            Toast.makeText(EditTaskActivity.this, getAllEmployeeResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            if (getAllEmployeeResponse.getMessage().equalsIgnoreCase("login failed")){
                                app_pref.putIsLoginManger(false);
                                Intent in = new Intent(EditTaskActivity.this, LoginActivity.class);
                                startActivity(in);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetAllEmployeeResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();

                    Toast.makeText(EditTaskActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            AndyUtils.DialogForNoInternetConnection(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored, so any earlier taskImagePath and preview stay as
        // they were.
        if (resultCode == RESULT_OK) {
            taskImagePath = UploadImageVideoConstant.onActivityResult(requestCode, resultCode, data, EditTaskActivity.this, this);
            // The path is saved in the app preferences, and compression is then run for that path
            // before the label and preview are updated.
            app_pref.putTaskImage(taskImagePath);
            UploadImageVideoConstant.compressImage(taskImagePath, this);
            mTextView_image.setText(FilenameUtils.getName(taskImagePath));
            Glide.with(this).load(taskImagePath).into(mImageViewTaskImage);

        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // The helper is handed runnable so it can reopen the picture dialog, the same one a tap on
        // mTextView_image opens.
        UploadImageVideoConstant.onRequestPermissionsResult(requestCode, permissions, grantResults, runnable, permissionManager);
    }

    /**
     * Kept as a field so onRequestPermissionsResult can pass the same reopen action to the helper
     * on every call.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            UploadImageVideoConstant.showPictureDialog(EditTaskActivity.this,
                    EditTaskActivity.this,
                    permissionManager);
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
        // Returning false leaves the touch unconsumed, so the EditText still takes focus and shows
        // the keyboard as usual.
        return false;
    }
    private void showTimePicker() {
        // The picker opens at the current time, in 12-hour mode, since the last constructor
        // argument is false.
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        // Uses today's date with the picked hour and minute and zero seconds; only
                        // the time part is used.
                        Calendar datetime = Calendar.getInstance();
                        datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        datetime.set(Calendar.MINUTE, minute);
                        datetime.set(Calendar.SECOND, 0);
                        datetime.set(Calendar.AM_PM, datetime.get(Calendar.AM_PM));
                        SimpleDateFormat inFormat = new SimpleDateFormat("HH:mm");
                        String ds = inFormat.format(datetime.getTime());
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                        // The text shown and later sent is 24-hour with seconds: picking 2:30 PM
                        // gives hourOfDay 14 and "14:30:00".
                        String formattedTime = sdf.format(datetime.getTime());
                        mTv_estimated_time.setText(formattedTime);
                    }
                }, mHour, mMinute, false);
        timePickerDialog.show();
    }
}
