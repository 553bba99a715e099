/*
 * Lets a manager register a new employee or manager account. The form collects name, email,
 * password, role, hourly pay and an optional profile picture. Tapping the productivity card
 * fetches the manager's schedules into arrayListSchedules and then opens a picker dialog. Choosing
 * an item fills the shift and time views and stores the schedule id in AppPreference. Tapping Done
 * checks the fields in order and sends a multipart sign-up request, reading the schedule id,
 * device token and auth token back from preferences. The profile image comes from
 * UploadImageVideoConstant and returns through onActivityResult and onRequestPermissionsResult.
 */
package com.oblafen.activity.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.RecyclerItemClickListener;
import com.oblafen.adapter.manager.EmployeeShiftAdapter;
import com.oblafen.models.getSchedule.DataItem;
import com.oblafen.models.getSchedule.GetScheduleResponse;
import com.oblafen.models.signUp.SignUpResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;
import com.oblafen.utils.PermissionManager;
import com.oblafen.utils.UploadImageVideoConstant;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as both click and touch listener for its own views, so onClick and onTouch each
 * dispatch on the view id.
 */
public class CreateEmployeeActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener{

    private static final String TAG = "CreateEmployeeActivity";
    private ImageView mImageView_icon_back,mImageView_profile;
    private EditText mEditText_username,mEditText_email,mEditText_pwd,mEditText_pay_per_hour,mEditText_designation;
    private TextView mTextView_Done,mTextViewCancle,mTextViewOk,mTextView_starttime,mTextView_endtime,mTextView_shift_time;
    private Spinner mSpinnerShiftTime,spinner_user_type;
    private PermissionManager permissionManager;
    private String profilePicPath,schedule_id;
    private AppPreference app_pref;
    /**
     * Holds the spinner's current text; it starts empty and is overwritten each time the spinner
     * reports a selection.
     */
    private String user_type = "";
    /**
     * Spinner entries; index 0 is a placeholder label that Done refuses to submit with. The chosen
     * text itself is sent as the user type, so "manager" or "employee" goes to the server as
     * written here.
     */
    public static String[] spinner_text_user_type_name = {"Designation","manager","employee"};
    private ApiInterface apiInterface;
    private CardView mCardView_productivity;
    /**
     * Handed to the permission-result helper so it can reopen the picture chooser; it uses
     * permissionManager, which initializeWidgets must already have set.
     */
    Runnable runnable= new Runnable()
    {
        @Override
        public void run()
        {
            UploadImageVideoConstant.showPictureDialog(CreateEmployeeActivity.this,CreateEmployeeActivity.this,permissionManager);
        }
    };
    private RecyclerView mRecyclerView;
    private Typeface myFont;
    /**
     * Shared between getSchedules, which refills it, and showDialog, whose adapter and item-click
     * handler read from it by position. It is created once in initializeWidgets, so the same
     * instance is reused across fetches.
     */
    private ArrayList<DataItem> arrayListSchedules;
    private int mHour;
    private int mMinute;

    /**
     * Order matters here: widgets and apiInterface must be bound before listeners are attached and
     * before the spinner adapter is installed. The status-bar call needs API 21, hence the
     * annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_employee);
        initializeWidgets();
        onClickListener();
        statusColorChange();

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,spinner_text_user_type_name);
        //Drop down layout style-list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //attaching data adapter to spinner
        spinner_user_type.setAdapter(dataAdapter);
        spinner_user_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same array that backs the adapter, so i = 2 yields
                // "employee".
                user_type = spinner_text_user_type_name[i];

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Translucent status is cleared and system-bar drawing enabled so that the window paints its
     * own status bar, which setStatusBarColor needs in order to show the yellow.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void statusColorChange() {
        Window window = CreateEmployeeActivity.this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor( CreateEmployeeActivity.this.getResources().getColor(R.color.colorYellow));
    }

    /**
     * Every view registered here routes back to this activity's onClick or onTouch, which switch
     * on the view id.
     */
    private void onClickListener() {
        mTextView_Done.setOnClickListener(this);
        mImageView_icon_back.setOnClickListener(this);
        mImageView_profile.setOnClickListener(this);
        mTextView_starttime.setOnClickListener(this);
        mTextView_endtime.setOnClickListener(this);
        mCardView_productivity.setOnClickListener(this);

        mEditText_username.setOnTouchListener(this);
        mEditText_email.setOnTouchListener(this);
        mEditText_pwd.setOnTouchListener(this);
        mEditText_pay_per_hour.setOnTouchListener(this);
    }

