/*
 * Lets a manager capture the device's current coordinates, give the spot a title and send it to
 * the server, or view a saved spot read-only. When the "isLocation" extra is true, the title and
 * coordinates come from the intent, the title field is locked and Done is hidden. Otherwise the
 * screen asks for one location fix, first requesting fine-location permission if needed and
 * retrying through the runnable once the permission result arrives. Done checks that a title was
 * entered and a fix has arrived, then posts the manager id, coordinates, token and title. Success
 * closes the screen; a "login failed" reply sends the user back to login.
 */
package com.oblafen.activity.manager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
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
import com.oblafen.models.addLocation.AddLocationResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;
import com.oblafen.utils.PermissionManagerNew;
import com.oblafen.utils.SingleShotLocationProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckLocationActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mImageView_icon_back;
    private EditText mEditText_title;
    private TextView mTextView_latitude, mTextView_longitude, mTextView_Done;
    private ApiInterface apiInterface;
    private AppPreference app_pref;
    private PermissionManagerNew pM;
    /**
     * Both stay null until the first location callback sets them together, so Done uses
     * strLatitude alone to tell whether a fix has arrived.
     */
    private String strLatitude, strLongitude;
    /**
     * Handed to the permission manager with each permission result; it checks the permission
     * again, so a denied request leads to no location call.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (pM.isPermissionAllowed(PermissionManagerNew.ACCESS_FINE_LOCATION)) {
                getCurrentLocation();
            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_location);
        // initializeWidgets must run first because it creates pM and binds the views that the
        // listener setup and the branches below use.
        initializeWidgets();
        onClickListener();
        statusColorChange();

        // View-only mode: nothing is requested from the location provider, so strLatitude stays
        // null, and Done is hidden in any case.
        if (getIntent().getBooleanExtra("isLocation", false)) {
            mEditText_title.setText(getIntent().getStringExtra("title"));
            mEditText_title.setEnabled(false);
            mTextView_latitude.setText(getIntent().getStringExtra("latitude"));
            mTextView_longitude.setText(getIntent().getStringExtra("longitude"));
            mTextView_Done.setVisibility(View.GONE);
        } else if (pM.isPermissionAllowed(PermissionManagerNew.ACCESS_FINE_LOCATION)) {
            getCurrentLocation();
        } else {
            pM.checkAndRequestPermissions(PermissionManagerNew.ACCESS_FINE_LOCATION,
                    PermissionManagerNew.ACCESS_FINE_LOCATION_SERVICE_CODE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void statusColorChange() {
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorBlue));
    }

    private void onClickListener() {
        mImageView_icon_back.setOnClickListener(this);
        mTextView_Done.setOnClickListener(this);
    }

    private void initializeWidgets() {
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(this);
        pM = new PermissionManagerNew(this, this);
        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        mEditText_title = findViewById(R.id.mEditText_title);
        mTextView_latitude = findViewById(R.id.mTextView_latitude);
        mTextView_longitude = findViewById(R.id.mTextView_longitude);
        mTextView_Done = findViewById(R.id.mTextView_Done);
    }

    /**
     * Asks for a single fix; the callback writes the fields and the labels together, turning each
     * double into text with String.valueOf, so 12.5 becomes "12.5".
     */
    private void getCurrentLocation() {
        SingleShotLocationProvider.requestSingleUpdate(this, new SingleShotLocationProvider.LocationCallback() {
            @Override
            public void onNewLocationAvailable(SingleShotLocationProvider.GPSCoordinates location) {
                strLatitude = String.valueOf(location.latitude);
                strLongitude = String.valueOf(location.longitude);
                mTextView_latitude.setText(strLatitude);
                mTextView_longitude.setText(strLongitude);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mImageView_icon_back:
                onBackPressed();
                break;
            case R.id.mTextView_Done:
                if (TextUtils.isEmpty(mEditText_title.getText().toString().trim())) {
                    Toast.makeText(this, "please enter title", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(strLatitude)) {
                    Toast.makeText(this, "please wait for current location", Toast.LENGTH_SHORT).show();
                } else {
                    addLocation(app_pref.getManager_Id(), strLatitude, strLongitude, app_pref.getAuthToken(), mEditText_title.getText().toString().trim());
                }
                break;
        }
    }

    private void addLocation(String manager_id, String latitude, String longitude, String current_token, String title) {
        if (AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showSimpleProgressDialog(this);
            // The request runs asynchronously, and both callbacks remove the progress dialog shown
            // just above before doing anything else.
            apiInterface.callAddLocationAPI(manager_id, latitude, longitude, current_token, title).enqueue(new Callback<AddLocationResponse>() {
                @Override
                public void onResponse(Call<AddLocationResponse> call, Response<AddLocationResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    AddLocationResponse addLocationResponse = response.body();
                    // A null body produces no message at all; the dialog has already been removed.
                    if (addLocationResponse != null) {
                        if (addLocationResponse.isStatus()) {
                            onBackPressed();
                        } else {
                            Toast.makeText(CheckLocationActivity.this, addLocationResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // The server's message text is compared case-insensitively to detect
                            // an expired login.
                            if (addLocationResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginManger(false);
                                Intent intent = new Intent(CheckLocationActivity.this, LoginActivity.class);
                                // NEW_TASK with CLEAR_TASK empties the back stack, so pressing
                                // back on the login screen cannot return to this screen.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<AddLocationResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(CheckLocationActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            AndyUtils.DialogForNoInternetConnection(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the result and the runnable to the permission manager; the runnable checks the
        // permission again before fetching the location.
        pM.onRequestPermissionResult(requestCode, permissions, grantResults, runnable);
    }
}
