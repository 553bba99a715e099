/*
 * Sets up employee tests: over the API a manager creates two shifts and an employee on the first,
 * and the employee then logs in through the real login form. The other helpers drive what the
 * employee screens open: the date picker, alert dialogs, the gallery picker and RecyclerView rows.
 * Each dialog helper reads Robolectric's latest dialog, so it must follow the tap that opens that
 * dialog. Several of them idle the main looper so that posted callbacks have run before the test
 * goes on.
 */
package com.oblafen.employee;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblafen.JobTestBase;
import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.employee.MainActivity;
import com.oblafen.models.login.Data;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/** An employee made by the manager, logged in on the employee's own phone, and the taps the employee's screens need. */
abstract class EmployeeTestBase extends JobTestBase {

    /**
     * Set by hire and kept for subclasses' tests, which use its user id and auth token to list and
     * answer requests as the manager; it is null until hire or employee has run.
     */
    Data manager;

    /** The manager makes the employee on the shift "Day" (a second shift "Night" exists); the employee logs in. */
    ActivityController<MainActivity> employee(String name, String email) throws IOException {
        return logIn(hire(name, email));
    }

    /**
     * Each call replaces the field with a new API login, then creates "Day" before "Night" and
     * puts the employee on Day; tests that pick the second shift row rely on that order. The
     * password "pw" must stay equal to the one logIn types.
     */
    Data hire(String name, String email) throws IOException {
        manager = apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager");
        String day = createShift(manager, "Day", "08:00:00", "16:00:00");
        createShift(manager, "Night", "16:00:00", "23:00:00");
        return createEmployee(manager, name, email, "pw", day, "12");
    }

    /** Logs in through the login form on the employee's phone and answers the home it opens. */
    static ActivityController<MainActivity> logIn(Data employee) {
        // setup() takes the login screen through create, start and resume, so its views exist
        // before typing.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mEditText_email, employee.getEmail());
        type(login, R.id.mEditText_pwd, "pw");
        // The employee radio button is chosen before the login tap, because that tap submits the
        // form.
        click(decor(login), R.id.mRadioButton_employee);
        click(decor(login), R.id.mTextView_login);
        // awaitStarted yields the intent the login screen started, and the home screen is built
        // from that intent so it gets the extras the app passed.
        return Robolectric.buildActivity(MainActivity.class, awaitStarted(login)).setup();
    }

    static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * The latest dialog is cast, so any other kind of dialog fails with ClassCastException. Months
     * are zero-based, as in DatePicker, so pickDate(2030, 0, 15) sets 15 January 2030.
     */
    static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the positive button posted, so the screen holds the chosen date
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls instead of reading once, since the dialog may appear only later; only a showing
     * support-library AlertDialog counts.
     */
    static AlertDialog dialog() {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * which is one of the dialog button constants, such as DialogInterface.BUTTON_POSITIVE.
     */
    static void button(int which) {
        dialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A small picture on the phone. */
    static File picture(String name) throws IOException {
        // Writes a 4 by 4 PNG into the JVM temp folder; a second call with the same name
        // overwrites the file.
        File file = new File(System.getProperty("java.io.tmpdir"), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Takes the first item of the screen's dialogs until the gallery is asked for, then hands back what the gallery returns. */
    static void pick(ActivityController<? extends Activity> screen, File picture, int resultCode) {
        ShadowActivity shadow = shadowOf(screen.get());
        // Answers at most two dialogs, taking the first list item each time, so a menu that leads
        // to a second list still reaches the gallery.
        for (int step = 0; step < 2; step++) {
            dialog().getListView().performItemClick(null, 0, 0);
            shadowOf(Looper.getMainLooper()).idle();
            // Drains every activity started for result since the last check; intents other than
            // ACTION_PICK are dropped.
            for (ShadowActivity.IntentForResult started; (started = shadow.getNextStartedActivityForResult()) != null; ) {
                if (Intent.ACTION_PICK.equals(started.intent.getAction())) {
                    // The screen is paused while the result arrives and resumed after, as around a
                    // real picker. resultCode lets a test send a cancel as well as a success.
                    screen.pause();
                    shadow.receiveResult(started.intent, resultCode, new Intent().setData(Uri.fromFile(picture)));
                    screen.resume();
                    return;
                }
            }
        }
        // Reached when neither dialog tap asked for ACTION_PICK.
        throw new AssertionError("no gallery asked for");
    }

    /** A RecyclerView's row, laid out as on the screen. */
    static View row(RecyclerView list, int position) {
        // Waits until the adapter holds more than position items; for example, position 1 needs at
        // least two rows.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // The list has no size of its own here, so it is measured and laid out at a fixed 1080 by
        // 1920 px to make the layout manager create row views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // scrollToPosition takes effect only at the next layout, hence the second layout.
        // findViewByPosition gives null if the row is still not laid out.
        list.scrollToPosition(position);
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String rowText(RecyclerView list, int position, int id) {
        return text(row(list, position), id);
    }

    /** What Glide was asked to show in the view. */
    static Object shownPicture(ImageView view) throws ReflectiveOperationException {
        // Looks under Glide's tag id first, then at the plain view tag, and reads the field model
        // of the object found there by reflection. An untagged view fails with
        // NullPointerException, and an object without that field fails with NoSuchFieldException.
        Object request = view.getTag(R.id.glide_custom_view_target_tag) != null ? view.getTag(R.id.glide_custom_view_target_tag) : view.getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }
}
