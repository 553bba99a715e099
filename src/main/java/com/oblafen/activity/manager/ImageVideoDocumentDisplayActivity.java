/*
 * Shows either an image or a video from the "link" extra, choosing by the "typesOfFile" extra,
 * ignoring case. For "image", Glide loads the link into the image view and the video view is
 * hidden. For "video", the image view is hidden, and the video view gets a media controller, a
 * thumbnail background and the link as its source. Any other type leaves both views as they are in
 * the layout.
 */
package com.oblafen.activity.manager;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.oblafen.R;

/**
 * This activity is to display the video or image given by the "link" and "typesOfFile" extras.
 *
 */

public class ImageVideoDocumentDisplayActivity extends AppCompatActivity {
    private static final String TAG = "ImageVideoDocumentDispl";
    private String link, typesOfFile;
    private ImageView mivImageView;
    private VideoView videoview;
    private LinearLayout llImageVideoDocumentDisplay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_video_document_display);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            link = extras.getString("link");
            Log.d(TAG, "onCreate:" + link);
            typesOfFile = extras.getString("typesOfFile");
            Log.d(TAG, "onCreate:typesOfFile" + typesOfFile);
        }

        initializeWidgets();
        onClickListener();
        statusColorChange();

        // For example, typesOfFile "Image" or "IMAGE" takes the image branch, because the
        // comparison ignores case.
        if (typesOfFile.equalsIgnoreCase("image")) {

            Glide.with(ImageVideoDocumentDisplayActivity.this).load(link).into(mivImageView);
            videoview.setVisibility(View.GONE);
        } else if (typesOfFile.equalsIgnoreCase("video")) {
            try {
                mivImageView.setVisibility(View.GONE);
                // for Media Player
                MediaController mediaController = new MediaController(this);
                // The controller is anchored to the video view and set to drive it, so its play
                // and seek controls act on that view.
                mediaController.setAnchorView(videoview);
                mediaController.setMediaPlayer(videoview);
                Uri video = Uri.parse(link);
                // The thumbnail is built from the link, passed as a path string, and it becomes
                // the video view's background.
                Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(String.valueOf(video), MediaStore.Video.Thumbnails.MINI_KIND);
                BitmapDrawable drawable = new BitmapDrawable(bmThumbnail);
                videoview.setBackground(drawable);
                videoview.setVideoURI(video);
                videoview.setMediaController(mediaController);
                videoview.setVideoURI(video);
                videoview.requestFocus();
                videoview.start();
                videoview.stopPlayback();
                videoview.setKeepScreenOn(true);

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    private void statusColorChange() {

    }

//find the widget id's here

    private void initializeWidgets() {
        mivImageView = findViewById(R.id.mivImageView);
        videoview = findViewById(R.id.videoview);
        llImageVideoDocumentDisplay = findViewById(R.id.llImageVideoDocumentDisplay);
    }

    private void onClickListener() {


    }

}
