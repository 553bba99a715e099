/*
 * Lets an employee change their password. Three fields are checked on the device first. Then the
 * old and new password are sent with the user id and auth token kept in AppPreference, through a
 * Retrofit call, and a progress dialog stays up until the reply or failure arrives. On success the
 * screen shows a toast and goes back; a "login failed" reply clears the employee login flag and
 * opens LoginActivity. Each field's cursor starts hidden and appears only once that field is
 * touched.
 */
package com.oblafen.activity.employee;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.models.changePassword.ChangePasswordResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmpChangePasswordActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    private EditText mEditText_old_password, mEditText_new_password, mEditText_confirm_password;
    private TextView mTextView_Done;
    private ImageView mImageView_icon_back;
    private ApiInterface apiInterface;
    private AppPreference app_pref;

    /**
     * The annotation is needed because statusColorChange calls setStatusBarColor, which exists
     * from API 21 (Lollipop).
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp_change_password);

        // initializeWidgets must run before onClickListener, which uses the fields it assigns.
        initializeWidgets();
        onClickListener();
        statusColorChange();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void statusColorChange() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorBlue));
    }

    private void onClickListener() {
        mTextView_Done.setOnClickListener(this);
        mImageView_icon_back.setOnClickListener(this);
        mEditText_old_password.setOnTouchListener(this);
        mEditText_new_password.setOnTouchListener(this);
        mEditText_confirm_password.setOnTouchListener(this);
    }

    private void initializeWidgets() {
        // The service proxy is built once here and reused for every submit.
        apiInterface = Api.getClient().create(ApiInterface.class);
        mEditText_old_password = findViewById(R.id.mEditText_old_password);
        mEditText_new_password = findViewById(R.id.mEditText_new_password);
        mEditText_confirm_password = findViewById(R.id.mEditText_confirm_password);
        mTextView_Done = findViewById(R.id.mTextView_Done);
        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        app_pref = new AppPreference(this);
        // Cursors stay hidden until onTouch turns one on for the field the user touches.
        mEditText_old_password.setCursorVisible(false);
        mEditText_new_password.setCursorVisible(false);
        mEditText_confirm_password.setCursorVisible(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The fields are cleared after the back step, both for the back icon and after a
        // successful change.
        mEditText_old_password.setText("");
        mEditText_new_password.setText("");
        mEditText_confirm_password.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mImageView_icon_back:
                onBackPressed();
                break;

            case R.id.mTextView_Done:
                // The checks run in order, and only the first failing one shows its toast. Values
                // are trimmed, so "   " counts as empty, and a new password "abc " matches a
                // confirmation of " abc".
                if (TextUtils.isEmpty(mEditText_old_password.getText().toString().trim())){
                    Toast.makeText(EmpChangePasswordActivity.this, "please enter old password", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(mEditText_new_password.getText().toString().trim())){
                    Toast.makeText(EmpChangePasswordActivity.this, "please enter new password", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(mEditText_confirm_password.getText().toString().trim())){
                    Toast.makeText(EmpChangePasswordActivity.this, "please enter confirm password", Toast.LENGTH_SHORT).show();
                }else if (!mEditText_new_password.getText().toString().trim().equals(mEditText_confirm_password.getText().toString().trim())){
                    Toast.makeText(EmpChangePasswordActivity.this, "confirm password does not match", Toast.LENGTH_SHORT).show();
                }else {
                    // The trimmed values are what the server receives, so leading and trailing
                    // spaces never become part of a password.
                    getChangePassword(app_pref.getUserId(), mEditText_old_password.getText().toString().trim(),
                            mEditText_new_password.getText().toString().trim(), app_pref.getAuthToken());
                }
                break;
        }
    }

    private void getChangePassword(String user_id, String old_password, String new_password, String auth_token) {
            // Without a network, only the no-connection dialog appears and no request is made.
            if (AndyUtils.isNetworkAvailable(this)) {
                AndyUtils.showSimpleProgressDialog(this);
                Call<ChangePasswordResponse> responseCall = apiInterface.callChangePasswordAPI(user_id, old_password, new_password, auth_token);
                responseCall.enqueue(new Callback<ChangePasswordResponse>() {
                    @Override
                    public void onResponse(Call<ChangePasswordResponse> call, Response<ChangePasswordResponse> response) {
                        // The dialog is dismissed first, so it closes on every reply, including
                        // ones that fall through the checks below.
                        AndyUtils.removeSimpleProgressDialog();
                        ChangePasswordResponse changePasswordResponse = response.body();
                        // Retrofit gives a null body for non-2xx responses, and then nothing
                        // beyond closing the dialog happens.
                        if (changePasswordResponse != null) {
                            if (changePasswordResponse.isStatus()) {
                                Toast.makeText(EmpChangePasswordActivity.this, "Password has been changed successfully", Toast.LENGTH_LONG).show();
                                onBackPressed();
                            } else {
                                Toast.makeText(EmpChangePasswordActivity.this, changePasswordResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                // The comparison ignores case, so "Login Failed" also logs the
                                // employee out and opens LoginActivity.
                                if (changePasswordResponse.getMessage().equalsIgnoreCase("login failed")) {
                                    app_pref.putIsLoginEmployee(false);
                                    Intent intent = new Intent(EmpChangePasswordActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ChangePasswordResponse> call, Throwable t) {
                        // Reached when the request could not complete, for example on an I/O error
                        // or a body that fails to convert.
                        AndyUtils.removeSimpleProgressDialog();
                        Toast.makeText(EmpChangePasswordActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                AndyUtils.DialogForNoInternetConnection(this);
            }
        }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.mEditText_old_password:
                mEditText_old_password.setCursorVisible(true);
                break;
            case R.id.mEditText_new_password:
                mEditText_new_password.setCursorVisible(true);
                break;
            case R.id.mEditText_confirm_password:
                mEditText_confirm_password.setCursorVisible(true);
                break;

        }
        // Returning false leaves the touch unconsumed, so the EditText still takes focus and shows
        // the keyboard as usual.
        return false;
    }
}
