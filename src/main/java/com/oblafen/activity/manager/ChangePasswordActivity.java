/*
 * Lets a signed-in user change their password. Three password fields are checked on the device,
 * and the old and new values are then sent through a Retrofit call together with the stored user
 * id and auth token. onCreate must call initializeWidgets before onClickListener, because the
 * listeners attach to views that initializeWidgets looks up. Each field hides its cursor until it
 * is touched. A successful reply closes the screen, while a "login failed" reply clears the stored
 * login flag and opens LoginActivity.
 */
package com.oblafen.activity.manager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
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
import retrofit2.Response;

/**
 * The activity is its own click and touch listener, so onClick and onTouch both tell their views
 * apart by view id.
 */
public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {


    /**
     * Built in initializeWidgets and null before that, so nothing that calls the API may run
     * earlier in onCreate.
     */
    private ApiInterface apiInterface;
    private AppPreference app_pref;
    private TextView mTextView_Done;
    private ImageView mImageView_icon_back;
    private EditText mEditText_old_password, mEditText_new_password,
            mEditText_confirm_password;
    private CardView mCardViewOldPassword, mCardViewNewPassword,
            mCardViewConfirmPassword;

    /**
     * The API 21 requirement comes from statusColorChange, which calls Window.setStatusBarColor, a
     * method that exists only from that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Views must be looked up first, since onClickListener and statusColorChange depend on the
        // fields set here.
        initializeWidgets();
        onClickListener();
        statusColorChange();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void statusColorChange() {
        Window window = this.getWindow();
        // setStatusBarColor has no visible effect unless the translucent-status flag is cleared
        // and the window is allowed to draw the system bar backgrounds, so both flag changes must
        // come before the color is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.colorBlue));
    }

    private void onClickListener() {
        mTextView_Done.setOnClickListener(this);
        mImageView_icon_back.setOnClickListener(this);
        mEditText_old_password.setOnTouchListener(this);
        mEditText_new_password.setOnTouchListener(this);
        mEditText_confirm_password.setOnTouchListener(this);
    }

    private void initializeWidgets() {
        apiInterface = Api.getClient().create(ApiInterface.class);

        mEditText_old_password = findViewById(R.id.mEditText_old_password);
        mEditText_new_password = findViewById(R.id.mEditText_new_password);
        mEditText_confirm_password = findViewById(R.id.mEditText_confirm_password);
        mTextView_Done = findViewById(R.id.mTextView_Done);
        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        mCardViewOldPassword = findViewById(R.id.mCardViewOldPassword);
        mCardViewNewPassword = findViewById(R.id.mCardViewNewPassword);
        mCardViewConfirmPassword = findViewById(R.id.mCardViewConfirmPassword);

        app_pref = new AppPreference(this);

        // Cursors start hidden, and onTouch shows a field's cursor on its first touch; it stays
        // visible afterwards.
        mEditText_old_password.setCursorVisible(false);
        mEditText_new_password.setCursorVisible(false);
        mEditText_confirm_password.setCursorVisible(false);

    }

    /**
     * Both the back icon and a successful change leave the screen through this method.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mImageView_icon_back:
                onBackPressed();
                break;
            case R.id.mTextView_Done:
                // Checks run in order, and only the first failing one shows a toast. Every value
                // is trimmed, so a field holding only spaces counts as empty, and "abc " matches
                // "abc". The trimmed strings are also what getChangePassword sends.
                if (TextUtils.isEmpty(mEditText_old_password.getText().toString().trim()))
                    Toast.makeText(this, "please enter old password", Toast.LENGTH_SHORT).show();
                else if (TextUtils.isEmpty(mEditText_new_password.getText().toString().trim()))
                    Toast.makeText(this, "please enter new password", Toast.LENGTH_SHORT).show();
                else if (TextUtils.isEmpty(mEditText_confirm_password.getText().toString().trim()))
                    Toast.makeText(this, "please enter confirm password", Toast.LENGTH_SHORT).show();
                else if (!mEditText_new_password.getText().toString().trim().equals(mEditText_confirm_password.getText().toString().trim()))
                    Toast.makeText(this, "confirm password does not match", Toast.LENGTH_SHORT).show();
                else
                    getChangePassword(app_pref.getUserId(), mEditText_old_password.getText().toString().trim(),
                            mEditText_new_password.getText().toString().trim(), app_pref.getAuthToken());


        }
    }

    /*============================================================================================
          **************************CHANGE PASSWORD API ***********************
          =============================================================================================*/
    private void getChangePassword(String user_id, String oldpassword, String newpassword, String authToken) {

        // Without a network no request is made, and only the no-connection dialog is shown.
        if (AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showSimpleProgressDialog(this);
            Call<ChangePasswordResponse> getChangePassResponseCall = apiInterface.callChangePasswordAPI(user_id, oldpassword, newpassword,authToken);
            // enqueue runs the request off the main thread, and Retrofit on Android delivers
            // onResponse and onFailure back on the main thread, so the callbacks can touch views
            // and show toasts.
            getChangePassResponseCall.enqueue(new retrofit2.Callback<ChangePasswordResponse>() {
                @Override
                public void onResponse(Call<ChangePasswordResponse> call, Response<ChangePasswordResponse> response) {
                    // The progress dialog is removed first in both callbacks, so it is dismissed
                    // whatever the outcome.
                    AndyUtils.removeSimpleProgressDialog();
                    // Retrofit returns a null body for non-2xx replies, and in that case nothing
                    // is shown beyond removing the dialog.
                    ChangePasswordResponse jsonResponse = response.body();

                    if (jsonResponse != null) {
                        if (jsonResponse.isStatus()) {
                            Toast.makeText(ChangePasswordActivity.this, "Password has been changed successfully", Toast.LENGTH_LONG).show();

                            // The fields are cleared after onBackPressed has begun finishing the
                            // activity.
                            onBackPressed();
                            mEditText_old_password.setText("");
                            mEditText_new_password.setText("");
                            mEditText_confirm_password.setText("");
                        } else {
                            Toast.makeText(ChangePasswordActivity.this, jsonResponse.getMessage(), Toast.LENGTH_SHORT).show();

                            // The server message is compared ignoring case. Only this exact
                            // message resets the login flag and opens the login screen, and this
                            // screen is not finished first.
                            if (jsonResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginManger(false);
                                Intent mIntent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
                                startActivity(mIntent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ChangePasswordResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    // Reached on transport errors or when the reply cannot be converted, never for
                    // a well-formed reply with a false status.
                    Toast.makeText(ChangePasswordActivity.this, "server is not response", Toast.LENGTH_SHORT).show();

                }
            });
        } else {

            AndyUtils.DialogForNoInternetConnection(ChangePasswordActivity.this);

        }

    }

    /**
     * Runs for every touch event on the three fields and makes the touched field's cursor visible.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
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
        // Returning false leaves the event unconsumed, so the EditText still handles the touch
        // itself, taking focus and opening the keyboard.
        return false;
    }

}
