/*
 * Lets a manager change an existing assignment. The date, shift, employee and note arrive as
 * intent extras and fill the form. A date picker and two list dialogs, each filled by a network
 * call, can replace those values. Picking a shift or an employee writes its id into the static
 * schedule_id or employee_id, and picking a date rewrites serviceDate in yyyy-MM-dd form; these
 * ids, the date and the note text are what the Done button sends. The edit request goes out only
 * when all four visible fields are non-empty, and on success the screen closes itself by going
 * back.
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.RecyclerItemClickListener;
import com.oblafen.adapter.manager.EmployeeNameAdapter;
import com.oblafen.adapter.manager.EmployeeShiftAdapter;
import com.oblafen.models.editAssignment.EditAssignmentResponse;
import com.oblafen.models.getAllEmployee.DataItem;
import com.oblafen.models.getAllEmployee.GetAllEmployeeResponse;
import com.oblafen.models.getSchedule.GetScheduleResponse;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditConstraintsActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "EditConstraintsActivity";

    private EditText mEditTextNote;
    private TextView mTextView_employee;
    private TextView mTextViewDate;
    private TextView mTextViewScheduleName;
    private TextView mTextViewCancle;
    private TextView mTextViewEmployeeName;
    private TextView mTextView_Done;
    private CardView mCardViewProductivity;
    private CardView mCardViewSchedule;
    private CardView mCardViewUsername;
    private RecyclerView mRecyclerView;
    private ImageView mImageView_icon_back;
    /**
     * Display text for the date; serviceDate is the value actually sent, and it starts as this
     * same extras string, so a date the user never changes is sent exactly as it arrived.
     */
    private String date;
    private String shift;
    private String username;
    private String note;
    /**
     * Static, so the value belongs to the class rather than to this screen and is shared by every
     * instance; onCreate sets it from the extras and the employee dialog overwrites it when a row
     * is picked.
     */
    public static String employee_id;
    /**
     * Static like employee_id; set from the extras in onCreate and overwritten by the shift dialog
     * when a row is picked.
     */
    public static String schedule_id;
    private String assignment_id;
    /**
     * Static; set only from the extras, and it is this value, not the manager id in preferences,
     * that the edit request sends.
     */
    public static String manager_id;
    private String emp_id;
    private ApiInterface apiInterface;
    private AppPreference app_pref;
    /**
     * Created once and reused on every opening of the employee dialog; the fetch callback refills
     * it and the dialog's click handler indexes into it by row position.
     */
    private ArrayList<DataItem> arrayListEmployeeData;
    /**
     * Shift list, handled the same way as the employee list but by the schedule fetch and the
     * shift dialog.
     */
    private ArrayList<com.oblafen.models.getSchedule.DataItem> arrayListSchedules;
    private boolean isConstraints;
    private String serviceDate;
    private String restrictions_id;
    private TextView mTextView_select_emp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_constraints);

        Bundle bundle = getIntent().getExtras();

        // With no extras every field stays null and the form starts empty, so Done refuses to send
        // until the pickers fill date, shift and employee and a note is typed.
        if(bundle != null){

            date = bundle.getString("date");
            serviceDate = date;
            shift = bundle.getString("shift");
            username = bundle.getString("username");
            note = bundle.getString("note");
            schedule_id = bundle.getString("schedule_id");
            assignment_id = bundle.getString("assignment_id");
            employee_id = bundle.getString("employee_id");
             manager_id = bundle.getString("manager_id");
            isConstraints = bundle.getBoolean("isConstraints");

        }

        // initializeWidgets must run first: it looks up the views that onClickListener attaches
        // listeners to, and it fills them from the extras read just above.
        initializeWidgets();
        onClickListener();
        statusColorChange();
    }
    private void statusColorChange() {
        Window window = this.getWindow();
        // Clearing the translucent flag and enabling system bar backgrounds lets the colour set on
        // the next line actually paint the status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorMagenta));
    }
    private void onClickListener() {
        mImageView_icon_back.setOnClickListener(this);
        mCardViewProductivity.setOnClickListener(this);
        mCardViewSchedule.setOnClickListener(this);
        mTextView_Done.setOnClickListener(this);
        mCardViewUsername.setOnClickListener(this);
    }

    private void initializeWidgets() {
        // The one API client for the three network methods; app_pref supplies the manager id and
        // auth token for the fetches.
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(this);
        mTextView_employee = findViewById(R.id.mTextView_employee);
        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        mCardViewProductivity = findViewById(R.id.mCardViewProductivity);
        mTextViewDate = findViewById(R.id.mTextViewDate);
        mCardViewSchedule = findViewById(R.id.mCardViewSchedule);
        mTextViewScheduleName = findViewById(R.id.mTextViewScheduleName);
        mCardViewUsername = findViewById(R.id.mCardViewUsername);
        mTextViewEmployeeName = findViewById(R.id.mTextViewEmployeeName);
        mEditTextNote = findViewById(R.id.mEditTextNote);
        mTextView_Done = findViewById(R.id.mTextView_Done);
        // Both lists start empty here, so the null checks in the fetch callbacks pass on every
        // call.
        arrayListSchedules = new ArrayList<com.oblafen.models.getSchedule.DataItem>();
        arrayListEmployeeData = new ArrayList<DataItem>();
        mTextViewDate.setText(date);
        mTextViewScheduleName.setText(shift);
        mTextViewEmployeeName.setText(username);
        mEditTextNote.setText(note);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mCardViewProductivity:
                showDatePicker();
                break;
            case R.id.mCardViewSchedule:
                // The two list fetches use the manager id stored in preferences, while Done sends
                // manager_id from the extras.
                getSchedules(app_pref.getManager_Id(), app_pref.getAuthToken());
                break;
            case R.id.mCardViewUsername:
                get_all_employee(app_pref.getManager_Id(),app_pref.getAuthToken());
                break;
            case R.id.mImageView_icon_back:
                onBackPressed();
                break;
            case R.id.mTextView_Done:
                 // Fields are checked in order date, shift, employee, note; the first empty one
                 // gets a toast and nothing is sent. The trim calls make whitespace-only text
                 // count as empty.
                 if (TextUtils.isEmpty(mTextViewDate.getText().toString().trim())){
                    Toast.makeText(this, "please select date", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(mTextViewScheduleName.getText().toString().trim())){
                    Toast.makeText(this, "please select schedule", Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(mTextViewEmployeeName.getText().toString().trim())){
                    Toast.makeText(this, "please enter username", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(mEditTextNote.getText().toString().trim())){
                     Toast.makeText(this, "please enter note", Toast.LENGTH_SHORT).show();
                 }
                 else {
                      // Sends serviceDate rather than the displayed date text, the trimmed note,
                      // and the ids currently held in fields, which the pickers may have replaced.
                      editAssignment(manager_id,employee_id,serviceDate,mEditTextNote.getText().toString().trim(),schedule_id,assignment_id,app_pref.getAuthToken());
                }
                break;
        }

    }

    private void showDatePicker() {
        // Captured by both the date listener and the replacement click handler below, so it
        // remembers the last picked day and later openings of the picker start there instead of at
        // today.
        final Calendar myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH,monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Display form, with month names from the default locale: month index 2 and day 7
                // show as the short name for March, then "07,", then the year.
                SimpleDateFormat format = new SimpleDateFormat();
                format.applyPattern("MMM dd, yyyy");
                String theDate = format.format(calendar.getTime());
                mTextViewDate.setText(theDate);
                // The shown text is parsed back with a pattern that has no space after the comma.
                // If parse throws, the trace is printed and selectedDate keeps the current moment
                // from new Date(), so serviceDate becomes today.
                SimpleDateFormat stf = new SimpleDateFormat("MMM dd,yyyy");
                Date selectedDate = new Date();
                try{
                    selectedDate =  stf.parse(theDate);
                }catch (ParseException e){
                    e.printStackTrace();
                }
                SimpleDateFormat defaultFormat = new SimpleDateFormat("yyyy-MM-dd");
                // Server form: monthOfYear is zero-based, so month index 2 and day 7 become
                // year-03-07.
                serviceDate = defaultFormat.format(selectedDate);
            }
        };

        // Replaces the card's listener, so from the second tap on the card onClick is bypassed and
        // this handler opens the picker directly with the same myCalendar.
        mCardViewProductivity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(EditConstraintsActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // The first tap, which arrived through onClick, opens the picker right away.
        new DatePickerDialog(EditConstraintsActivity.this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Builds the shift-choice dialog. It is called only after arrayListSchedules has been
     * refilled, so the adapter shows the fresh list.
     */
    private void showDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_layout);
        // The field is pointed at the list inside this new dialog; the employee dialog reassigns
        // it the same way, so it always refers to whichever dialog opened last.
        mRecyclerView = dialog.findViewById(R.id.mRecyclerView);
        mTextViewCancle = dialog.findViewById(R.id.mTextViewCancle);
        mTextViewCancle.setBackgroundColor(getResources().getColor(R.color.colorMagenta));
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.show();

        mTextViewCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this,new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the same list the adapter displays, so the row tapped sets
                // both the visible shift name and the schedule_id that Done sends.
                mTextViewScheduleName.setText(arrayListSchedules.get(position).getShift());
                schedule_id = arrayListSchedules.get(position).getScheduleId();
                dialog.cancel();
            }
        }));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        EmployeeShiftAdapter adapter = new EmployeeShiftAdapter(this,arrayListSchedules);
        mRecyclerView.setAdapter(adapter);
    }

    private void getSchedules(String manager_Id, String authToken) {
        // Offline, only the no-connection dialog appears; otherwise a progress dialog shows until
        // one of the two callbacks removes it before doing anything else.
        if (AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showSimpleProgressDialog(this);
            Call<GetScheduleResponse> scheduleResponseCall = apiInterface.callGetScheduleAPI(manager_Id,authToken);
            scheduleResponseCall.enqueue(new Callback<GetScheduleResponse>() {
                @Override
                public void onResponse(Call<GetScheduleResponse> call, Response<GetScheduleResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    GetScheduleResponse getScheduleResponse = response.body();
                    // A null body, which Retrofit gives for a non-2xx reply, leaves the screen
                    // with no message.
                    if (getScheduleResponse != null){
                        if (getScheduleResponse.isStatus()){
                            Log.d(TAG, "onResponse:" + getScheduleResponse.getData());
                            if (arrayListSchedules != null){
                                // Clearing before addAll keeps repeated openings from piling up
                                // duplicate rows; the dialog is opened only after the list is
                                // filled.
                                arrayListSchedules.clear();
                                arrayListSchedules.addAll(getScheduleResponse.getData());
                                showDialog();

                            }
                            Log.d(TAG, "onResponse:" + arrayListSchedules.size());

                        }else {
                            Toast.makeText(EditConstraintsActivity.this, getScheduleResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetScheduleResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(EditConstraintsActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            AndyUtils.DialogForNoInternetConnection(this);
        }

    }

    /**
     * Arguments are passed to the API call in the same order they are declared here; the service
     * sees them by position.
     */
    private void editAssignment(String manager_id, String employee_id, String serviceDate, String note, String schedule_id, String assignment_id, String authToken) {
        if (AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showSimpleProgressDialog(this);
            Call<EditAssignmentResponse> editAssignmentResponseCall = apiInterface.callEditAssignmentAPI(manager_id,employee_id,serviceDate,note,schedule_id,assignment_id,authToken);
            editAssignmentResponseCall.enqueue(new Callback<EditAssignmentResponse>() {
                @Override
                public void onResponse(Call<EditAssignmentResponse> call, Response<EditAssignmentResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    EditAssignmentResponse editAssignmentResponse = response.body();
                    if (editAssignmentResponse != null){
                        if (editAssignmentResponse.isStatus()){

                            // A true status closes this screen by going back, as if the back
                            // button were pressed.
                            onBackPressed();

                        }else {
                            Toast.makeText(EditConstraintsActivity.this, editAssignmentResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // The case-insensitive match on "login failed" clears the manager
                            // login flag and opens the login screen on top of this one.
                            if (editAssignmentResponse.getMessage().equalsIgnoreCase("login failed"))
                            {
                                app_pref.putIsLoginManger(false);
                                Intent i = new Intent(EditConstraintsActivity.this,LoginActivity.class);
                                startActivity(i);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<EditAssignmentResponse> call, Throwable t) {
                    AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(EditConstraintsActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            AndyUtils.DialogForNoInternetConnection(this);
        }

    }

    /**
     * Employee-choice dialog, built like the shift dialog but from a different layout; this one
     * wires no cancel button, and its window is sized after the adapter is set.
     */
    private void showDialogEmployee() {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_item_layout);
        mRecyclerView = dialog.findViewById(R.id.mRecyclerView);
        mTextView_select_emp = dialog.findViewById(R.id.mTextView_select_emp);
        mTextView_select_emp.setTextColor(getResources().getColor(R.color.colorMagenta));
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this,new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mTextViewEmployeeName.setText(arrayListEmployeeData.get(position).getUsername());
                emp_id = arrayListEmployeeData.get(position).getUserId();
                // The picked id goes to both emp_id and the static employee_id; only employee_id
                // is sent by Done.
                employee_id = emp_id;
                dialog.cancel();
            }
        }));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        EmployeeNameAdapter adapter = new EmployeeNameAdapter(this,arrayListEmployeeData);
        mRecyclerView.setAdapter(adapter);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.show();
    }

    private void get_all_employee(String manager_Id, String authToken) {
        if (AndyUtils.isNetworkAvailable(this)) {
            AndyUtils.showSimpleProgressDialog(this);
            Call<GetAllEmployeeResponse> getAllEmployeeResponseCall = apiInterface.callGetAllEmployeeAPI(manager_Id,authToken);
            getAllEmployeeResponseCall.enqueue(new Callback<GetAllEmployeeResponse>() {
                @Override
                public void onResponse(Call<GetAllEmployeeResponse> call, Response<GetAllEmployeeResponse> response) {
                    AndyUtils.removeSimpleProgressDialog();
                    GetAllEmployeeResponse getAllEmployeeResponse = response.body();
                    if (getAllEmployeeResponse != null){
                        if (getAllEmployeeResponse.isStatus()){

                            // Same clear, fill, then open order as the schedule fetch, so the
                            // dialog never shows a stale or doubled list.
                            if(arrayListEmployeeData != null){
                                arrayListEmployeeData.clear();
                                arrayListEmployeeData.addAll(getAllEmployeeResponse.getData());
                                showDialogEmployee();
                            }


                        }else {
                            // A false status shows no toast here; only a "login failed" message
                            // has any effect, clearing the login flag and opening the login
                            // screen.
                            if(getAllEmployeeResponse.getMessage().equalsIgnoreCase("login failed")){
                                app_pref.putIsLoginManger(false);
                                Intent i = new Intent(EditConstraintsActivity.this,LoginActivity.class);
                                startActivity(i);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetAllEmployeeResponse> call, Throwable t) {
                   AndyUtils.removeSimpleProgressDialog();
                    Toast.makeText(EditConstraintsActivity.this, "server is not response", Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            AndyUtils.DialogForNoInternetConnection(this);
        }
    }
}
