/*
 * Lets the signed-in employee view and edit their username and profile picture. onCreateView
 * relabels and recolours the host MainActivity's shared static header, then fills the fields from
 * AppPreference. Tapping the picture opens a picture dialog through UploadImageVideoConstant, and
 * the chosen image path comes back through onActivityResult into the static profilePicPath. Done
 * sends that picture with the user id, trimmed username and auth token as one multipart
 * edit-profile request. A successful reply writes the server's picture, username and email back
 * into preferences, and onResume redraws the picture from preferences every time the fragment is
 * shown.
 */
package com.oblafen.fragment.employee;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.employee.MainActivity;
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

public class EmpManagementFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    private FragmentActivity mActivity;
    private View rootView;
    private CardView mCardView_profile,mCardView_email;
    private ImageView mImageView_profile;
    private EditText mEditText_profile_type;
    private PermissionManager permissionManager;
    /**
     * Stays null until onActivityResult sets it. Because it is static, it outlives this fragment
     * instance and keeps the last picked path if the fragment is recreated.
     */
    public static String profilePicPath;
    private TextView mTextView_Done,mTextView_email;
    private ApiInterface apiInterface;
    private AppPreference app_pref;

    public EmpManagementFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_emp_management, container, false);
        // Must be set before initializeWidgets, which reads colours and builds AppPreference and
        // PermissionManager from this activity.
        mActivity = getActivity();
        this.initializeWidgets(rootView);
        // Listeners are attached only after initializeWidgets has looked the views up, since the
        // fields are null before that.
        this.onClickListener();
        return rootView;
    }

    private void onClickListener() {
        mImageView_profile.setOnClickListener(this);
        mTextView_Done.setOnClickListener(this);
        mEditText_profile_type.setOnTouchListener(this);
    }

    private void initializeWidgets(View rootView) {
        // The header text, add icon, background and status bar colour are static views on
        // MainActivity shared by every employee fragment, so each fragment resets them when its
        // view is created.
        MainActivity.tvMainHeader.setText("Management");
        MainActivity.mImageView_icon_add.setVisibility(View.INVISIBLE);
        MainActivity.llFragment.setBackgroundColor(mActivity.getResources().getColor(R.color.colorYellow));
        MainActivity.window.setStatusBarColor(mActivity.getResources().getColor(R.color.colorYellow));
        apiInterface = Api.getClient().create(ApiInterface.class);
        permissionManager = new PermissionManager(mActivity, mActivity);
        mImageView_profile = rootView.findViewById(R.id.mImageView_profile);
        mCardView_profile = rootView.findViewById(R.id.mCardView_profile);
        mEditText_profile_type = rootView.findViewById(R.id.mEditText_profile_type);
        mCardView_email = rootView.findViewById(R.id.mCardView_email);
        mTextView_Done = rootView.findViewById(R.id.mTextView_Done);
        app_pref = new AppPreference(mActivity);

        mTextView_email = rootView.findViewById(R.id.mTextView_email);
        // The username is preloaded from preferences, and its cursor stays hidden until onTouch
        // shows it on the first touch.
        mEditText_profile_type.setText(app_pref.getUsername());
        Log.d("Constraints", "initializeWidgets:email" +app_pref.getEmail());
        mTextView_email.setText(app_pref.getEmail());
        mEditText_profile_type.setCursorVisible(false);

        // onResume runs after onCreateView and loads into the same ImageView, so this image is
        // replaced by the stored picture or the bundled fallback.
        Glide.with(this).load(Uri.parse("http://media.example/client/URI_App/profile_picture/sample_user05092018072900.png")).apply(RequestOptions.circleCropTransform()).into(mImageView_profile);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mImageView_profile:
                UploadImageVideoConstant.showPictureDialog(mActivity, mActivity, permissionManager);
                break;
            case R.id.mTextView_Done:
                // The check runs on the trimmed text, so a name of only spaces such as "   "
                // becomes "" and shows the toast without sending a request.
                if (TextUtils.isEmpty(mEditText_profile_type.getText().toString().trim())){
                    Toast.makeText(mActivity, "please enter username", Toast.LENGTH_SHORT).show();
                }else {
                    // Each text value is wrapped as a request body for the multipart call. The
                    // picture part is named "profile_picture" and is built from whatever
                    // profilePicPath holds at this moment.
                    getprofile(AndyUtils.makeTextRequestBody(app_pref.getUserId()),
                    AndyUtils.makeTextRequestBody(mEditText_profile_type.getText().toString().trim()),
                    AndyUtils.makeImageMultipartParam(profilePicPath, "profile_picture"),
                    AndyUtils.makeTextRequestBody(app_pref.getAuthToken()));
                }
                break;
            default:
                break;
        }
    }

    private void getprofile(RequestBody user_id, RequestBody username, MultipartBody.Part profile_image, RequestBody auth_token) {
        // When there is no network, the no-connection dialog is shown and no progress dialog or
        // request is started.
        if (AndyUtils.isNetworkAvailable(mActivity)) {
            AndyUtils.showSimpleProgressDialog(mActivity);
            // enqueue runs the call in the background, and Retrofit on Android delivers both
            // callbacks on the main thread, so they can touch views and show toasts.
            apiInterface.callEditProfileAPI(user_id, username, profile_image, auth_token).enqueue(new Callback<EditProfileResponse>() {
                @Override
                public void onResponse(Call<EditProfileResponse> call, Response<EditProfileResponse> response) {
                    // The progress dialog is dismissed before the body is inspected, so it closes
                    // on every response, including one with no body.
                    AndyUtils.removeSimpleProgressDialog();
                    // Retrofit returns a null body for non-2xx HTTP responses, and in that case
                    // nothing is shown to the user.
                    EditProfileResponse editProfileResponse = response.body();
                    if (editProfileResponse != null) {
                        // Only preferences are updated here. The visible fields keep what the user
                        // typed, and the picture is reloaded from preferences on the next
                        // onResume.
                        if (editProfileResponse.isStatus()) {
                            app_pref.putProfilePicture(editProfileResponse.getData().getProfilePicture());
                            app_pref.putUsername(editProfileResponse.getData().getUsername());
                            app_pref.putEmail(editProfileResponse.getData().getEmail());
                        } else {
                            Toast.makeText(mActivity, editProfileResponse.getMessage(), Toast.LENGTH_LONG).show();
                            // A server message of "login failed", compared without regard to case,
                            // clears the employee login flag and opens the login screen.
                            if (editProfileResponse.getMessage().equalsIgnoreCase("login failed")){
                                app_pref.putIsLoginEmployee(false);
                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<EditProfileResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(mActivity, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(mActivity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns a result other than RESULT_OK, and it leaves profilePicPath
        // and the preferences unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // The path returned by the helper becomes the upload source for the next Done tap.
            profilePicPath = UploadImageVideoConstant.onActivityResult(requestCode, resultCode, data, mActivity, mActivity);
            UploadImageVideoConstant.compressImage(profilePicPath, mActivity);
            Glide.with(this).load(app_pref.getProfilePicture()).apply(RequestOptions.circleCropTransform()).into(mImageView_profile);
            // Storing the local path lets onResume show the picked picture before any upload
            // happens.
            app_pref.putProfilePicture(profilePicPath);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // TextUtils.isEmpty is true for both null and "", so a missing stored picture falls back
        // to the bundled no_image_available drawable.
        if (TextUtils.isEmpty(app_pref.getProfilePicture())) {
            Glide.with(this).load(R.drawable.no_image_available).apply(RequestOptions.circleCropTransform()).into(mImageView_profile);
        } else {
            Glide.with(this).load(app_pref.getProfilePicture()).apply(RequestOptions.circleCropTransform()).into(mImageView_profile);
        }
    }

    /**
     * This re-runs the picture dialog. It is handed to the permission helper from
     * onRequestPermissionsResult.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            UploadImageVideoConstant.showPictureDialog(getContext(), mActivity, permissionManager);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        UploadImageVideoConstant.onRequestPermissionsResult(requestCode, permissions, grantResults, runnable, permissionManager);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()){
            case R.id.mEditText_profile_type:
                mEditText_profile_type.setCursorVisible(true);
                break;
            default:
                break;
        }
        return false;
    }
}
