/*
 * Sends an announcement with a subject, message and audience on the manager's behalf. The audience
 * is the label text of the checked radio button, kept in user_type_name and updated by the radio
 * group's change listener. Send checks the audience, subject and message in that order.
 * announcement then posts them with the stored manager id and auth token. A successful reply goes
 * back; a failed one shows the server's message, and on "login failed" it clears the manager login
 * flag and opens the login screen.
 */
package com.oblafen.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.models.Announcement.AnnouncementResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnnouncementActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "AnnouncementActivity";
    private ImageView mImageView_icon_back;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton_all, mRadioButton_employee, mRadioButton_manager;
    private EditText mEditText_subject, mEditText_message;
    private TextView mTextView_Send;
    private AppPreference app_pref;
    private ApiInterface apiInterface;
    /**
     * Starts as "To All", so Send works without touching the radio group; after a change it holds
     * the checked button's visible text, so renaming a label changes what the server receives.
     */
    private String user_type_name="To All";
    private LinearLayout llsuppot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        initializeWidgets();
        onClickListener();
        statusColorChange();
    }

    private void statusColorChange() {
        Window window = this.getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.colorOrange));
    }

    private void onClickListener() {

        mImageView_icon_back.setOnClickListener(this);
        mTextView_Send.setOnClickListener(this);
    }

    private void initializeWidgets() {
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(this);
        // The support section is made visible every time this screen opens.
        llsuppot=findViewById(R.id.llsuppot);
        llsuppot.setVisibility(View.VISIBLE);
        mRadioGroup = findViewById(R.id.mRadioGroup);
        mRadioButton_all = findViewById(R.id.mRadioButton_all);
        mRadioButton_manager = findViewById(R.id.mRadioButton_manager);
        mRadioButton_employee = findViewById(R.id.mRadioButton_employee);
        mEditText_subject = findViewById(R.id.mEditText_subject);
        mEditText_message = findViewById(R.id.mEditText_message);
        mTextView_Send = findViewById(R.id.mTextView_Send);
        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);

        // Keeps user_type_name in step with the radio group on every selection change.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // the selected button's label is sent as the audience type
                int selectedId = radioGroup.getCheckedRadioButtonId();
                RadioButton radioButton = findViewById(selectedId);
                radioButton.isChecked();
                user_type_name=radioButton.getText().toString();
                Log.d(TAG, "onCheckedChanged:"+user_type_name);
            }
        });
    }


    /**
     * Posts the fields as plain strings, and only when a network is available. The progress dialog
     * is removed in both callbacks before any result is handled.
     */
    private void announcement(String manager_id, String subject, String message, String user_type_name, String auth_token) {

        if (AndyUtils.isNetworkAvailable(AnnouncementActivity.this)) {
            AndyUtils.showSimpleProgressDialog(AnnouncementActivity.this);
            apiInterface.callAnnouncementAPI(manager_id, subject, message, user_type_name, auth_token)
                    .enqueue(new Callback<AnnouncementResponse>() {
                        @Override
                        public void onResponse(Call<AnnouncementResponse> call, Response<AnnouncementResponse> response) {
                            AndyUtils.removeSimpleProgressDialog();
                            // A null body, as for a non-2xx reply, is not acted on here.
                            AnnouncementResponse announcementResponse = response.body();
                            if (announcementResponse != null) {
                                if (announcementResponse.isStatus()) {
                                    onBackPressed();
                                } else {
                                    Toast.makeText(AnnouncementActivity.this, announcementResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                    // The message is compared case-insensitively; on a match the
                                    // manager login flag is cleared and the login screen started.
                                    if (announcementResponse.getMessage().equalsIgnoreCase("login failed")){
                                        app_pref.putIsLoginManger(false);
                                        Intent intent = new Intent(AnnouncementActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                        @Override
                        public void onFailure(Call<AnnouncementResponse> call, Throwable t) {
                            AndyUtils.removeSimpleProgressDialog();
                            Toast.makeText(AnnouncementActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mImageView_icon_back:
                onBackPressed();
                break;
            case R.id.mTextView_Send:
                // user_type_name starts non-empty and is refilled from a button label, so this
                // check only fails if that label text is empty.
                if (TextUtils.isEmpty(user_type_name)) {
                    Toast.makeText(this, "please select type", Toast.LENGTH_SHORT).show();
                }
                else if (TextUtils.isEmpty(mEditText_subject.getText().toString().trim())) {
                    Toast.makeText(this, "please enter subject", Toast.LENGTH_SHORT).show();
                }
                else if (TextUtils.isEmpty(mEditText_message.getText().toString().trim())) {
                    Toast.makeText(this, "please enter message", Toast.LENGTH_SHORT).show();
                }
                else {
                    // Subject and message are sent trimmed, the same values that passed the
                    // emptiness checks.
                    announcement(app_pref.getManager_Id(),mEditText_subject.getText().toString().trim(),
                            mEditText_message.getText().toString().trim(),user_type_name,app_pref.getAuthToken());
                }
                    break;
        }
    }
}
