/*
 * Shows a read-only view of one task built from intent extras, and lets the user open it for
 * editing or view its image full-screen. onCreate copies the extras into fields before anything
 * else, because initializeWidgets reads several of them (completion flag, end image, message)
 * while binding views and picking placeholders. Only after that are listeners attached and texts
 * set. The task image URL lives in the static EditTaskActivity.task_image: this screen writes it
 * from its extras and later reads it for display and for the extras it forwards.
 */
package com.oblafen.activity.manager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.oblafen.R;
import com.oblafen.models.getAllEmployee.DataItem;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;

import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

public class TaskActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "TaskActivity";
    /**
     * Values copied from the launching intent; all stay null when no extras were passed, and
     * setText(null) then shows empty text.
     */
    private String task_title, task_detail, estimated_time, username, task_status, task_id, employee_id;
    private TextView mTV_task_title, mTV_estimated_time, mTV_task_detail, mTextView_select_employee, mTextViewTitle, mTextView_image;
    private ImageView mImageView_icon_back, mImageView_icon_edit, mImageViewTaskImage;
    private ArrayList<DataItem> arrayListEmployeeData;
    private AppPreference app_pref;
    private String fileName;
    private String imageFileName;
    /**
     * From the isCompletedTask extra; Bundle.getBoolean returns false when the key is absent, so
     * an unmarked task counts as not completed.
     */
    private boolean isCompletedTask;
    private LinearLayout llCompletedTaskDetails;
    private TextView mTextViewCompleteTaskImage;
    private ImageView mImageViewCompleteTaskImage;
    private String end_task_image;
    private String message;
    private TextView mTVTaskDetail;
    private TextView mTextView_task_status, mTV_task_status;
    private ApiInterface apiInterface;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        Bundle bundle = getIntent().getExtras();
        // Without extras no field is set, and the placeholder branches in initializeWidgets supply
        // the image and message texts instead.
        if (bundle != null) {
            task_title = bundle.getString("task_title");
            task_detail = bundle.getString("task_detail");
            estimated_time = bundle.getString("estimated_time");
            // Kept in a static field rather than on this instance, so EditTaskActivity sees the
            // same value and it outlives this screen within the process.
            EditTaskActivity.task_image = bundle.getString("task_image");
            isCompletedTask = bundle.getBoolean("isCompletedTask");  //completed task
            username = bundle.getString("username");
            end_task_image = bundle.getString("end_task_image");
            message = bundle.getString("message");
            task_id = bundle.getString("task_id");
            task_status = bundle.getString("task_status");
            employee_id = bundle.getString("employee_id");

        }
        // Must run before onClickListener and the setText calls below, since it assigns every view
        // they use.
        initializeWidgets();
        onClickListener();
        statusColorChange();

        mTV_task_title.setText(task_title);
        mTV_task_detail.setText(task_detail);
        mTV_estimated_time.setText(estimated_time);
        mTextView_select_employee.setText(username);
        mTextViewTitle.setText(task_title);
        mTV_task_status.setText(task_status);


    }


    /**
     * Clearing the translucent flag and asking the window to draw system bar backgrounds is what
     * lets setStatusBarColor take effect; that call needs API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void statusColorChange() {
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorRedNew));

    }

    private void onClickListener() {
        mImageView_icon_edit.setOnClickListener(this);
        mImageView_icon_back.setOnClickListener(this);
        mImageViewTaskImage.setOnClickListener(this);
    }

    private void initializeWidgets() {
        apiInterface = Api.getClient().create(ApiInterface.class);
        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        mImageView_icon_edit = findViewById(R.id.mImageView_icon_edit);
        mTextView_select_employee = findViewById(R.id.mTextView_select_employee);
        mTV_task_title = findViewById(R.id.mTV_task_title);
        mTV_estimated_time = findViewById(R.id.mTV_estimated_time);
        mTV_task_detail = findViewById(R.id.mTV_task_detail);
        app_pref = new AppPreference(this);
        mTextViewTitle = findViewById(R.id.mTextViewTitle);
        mTextView_image = findViewById(R.id.mTextView_image);
        mImageViewTaskImage = findViewById(R.id.mImageViewTaskImage);
        llCompletedTaskDetails = findViewById(R.id.llCompletedTaskDetails);
        mTextViewCompleteTaskImage = findViewById(R.id.mTextViewCompleteTaskImage);
        mImageViewCompleteTaskImage = findViewById(R.id.mImageViewCompleteTaskImage);
        mTVTaskDetail = findViewById(R.id.mTVTaskDetail);
        mTextView_task_status = findViewById(R.id.mTextView_task_status);
        mTV_task_status = findViewById(R.id.mTV_task_status);
        //Image
        if (TextUtils.isEmpty(EditTaskActivity.task_image)) {
            mTextView_image.setText("No image available");
            Glide.with(this).load(R.drawable.no_image_available).into(mImageViewTaskImage);
        } else {
            // getName keeps only the part after the last path separator, so a URL ending in
            // /tasks/pic_12.jpg shows pic_12.jpg.
            mTextView_image.setText(FilenameUtils.getName(EditTaskActivity.task_image));
            Glide.with(this).load(EditTaskActivity.task_image).into(mImageViewTaskImage);
        }

        //To check complete task
        if (isCompletedTask == true) {
            llCompletedTaskDetails.setVisibility(View.GONE);
        } else {
            isCompletedTask = false;
            llCompletedTaskDetails.setVisibility(View.VISIBLE);
        }


        // Same placeholder rule as the task image, applied to the image attached when the task was
        // ended.
        if (TextUtils.isEmpty(end_task_image)) {
            Glide.with(this).load(R.drawable.no_image_available).into(mImageViewCompleteTaskImage);
            mTextViewCompleteTaskImage.setText("No image Available");
        } else {
            Glide.with(this).load(end_task_image).into(mImageViewCompleteTaskImage);
            mTextViewCompleteTaskImage.setText(FilenameUtils.getName(end_task_image));
        }

        if (TextUtils.isEmpty(message)) {
            mTVTaskDetail.setText("No message added");
        } else {
            mTVTaskDetail.setText(message);
        }


    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id; each case matches one of the three views registered in
        // onClickListener.
        switch (v.getId()) {
            case R.id.mImageView_icon_back:
                this.onBackPressed();
                break;
            case R.id.mImageView_icon_edit:
                Intent intent_edit_task = new Intent(this, EditTaskActivity.class);
                // finish() only marks this screen to close, so the extras and startActivity below
                // still run, and pressing back on the edit screen does not return here.
                finish();

                //add previous data with edit screen
                intent_edit_task.putExtra("task_title", task_title);
                intent_edit_task.putExtra("task_detail", task_detail);
                intent_edit_task.putExtra("estimated_time", estimated_time);
                intent_edit_task.putExtra("task_image", EditTaskActivity.task_image);
                intent_edit_task.putExtra("username", username);
                intent_edit_task.putExtra("task_id", task_id);
                intent_edit_task.putExtra("employee_id", employee_id);
                startActivity(intent_edit_task);
                break;
            case R.id.mImageViewTaskImage:
                Intent intent_view_image = new Intent(this, ImageDisplayActivity.class);
                // Passes the same URL that was loaded into the thumbnail, which may be null when
                // the task has no image.
                intent_view_image.putExtra("image", EditTaskActivity.task_image);
                startActivity(intent_view_image);
                break;
        }
    }
}
