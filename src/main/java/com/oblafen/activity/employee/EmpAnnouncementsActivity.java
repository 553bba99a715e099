/*
 * Shows one announcement whose title and detail come from the launching intent's extras, tints the
 * status bar orange, and closes when the back icon is tapped. onCreate reads the extras before
 * initializeWidgets runs, because that method writes title and detail straight into the text
 * views; swapping the order would leave both views blank.
 */
package com.oblafen.activity.employee;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblafen.R;

public class EmpAnnouncementsActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "EmpAnnouncementsActivit";
    private String title, detail;
    private TextView mTextViewTitle, mTextViewNote;
    private ImageView mImageView_icon_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp_announcements);

        Bundle bundle = getIntent().getExtras();
        // Without extras, title and detail stay null, and TextView.setText(null) shows empty text
        // rather than failing.
        if(bundle != null) {
            title = bundle.getString("title");
            detail = bundle.getString("detail");
        }

        initializeWidgets();
        onClickListener();
        statusColorChange();
    }

    private void statusColorChange() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorOrange));
    }

    private void onClickListener() {
        // The activity itself is the listener, so onClick below tells the views apart by id.
        mImageView_icon_back.setOnClickListener(this);
    }

    private void initializeWidgets() {
        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        mTextViewTitle = findViewById(R.id.mTextViewTitle);
        mTextViewNote = findViewById(R.id.mTextViewNote);
        mTextViewTitle.setText(title);
        mTextViewNote.setText(detail);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mImageView_icon_back:
                onBackPressed();
                break;
        }
    }
}
