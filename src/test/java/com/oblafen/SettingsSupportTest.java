/*
 * Tests the manager's Settings screens (profile, change password, sign out) and the Support form
 * under Robolectric. Before each test the manager is logged in and a fresh HomeActivity is built
 * and kept as a controller. openSettings opens the Settings entry, taps a card and launches
 * whatever activity that card starts. Results are read from toasts, from whether a screen is
 * finishing, and from views on HomeActivity.
 */
package com.oblafen;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.manager.HomeActivity;
import com.oblafen.preference.AppPreference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics decode real pixels, so centre() can read an actual colour from the side-menu
 * picture.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsSupportTest extends JobTestBase {

    /**
     * A controller, not just the activity, so tests can pause and resume HomeActivity to make it
     * reload.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void loginManager() {
        // The activity returned by login is discarded; each test works on the HomeActivity built
        // below.
        login(MANAGER_EMAIL, MANAGER_PASSWORD, true);
        home = Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /**
     * Reads the middle pixel, e.g. (4, 4) for an 8×8 bitmap.
     */
    private static int centre(BitmapDrawable picture) {
        return picture.getBitmap().getPixel(picture.getBitmap().getWidth() / 2, picture.getBitmap().getHeight() / 2);
    }

    /**
     * Returns the launched screen so the test can type into it and check whether it finishes.
     */
    private Activity openSettings(int card) {
        openMenuEntry(home.get(), "Settings");
        click(home.get().getWindow().getDecorView(), card);
        return launch(shadowOf(home.get()).getNextStartedActivity());
    }

    /**
     * Always confirms with the same new password, so only the old-password check can refuse it.
     */
    private static Activity changePassword(Activity screen, String old, String changed) {
        type(screen, R.id.mEditText_old_password, old);
        type(screen, R.id.mEditText_new_password, changed);
        type(screen, R.id.mEditText_confirm_password, changed);
        click(screen.getWindow().getDecorView(), R.id.mTextView_Done);
        return screen;
    }

    @Test
    public void newNameAndPictureSavedAndShownInSideMenu() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity profile = openSettings(R.id.mCardView_profile);
        click(profile.getWindow().getDecorView(), R.id.mImageView_profile);
        choose(0);
        pick(profile, "me.png");
        type(profile, R.id.mEditText_profile_type, "Boss");
        click(profile.getWindow().getDecorView(), R.id.mTextView_Done);
        await(profile::isFinishing);
        // Pausing and resuming makes HomeActivity reload the side menu with the saved picture.
        home.pause().resume();
        ImageView picture = home.get().findViewById(R.id.mImageView_user_image);
        await(() -> picture.getDrawable() instanceof BitmapDrawable && centre((BitmapDrawable) picture.getDrawable()) == Color.RED);
        // Reopening the profile shows the name was stored, not just left in the closed screen.
        assertEquals("Boss", text(openSettings(R.id.mCardView_profile).getWindow().getDecorView(), R.id.mEditText_profile_type));
    }

    /**
     * Changes the password through the screen, then proves the new one logs in.
     */
    @Test
    public void newPasswordWorksAtNextLogin() throws Exception {
        Activity screen = changePassword(openSettings(R.id.mCardView_change_password), MANAGER_PASSWORD, "fresh");
        awaitToast("Password has been changed successfully");
        assertTrue(screen.isFinishing());
        AppPreference pref = new AppPreference(screen);
        // Clearing the manager flag makes the next login go through the form again.
        pref.putIsLoginManger(false);
        login(MANAGER_EMAIL, "fresh", true);
        // Sets the password back to MANAGER_PASSWORD so later logins with it keep working.
        api().callChangePasswordAPI(pref.getUserId(), "fresh", MANAGER_PASSWORD, pref.getAuthToken()).execute();
    }

    /**
     * The refusal toast carries the server's message, and the screen stays open.
     */
    @Test
    public void wrongOldPasswordRefusedWithServerMessage() {
        Activity screen = changePassword(openSettings(R.id.mCardView_change_password), "wrong", "fresh");
        awaitToast("old password is wrong");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void mismatchedConfirmationRefused() {
        Activity screen = openSettings(R.id.mCardView_change_password);
        type(screen, R.id.mEditText_old_password, MANAGER_PASSWORD);
        type(screen, R.id.mEditText_new_password, "fresh");
        // The confirmation differs from the new password only by two swapped letters.
        type(screen, R.id.mEditText_confirm_password, "frehs");
        click(screen.getWindow().getDecorView(), R.id.mTextView_Done);
        awaitToast("confirm password does not match");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void supportMessageSentAndAcknowledged() {
        openMenuEntry(home.get(), "Support");
        type(home.get(), R.id.mEditText_subject, "Printer");
        type(home.get(), R.id.mEditText_message, "It jams");
        click(home.get().getWindow().getDecorView(), R.id.mTextView_Send);
        awaitToast("feedback sent");
        // After sending, the subject field is cleared.
        assertEquals("", text(home.get().getWindow().getDecorView(), R.id.mEditText_subject));
    }

    /**
     * The subject is checked before the message, so the first press names the subject and the
     * second the message.
     */
    @Test
    public void emptySupportMessageRefused() {
        openMenuEntry(home.get(), "Support");
        click(home.get().getWindow().getDecorView(), R.id.mTextView_Send);
        awaitToast("please enter subject");
        type(home.get(), R.id.mEditText_subject, "Printer");
        click(home.get().getWindow().getDecorView(), R.id.mTextView_Send);
        awaitToast("please enter message");
    }

    /**
     * After confirming the sign-out dialog, a fresh LoginActivity must show its form rather than
     * start another screen, showing the stored login was cleared.
     */
    @Test
    public void signOutLeadsToLoginForm() {
        openMenuEntry(home.get(), "Settings");
        click(home.get().getWindow().getDecorView(), R.id.mCardView_sign_out);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("logout successfully");
        assertEquals(LoginActivity.class.getName(), awaitStarted(home.get()).getComponent().getClassName());
        LoginActivity nextStart = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(shadowOf(nextStart).getNextStartedActivity());
        assertEquals("Login", text(nextStart.getWindow().getDecorView(), R.id.mTextView_login));
    }
}
