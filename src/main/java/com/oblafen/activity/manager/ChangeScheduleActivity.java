/*
 * Lets a manager ask for an employee's schedule to be moved to another shift from a chosen date.
 * The current schedule and employee ids arrive as intent extras. Tapping the new-shift card
 * fetches the manager's schedules into a shared list, which a dialog then shows for picking; the
 * pick fills new_schedule_id. Tapping the date card opens a date picker that stores serviceDate as
 * yyyy-MM-dd. Done checks both values and posts the change request, closing the screen when the
 * server reports success.
 */
package com.oblafen.activity.manager;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.RecyclerItemClickListener;
import com.oblafen.adapter.manager.EmployeeShiftAdapter;
import com.oblafen.models.changeScheduleRequest.ChangeScheduleRequestResponse;
import com.oblafen.models.getSchedule.DataItem;
import com.oblafen.models.getSchedule.GetScheduleResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyConstants;
import com.oblafen.utils.AndyUtils;
import com.oblafen.widgets.MontserratRegularTextView;
import com.oblafen.widgets.MontserratSemiBoldTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Clicks are dispatched by view id in onClick.
 */
public class ChangeScheduleActivity extends AppCompatActivity implements View.OnClickListener{

    private MontserratSemiBoldTextView mTextViewChangePassword;
    private ImageView mImageViewIconBack;
    private MontserratRegularTextView mTextViewNewShift,mTextViewShiftName;
    private RecyclerView mRecyclerView;
    /**
     * Filled by getSchedules and read by position in showDialog, so the row index in the dialog is
     * the index into this list.
     */
    private ArrayList<DataItem> arrayListSchedules;
    private CardView mCardViewNewShift,mCardViewDate;
    private ApiInterface apiInterface;
    private AppPreference app_pref;
    private static final String TAG = "ChangeScheduleActivity";
    private MontserratRegularTextView mTextViewDate;
    private TextView mTextViewCancle;
    private MontserratSemiBoldTextView mTextView_Done;
    /**
     * employee_id and schedule_id come from the intent extras and stay null when no extras are
     * passed.
     */
    private String employee_id;
    private String schedule_id;
    /**
     * Set only when a row is picked in the shift dialog.
     */
    private String new_schedule_id;
    private String end_time;
    /**
     * Set by the date picker in yyyy-MM-dd form and checked for empty or null before submitting.
     */
    private String serviceDate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_schedule);
        Bundle extrasBundle = getIntent().getExtras();
        if (extrasBundle != null) {
            schedule_id=extrasBundle.getString("schedule_id");
            employee_id=extrasBundle.getString("employee_id");

        }
        // Sets the shared static flag in AndyConstants before any views are set up.
        AndyConstants.closed_dialog = true;
        initializeWidgets();
        onClickListener();
        statusColorChange();
    }

    private void statusColorChange() {
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.colorMagenta));
    }

    private void onClickListener() {
        mImageViewIconBack.setOnClickListener(this);
        mCardViewNewShift.setOnClickListener(this);
        mCardViewDate.setOnClickListener(this);
        mTextView_Done.setOnClickListener(this);
    }

    private void initializeWidgets() {
        mImageViewIconBack=findViewById(R.id.mImageView_icon_back);
        mTextViewChangePassword=findViewById(R.id.mTextView_change_password);
        mTextViewShiftName=findViewById(R.id.mTextViewShiftName);
        mTextViewNewShift=findViewById(R.id.mTextViewNewShift);
        mCardViewDate=findViewById(R.id.mCardViewDate);
        mTextViewDate=findViewById(R.id.mTextViewDate);
        mTextView_Done=findViewById(R.id.mTextView_Done);
        mCardViewNewShift=findViewById(R.id.mCardViewNewShift);
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(this);

        arrayListSchedules = new ArrayList<DataItem>();

        // The current shift label is taken from AndyConstants.getShift(), not from the extras.
        mTextViewShiftName.setText(AndyConstants.getShift());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mImageView_icon_back:onBackPressed();
                break;
            case R.id.mCardViewNewShift:
                // Each tap fetches again, and the dialog opens only after a successful reply.
                getSchedules(app_pref.getManager_Id(),app_pref.getAuthToken());
                break;
            case R.id.mCardViewDate:
                showDatePicker();
                break;
            case R.id.mTextView_Done:
                // TextUtils.isEmpty treats null as empty, so serviceDate is rejected until a date
                // has been picked.
                if (TextUtils.isEmpty(mTextViewNewShift.getText().toString().trim()))
                    Toast.makeText(this, "please select shift ", Toast.LENGTH_SHORT).show();
                else if (TextUtils.isEmpty(serviceDate))
                    Toast.makeText(this, "please select date ", Toast.LENGTH_SHORT).show();
                else {
                    // The request's schedule_id and end_time parameters are passed null. The
                    // schedule id from the intent goes in as current_shift and the picked
                    // new_schedule_id as new_shift.
                    changeScheduleRequest(app_pref.getManager_Id(),employee_id,null,null,
                            schedule_id,new_schedule_id,serviceDate,app_pref.getAuthToken());

                }
                break;
        }
    }

    /**
     * This follows the same pattern as getSchedules: a network check, a progress dialog, an async
     * call, then handling of the status flag and "login failed".
     */
    private void changeScheduleRequest(String manager_id, String employee_id, String schedule_id, String end_time, String current_shift, String new_shift, String serviceDate, String authToken) {
        if(AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showSimpleProgressDialog(this);
            Call<ChangeScheduleRequestResponse> changeScheduleRequestResponseCall = apiInterface.callChangeScheduleRequestManagerAPI
                    (manager_id,employee_id,schedule_id,end_time,current_shift,new_shift,serviceDate,authToken);
            changeScheduleRequestResponseCall.enqueue(new retrofit2.Callback<ChangeScheduleRequestResponse>() {
                @Override
                public void onResponse(Call<ChangeScheduleRequestResponse> call, Response<ChangeScheduleRequestResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    ChangeScheduleRequestResponse jsonResponse=response.body();
                    if (jsonResponse!=null) {
                        if(jsonResponse.isStatus()){
                            // Success closes the screen without a toast. A false status shows the
                            // server message instead.
                            onBackPressed();
                        }else{
                            Toast.makeText(ChangeScheduleActivity.this, jsonResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            if (jsonResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginManger(false);

                                Intent mIntent = new Intent(ChangeScheduleActivity.this, LoginActivity.class);
                                startActivity(mIntent);
                            }
                        }
                    }
                }
                @Override
                public void onFailure(Call<ChangeScheduleRequestResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(ChangeScheduleActivity.this,"server is not response",Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            AndyUtils.DialogForNoInternetConnection(ChangeScheduleActivity.this);
        }
    }


    /**
     * myCalendar starts at today and is captured by the listener, so each later picker opens at
     * the last picked date.
     */
    private void showDatePicker() {
        final Calendar myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Keeps myCalendar in step with the pick so the next dialog opens on it.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // A separate Calendar is used for formatting. The picker's month is zero-based,
                // like Calendar.MONTH, so monthOfYear 0 means January and needs no offset.
                Calendar calendarSelectedDate = Calendar.getInstance();
                calendarSelectedDate.set(Calendar.YEAR, year);
                calendarSelectedDate.set(Calendar.MONTH, monthOfYear);
                calendarSelectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                SimpleDateFormat sdf = new SimpleDateFormat();
                // The label shows the short month name, a two-digit day, a comma, a space and the
                // four-digit year.
                sdf.applyPattern("MMM dd, yyyy");

                String formatedDate = sdf.format(calendarSelectedDate.getTime());
                mTextViewDate.setText(formatedDate);

                // The label text is parsed back into a Date. If parsing throws, convertedDate
                // keeps its initial value, the current time, so serviceDate becomes today's date.
                SimpleDateFormat format = new SimpleDateFormat("MMM dd,yyyy");
                Date convertedDate = new Date();
                try {
                    convertedDate = format.parse(formatedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Always gives four-digit year, two-digit month and two-digit day; month index 0
                // becomes "01".
                SimpleDateFormat sdf2=new SimpleDateFormat("yyyy-MM-dd");

                 serviceDate  = sdf2.format(convertedDate);

            }
        };

        // Replaces the card's click listener, so later taps open the picker straight away instead
        // of going back through onClick.
        mCardViewDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(ChangeScheduleActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // the tap that got here should already open the picker
        new DatePickerDialog(ChangeScheduleActivity.this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * A new Dialog is built on each call, listing the current contents of arrayListSchedules.
     */
    private void showDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_layout);
        mRecyclerView=dialog.findViewById(R.id.mRecyclerView);
        mTextViewCancle=dialog.findViewById(R.id.mTextViewCancle);
        // The cancel bar uses the same magenta as the status bar set in statusColorChange.
        mTextViewCancle.setBackgroundColor(getResources().getColor(R.color.colorMagenta));
        Window window = dialog.getWindow();
        // setLayout comes after setContentView and show is called right after it, giving a
        // full-width, content-height dialog centred on screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.show();

        mTextViewCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The tapped position indexes arrayListSchedules, the same list handed to
                        // the adapter, so the shown shift name and the stored schedule id come
                        // from the same item.
                        mTextViewNewShift.setText(arrayListSchedules.get(position).getShift());
                        new_schedule_id = arrayListSchedules.get(position).getScheduleId();
                         dialog.cancel();
                    }
                })
        );
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter gets a reference to the shared list rather than a separate snapshot.
        EmployeeShiftAdapter employeeShiftAdapter = new EmployeeShiftAdapter(this,arrayListSchedules);

        mRecyclerView.setAdapter(employeeShiftAdapter);

    }

    /**
     * Sends the manager id and auth token, then on success refills arrayListSchedules and opens
     * the picking dialog.
     */
    private void getSchedules(String manager_id, String authToken) {
        if(AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showSimpleProgressDialog(this);
            Call<GetScheduleResponse> getScheduleResponseCall = apiInterface.callGetScheduleAPI(manager_id,authToken);
            getScheduleResponseCall.enqueue(new retrofit2.Callback<GetScheduleResponse>() {
                @Override
                public void onResponse(Call<GetScheduleResponse> call, Response<GetScheduleResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    GetScheduleResponse jsonResponse=response.body();
                    if (jsonResponse!=null) {
                        if(jsonResponse.isStatus()) {
                            if (arrayListSchedules != null) {
                                // Clearing before addAll replaces the previous results, so
                                // repeated taps do not duplicate rows.
                                arrayListSchedules.clear();
                                arrayListSchedules.addAll(jsonResponse.getData());
                                showDialog();
                            }
                        }else{
                            Toast.makeText(ChangeScheduleActivity.this, jsonResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // As in the change request, a "login failed" message, matched ignoring
                            // case, resets the stored login flag and opens LoginActivity on top of
                            // this screen.
                            if (jsonResponse.getMessage().equalsIgnoreCase("login failed")) {
                                app_pref.putIsLoginManger(false);

                                Intent mIntent = new Intent(ChangeScheduleActivity.this, LoginActivity.class);
                                startActivity(mIntent);
                            }
                        }
                    }
                }
                @Override
                public void onFailure(Call<GetScheduleResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(ChangeScheduleActivity.this,"server is not response",Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            // Without a network nothing is fetched and the dialog of shifts is not shown.
            AndyUtils.DialogForNoInternetConnection(ChangeScheduleActivity.this);
        }
    }


}
