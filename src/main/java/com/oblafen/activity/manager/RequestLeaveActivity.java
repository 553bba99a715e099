/*
 * Shows one employee leave request to a manager and sends the manager's accept or reject decision.
 * onCreate copies the intent extras into fields and initializeWidgets shows them. It also hides or
 * shows the decision buttons according to the request status. A button press goes through onClick
 * to leaveRequestPermission, which posts the decision. On success it opens the leave request list
 * and closes this screen.
 */
package com.oblafen.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.models.leaveRequestPermission.LeaveRequestPermissionResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;
import com.oblafen.widgets.MontserratRegularTextView;
import com.oblafen.widgets.MontserratSemiBoldButton;
import com.oblafen.widgets.MontserratSemiBoldTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestLeaveActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "RequestLeaveActivity";
    // widgets
    private ImageView mImageView_icon_back;
    private MontserratSemiBoldTextView mTvRequestForChange;
    private CardView mCardViewDate;
    private MontserratRegularTextView mTextViewDate;
    private MontserratRegularTextView mTextViewLeaveReason;
    private MontserratSemiBoldButton mButtonAccept,mButtonReject;
    /**
     * Sent with the decision to identify the leave request on the server.
     */
    private String leave_id;
    private String date;
    private String reason;
    /**
     * Compared case-insensitively with the leave statuses stored in preferences to decide whether
     * the buttons show.
     */
    private String request_status;
    private TextView mTextViewEmployee;
    private String username;

    // share preference
    private AppPreference app_pref;
    private ApiInterface apiInterface;

    /**
     * Extras are read before initializeWidgets because that method displays them and calls
     * equalsIgnoreCase on request_status, which must therefore be supplied.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_leave);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            date = b.getString("date");
            reason = b.getString("reason");
            request_status = b.getString("request_status");
            leave_id = b.getString("leave_id");
            username = b.getString("username");
        }

        Log.d(TAG, "onCreate:schedule_id" + leave_id);

        initializeWidgets();
        onClickListener();
        statusColorChange();
    }

    /**
     * Clears the translucent status flag and enables system-bar backgrounds so the colored status
     * bar is drawn.
     */
    private void statusColorChange() {
        Window window = this.getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color:
        window.setStatusBarColor(getResources().getColor(R.color.colorMagenta));
    }

    private void onClickListener() {
        mImageView_icon_back.setOnClickListener(this);
        mButtonAccept.setOnClickListener(this);
        mButtonReject.setOnClickListener(this);
    }

    /**
     * Builds the API client and preferences before binding views, since the status check and the
     * later requests read values stored in preferences.
     */
    private void initializeWidgets() {
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(this);
        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        mTvRequestForChange = findViewById(R.id.mTvRequestForChange);
        mCardViewDate = findViewById(R.id.mCardViewDate);
        mTextViewDate = findViewById(R.id.mTextViewDate);
        mTextViewLeaveReason = findViewById(R.id.mTextViewLeaveReason);
        mButtonAccept = findViewById(R.id.mButtonAccept);
        mButtonReject = findViewById(R.id.mButtonReject);
        mTextViewEmployee = findViewById(R.id.mTextViewEmployee);

        mTextViewEmployee.setText(username);
        // The date is shown exactly as received, with no reformatting.
        mTextViewDate.setText(date);
        mTextViewLeaveReason.setText(reason);
        // The approved and rejected leave statuses from preferences hide both buttons, and pending
        // shows them. Any other value keeps the layout's visibility.
        if (request_status.equalsIgnoreCase(app_pref.getLeaveRequestStatus())){
            mButtonAccept.setVisibility(View.GONE);
            mButtonReject.setVisibility(View.GONE);
        }else if (request_status.equalsIgnoreCase(app_pref.getLeaveRequestStatusRejected())){
            mButtonAccept.setVisibility(View.GONE);
            mButtonReject.setVisibility(View.GONE);
        }else if (request_status.equalsIgnoreCase("pending")){
            mButtonAccept.setVisibility(View.VISIBLE);
            mButtonReject.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the decision for one leave request; permission is the literal "accepted" or "rejected"
     * from onClick. Without a connection only the no-internet dialog appears.
     */
    private void leaveRequestPermission(String manager_id, String leave_id, String permission, String authToken) {
        if (AndyUtils.isNetworkAvailable(this)) {

            AndyUtils.showSimpleProgressDialog(this);
            Call<LeaveRequestPermissionResponse> call = apiInterface.callLeaveRequestPermissionAPI(manager_id, leave_id, permission, authToken);
            call.enqueue(new Callback<LeaveRequestPermissionResponse>() {

                @Override
                public void onResponse(Call<LeaveRequestPermissionResponse> call, Response<LeaveRequestPermissionResponse> response) {
                    // Dismissed first so the dialog closes on every response, including a null
                    // body, which is otherwise ignored.
                    AndyUtils.removeSimpleProgressDialog();
                    LeaveRequestPermissionResponse responseObj = response.body();
                    if (responseObj != null) {
                        if (responseObj.isStatus()) {

                            // On success opens the request list flagged for leave requests, then
                            // closes this screen with onBackPressed.
                            Intent intent = new Intent(RequestLeaveActivity.this, RequestListActivity.class);
                            intent.putExtra("isRequestLeave",true);
                            startActivity(intent);
                            onBackPressed();

                        } else {
                            Toast.makeText(RequestLeaveActivity.this, responseObj.getMessage(), Toast.LENGTH_SHORT).show();
                            // A "login failed" message means the session is no longer accepted.
                            // The manager login flag is cleared and the login screen opened on top
                            // of this one.
                            if (responseObj.getMessage().equalsIgnoreCase("login failed")){
                                app_pref.putIsLoginManger(false);
                                Intent intent = new Intent(RequestLeaveActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }

                        }
                    }
                }

                @Override
                public void onFailure(Call<LeaveRequestPermissionResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(RequestLeaveActivity.this, "server is not response", Toast.LENGTH_SHORT).show();

                }
            });

        } else {
            AndyUtils.DialogForNoInternetConnection(this);

        }

    }
    /**
     * Accept and reject send the same request and differ only in the permission string. The
     * manager id and token are read from preferences at click time.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mImageView_icon_back:
                onBackPressed();
                break;
            case R.id.mButtonAccept:
                leaveRequestPermission(app_pref.getManager_Id(),leave_id,"accepted",app_pref.getAuthToken());
                break;
            case R.id.mButtonReject:
                leaveRequestPermission(app_pref.getManager_Id(),leave_id,"rejected",app_pref.getAuthToken());
                break;
        }
    }
}
