/*
 * Signs a user in as a manager or an employee and sends them to the matching home screen. onCreate
 * first reads the login flags kept in AppPreference and forwards at once if one is set. Otherwise
 * it builds the form, and onClick validates the fields before calling login or forgotPassword.
 * Both calls go through the Retrofit ApiInterface asynchronously, and each shows a progress dialog
 * that its callbacks remove. A successful login copies the returned profile into AppPreference and
 * sets the flag that the next onCreate reads, which keeps the user signed in across launches.
 */
package com.oblafen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.oblafen.R;
import com.oblafen.activity.employee.MainActivity;
import com.oblafen.activity.manager.HomeActivity;
import com.oblafen.models.forgotpassword.ForgotPasswordResponse;
import com.oblafen.models.login.Data;
import com.oblafen.models.login.LoginResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mEditText_email, mEditText_pwd;
    private RadioButton mRadioButton_manager, mRadioButton_employee;
    private TextView mTextView_login, mTextView_forgot_password;
    private ApiInterface apiInterface;
    private AppPreference app_pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // app_pref must exist before the flag checks. The manager flag is tested first, so if both
        // flags were set the manager home wins. finish() drops this screen from the back stack so
        // Back does not return to the form, and return skips building the layout.
        app_pref = new AppPreference(this);
        if (app_pref.getIsLoginManager()) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        } else if (app_pref.getIsLoginEmployee()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        // Initializes the default Firebase app so the FirebaseInstanceId lookup in onClick has an
        // app to attach to.
        FirebaseApp.initializeApp(this);
        initializeWidgets();
        onClickListener();
    }

    private void onClickListener() {
        mTextView_login.setOnClickListener(this);
        mTextView_forgot_password.setOnClickListener(this);
    }

    private void initializeWidgets() {
        // apiInterface is only created here, after the redirect checks, so it exists only when the
        // form is actually shown.
        apiInterface = Api.getClient().create(ApiInterface.class);
        mEditText_email = (EditText) findViewById(R.id.mEditText_email);
        mEditText_pwd = (EditText) findViewById(R.id.mEditText_pwd);
        mRadioButton_manager = (RadioButton) findViewById(R.id.mRadioButton_manager);
        mRadioButton_employee = (RadioButton) findViewById(R.id.mRadioButton_employee);
        mTextView_login = (TextView) findViewById(R.id.mTextView_login);
        mTextView_forgot_password = (TextView) findViewById(R.id.mTextView_forgot_password);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTextView_login:
                // The checks run in the order email, password, user type, and only the first one
                // that fails is reported. Values are trimmed, so an entry of only spaces counts as
                // empty.
                if (TextUtils.isEmpty(mEditText_email.getText().toString().trim())) {
                    Toast.makeText(this, "please enter email", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mEditText_pwd.getText().toString().trim())) {
                    Toast.makeText(this, "please enter password", Toast.LENGTH_SHORT).show();
                } else if (!mRadioButton_manager.isChecked() && !mRadioButton_employee.isChecked()) {
                    Toast.makeText(this, "please select user type", Toast.LENGTH_SHORT).show();
                } else {
                    // A token saved by an earlier login is preferred, and the current Firebase
                    // token is fetched only when none is stored. The role sent is "manager" when
                    // that button is checked and "employee" otherwise; the check above guarantees
                    // one of them is checked.
                    String deviceToken = TextUtils.isEmpty(app_pref.getDeviceToken()) ? FirebaseInstanceId.getInstance().getToken() : app_pref.getDeviceToken();
                    login(mEditText_email.getText().toString().trim(), mEditText_pwd.getText().toString().trim(), "android",
                            deviceToken, mRadioButton_manager.isChecked() ? "manager" : "employee");
                }
                break;
            case R.id.mTextView_forgot_password:
                // Only the email is required here; the password and user type fields are not
                // looked at.
                if (TextUtils.isEmpty(mEditText_email.getText().toString().trim())) {
                    Toast.makeText(this, "please enter email", Toast.LENGTH_SHORT).show();
                } else {
                    forgotPassword(mEditText_email.getText().toString().trim());
                }
                break;
        }
    }

    // call login api
    private void login(String email, String password, String device_type, final String device_token, String user_type) {
        // Without a network no request is made and a no-internet dialog is shown instead. The
        // progress dialog is removed in both onResponse and onFailure, so every outcome clears it.
        // Retrofit delivers these callbacks on the main thread, which lets them touch toasts and
        // start activities directly.
        if (AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showSimpleProgressDialog(this);
            apiInterface.callLoginAPI(email, password, device_type, device_token, user_type).enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    // body() is null when the HTTP status is not successful. In that case only the
                    // dialog is closed and nothing is shown.
                    LoginResponse loginResponse = response.body();
                    if (loginResponse != null) {
                        if (loginResponse.isStatus()) {
                            Data data = loginResponse.getData();
                            // Each field of the returned profile is stored for later screens. The
                            // user id is written both as user id and as employee id. device_token
                            // is the value sent with this request, so the next login reuses it.
                            app_pref.putUserId(data.getUserId());
                            app_pref.putAuthToken(data.getAuthToken());
                            app_pref.putUserType(data.getUserType());
                            app_pref.putUsername(data.getUsername());
                            app_pref.putEmail(data.getEmail());
                            app_pref.putProfilePicture(data.getProfilePicture());
                            app_pref.putManager_Id(data.getManagerId());
                            app_pref.putEmployee_Id(data.getUserId());
                            app_pref.putSchedule_Id(data.getScheduleId());
                            app_pref.putDeviceToken(device_token);
                            // Only the first pey period entry is kept. A missing or empty list
                            // writes empty strings, which replaces any value left from an earlier
                            // session.
                            if (data.getPeyPeriod() != null && !data.getPeyPeriod().isEmpty()) {
                                app_pref.putPey_Period_Id(data.getPeyPeriod().get(0).getPeyPeriodId());
                                app_pref.putPey_Period(data.getPeyPeriod().get(0).getPeyPeriod());
                            } else {
                                app_pref.putPey_Period_Id("");
                                app_pref.putPey_Period("");
                            }
                            // The home screen follows the user type the server returns, not the
                            // radio button. The comparison ignores case, so "Manager" matches too,
                            // and any other value goes to MainActivity.
                            if (data.getUserType().equalsIgnoreCase("manager")) {
                                app_pref.putIsLoginManger(true);
                                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                            } else {
                                app_pref.putIsLoginEmployee(true);
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            }
                            finish();
                        } else {
                            // When status is false, the server's message is shown and the form
                            // stays filled in for another try.
                            Toast.makeText(LoginActivity.this, loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    // Reached when no usable response was obtained, for example on a network
                    // error; a fixed message is shown.
                    Toast.makeText(LoginActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(this);
        }
    }

    // call forgot password api
    private void forgotPassword(String email) {
        if (AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showSimpleProgressDialog(this);
            // The stored auth token is sent with the email, whatever an earlier login left there.
            apiInterface.callForgotPasswordAPI(email, app_pref.getAuthToken()).enqueue(new Callback<ForgotPasswordResponse>() {
                @Override
                public void onResponse(Call<ForgotPasswordResponse> call, Response<ForgotPasswordResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    ForgotPasswordResponse forgotPasswordResponse = response.body();
                    if (forgotPasswordResponse != null) {
                        // The server's message is shown whatever the status flag says.
                        Toast.makeText(LoginActivity.this, forgotPasswordResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ForgotPasswordResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(LoginActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(this);
        }
    }
}
