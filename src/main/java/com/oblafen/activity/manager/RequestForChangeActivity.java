/*
 * Shows one shift-change request to a manager and sends the manager's accept or reject decision to
 * the server. onCreate copies the intent extras into fields. initializeWidgets then fills the note
 * and date, starts two schedule lookups and sets which buttons show. The two lookups fill the
 * current-shift and new-shift views. Their asynchronous callbacks share one list and one shift
 * field. A button press goes through onClick to getChangeSchedulePermission. On success that
 * method opens the request list and closes this screen.
 */
package com.oblafen.activity.manager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.models.changeSchedulePermission.ChangeSchedulePermissionResponse;
import com.oblafen.models.getScheduleEmployee.DataItem;
import com.oblafen.models.getScheduleEmployee.GetScheduleEmployeeResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestForChangeActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "RequestForChangeActivit";
    // widgets
    private ImageView mImageView_icon_back;
    private TextView mTextViewShiftName, mTextViewNote,mTextViewTitle;
    private TextView mTextViewShift;
    private Button mButtonAccept,mButtonReject;
    private String title;
    private String note;
    /**
     * Identifies the request on the server; it is sent with the decision from onClick.
     */
    private String change_schedule_id;
    /**
     * Compared case-insensitively with statuses stored in preferences to decide whether the accept
     * and reject buttons are shown.
     */
    private String request_status;
    /**
     * Looked up through the schedule endpoint to show the shift the employee has now.
     */
    private String old_schedule_id;
    /**
     * Looked up through the same endpoint to show the shift the employee asked for.
     */
    private String new_schedule_id;
    private TextView mTextViewCurrentShiftName;
    private TextView mTextViewNewShift;
    private String date;
    private CardView mCardViewDate;
    private TextView mTextViewDate;
    /**
     * Written by both schedule callbacks, so it holds the shift of whichever lookup answered last.
     */
    private String currentShift;

    /**
     * Shared buffer for both schedule lookups; each callback clears it and refills it before
     * reading the first entry.
     */
    private ArrayList<DataItem> arrayListScheduleEmployee;

    // share preference
    private AppPreference app_pref;
    /**
     * Retrofit service built in initializeWidgets; it must exist before any request method runs.
     */
    private ApiInterface apiInterface;

    /**
     * Extras are read before initializeWidgets because that method formats date, compares
     * request_status and passes both schedule ids to the lookups. The LOLLIPOP requirement comes
     * from statusColorChange.
     */
    @RequiresApi (api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_for_change);

        // Without extras every field here stays null, yet initializeWidgets calls equalsIgnoreCase
        // on request_status, so the caller must supply it.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            title = b.getString("title");
            note = b.getString("note");
            change_schedule_id = b.getString("change_schedule_id");
            request_status = b.getString("request_status");
            date = b.getString("date");
            old_schedule_id = b.getString("old_schedule_id");
            new_schedule_id = b.getString("new_schedule_id");
        }


        initializeWidgets();
        onClickListener();
        statusColorChange();
    }

    /**
     * Window.setStatusBarColor exists from API 21 on. The translucent flag is cleared and the
     * system-bar-background flag set so the window paints the status bar with this color.
     */
    @RequiresApi (api = Build.VERSION_CODES.LOLLIPOP)
    private void statusColorChange() {
        Window window = this.getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color:
        window.setStatusBarColor(getResources().getColor(R.color.colorMagenta));
    }

    /**
     * Routes all three clicks to onClick, which tells them apart by view id; it must run after
     * initializeWidgets has looked the views up.
     */
    private void onClickListener() {
        mImageView_icon_back.setOnClickListener(this);
        mButtonAccept.setOnClickListener(this);
        mButtonReject.setOnClickListener(this);
    }

    /**
     * Creates the API client and preferences first because the lookups at the end need the service
     * and the stored auth token.
     */
    private void initializeWidgets() {
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(this);

        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        mTextViewNote = findViewById(R.id.mTextViewNote);
        mButtonAccept = findViewById(R.id.mButtonAccept);
        mButtonReject = findViewById(R.id.mButtonReject);
        mTextViewCurrentShiftName = findViewById(R.id.mTextViewCurrentShiftName);
        mTextViewNewShift = findViewById(R.id.mTextViewNewShift);
        mCardViewDate = findViewById(R.id.mCardViewDate);
        mTextViewDate = findViewById(R.id.mTextViewDate);


        // Created before the lookups start, so the callbacks find the list non-null.
        arrayListScheduleEmployee = new ArrayList<>();


        mTextViewNote.setText(note);

        // format the request date
        SimpleDateFormat curFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Starts as the current time, so a date that fails to parse shows today instead of leaving
        // the view empty.
        Date dateObj = new Date();
        try {
            dateObj = curFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Prints an abbreviated month name in the default locale, a two-digit day, then a comma
        // with no space before the four-digit year.
        SimpleDateFormat postFormater = new SimpleDateFormat("MMM dd,yyyy");

        String newDateStr = postFormater.format(dateObj);
        mTextViewDate.setText(newDateStr);

        // Both requests are in flight at once and may answer in either order; each one shows and
        // later removes a progress dialog.
        getSchedulesEmployee(old_schedule_id,app_pref.getAuthToken());
        getSchedulesNew(new_schedule_id,app_pref.getAuthToken());

        // The approved and rejected statuses from preferences hide both buttons, and pending shows
        // them. Any other value leaves the visibility set by the layout.
        if (request_status.equalsIgnoreCase(app_pref.getRequestStatus())){
            mButtonAccept.setVisibility(View.GONE);
            mButtonReject.setVisibility(View.GONE);
        }else if (request_status.equalsIgnoreCase(app_pref.getRequestStatusRejected())){
            mButtonAccept.setVisibility(View.GONE);
            mButtonReject.setVisibility(View.GONE);
        }else if (request_status.equalsIgnoreCase("pending")){
            mButtonAccept.setVisibility(View.VISIBLE);
            mButtonReject.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Sends the decision for one request; permission is the literal "accepted" or "rejected"
     * passed by onClick.
     */
    private void getChangeSchedulePermission(String manager_id,String change_schedule_id,String permission,String authToken) {
        if (AndyUtils.isNetworkAvailable(this)) {

            AndyUtils.showSimpleProgressDialog(this);
            Call<ChangeSchedulePermissionResponse> call = apiInterface.callChangeSchedulePermissionAPI(manager_id,change_schedule_id,permission,authToken);
            call.enqueue(new Callback<ChangeSchedulePermissionResponse>() {

                @Override
                public void onResponse(Call<ChangeSchedulePermissionResponse> call, Response<ChangeSchedulePermissionResponse> response) {
                    // The dialog is dismissed before the body is inspected, so it also closes when
                    // the body is null and nothing else happens.
                    AndyUtils.removeSimpleProgressDialog();
                    ChangeSchedulePermissionResponse responseObj = response.body();
                    if (responseObj != null) {
                        if (responseObj.isStatus()) {

                            Log.d(TAG, "onResponse:" + responseObj);
                            // On success opens the request list flagged as a schedule request,
                            // then onBackPressed closes this screen so the manager does not come
                            // back to a decided request.
                            Intent intent = new Intent(RequestForChangeActivity.this, RequestListActivity.class);
                            intent.putExtra("isRequestSchedule",true);
                            startActivity(intent);
                            onBackPressed();

                        } else {
                            Toast.makeText(RequestForChangeActivity.this, responseObj.getMessage(), Toast.LENGTH_SHORT).show();
                            // The server reports an expired session through this message text. The
                            // manager login flag is cleared and the login screen opened, while
                            // this screen stays underneath.
                            if (responseObj.getMessage().equalsIgnoreCase("login failed")){
                                app_pref.putIsLoginManger(false);
                                Intent intent = new Intent(RequestForChangeActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }

                        }
                    }
                }

                // Network and conversion errors end here; only the dialog is closed and a generic
                // toast shown.
                @Override
                public void onFailure(Call<ChangeSchedulePermissionResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(RequestForChangeActivity.this, "server is not response", Toast.LENGTH_SHORT).show();

                }
            });

        } else {
            // With no connection nothing is sent; a no-internet dialog is shown instead.
            AndyUtils.DialogForNoInternetConnection(this);

        }

    }


    /**
     * Fetches the schedule being replaced and writes the shift of its first data item into the
     * current-shift view.
     */
    private void getSchedulesEmployee(String schedule_id,String authToken) {
        if (AndyUtils.isNetworkAvailable(this)) {

            AndyUtils.showSimpleProgressDialog(this);
            Call<GetScheduleEmployeeResponse> call = apiInterface.callGetScheduleEmployeeAPI(schedule_id,authToken);
            call.enqueue(new Callback<GetScheduleEmployeeResponse>() {

                @Override
                public void onResponse(Call<GetScheduleEmployeeResponse> call, Response<GetScheduleEmployeeResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    GetScheduleEmployeeResponse responseObj = response.body();
                    if (responseObj != null) {
                        if (responseObj.isStatus()) {
                            Log.d(TAG, "onResponse:newSchedule" + responseObj.getData());
                            if (arrayListScheduleEmployee != null) {
                                arrayListScheduleEmployee.clear();
                                arrayListScheduleEmployee.addAll(responseObj.getData());
                                // Only item 0 is used; an empty data list leaves the view with its
                                // layout text.
                                if (arrayListScheduleEmployee.size() > 0) {
                                    currentShift = arrayListScheduleEmployee.get(0).getShift();
                                    mTextViewCurrentShiftName.setText(currentShift);
                                }

                            }

                        } else {
                            Toast.makeText(RequestForChangeActivity.this, responseObj.getMessage(), Toast.LENGTH_SHORT).show();
                            if (responseObj.getMessage().equalsIgnoreCase("login failed")){
                                app_pref.putIsLoginManger(false);
                                Intent intent = new Intent(RequestForChangeActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }

                        }
                    }
                }

                @Override
                public void onFailure(Call<GetScheduleEmployeeResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(RequestForChangeActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            AndyUtils.DialogForNoInternetConnection(this);

        }

    }

    /**
     * Calls the same endpoint as getSchedulesEmployee, but with the requested schedule id, and
     * writes the result into the new-shift view.
     */
    private void getSchedulesNew(String schedule_id,String authToken) {
        if (AndyUtils.isNetworkAvailable(this)) {

            AndyUtils.showSimpleProgressDialog(this);
            Call<GetScheduleEmployeeResponse> call = apiInterface.callGetScheduleEmployeeAPI(schedule_id,authToken);
            call.enqueue(new Callback<GetScheduleEmployeeResponse>() {

                @Override
                public void onResponse(Call<GetScheduleEmployeeResponse> call, Response<GetScheduleEmployeeResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    GetScheduleEmployeeResponse responseObj = response.body();
                    if (responseObj != null) {
                        if (responseObj.isStatus()) {
                            Log.d(TAG, "onResponse:newSchedule" + responseObj.getData());
                            if (arrayListScheduleEmployee != null) {
                                // Retrofit delivers these callbacks on the main thread and each
                                // one reads item 0 right after refilling, so clearing here does
                                // not mix in the other lookup's entries.
                                arrayListScheduleEmployee.clear();
                                arrayListScheduleEmployee.addAll(responseObj.getData());
                                if (arrayListScheduleEmployee.size() > 0) {
                                    currentShift = arrayListScheduleEmployee.get(0).getShift();
                                    mTextViewNewShift.setText(currentShift);
                                }

                            }

                        } else {
                            Toast.makeText(RequestForChangeActivity.this, responseObj.getMessage(), Toast.LENGTH_SHORT).show();
                            if (responseObj.getMessage().equalsIgnoreCase("login failed")){
                                app_pref.putIsLoginManger(false);
                                Intent intent = new Intent(RequestForChangeActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }

                        }
                    }
                }

                @Override
                public void onFailure(Call<GetScheduleEmployeeResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(RequestForChangeActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            AndyUtils.DialogForNoInternetConnection(this);

        }

    }
    /**
     * Back only calls onBackPressed. Accept and reject differ only in the permission string, and
     * the manager id and token are read from preferences at click time.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mImageView_icon_back:
                onBackPressed();
                break;
            case R.id.mButtonAccept:
                getChangeSchedulePermission(app_pref.getManager_Id(),change_schedule_id,"accepted",app_pref.getAuthToken());
                break;
            case R.id.mButtonReject:
                getChangeSchedulePermission(app_pref.getManager_Id(),change_schedule_id,"rejected",app_pref.getAuthToken());
                break;
        }
    }
}
