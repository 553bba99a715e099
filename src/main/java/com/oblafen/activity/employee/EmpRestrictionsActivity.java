/*
 * Displays the details of one restriction passed in by the launching screen: date, shift name and
 * note are copied into text views, and the back icon is the only action. The identifiers from the
 * extras go into public static fields, so other classes can read them after this screen is
 * created, and each launch with extras overwrites them.
 */
package com.oblafen.activity.employee;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblafen.R;
import com.oblafen.models.getSchedule.DataItem;
import com.oblafen.preference.AppPreference;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;

import java.util.ArrayList;

public class EmpRestrictionsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mImageView_icon_back;

    private CardView mCardViewUsername,mCardViewSchedule,mCardViewProductivity;

    private TextView mTextViewDate,mTextView_employee,mTextViewNote;

    private String date,note,shift;

    private TextView mTextViewScheduleName;

    /**
     * Static, so one copy is shared by all instances; a launch without extras leaves the values
     * from the previous launch in place.
     */
    public static String schedule_id,restrictions_id,employee_id,manager_id;


    private ArrayList<DataItem> arrayListSchedules;

    private ApiInterface apiInterface;
    private AppPreference app_pref;

    /**
     * Read from the extras with getBoolean, so it is false when the key is missing.
     */
    private boolean isConstraints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp_restrictions);

        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            date = bundle.getString("date");
            shift = bundle.getString("shift");
            note = bundle.getString("note");
            schedule_id = bundle.getString("schedule_id");
            restrictions_id = bundle.getString("restrictions_id");
            employee_id = bundle.getString("employee_id");
            manager_id = bundle.getString("manager_id");
            isConstraints = bundle.getBoolean("isConstraints");
        }

        // initializeWidgets runs after the extras are read because it copies date, shift and note
        // into the text views.
        initializeWidgets();

        onClickListener();

        statusColorChange();
    }

    //Implement status color change
    private void statusColorChange() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorMagenta));
    }

    private void onClickListener() {
        mImageView_icon_back.setOnClickListener(this);
    }

    private void initializeWidgets() {

        // Sets up the API service and preferences the same way as the other employee screens.
        apiInterface = Api.getClient().create(ApiInterface.class);
        app_pref = new AppPreference(this);

        mTextView_employee = findViewById(R.id.mTextView_employee);
        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        mCardViewProductivity = findViewById(R.id.mCardViewProductivity);
        mTextViewDate = findViewById(R.id.mTextViewDate);
        mCardViewSchedule = findViewById(R.id.mCardViewSchedule);
        mTextViewScheduleName = findViewById(R.id.mTextViewScheduleName);
        mTextViewNote = findViewById(R.id.mTextViewNote);

        arrayListSchedules = new ArrayList<>();
        // A missing extra leaves the string null, and TextView shows null text as empty.
        mTextViewDate.setText(date);
        mTextViewScheduleName.setText(shift);
        mTextViewNote.setText(note);
    }

    @Override
    public void onClick(View view) {
        // Only the back icon has a listener, so this is the only case that can fire.
        switch (view.getId()){

            case R.id.mImageView_icon_back:
                onBackPressed();
                break;
        }
    }

}