    // initialize widgets
    private void initializeWidgets() {
        // get Retrofit object
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(this);
        permissionManager = new PermissionManager(this,this);

        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        mImageView_profile = findViewById(R.id.mImageView_profile);
        mEditText_username = findViewById(R.id.mEditText_username);
        mEditText_email = findViewById(R.id.mEditText_email);
        mEditText_pwd = findViewById(R.id.mEditText_pwd);
        mTextView_Done = findViewById(R.id.mTextView_Done);
        mTextView_starttime = findViewById(R.id.mTextView_starttime);
        mTextView_endtime = findViewById(R.id.mTextView_endtime);
        spinner_user_type = findViewById(R.id.spinner_user_type);
        mTextView_shift_time = findViewById(R.id.mTextView_shift_time);
        mEditText_pay_per_hour = findViewById(R.id.mEditText_pay_per_hour);
        mCardView_productivity = findViewById(R.id.mCardView_productivity);
        arrayListSchedules = new ArrayList<DataItem>();

        // Cursors start hidden; onTouch turns each one on when its field is touched.
        mEditText_username.setCursorVisible(false);
        mEditText_email.setCursorVisible(false);
        mEditText_pwd.setCursorVisible(false);
        mEditText_pay_per_hour.setCursorVisible(false);
    }


