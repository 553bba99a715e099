/*
 * Lets an employee change their username and profile picture. Username and email are filled in
 * from AppPreference. Tapping the picture opens an image picker through UploadImageVideoConstant,
 * and the path it returns is compressed, saved to preferences and redisplayed in onResume. Done
 * sends the user id, the trimmed username, the picked image as a multipart part named
 * profile_picture, and the auth token. On success the returned picture, username and email are
 * saved to preferences and the screen closes.
 */
package com.oblafen.activity.employee;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.models.editProfile.EditProfileResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;
import com.oblafen.utils.PermissionManager;
import com.oblafen.utils.UploadImageVideoConstant;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own clicks by view id and watches touches on the username field to show its cursor.
 */
public class EmpProfileActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "EmpProfileActivity";
    private AppPreference app_pref;
    private ApiInterface apiInterface;
    private ImageView mImageView_icon_back;
    private ImageView mImageView_profile;
    private CardView mCardView_profile;
    private EditText mEditText_profile_type;
    private CardView mCardView_email;
    private TextView mTextView_Done;
    private TextView mTextView_email;
    private PermissionManager permissionManager;
    /**
     * Stays empty until an image is picked, and is passed as it is to makeImageMultipartParam when
     * Done is pressed.
     */
    private String profilePicPath = "";
    /**
     * Handed to the permission result handler so the picture dialog can open again once
     * permissions are answered.
     */
    Runnable runnable = () -> UploadImageVideoConstant.showPictureDialog(EmpProfileActivity.this, EmpProfileActivity.this, permissionManager);


    /**
     * Marked for Lollipop because statusColorChange calls setStatusBarColor, which needs API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp_profile);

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
        mImageView_profile.setOnClickListener(this);
        mImageView_icon_back.setOnClickListener(this);
        mTextView_Done.setOnClickListener(this);
        mEditText_profile_type.setOnTouchListener(this);
    }

    private void initializeWidgets() {
        apiInterface = Api.getClient().create(ApiInterface.class);
        permissionManager = new PermissionManager(this, EmpProfileActivity.this);

        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        mImageView_profile = findViewById(R.id.mImageView_profile);
        mCardView_profile = findViewById(R.id.mCardView_profile);
        mEditText_profile_type = findViewById(R.id.mEditText_profile_type);
        mCardView_email = findViewById(R.id.mCardView_email);
        mTextView_Done = findViewById(R.id.mTextView_Done);
        app_pref = new AppPreference(EmpProfileActivity.this);
        mTextView_email = findViewById(R.id.mTextView_email);
        // Prefills the current username and email from preferences; only the username field is
        // editable.
        mEditText_profile_type.setText(app_pref.getUsername());
        mTextView_email.setText(app_pref.getEmail());
        // The cursor stays hidden until the field is first touched, see onTouch.
        mEditText_profile_type.setCursorVisible(false);


        // Loads a fixed remote image as a circle; onResume then loads the stored picture into the
        // same view, and Glide cancels the earlier load for that view.
        Glide.with(EmpProfileActivity.this).load(Uri.parse("http://files.example/client/URI_App/profile_picture/sample_user05092018072900.png")).apply(RequestOptions.circleCropTransform()).into(mImageView_profile);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mImageView_icon_back:
                onBackPressed();
                break;
            case R.id.mImageView_profile:
                UploadImageVideoConstant.showPictureDialog(EmpProfileActivity.this, EmpProfileActivity.this, permissionManager);
                break;
            case R.id.mTextView_Done:
                // The username must be non-blank after trimming; the picture is optional, since
                // profilePicPath may still be empty.
                if (TextUtils.isEmpty(mEditText_profile_type.getText().toString().trim()))
                    Toast.makeText(this, "please enter username", Toast.LENGTH_SHORT).show();
                else {

                    // Each text value is wrapped as a text request body, and the image path as a
                    // multipart part named profile_picture.
                    getprofile(AndyUtils.makeTextRequestBody(app_pref.getUserId()), AndyUtils.makeTextRequestBody(mEditText_profile_type.getText().toString().trim()), AndyUtils.makeImageMultipartParam(profilePicPath, "profile_picture"), AndyUtils.makeTextRequestBody(app_pref.getAuthToken()));
                }
                break;
        }
    }

    private void getprofile(RequestBody requestBodyEmployeeID, RequestBody requestBodyUsername, MultipartBody.Part requestBodyImage, RequestBody requestBodyAuthToken) {
        if (AndyUtils.isNetworkAvailable(EmpProfileActivity.this)) {
            AndyUtils.showSimpleProgressDialog(EmpProfileActivity.this);
            apiInterface.callEditProfileAPI(requestBodyEmployeeID, requestBodyUsername, requestBodyImage, requestBodyAuthToken).enqueue(new Callback<EditProfileResponse>() {
                @Override
                public void onResponse(@NonNull Call<EditProfileResponse> call, @NonNull Response<EditProfileResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    EditProfileResponse editProfileResponse = response.body();
                    if (editProfileResponse != null) {
                        if (editProfileResponse.isStatus()) {
                            // The server's copy of picture, username and email replaces the stored
                            // values before the screen closes.
                            app_pref.putProfilePicture(editProfileResponse.getData().getProfilePicture());
                            app_pref.putUsername(editProfileResponse.getData().getUsername());
                            app_pref.putEmail(editProfileResponse.getData().getEmail());
                            onBackPressed();

                        } else {
                            Toast.makeText(EmpProfileActivity.this, editProfileResponse.getMessage(), Toast.LENGTH_LONG).show();
                            if (editProfileResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginEmployee(false);
                                Intent intent = new Intent(EmpProfileActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    } else {
                        Toast.makeText(EmpProfileActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<EditProfileResponse> call, @NonNull Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(EmpProfileActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(EmpProfileActivity.this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored, leaving profilePicPath and the stored picture
        // unchanged.
        if (resultCode == RESULT_OK) {
            // The helper turns the request code and returned intent into a local file path, which
            // is then compressed.
            profilePicPath = UploadImageVideoConstant.onActivityResult(requestCode, resultCode, data, EmpProfileActivity.this, EmpProfileActivity.this);
            UploadImageVideoConstant.compressImage(profilePicPath, EmpProfileActivity.this);

            // This loads the picture stored before this result; the new path is saved on the next
            // line, and onResume, which runs after onActivityResult, shows it.
            Glide.with(EmpProfileActivity.this).load(app_pref.getProfilePicture()).apply(RequestOptions.circleCropTransform()).into(mImageView_profile);
            app_pref.putProfilePicture(profilePicPath);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the stored picture every time the screen comes back, so a newly picked image
        // appears here.
        Glide.with(EmpProfileActivity.this).load(app_pref.getProfilePicture()).apply(RequestOptions.circleCropTransform()).into(mImageView_profile);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission answers are delegated; the helper may run runnable to reopen the picture
        // dialog.
        UploadImageVideoConstant.onRequestPermissionsResult(requestCode, permissions, grantResults, runnable, permissionManager);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.mEditText_profile_type) {
            mEditText_profile_type.setCursorVisible(true);
        }
        // Returning false lets the EditText still handle the touch, so focus and the keyboard work
        // as usual.
        return false;
    }
}
