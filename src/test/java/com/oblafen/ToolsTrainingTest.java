/*
 * Robolectric tests for the manager's Tools and Training screens on HomeActivity, after a login as
 * the manager. Before each test, camera and storage permissions are granted, the login runs and
 * the home screen is built. upload drives the add screen from the header icon through to Done. The
 * tests then cycle home through pause and resume, and rely on the resumed screen listing the new
 * file. rows reads the list back as "title file" lines, and each test checks what tapping a row
 * starts: the display activity for images and videos, an ACTION_VIEW intent for documents.
 */
package com.oblafen;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.oblafen.activity.manager.HomeActivity;
import com.oblafen.activity.manager.ImageVideoDocumentDisplayActivity;
import com.oblafen.preference.AppPreference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ToolsTrainingTest extends JobTestBase {

    /**
     * Kept as a controller, not just the activity, so tests can call pause().resume() after each
     * upload before reading the list.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void loginAndAllowCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login(MANAGER_EMAIL, MANAGER_PASSWORD, true);
        home = Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /** Taps the header's add icon, picks the file with the radio button (and its dialog), titles it and taps Done. */
    private Activity upload(int radio, String fileName, String title) throws Exception {
        // The add icon is reached through a static field of HomeActivity, so it must be set by the
        // time setup() returns. The add screen is then taken from home's shadow.
        HomeActivity.mImageView_icon_add.performClick();
        Activity add = launch(shadowOf(home.get()).getNextStartedActivity());
        click(add.getWindow().getDecorView(), radio);
        // Image and video open a further chooser dialog, and choose(0) takes its first entry. A
        // document goes straight to the file picker.
        if (radio != R.id.mRadioButtonDocument) {
            choose(0);
        }
        pick(add, fileName);
        type(add, R.id.mEditTextNote, title);
        click(add.getWindow().getDecorView(), R.id.mTextView_Done);
        return add;
    }

    /**
     * Waits until the adapter holds exactly count items, so a list that never reaches that size
     * keeps the test waiting. It then creates and binds a fresh holder for each position through
     * the adapter, so the result doesn't depend on which rows the RecyclerView has laid out.
     */
    private String rows(int listId, int count) {
        RecyclerView list = home.get().findViewById(listId);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < count; i++) {
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(row, i);
            rows.append(text(row.itemView, R.id.mTextViewFileTypeName)).append(' ').append(text(row.itemView, R.id.mTextViewFileNameDisplay)).append('\n');
        }
        // For example, "Shelf plan 17_pic.png\n" becomes "Shelf plan pic.png\n". Only digits
        // directly after a space and before an underscore are removed.
        return rows.toString().replaceAll(" \\d+_", " "); // the stand-in numbers the files it keeps
    }

    @Test
    public void imageVideoAndDocumentUploadedListedAndOpened() throws Exception {
        openMenuEntry(home.get(), "Tools");
        String[][] files = {{"pic.png", "Shelf plan"}, {"clip.mp4", "Safety video"}, {"manual.pdf", "Manual"}};
        int[] radios = {R.id.mRadioButtonImage, R.id.mRadioButtonVideo, R.id.mRadioButtonDocument};
        // The uploads run one after another. Each waits for its add screen to finish before home
        // is resumed, so the expected row order matches the upload order.
        for (int i = 0; i < 3; i++) {
            Activity add = upload(radios[i], files[i][0], files[i][1]);
            await(add::isFinishing);
            home.pause().resume();
        }
        assertEquals("Shelf plan pic.png\nSafety video clip.mp4\nManual manual.pdf\n", rows(R.id.mRecyclerViewTools, 3));
        RecyclerView list = home.get().findViewById(R.id.mRecyclerViewTools);
        tapRow(list, 0);
        ImageVideoDocumentDisplayActivity image = launch(shadowOf(home.get()).getNextStartedActivity());
        // The display activity shows one view per kind: the video view is hidden for an image, and
        // its drawable only appears once the picture has loaded, hence the wait.
        assertEquals(View.GONE, image.findViewById(R.id.videoview).getVisibility());
        await(() -> ((ImageView) image.findViewById(R.id.mivImageView)).getDrawable() != null);
        tapRow(list, 1);
        ImageVideoDocumentDisplayActivity video = launch(shadowOf(home.get()).getNextStartedActivity());
        assertEquals(View.GONE, video.findViewById(R.id.mivImageView).getVisibility());
        assertTrue(shadowOf((VideoView) video.findViewById(R.id.videoview)).getVideoURIString().endsWith("clip.mp4"));
        tapRow(list, 2);
        // A document row doesn't open the in-app display activity. It starts a plain ACTION_VIEW
        // intent whose data points at the stored file.
        Intent document = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, document.getAction());
        assertTrue(document.getData().toString().endsWith("manual.pdf"));
    }

    @Test
    public void missingFileOrTitleRefused() throws Exception {
        openMenuEntry(home.get(), "Tools");
        HomeActivity.mImageView_icon_add.performClick();
        Activity add = launch(shadowOf(home.get()).getNextStartedActivity());
        type(add, R.id.mEditTextNote, "No file");
        click(add.getWindow().getDecorView(), R.id.mTextView_Done);
        awaitToast("please select any file");
        add = upload(R.id.mRadioButtonDocument, "untitled.pdf", "");
        awaitToast("please enter title");
        assertFalse(add.isFinishing());
    }

    @Test
    public void trainingFilesListedApartFromToolsAndOpened() throws Exception {
        openMenuEntry(home.get(), "Training");
        // Training has its own add flow on the same header icon. Here a document is uploaded
        // before a video, so the video is row 1.
        await(upload(R.id.mRadioButtonDocument, "rules.pdf", "House rules")::isFinishing);
        home.pause().resume();
        await(upload(R.id.mRadioButtonVideo, "drill.mp4", "Fire drill")::isFinishing);
        home.pause().resume();
        assertEquals("House rules rules.pdf\nFire drill drill.mp4\n", rows(R.id.mRecyclerViewTraining, 2));
        RecyclerView training = home.get().findViewById(R.id.mRecyclerViewTraining);
        tapRow(training, 1);
        // The link the app passes is compared with the video field the server returns for training
        // item 1, fetched with the token the app stored at login.
        String video = api().callGetToolsAndTrainingAPI("training", new AppPreference(RuntimeEnvironment.getApplication()).getAuthToken()).execute().body().getData().get(1).getVideo();
        assertEquals(video, shadowOf(home.get()).getNextStartedActivity().getStringExtra("link"));
        // With this set, Robolectric refuses to start an intent that no installed activity
        // resolves, so the PDF row falls back to its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app on this phone opens the link
        tapRow(training, 0);
        awaitToast("No Application available to view pdf");
        openMenuEntry(home.get(), "Tools");
        RecyclerView tools = home.get().findViewById(R.id.mRecyclerViewTools);
        await(() -> tools.getAdapter() != null);
        // Reads every row Tools holds, whatever their number, and checks that none carries the
        // training title.
        assertFalse(rows(R.id.mRecyclerViewTools, tools.getAdapter().getItemCount()).contains("House rules"));
    }
}
