/*
 * Robolectric tests of the employee's side. An employee is created through the manager's API, logs
 * in through the form, and the screens are driven by taps, dialogs and simulated GPS fixes. Setup
 * that would take many screens, such as tasks, punches and schedule changes, goes straight to the
 * API, and results are checked both on screen and through API reads. Several tests then log the
 * manager in on the same application to check what the employee's actions show there.
 */
package com.oblafen;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.employee.EmpTaskActivity;
import com.oblafen.activity.employee.MainActivity;
import com.oblafen.activity.employee.TaskDetailActivity;
import com.oblafen.activity.manager.HomeActivity;
import com.oblafen.models.login.Data;
import com.oblafen.preference.AppPreference;
import com.oblafen.utils.AndyUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The employee's jobs: Home's punch clock, tasks, tasks in a period, time and pay. */
public class EmployeeJobsTest extends JobTestBase {

    /**
     * Employees made here work the Morning shift, 08:00 to 16:00, which Home shows as 08:00 AM to
     * 04:00 PM.
     */
    private static Data employee(String name, String email) throws Exception {
        Data manager = apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager");
        return createEmployee(manager, name, email, "pw", createShift(manager, "Morning", "08:00:00", "16:00:00"), "12");
    }

    /** The device's position, as its location service hands it to the app. */
    private static LocationManager gps() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Turning the GPS provider on lets simulated fixes reach listeners registered for it.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return manager;
    }

    private static void punchIn(Activity main) {
        click(main.getWindow().getDecorView(), R.id.mTextView_punch_in);
        // Any fix will do; these coordinates match the ones punch sends through the API.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(47.37);
        here.setLongitude(8.54);
        shadowOf(gps()).simulateLocation(here);
        await(() -> "Punch Out".equals(text(main.getWindow().getDecorView(), R.id.mTextView_punch_in)));
    }

    private static void punchOut(Activity main, int breakOrShiftEnd) {
        click(main.getWindow().getDecorView(), R.id.mTextView_punch_in);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(breakOrShiftEnd).performClick();
        await(() -> !ShadowDialog.getLatestDialog().isShowing() && "Punch In".equals(text(main.getWindow().getDecorView(), R.id.mTextView_punch_in)));
    }

    /** The clock's shown time in seconds, one tick later. */
    private static int clock(Activity main) {
        // Advancing the main looper one second lets the ticking clock redraw before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        int seconds = 0;
        // Folds h:m:s into seconds: 00:01:05 gives 0, then 1, then 65.
        for (String part : text(main.getWindow().getDecorView(), R.id.myTextViewPunchTime).split(":")) {
            seconds = seconds * 60 + Integer.parseInt(part);
        }
        return seconds;
    }

    /** Logs the employee in through the login form; the home it opens can be paused and resumed as the system does. */
    private static ActivityController<MainActivity> employeeHome(String email) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mEditText_email, email);
        type(login, R.id.mEditText_pwd, "pw");
        click(login.getWindow().getDecorView(), R.id.mRadioButton_employee);
        click(login.getWindow().getDecorView(), R.id.mTextView_login);
        // The MainActivity is built from the intent the login started, so the test holds a
        // controller that can pause and resume it.
        return Robolectric.buildActivity(MainActivity.class, awaitStarted(login)).setup();
    }

    /** Waits until the screen's call has its answer: the progress dialog is gone. */
    private static void awaitAnswer() {
        // This assumes the latest dialog is the screen's progress dialog; if another dialog is
        // shown later, that one is waited on instead.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Waits until the views with the ids show the expected texts (the answer to an earlier screen's call may come first). */
    private static void awaitTexts(View screen, List<String> expected, int... ids) {
        await(() -> {
            List<String> shown = new ArrayList<>();
            for (int id : ids) {
                shown.add(text(screen, id));
            }
            // The lists compare element by element in order, so every id must show its expected
            // text at the same time.
            return expected.equals(shown);
        });
    }

    /** The non-empty texts of the view with the id in the list's rows. */
    private static List<String> rows(RecyclerView list, int id) {
        // Only the rows that fit in 1080x1920 are laid out and read; later rows do not appear.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            String text = text(list.getChildAt(i), id);
            // Rows whose view has no text are skipped, so positions in the result need not match
            // row positions.
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        return texts;
    }

    private static void pickDate(Calendar day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the button posted to the main thread before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void task(Data manager, Data employee, String title) throws IOException {
        // Each task gets a one-hour estimate and the manager's ID; the sixth part goes as null.
        api().callCreateTaskAPI(AndyUtils.makeTextRequestBody(employee.getUserId()), AndyUtils.makeTextRequestBody(title), AndyUtils.makeTextRequestBody("the floor"),
                AndyUtils.makeTextRequestBody("01:00:00"), AndyUtils.makeTextRequestBody(manager.getUserId()), null, AndyUtils.makeTextRequestBody(manager.getAuthToken())).execute();
    }

    /** A punch-in and its shift end on the day, as the employee's device sends them. */
    private static void punch(Data employee, Calendar day, String in, String out) throws IOException {
        // The date uses the default time zone, and the punching ID from the punch-in answer fills
        // both ID parts of the punch-out.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        String id = api().callPunchingAPI(employee.getUserId(), date + " " + in, date, "", employee.getAuthToken(), "47.37", "8.54").execute().body().getData().getPunchingId();
        api().callPunchOutAPI(employee.getUserId(), id, date + " " + out, "end", "", id, employee.getAuthToken()).execute();
    }

    /** Taps the row of the employee's Energy list, back on it, and opens the task screen it starts. */
    private static ActivityController<TaskDetailActivity> openTask(ActivityController<MainActivity> home, int row) {
        // Pausing and resuming reloads the task list, and awaitAnswer waits for that reload before
        // the row is tapped.
        home.pause().resume();
        awaitAnswer();
        tapRow(home.get().findViewById(R.id.mRecyclerViewTaskAssigned), row);
        return Robolectric.buildActivity(TaskDetailActivity.class, awaitStarted(home.get())).setup();
    }

    /** Adds hours to the task on screen and completes it with a photo and a message. */
    private static void workAndComplete(ActivityController<TaskDetailActivity> detail, int hours) throws IOException {
        View screen = detail.get().getWindow().getDecorView();
        click(screen, R.id.mTextViewAddHours);
        // The picker sets whole hours, so hours 2 submits two hours, which the tasks test later
        // reads back as 02:00:00.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hours, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(screen, R.id.mButtonSubmitHours);
        awaitAnswer();
        click(screen, R.id.mButtonCompleteTask);
        EmpTaskActivity complete = launch(awaitStarted(detail.get()));
        // Granted so the browse tap opens the gallery-or-camera dialog instead of asking for
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(complete.getWindow().getDecorView(), R.id.mImageView_browse);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        File photo = new File(complete.getCacheDir(), "done.jpg");
        // The pick step does not check the content: a file URI goes back as its path without being
        // opened.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(complete).receiveResult(awaitStarted(complete), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        type(complete, R.id.mEditTextMessage, "all clean");
        click(complete.getWindow().getDecorView(), R.id.mTextView_Done);
        await(complete::isFinishing);
        // Resuming the detail screen after completion must make it finish itself.
        detail.pause().resume();
        assertTrue(detail.get().isFinishing());
    }

    @Test
    public void punchInBreakPunchInShiftEndShowsOnManagersHome() throws Exception {
        employee("Ann", "ann@example.com");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = login("ann@example.com", "pw", false);
        await(() -> "08:00 AM to 04:00 PM".equals(text(main.getWindow().getDecorView(), R.id.mTextViewShift_time)));

        // Wall-clock start, used below to bound how much time the clock may show.
        long start = System.currentTimeMillis();
        punchIn(main);
        SimpleDateFormat clockTime = new SimpleDateFormat("hh:mm a");
        List<String> punchedIn = Arrays.asList(clockTime.format(start), clockTime.format(System.currentTimeMillis())); // the minute may turn meanwhile
        // A real second passes so the clock has time to count.
        Thread.sleep(1000);
        int worked = clock(main);
        punchOut(main, DialogInterface.BUTTON_POSITIVE);
        // A break freezes the clock: one tick later it still shows the same seconds.
        assertEquals(worked, clock(main));
        Thread.sleep(2000);
        punchIn(main);
        int goesOn = clock(main);
        // After the break the clock resumes from its frozen value and leaves out the two-second
        // pause. With 5 seconds elapsed since the start, it may show at most 3.
        assertTrue(goesOn >= worked && goesOn <= (System.currentTimeMillis() - start) / 1000 - 2);
        punchOut(main, DialogInterface.BUTTON_NEGATIVE);
        // Ending the shift hides the clock altogether.
        assertEquals(View.GONE, main.findViewById(R.id.myTextViewPunchTime).getVisibility());

        new AppPreference(main).putIsLoginEmployee(false); // the manager's own phone
        HomeActivity home = login(MANAGER_EMAIL, MANAGER_PASSWORD, true);
        RecyclerView staff = home.findViewById(R.id.mRecyclerView);
        await(() -> rows(staff, R.id.mTextView_employee_name).contains("Ann"));
        // The manager's staff list must show the punch-in time in Ann's today-work column.
        assertTrue(punchedIn.contains(rows(staff, R.id.mTextView_today_work).get(rows(staff, R.id.mTextView_employee_name).indexOf("Ann"))));
    }

    @Test
    public void punchInAsksForLocationClockRunsPastFiftyMinutesHomeHeaderComesBack() throws Exception {
        employee("Bob", "bob@example.com");
        ActivityController<MainActivity> home = employeeHome("bob@example.com");
        MainActivity main = home.get();
        openMenuEntry(main, "Support");
        // The header must follow each menu switch, including a second return to Home.
        assertEquals("Support", MainActivity.tvMainHeader.getText().toString());
        openMenuEntry(main, "Home");
        assertEquals("Home", MainActivity.tvMainHeader.getText().toString());
        openMenuEntry(main, "Support");
        openMenuEntry(main, "Home");
        assertEquals("Home", MainActivity.tvMainHeader.getText().toString());
        assertNotEquals(View.VISIBLE, MainActivity.mImageView_icon_add.getVisibility());

        click(main.getWindow().getDecorView(), R.id.mTextView_punch_in);
        // Without the location permission, the first tap only asks for it.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant is delivered by hand, and a pause and resume then lets the screen carry on.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        home.pause().resume();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // A fix at 0,0 is still enough to complete the punch-in.
        shadowOf(gps()).simulateLocation(here);
        await(() -> "Punch Out".equals(text(main.getWindow().getDecorView(), R.id.mTextView_punch_in)));

        // Fifty-one minutes of looper time pass. The cleared text must be refilled by the next
        // tick, which shows the clock is still running.
        shadowOf(Looper.getMainLooper()).idleFor(51, TimeUnit.MINUTES);
        TextView clock = main.findViewById(R.id.myTextViewPunchTime);
        clock.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNotEquals("", clock.getText().toString());
    }

    @Test
    public void twoTasksStartedWorkedAndCompletedEachOnItsOwn() throws Exception {
        Data cat = employee("Cat", "cat@example.com");
        Data manager = apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager");
        // Both tasks exist before login, so the Energy list holds Sweep in row 0 and Mop in row 1.
        task(manager, cat, "Sweep");
        task(manager, cat, "Mop");
        ActivityController<MainActivity> home = employeeHome("cat@example.com");
        openMenuEntry(home.get(), "Energy");
        for (int row = 0; row < 2; row++) {
            ActivityController<TaskDetailActivity> detail = openTask(home, row);
            // Each task is started from its own detail screen, which is then closed.
            click(detail.get().getWindow().getDecorView(), R.id.mButtonStartTask);
            awaitAnswer();
            detail.get().finish();
        }
        workAndComplete(openTask(home, 0), 2);
        // No line the detail screen logged may contain the auth token.
        for (ShadowLog.LogItem line : ShadowLog.getLogsForTag("TaskDetailActivity")) {
            assertFalse(line.msg, line.msg.contains(new AppPreference(home.get()).getAuthToken())); // the device log is readable by others
        }
        ActivityController<TaskDetailActivity> mop = openTask(home, 1);
        // Completing Sweep must leave Mop's screen open.
        assertFalse(mop.get().isFinishing());
        workAndComplete(mop, 1);

        // Home is reloaded before the completed list is read from the Productivity card.
        home.pause().resume();
        awaitAnswer();
        click(home.get().getWindow().getDecorView(), R.id.mCardViewProductivity);
        await(() -> Arrays.asList("Sweep", "Mop").equals(rows(home.get().findViewById(R.id.mRecyclerViewCompletedTask), R.id.mTextViewTasks)));
        List<String> hours = new ArrayList<>();
        for (com.oblafen.models.getTask.DataItem item : api().callGetTaskAPI(cat.getUserId()).execute().body().getData()) {
            hours.add(item.getTaskTitle() + " " + item.getTotalTime());
        }
        // Total times come from the API and must match the hours each task was given.
        assertEquals(Arrays.asList("Sweep 02:00:00", "Mop 01:00:00"), hours);

        new AppPreference(home.get()).putIsLoginEmployee(false); // the manager's own phone
        HomeActivity managerHome = login(MANAGER_EMAIL, MANAGER_PASSWORD, true);
        openMenuEntry(managerHome, "Energy");
        awaitAnswer();
        click(managerHome.getWindow().getDecorView(), R.id.mCardViewProductivity);
        // The manager's Energy page lists the same completed tasks under its own text view id.
        await(() -> Arrays.asList("Sweep", "Mop").equals(rows(managerHome.findViewById(R.id.mRecyclerViewCompletedTask), R.id.mTextView_Task)));
    }

    @Test
    public void tasksInAPeriodCountedFromEnergysViewTask() throws Exception {
        Data eve = employee("Eve", "eve@example.com");
        Data manager = apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager");
        task(manager, eve, "Sweep");
        task(manager, eve, "Mop");
        String sweep = api().callGetTaskAPI(eve.getUserId()).execute().body().getData().get(0).getTaskId();
        // Only Sweep is marked completed; Mop stays as created.
        api().callTaskStartAPI(sweep, "2026/12/01", "completed", eve.getUserId(), eve.getAuthToken()).execute();
        MainActivity main = employeeHome("eve@example.com").get();
        openMenuEntry(main, "Energy");
        click(main.getWindow().getDecorView(), R.id.mTvViewTask);
        Activity period = launch(awaitStarted(main));
        click(period.getWindow().getDecorView(), R.id.mTextViewStartDate);
        // Start and end are both today.
        pickDate(Calendar.getInstance());
        click(period.getWindow().getDecorView(), R.id.mTextViewEndDate);
        pickDate(Calendar.getInstance());
        awaitAnswer();
        View screen = period.getWindow().getDecorView();
        // With two tasks and Sweep completed, the three counts read 2, 1 and 1.
        assertEquals(Arrays.asList("2", "1", "1"), Arrays.asList(text(screen, R.id.mTextViewViewAllTask), text(screen, R.id.mTextViewViewCompletedTask), text(screen, R.id.mTextViewViewTotalTask)));

        apiLogin("eve@example.com", "pw", "employee"); // logged in on another phone: this one's token is gone
        click(screen, R.id.mTextViewEndDate);
        // Picking the end date again makes the screen call the API with the dead token.
        pickDate(Calendar.getInstance());
        awaitToast("login failed");
        // A failed login clears the employee flag as well as opening the form.
        assertFalse(new AppPreference(period).getIsLoginEmployee());
        assertEquals(LoginActivity.class.getName(), awaitStarted(period).getComponent().getClassName());
    }

    @Test
    public void timeShowsEachPunchOfATappedDay() throws Exception {
        Data manager = apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager");
        // A four-hour shift from noon. Its times, not the punched times, are what each day row
        // shows.
        String noon = createShift(manager, "Noon", "12:00:00", "16:00:00");
        Data fay = createEmployee(manager, "Fay", "fay@example.com", "pw", noon, "12");
        Calendar day = Calendar.getInstance();
        // The 1st of this month, or the 2nd when today is the 1st. The punched day is therefore
        // never today, so the list starts empty and fills only once that day is tapped.
        day.set(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        punch(fay, day, "08:00:00", "10:00:00");
        // Two punches on the day give two rows.
        punch(fay, day, "13:00:00", "16:00:00");
        MainActivity main = employeeHome("fay@example.com").get();
        openMenuEntry(main, "Time");
        RecyclerView list = main.findViewById(R.id.mRecyclerViewTime);
        awaitAnswer();
        assertEquals(0, list.getAdapter().getItemCount());
        find(main.findViewById(R.id.collapsibleCalendarView), String.valueOf(day.get(Calendar.DAY_OF_MONTH))).performClick();
        await(() -> Arrays.asList("Noon", "Noon").equals(rows(list, R.id.mTvScheduleName)));
        // The start column shows the shift's 12:00 PM, not the punches' 08:00 or 13:00.
        assertEquals(Arrays.asList("12:00 PM", "12:00 PM"), rows(list, R.id.mTvTotalTime));
        assertEquals(Arrays.asList("04:00 PM", "04:00 PM"), rows(list, R.id.mTvEndTime));
        // Hours come from the shift: 12:00 to 16:00 is 4.
        assertEquals(Arrays.asList("4 hours ", "4 hours "), rows(list, R.id.mTvHours));
        // The request the day tap sent carries the tapped day as its start date.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), received.get("par_day_account_detail.php").get("start_date").get(0)); // as on the first load

        api().callEditScheduleAPI(manager.getUserId(), noon, "Noon", "22:00:00", "06:00:00", manager.getAuthToken()).execute(); // now overnight
        find(main.findViewById(R.id.collapsibleCalendarView), String.valueOf(day.get(Calendar.DAY_OF_MONTH))).performClick();
        // An overnight shift wraps past midnight: 22:00 to 06:00 is 2 hours before midnight and 6
        // after, 8 in all.
        await(() -> Arrays.asList("8 hours ", "8 hours ").equals(rows(list, R.id.mTvHours)));
    }

    @Test
    public void payForThisWeekPreviousWeekAndACustomRange() throws Exception {
        Data gus = employee("Gus", "gus@example.com");
        Calendar monday = Calendar.getInstance();
        monday.setFirstDayOfWeek(Calendar.MONDAY); // pay weeks run Monday to Sunday
        // With Monday first, setting Monday stays within the week holding today. On a Sunday it
        // goes back six days, where a Sunday-first week would move it forward one day.
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        Calendar previousMonday = (Calendar) monday.clone();
        // The Monday a week earlier falls in the previous pay week.
        previousMonday.add(Calendar.DATE, -7);
        punch(gus, monday, "08:00:00", "10:30:00");
        punch(gus, previousMonday, "09:00:00", "10:00:00");
        MainActivity main = employeeHome("gus@example.com").get();
        openMenuEntry(main, "Accounting");
        View screen = main.getWindow().getDecorView();
        // 08:00 to 10:30 is 2.5 hours at 12 an hour, which gives 02:30:00 and 30.00.
        awaitTexts(screen, Arrays.asList("02:30:00", "12", "30.00"), R.id.edtTotalHours, R.id.edtTotalRatePerHour, R.id.tvTotalAmount);

        click(screen, R.id.mImageView_icon_add);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_previous, 0);
        // The previous week's single hour gives 12.00.
        awaitTexts(screen, Arrays.asList("01:00:00", "12.00"), R.id.edtTotalHours, R.id.tvTotalAmount);

        click(screen, R.id.mImageView_icon_add);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_custom, 0);
        Dialog range = ShadowDialog.getLatestDialog();
        click(range.findViewById(android.R.id.content), R.id.start_date_custome);
        pickDate(previousMonday);
        click(range.findViewById(android.R.id.content), R.id.end_date_custome);
        pickDate(monday);
        click(range.findViewById(android.R.id.content), R.id.custome_done);
        // The custom range covers both Mondays: 3.5 hours at 12 gives 42.00.
        awaitTexts(screen, Arrays.asList("03:30:00", "42.00"), R.id.edtTotalHours, R.id.tvTotalAmount);

        // The default locale is restored in finally so later tests keep their own.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.UK); // a phone whose week starts on Monday
        try {
            // Leaving and reopening Accounting makes it compute the week again under the new
            // locale.
            openMenuEntry(main, "Support");
            openMenuEntry(main, "Accounting");
            // The totals must match those under the earlier default, so the pay week does not
            // depend on the locale.
            awaitTexts(screen, Arrays.asList("02:30:00", "30.00"), R.id.edtTotalHours, R.id.tvTotalAmount);
            click(screen, R.id.mImageView_icon_add);
            ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_previous, 0);
            awaitTexts(screen, Arrays.asList("01:00:00", "12.00"), R.id.edtTotalHours, R.id.tvTotalAmount);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void homeWithoutAShiftOpensAndScreensLeftBeforeTheirAnswerStayQuiet() throws Exception {
        // An empty shift ID gives an employee with no shift.
        createEmployee(apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager"), "Hugo", "hugo@example.com", "pw", "", "12");
        MainActivity main = employeeHome("hugo@example.com").get();
        awaitAnswer();
        assertEquals("Home", MainActivity.tvMainHeader.getText().toString());

        apiLogin("hugo@example.com", "pw", "employee"); // logged in on another phone: this one's token is gone
        for (String screen : new String[]{"Home", "Accounting"}) {
            // Each screen is opened and then left while the test holds slowNetwork, and its answer
            // is awaited afterwards. The test fails only if something throws.
            synchronized (slowNetwork) {
                openMenuEntry(main, screen);
                openMenuEntry(main, "Support"); // left before the answer
            }
            awaitAnswer();
        }
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given one, returning
     * null when none does. Here it finds a day number on the calendar to tap.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
