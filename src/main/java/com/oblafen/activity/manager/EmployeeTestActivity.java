/*
 * Edits an existing employee. The intent prefills name, email, hourly pay, role, shift id and
 * photo; a shift can be picked from a dialog listing the manager's schedules, and Done sends the
 * changes. Schedules are fetched in onCreate only to label the current shift, and fetched again
 * when the productivity card is tapped, this time opening the picker. sh_id is shared state: it
 * starts from the intent, a pick in the picker overwrites it, and both submit requests send it.
 * Choosing a photo sets profilePicPath, which switches Done from a plain request to a multipart
 * upload; both requests go through editEmployee, which closes the screen on success.
 */
package com.oblafen.activity.manager;

import android.app.Activity;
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
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.oblafen.models.addEditEmployee.AddEditEmployeeResponse;
import com.oblafen.models.getSchedule.DataItem;
import com.oblafen.models.getSchedule.GetScheduleResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;
import com.oblafen.utils.PermissionManager;
import com.oblafen.utils.UploadImageVideoConstant;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmployeeTestActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mImageView_icon_back, mImageView_profile;
    private EditText mEditText_username, mEditText_pay_per_hour;
    private TextView mTextView_email, mTextView_shift_time, mTextView_Done, mTextViewCancle;
    private Spinner spinner_user_type;
    private CardView mCardView_productivity;
    private RecyclerView mRecyclerView;
    private PermissionManager permissionManager;
    private AppPreference app_pref;
    private ApiInterface apiInterface;
    private ArrayList<DataItem> arrayListSchedules;
    /**
     * user_id and sh_id come from the intent; profilePicPath stays null until a picture result
     * arrives, and whether it is empty decides which request Done builds.
     */
    private String user_id, sh_id, profilePicPath;
    /**
     * The order matters: index 0 is the fallback role when the intent's role is not found, and the
     * selected text is sent to the server as the user type.
     */
    private static final String[] spinner_text_user_type_name = {"employee", "manager"};
    /**
     * Run from the permission result handler so that the picture dialog can be reopened once the
     * permissions have been handled.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            UploadImageVideoConstant.showPictureDialog(EmployeeTestActivity.this, EmployeeTestActivity.this, permissionManager);
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_test);
        initializeWidgets();
        onClickListener();
        statusColorChange();
        // false means the response only fills the shift label; no picker dialog is opened.
        getSchedules(app_pref.getManager_Id(), app_pref.getAuthToken(), false);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void statusColorChange() {
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorYellow));
    }

    private void onClickListener() {
        mImageView_icon_back.setOnClickListener(this);
        mImageView_profile.setOnClickListener(this);
        mCardView_productivity.setOnClickListener(this);
        mTextView_Done.setOnClickListener(this);
    }

    private void initializeWidgets() {
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(this);
        permissionManager = new PermissionManager(this, this);

        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        mImageView_profile = findViewById(R.id.mImageView_profile);
        mEditText_username = findViewById(R.id.mEditText_username);
        mTextView_email = findViewById(R.id.mTextView_email);
        mEditText_pay_per_hour = findViewById(R.id.mEditText_pay_per_hour);
        mTextView_shift_time = findViewById(R.id.mTextView_shift_time);
        mCardView_productivity = findViewById(R.id.mCardView_productivity);
        spinner_user_type = findViewById(R.id.spinner_user_type);
        mTextView_Done = findViewById(R.id.mTextView_Done);
        // Created here, before onCreate calls getSchedules, because the response callback clears
        // and fills this list.
        arrayListSchedules = new ArrayList<>();

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinner_text_user_type_name);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_user_type.setAdapter(dataAdapter);

        Intent intent = getIntent();
        user_id = intent.getStringExtra("user_id");
        sh_id = intent.getStringExtra("sh_id");
        mEditText_username.setText(intent.getStringExtra("username"));
        mTextView_email.setText(intent.getStringExtra("email"));
        mEditText_pay_per_hour.setText(intent.getStringExtra("par_hour"));
        // indexOf returns -1 when the extra is missing or matches neither name, and Math.max lifts
        // that to 0: "manager" selects 1, while "admin" gives -1 and so selects 0, "employee".
        spinner_user_type.setSelection(Math.max(0, Arrays.asList(spinner_text_user_type_name).indexOf(intent.getStringExtra("user_type"))));

        // TextUtils.isEmpty treats a missing extra and an empty string the same way, so either one
        // shows the placeholder drawable.
        if (TextUtils.isEmpty(intent.getStringExtra("image_url"))) {
            Glide.with(this).load(R.drawable.no_image_available).apply(RequestOptions.circleCropTransform()).into(mImageView_profile);
        } else {
            Glide.with(this).load(intent.getStringExtra("image_url")).apply(RequestOptions.circleCropTransform()).into(mImageView_profile);
        }
    }

    /**
     * Builds a new dialog on each call and points the mRecyclerView and mTextViewCancle fields at
     * that dialog's views.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(EmployeeTestActivity.this);
        dialog.setContentView(R.layout.dialog_layout);

        mRecyclerView = dialog.findViewById(R.id.mRecyclerView);
        mTextViewCancle = dialog.findViewById(R.id.mTextViewCancle);
        mTextViewCancle.setBackgroundColor(getResources().getColor(R.color.colorYellow));

        Window window = dialog.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.show();
        // Not cancelable, so the back key and taps outside the dialog leave it open; only Cancel
        // or picking a row closes it.
        dialog.setCancelable(false);

        mTextViewCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // position indexes arrayListSchedules, the same list passed to the adapter below, so row n
        // is schedule n. Picking a row updates both the label and sh_id, which Done then sends.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(EmployeeTestActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Uses the row's adapter position as an index into the list, then closes the
                // dialog once the pick is stored.
                mTextView_shift_time.setText(arrayListSchedules.get(position).getShift());
                sh_id = arrayListSchedules.get(position).getScheduleId();
                dialog.cancel();
            }
        }));

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(EmployeeTestActivity.this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        EmployeeShiftAdapter employeeShiftAdapter = new EmployeeShiftAdapter(EmployeeTestActivity.this, arrayListSchedules);
        mRecyclerView.setAdapter(employeeShiftAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mImageView_icon_back:
                onBackPressed();
                break;
            case R.id.mImageView_profile:
                UploadImageVideoConstant.showPictureDialog(this, this, permissionManager);
                break;
            case R.id.mCardView_productivity:
                // true means the picker opens only inside the success callback, showing freshly
                // loaded schedules; if the network is unavailable or the request fails, no dialog
                // appears.
                getSchedules(app_pref.getManager_Id(), app_pref.getAuthToken(), true);
                break;
            case R.id.mTextView_Done:
                if (TextUtils.isEmpty(mEditText_username.getText().toString().trim())) {
                    Toast.makeText(this, "please enter username", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mEditText_pay_per_hour.getText().toString().trim())) {
                    Toast.makeText(this, "please enter pay per hour", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(profilePicPath)) {
                    editEmployee(apiInterface.callAddEditEmployeeAPIWithoutImage(user_id,
                            mEditText_username.getText().toString().trim(),
                            mEditText_pay_per_hour.getText().toString().trim(),
                            sh_id,
                            spinner_user_type.getSelectedItem().toString(),
                            app_pref.getAuthToken()));
                } else {
                    editEmployee(apiInterface.callAddEditEmployeeAPI(AndyUtils.makeTextRequestBody(user_id),
                            AndyUtils.makeTextRequestBody(mEditText_username.getText().toString().trim()),
                            AndyUtils.makeImageMultipartParam(profilePicPath, "profile_picture"),
                            AndyUtils.makeTextRequestBody(mEditText_pay_per_hour.getText().toString().trim()),
                            AndyUtils.makeTextRequestBody(sh_id),
                            AndyUtils.makeTextRequestBody(spinner_user_type.getSelectedItem().toString()),
                            AndyUtils.makeTextRequestBody(app_pref.getAuthToken())));
                }
                break;
        }
    }

    // call add edit employee api
    private void editEmployee(Call<AddEditEmployeeResponse> addEditEmployeeResponseCall) {
        if (AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showSimpleProgressDialog(this);
            addEditEmployeeResponseCall.enqueue(new Callback<AddEditEmployeeResponse>() {
                @Override
                public void onResponse(Call<AddEditEmployeeResponse> call, Response<AddEditEmployeeResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    AddEditEmployeeResponse addEditEmployeeResponse = response.body();
                    if (addEditEmployeeResponse != null) {
                        if (addEditEmployeeResponse.isStatus()) {
                            // Success closes the screen; any failure message keeps the user on the
                            // form.
                            onBackPressed();
                        } else {
                            Toast.makeText(EmployeeTestActivity.this, addEditEmployeeResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            if (addEditEmployeeResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginManger(false);
                                Intent intent = new Intent(EmployeeTestActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<AddEditEmployeeResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(EmployeeTestActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(this);
        }
    }

    // call get Schedule API
    private void getSchedules(String u_Id, String auth_token, final boolean isShowDialog) {
        if (AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showSimpleProgressDialog(this);
            apiInterface.callGetScheduleAPI(u_Id, auth_token).enqueue(new Callback<GetScheduleResponse>() {
                @Override
                public void onResponse(Call<GetScheduleResponse> call, Response<GetScheduleResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    GetScheduleResponse getScheduleResponse = response.body();
                    if (getScheduleResponse != null) {
                        if (getScheduleResponse.isStatus()) {
                            // Clears the list before filling it, so repeated fetches replace the
                            // schedules instead of appending duplicates.
                            arrayListSchedules.clear();
                            arrayListSchedules.addAll(getScheduleResponse.getData());
                            // TextUtils.equals compares safely when sh_id is null. If no schedule
                            // matches, the label is left unchanged; if several match, the last
                            // one's shift wins.
                            for (DataItem dataItem : arrayListSchedules) {
                                if (TextUtils.equals(dataItem.getScheduleId(), sh_id)) {
                                    mTextView_shift_time.setText(dataItem.getShift());
                                }
                            }
                            if (isShowDialog) {
                                showDialog();
                            }
                        } else {
                            Toast.makeText(EmployeeTestActivity.this, getScheduleResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            if (getScheduleResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginManger(false);
                                Intent intent = new Intent(EmployeeTestActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetScheduleResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(EmployeeTestActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled, so a cancelled pick leaves profilePicPath and the
        // shown photo unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // The helper works out a file path from the result; the image at that path is
            // compressed and then shown cropped to a circle, and Done later uploads from this
            // path.
            profilePicPath = UploadImageVideoConstant.onActivityResult(requestCode, resultCode, data, this, this);
            UploadImageVideoConstant.compressImage(profilePicPath, this);
            Glide.with(this).load(profilePicPath).apply(RequestOptions.circleCropTransform()).into(mImageView_profile);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Delegates to the helper together with the runnable, which reopens the picture dialog.
        UploadImageVideoConstant.onRequestPermissionsResult(requestCode, permissions, grantResults, runnable, permissionManager);
    }
}
