/*
 * Shows a single image that Glide loads into mImageViewDisplay from the string in the launch
 * intent's "image" extra; no other widgets are wired up here.
 */
package com.oblafen.activity.manager;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.oblafen.R;

public class ImageDisplayActivity extends AppCompatActivity {
    private RelativeLayout rlImage;
    private ImageButton left_nav;
    private ImageButton right_nav;
    private ImageView mImageViewDisplay;
    private ImageView mImageView_icon_back;
    private String image;
    private boolean isCheckImage, isImageInvoice, isImageEditTask;
    private static final String TAG = ImageDisplayActivity.class.getSimpleName();
    private ViewPager viewPager;
    private boolean isCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // This is null when the extra is missing.
            image = b.getString("image");
            Log.d(TAG, "onCreate:" + image);
        }
        initializeWidgets();
    }

    private void initializeWidgets() {
        mImageViewDisplay = findViewById(R.id.mImageViewDisplay);

        // A null or empty image string skips the Glide load and leaves the view as it is in the
        // layout.
        if (!TextUtils.isEmpty(image)) {
            Glide.with(ImageDisplayActivity.this).load(image).into(mImageViewDisplay);
        }
    }


}
