/*
 * Lets the user change the username and profile picture, then saves both to the server. The screen
 * starts from AppPreference values for username, email and stored picture. A tap on the picture
 * opens the picture dialog from UploadImageVideoConstant, and the chosen image's path comes back
 * through onActivityResult into profilePicPath and the stored picture. Done checks the username
 * and sends user id, username, image part and auth token as a multipart request; on success it
 * writes the server's picture, username and email back to AppPreference before leaving.
 */
package com.oblafen.activity.manager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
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

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "ProfileActivity";
    private ImageView mImageView_icon_back, mImageView_profile;
    private CardView mCardView_profile, mCardView_email;
    private EditText mEditText_profile_type;
    private TextView mTextView_Done, mTextView_email;
    private ApiInterface apiInterface;
    private AppPreference app_pref;
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Being static, the last picked path is kept for the whole process and is what Done uploads,
     * even from a later instance of this screen.
     */
    public static String profilePicPath;
    private PermissionManager permissionManager;

    /**
     * Marked for Lollipop because statusColorChange calls Window.setStatusBarColor, which exists
     * from that API level on.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        initializeWidgets();
        onClickListener();
        statusColorChange();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void statusColorChange() {
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorBlue));
    }

    private void onClickListener() {
        mImageView_profile.setOnClickListener(this);
        mImageView_icon_back.setOnClickListener(this);
        mTextView_Done.setOnClickListener(this);
        // The touch listener only serves to show the cursor, which initializeWidgets hides until
        // the field is first touched.
        mEditText_profile_type.setOnTouchListener(this);
    }

    private void initializeWidgets() {
        apiInterface = Api.getClient().create(ApiInterface.class);
        // The same instance is handed to showPictureDialog and to onRequestPermissionsResult, so
        // both work with one permission state.
        permissionManager = new PermissionManager(this, this);
        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        mImageView_profile = findViewById(R.id.mImageView_profile);
        mCardView_profile = findViewById(R.id.mCardView_profile);
        mEditText_profile_type = findViewById(R.id.mEditText_profile_type);
        mCardView_email = findViewById(R.id.mCardView_email);
        mTextView_Done = findViewById(R.id.mTextView_Done);
        app_pref = new AppPreference(this);
        mTextView_email = findViewById(R.id.mTextView_email);

        mEditText_profile_type.setText(app_pref.getUsername());
        mTextView_email.setText(app_pref.getEmail());

        mEditText_profile_type.setCursorVisible(false);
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
            case R.id.mTextView_Done:
                // Only the trimmed text is checked and sent, so a name of spaces is rejected and "
                // abc " is uploaded as "abc".
                if (TextUtils.isEmpty(mEditText_profile_type.getText().toString().trim())) {
                    Toast.makeText(this, "please enter username", Toast.LENGTH_SHORT).show();
                } else {
                    // All four parts go through AndyUtils helpers: three plain text bodies and one
                    // file part named "profile_picture" built from profilePicPath.
                    getprofile(AndyUtils.makeTextRequestBody(app_pref.getUserId()), AndyUtils.makeTextRequestBody(mEditText_profile_type.getText().toString().trim()), AndyUtils.makeImageMultipartParam(profilePicPath, "profile_picture"), AndyUtils.makeTextRequestBody(app_pref.getAuthToken()));
                    Log.d(TAG, "onClick:" + profilePicPath);
                }
                break;
        }
    }

    private void getprofile(RequestBody user_id, RequestBody username, MultipartBody.Part file, RequestBody current_token) {
        if (AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showSimpleProgressDialog(this);
            apiInterface.callEditProfileAPI(user_id, username, file, current_token).enqueue(new Callback<EditProfileResponse>() {
                @Override
                public void onResponse(Call<EditProfileResponse> call, Response<EditProfileResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    EditProfileResponse editProfileResponse = response.body();
                    // A null body, as Retrofit gives for an unsuccessful HTTP reply, leaves the
                    // screen as it is with no message.
                    if (editProfileResponse != null) {
                        if (editProfileResponse.isStatus()) {
                            // The stored values come from the server's reply, not from the form,
                            // so later screens read what the server saved.
                            app_pref.putProfilePicture(editProfileResponse.getData().getProfilePicture());
                            app_pref.putUsername(editProfileResponse.getData().getUsername());
                            app_pref.putEmail(editProfileResponse.getData().getEmail());
                            // The screen closes only after the new values are stored.
                            onBackPressed();
                        } else {
                            Toast.makeText(ProfileActivity.this, editProfileResponse.getMessage(), Toast.LENGTH_LONG).show();
                            // Only a case-insensitive "login failed" message also clears the
                            // manager login flag and opens LoginActivity; other errors just show
                            // the toast.
                            if (editProfileResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginManger(false);
                                Intent intent = new Intent(ProfileActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<EditProfileResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(ProfileActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            AndyUtils.DialogForNoInternetConnection(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick leaves profilePicPath and the stored picture unchanged.
        if (resultCode == RESULT_OK) {
            // The helper turns the request code and returned data into a file path, and
            // compressImage then works on that same path.
            profilePicPath = UploadImageVideoConstant.onActivityResult(requestCode, resultCode, data, this, this);
            UploadImageVideoConstant.compressImage(profilePicPath, this);
            Glide.with(this).load(app_pref.getProfilePicture()).apply(RequestOptions.circleCropTransform()).into(mImageView_profile);
            // Storing the new path lets onResume, which runs after this callback when the screen
            // returns, show the picked image from AppPreference.
            app_pref.putProfilePicture(profilePicPath);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty or missing stored picture falls back to the bundled placeholder; both cases use
        // a circle crop.
        if (TextUtils.isEmpty(app_pref.getProfilePicture())) {
            Glide.with(this).load(R.drawable.no_image_available).apply(RequestOptions.circleCropTransform()).into(mImageView_profile);
        } else {
            Glide.with(this).load(app_pref.getProfilePicture()).apply(RequestOptions.circleCropTransform()).into(mImageView_profile);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result together with runnable, so the helper can reopen the picture dialog
        // once it has handled the request.
        UploadImageVideoConstant.onRequestPermissionsResult(requestCode, permissions, grantResults, runnable, permissionManager);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.mEditText_profile_type:
                mEditText_profile_type.setCursorVisible(true);
                break;
        }
        // Returning false leaves the event unconsumed, so the EditText still handles the touch
        // itself and takes focus as usual.
        return false;
    }

    /**
     * Reopens the picture dialog exactly as a tap on the picture does.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            UploadImageVideoConstant.showPictureDialog(ProfileActivity.this, ProfileActivity.this, permissionManager);
        }
    };
}
