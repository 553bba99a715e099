/*
 * Lets an employee finish a started task by attaching an image and a message and posting them with
 * the status "completed". The task and task-start ids come from the launching extras, and the date
 * is fixed when the screen is built. The browse button opens a picture dialog; the chosen file's
 * path arrives in onActivityResult, where it is compressed and its file name shown. Done checks
 * that an image and a message exist, wraps every field as a multipart part and calls
 * getTaskStartCompleted. A successful reply closes the screen and sets the shared flag
 * AndyConstants.Params.isTaskShow.
 */
package com.oblafen.activity.employee;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.models.taskStart.TaskStartResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyConstants;
import com.oblafen.utils.AndyUtils;
import com.oblafen.utils.PermissionManager;
import com.oblafen.utils.UploadImageVideoConstant;
import com.oblafen.widgets.MontserratRegularButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.io.FilenameUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmpTaskActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = EmpTaskActivity.class.getSimpleName();
    private ImageView mImageView_icon_back;

    private MontserratRegularButton mImageView_browse;

    private EditText mEditTextMessage;

    private TextView mTextView_image,mTextView_Done;

    /**
     * profilePicPath stays null until an image result arrives; Done refuses to send while it is
     * empty. strDateNew holds the date fixed by getCurrentDate.
     */
    private String profilePicPath,strDateNew;

    private PermissionManager permissionManager;

    private ApiInterface apiInterface;

    private AppPreference app_pref;

    /**
     * task_id_new and task_start_id_new are read from the extras and sent with the completion
     * request.
     */
    private String task_id,task_id_new,task_start_id_new;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp_task);

        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            task_start_id_new = bundle.getString("task_start_id_new");
            task_id_new = bundle.getString("task_id_new");
        }

        initializeWidgets();

        onClickListener();

        statusColorChange();
    }

    //Implement status color change
    private void statusColorChange() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorRedNew));
    }

    private void onClickListener() {
        mImageView_browse.setOnClickListener(this);
        mTextView_Done.setOnClickListener(this);
        mImageView_icon_back.setOnClickListener(this);
    }

    private void initializeWidgets() {

        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        mImageView_browse = findViewById(R.id.mImageView_browse);
        mEditTextMessage = findViewById(R.id.mEditTextMessage);
        mTextView_image = findViewById(R.id.mTextView_image);
        mTextView_Done = findViewById(R.id.mTextView_Done);
        permissionManager = new PermissionManager(this, this);

        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(this);

        // The date is taken once here, so a screen left open past midnight still sends the day it
        // was opened.
        getCurrentDate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, leaving any earlier chosen image in place.
        if (resultCode == RESULT_OK) {
            profilePicPath = UploadImageVideoConstant.onActivityResult(requestCode, resultCode, data, this, this);
            UploadImageVideoConstant.compressImage(profilePicPath, this);
            // Only the file name is shown, for example "a/b/photo.jpg" shows as "photo.jpg".
            mTextView_image.setText(FilenameUtils.getName(profilePicPath));
        }
    }

    /**
     * All values arrive already wrapped as request bodies and passed to callTaskStartCompletedAPI
     * in the same order, with the image as a multipart part.
     */
    private void getTaskStartCompleted(RequestBody task_id_new, RequestBody status, RequestBody strDateNew, RequestBody employee_id, RequestBody task_start_id_new, MultipartBody.Part body, RequestBody messaged, RequestBody token) {

        if (AndyUtils.isNetworkAvailable(this)) {

            AndyUtils.showSimpleProgressDialog(this);

            apiInterface.callTaskStartCompletedAPI (task_id_new,status,strDateNew,employee_id,task_start_id_new,body,messaged,token
            ).enqueue(new Callback<TaskStartResponse>() {
                @Override
                public void onResponse(Call<TaskStartResponse> call, Response<TaskStartResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();

                    TaskStartResponse taskStartResponse = response.body();

                    if (taskStartResponse != null) {

                        if (taskStartResponse.isStatus()) {
                            // The screen is closed first and the shared flag is then set; both
                            // happen in the same callback, so the flag is set by the time the
                            // previous screen runs again.
                            onBackPressed();
                            AndyConstants.Params.isTaskShow = true;
                        } else {
                            Toast.makeText(EmpTaskActivity.this, taskStartResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // Only a "login failed" message, ignoring case, clears the employee
                            // login flag and opens the login screen.
                            if (taskStartResponse.getMessage().equalsIgnoreCase("login failed")){
                                app_pref.putIsLoginEmployee(false);
                                Intent intent = new Intent(EmpTaskActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<TaskStartResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    // A failed call leaves the chosen image and message in place so the employee
                    // can press Done again.
                    Toast.makeText(EmpTaskActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(this);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mImageView_browse:
                // The dialog gets the permission manager so it can request camera or storage
                // access before picking; the result comes back through onActivityResult.
                UploadImageVideoConstant.showPictureDialog(this,this,permissionManager);
                break;

            case R.id.mImageView_icon_back:
                onBackPressed();
                break;

            case R.id.mTextView_Done:

                // The image is checked before the message, so with both missing only the image
                // prompt appears; a message of only spaces counts as empty after trim.
                if (TextUtils.isEmpty(profilePicPath)) {
                    Toast.makeText(this, "please select image", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mEditTextMessage.getText().toString().trim())) {
                    Toast.makeText(this, "please enter message", Toast.LENGTH_SHORT).show();
                }else{

                    // The status part is the fixed text "completed", and the employee id and token
                    // come from AppPreference at the time of the click.
                    getTaskStartCompleted(
                            AndyUtils.makeTextRequestBody(task_id_new),
                            AndyUtils.makeTextRequestBody("completed"),
                            AndyUtils.makeTextRequestBody(strDateNew),
                            AndyUtils.makeTextRequestBody(app_pref.getEmployee_Id()),
                            AndyUtils.makeTextRequestBody(task_start_id_new),
                            AndyUtils.makeImageMultipartParam(profilePicPath, "end_task_image"),
                            AndyUtils.makeTextRequestBody(mEditTextMessage.getText().toString().trim()),
                            AndyUtils.makeTextRequestBody(app_pref.getAuthToken())
                    );
                }
                break;
        }
    }

    public void getCurrentDate(){
        Calendar calendar = Calendar.getInstance();
        // Formats with a four-digit year, two-digit month and two-digit day joined by slashes, in
        // the device's default locale and time zone.
        SimpleDateFormat currentDate = new SimpleDateFormat("yyyy/MM/dd");
        strDateNew = currentDate.format(calendar.getTime())+"";
    }
}