    /**
     * Builds a fresh dialog on each call, re-binding mRecyclerView and mTextViewCancle to the new
     * dialog's views. It lists arrayListSchedules, so callers must fill that list first, as
     * getSchedules does.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(CreateEmployeeActivity.this);
        dialog.setContentView(R.layout.dialog_layout);

        mRecyclerView = dialog.findViewById(R.id.mRecyclerView);
        mTextViewCancle = dialog.findViewById(R.id.mTextViewCancle);
        mTextViewCancle.setBackgroundColor(getResources().getColor(R.color.colorYellow));

        Window window=dialog.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.show();
        // Made non-cancelable so that a back press or an outside tap does not close it; only the
        // Cancel button or picking an item dismisses it.
        dialog.setCancelable(false);

        mTextViewCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // The click position indexes arrayListSchedules directly, which matches the rows because
        // the adapter is built on that same list.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(CreateEmployeeActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mTextView_shift_time.setText(arrayListSchedules.get(position).getShift());
                mTextView_starttime.setText(arrayListSchedules.get(position).getStartTime());
                mTextView_endtime.setText(arrayListSchedules.get(position).getEndTime());

                // The id is kept in preferences rather than in a field, and the Done handler reads
                // it back from there when building the request.
                app_pref.putScheduleId(arrayListSchedules.get(position).getScheduleId());
                Log.d(TAG, "onItemClick:"+app_pref.getScheduleId());

                dialog.cancel();

            }
        }));

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(CreateEmployeeActivity.this, LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(layoutManager);
        EmployeeShiftAdapter employeeShiftAdapter = new EmployeeShiftAdapter(CreateEmployeeActivity.this,arrayListSchedules);
        mRecyclerView.setAdapter(employeeShiftAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.mImageView_icon_back:
                onBackPressed();
                break;
            case R.id.mImageView_profile:
                UploadImageVideoConstant.showPictureDialog(this,this,permissionManager);
                break;
            case R.id.mTextView_Done:
                // Checks run in order and stop at the first failure with a single toast; for
                // example, an empty username together with a bad email reports only the username.
                if (TextUtils.isEmpty(mEditText_username.getText().toString().trim())){
                    Toast.makeText(this, "please enter username", Toast.LENGTH_SHORT).show();
                }else if (AndyUtils.eMailValidation(mEditText_email.getText().toString().trim()) == false){
                    Toast.makeText(this, "please enter email", Toast.LENGTH_SHORT).show();
                }else if (spinner_user_type.getSelectedItemPosition() == 0){
                    Toast.makeText(this, "please select user", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(mEditText_pwd.getText().toString().trim())){
                    Toast.makeText(this, "please enter password", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(mTextView_starttime.getText().toString().trim())){
                    Toast.makeText(this, "please enter start time", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(mTextView_endtime.getText().toString().trim())){
                    Toast.makeText(this, "please enter end time", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(mEditText_pay_per_hour.getText().toString().trim())){
                    Toast.makeText(this, "please enter pay per hour", Toast.LENGTH_SHORT).show();
                }else {
                    // Each text value is trimmed and wrapped as a request body. Device type is
                    // fixed to "Android", while device token, schedule id and auth token come from
                    // AppPreference rather than from the form.
                    getSignUp( AndyUtils.makeTextRequestBody(mEditText_username.getText().toString().trim()),
                               AndyUtils.makeTextRequestBody(mEditText_email.getText().toString().trim()),
                               AndyUtils.makeTextRequestBody(mEditText_pwd.getText().toString().trim()),
                               AndyUtils.makeTextRequestBody("Android"),
                               AndyUtils.makeTextRequestBody(app_pref.getDeviceToken()),
                               AndyUtils.makeTextRequestBody(user_type),
                               AndyUtils.makeImageMultipartParam(profilePicPath,"profile_picture"),
                               AndyUtils.makeTextRequestBody(app_pref.getScheduleId()),
                               AndyUtils.makeTextRequestBody(mEditText_pay_per_hour.getText().toString().trim()),
                               AndyUtils.makeTextRequestBody(app_pref.getAuthToken()));
                }
                break;
            case R.id.mCardView_productivity:
                // Fetches schedules for the logged-in manager; the picker dialog opens only after
                // a successful response.
                getSchedules(app_pref.getManager_Id(),app_pref.getAuthToken());
                break;
        }
    }

    // call employee signup api
    private void getSignUp(RequestBody u_name,
                           RequestBody u_email,
                           RequestBody u_pwd,
                           RequestBody device_type,
                           RequestBody device_token,
                           RequestBody u_type,
                           MultipartBody.Part profile_pic,
                           RequestBody schedule_id,
                           RequestBody u_pay_per_hour,
                           RequestBody auth_token) {
        if (AndyUtils.isNetworkAvailable(CreateEmployeeActivity.this)) {
            AndyUtils.showSimpleProgressDialog(this);//show progress
            retrofit2.Call<SignUpResponse> signUpResponseCall = apiInterface.callSignUpAPI(u_name, u_email,
                                                                                            u_pwd, device_type, device_token,
                                                                                            u_type, profile_pic, schedule_id,
                                                                                            u_pay_per_hour, auth_token);

            signUpResponseCall.enqueue(new Callback<SignUpResponse>() {
                @Override
                public void onResponse(retrofit2.Call<SignUpResponse> call, Response<SignUpResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();//remove progress

                    // A null body, as Retrofit gives for a non-2xx response, ends the call with
                    // only the progress dialog removed.
                    SignUpResponse dataSignup = response.body();
                    if (dataSignup != null) {
                        if (dataSignup.isStatus() == true) {
                            // On success the screen closes by going back to the previous one.
                            onBackPressed();
                        } else {
                            Toast.makeText(CreateEmployeeActivity.this, dataSignup.getMessage(), Toast.LENGTH_SHORT).show();
                            // A "login failed" message, matched ignoring case, clears the manager
                            // login flag and starts the login screen.
                            if (dataSignup.getMessage().equalsIgnoreCase("login failed")){
                                app_pref.putIsLoginManger(false);
                                Intent intent = new Intent(CreateEmployeeActivity.this,LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }
                @Override
                public void onFailure(retrofit2.Call<SignUpResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();//remove progress
                    Toast.makeText(CreateEmployeeActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            AndyUtils.DialogForNoInternetConnection(CreateEmployeeActivity.this);//show dialog
        }
    }




    /**
     * Only RESULT_OK is handled. The helper maps the request code and intent to a file path, and
     * the image at that path is compressed, then shown circle-cropped. The path stays in
     * profilePicPath for the next Done.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(resultCode == Activity.RESULT_OK) {
            profilePicPath = UploadImageVideoConstant.onActivityResult(requestCode,resultCode,data, this,this);
            UploadImageVideoConstant.compressImage(profilePicPath,this);
            Glide.with(this).load(profilePicPath).apply(RequestOptions.circleCropTransform()).into(mImageView_profile);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Delegates to the helper, passing runnable, which reopens the picture dialog when the
        // helper runs it.
        UploadImageVideoConstant.onRequestPermissionsResult(requestCode,permissions,grantResults,runnable,permissionManager);
    }



     // call get Schedule API
    private void getSchedules(String u_Id, String auth_token) {
        if (AndyUtils.isNetworkAvailable(CreateEmployeeActivity.this)) {
            AndyUtils.showSimpleProgressDialog(this);//show progress
            retrofit2.Call<GetScheduleResponse> getScheduleResponseCall = apiInterface.callGetScheduleAPI(u_Id,auth_token);
            getScheduleResponseCall.enqueue(new Callback<GetScheduleResponse>() {
                @Override
                public void onResponse(retrofit2.Call<GetScheduleResponse> call, Response<GetScheduleResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();//remove progress
                    GetScheduleResponse getScheduleResponse = response.body();
                    if (getScheduleResponse != null) {
                        if (getScheduleResponse.isStatus() == true) {
                            if (arrayListSchedules !=null){
                                // Clearing before addAll keeps repeated taps from stacking
                                // schedules from earlier fetches.
                                arrayListSchedules.clear();
                                arrayListSchedules.addAll(getScheduleResponse.getData());
                                showDialog();
                            }
                        } else {
                            Toast.makeText(CreateEmployeeActivity.this, getScheduleResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            if (getScheduleResponse.getMessage().equalsIgnoreCase("login failed")){
                                app_pref.putIsLoginManger(false);
                                Intent intent = new Intent(CreateEmployeeActivity.this,LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }
                @Override
                public void onFailure(retrofit2.Call<GetScheduleResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();//remove progress
                    Toast.makeText(CreateEmployeeActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            AndyUtils.DialogForNoInternetConnection(CreateEmployeeActivity.this);//show dialog
        }
    }

    /**
     * Returning false leaves the event unconsumed, so the EditText still takes focus and handles
     * the touch itself; this method only makes that field's cursor visible.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()){
            case R.id.mEditText_username:
                mEditText_username.setCursorVisible(true);
                break;
            case R.id.mEditText_email:
                mEditText_email.setCursorVisible(true);
                break;
            case R.id.mEditText_pwd:
                mEditText_pwd.setCursorVisible(true);
                break;
            case R.id.mEditText_pay_per_hour:
                mEditText_pay_per_hour.setCursorVisible(true);
                break;
        }
        return false;
    }


}
