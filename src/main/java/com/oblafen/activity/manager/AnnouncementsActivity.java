/*
 * Shows one announcement's title and detail, received as the "title" and "detail" intent extras,
 * with a back button. onCreate reads the extras before initializeWidgets because that method
 * writes them straight into the text views. Without extras, both values stay null when they are
 * set.
 */
package com.oblafen.activity.manager;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblafen.R;

public class AnnouncementsActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "AnnouncementsActivity";
    private TextView mTextViewNote, mTextViewTitle;
    private ImageView mImageView_icon_back;
    private String title, detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcements);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            Log.d(TAG, "onCreate:"+title);
            detail = bundle.getString("detail");
            Log.d(TAG, "onCreate:"+detail);
        }
        initializeWidgets();
        onClickListener();
        statusColorChange();
    }

    /**
     * Tints the status bar orange after clearing translucency and enabling system-bar background
     * drawing.
     */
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
    }

    private void initializeWidgets() {
        mImageView_icon_back = findViewById(R.id.mImageView_icon_back);
        mTextViewTitle = findViewById(R.id.mTextViewTitle);
        mTextViewNote = findViewById(R.id.mTextViewNote);
        mTextViewTitle.setText(title);
        mTextViewNote.setText(detail);
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is registered, so it is the one click handled.
        switch (view.getId()){
            case R.id.mImageView_icon_back:
                onBackPressed();
                break;
        }
    }
}
