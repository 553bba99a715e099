/*
 * Drives the manager's Time screens end to end against the backend: shifts are created and edited,
 * a picked calendar day lists each shift's staff, the Time Demo week grid moves by its arrows and
 * shows a moved employee, assignments are added and edited, and leave and change requests are
 * decided. Most tests seed shifts, employees and assignments through the API, then log in through
 * the UI and act on the screens. The helpers find rows by their shown text after forcing a layout,
 * tap entries in list dialogs, and confirm date and time pickers. The received map is keyed by
 * endpoint and then by parameter, and lets a test check what a screen sent.
 */
package com.oblafen;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.manager.ChangeScheduleActivity;
import com.oblafen.activity.manager.ConstraintsListActivity;
import com.oblafen.activity.manager.CreateConstraintsActivity;
import com.oblafen.activity.manager.CreateScheduleActivity;
import com.oblafen.activity.manager.EditConstraintsActivity;
import com.oblafen.activity.manager.EditScheduleActivity;
import com.oblafen.activity.manager.HomeActivity;
import com.oblafen.activity.manager.RequestForChangeActivity;
import com.oblafen.activity.manager.RequestLeaveActivity;
import com.oblafen.activity.manager.RequestListActivity;
import com.oblafen.activity.manager.ScheduleActivity;
import com.oblafen.adapter.manager.TimeDemoAdapter.MainGridviewAdapter;
import com.oblafen.models.login.Data;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The manager's Time jobs: shifts, a day's staff, the week, assignments and requests (one backend, distinct names per test). */
public class ManagerScheduleTest extends JobTestBase {

    @Test
    public void shiftIsRefusedWithoutNameThenAddedAndEdited() {
        HomeActivity home = login(MANAGER_EMAIL, MANAGER_PASSWORD, true);
        click(menu(home, "Time"), R.id.mTextViewSchedule);
        // The shifts screen is built through a controller from the intent Home started, so the
        // test can pause and resume it later and read the list again.
        ActivityController<ScheduleActivity> shifts = Robolectric.buildActivity(ScheduleActivity.class, awaitStarted(home)).setup();
        click(shifts.get().getWindow().getDecorView(), R.id.mImageView_icon_add);
        CreateScheduleActivity create = launch(awaitStarted(shifts.get()));
        View form = create.getWindow().getDecorView();
        // With the name empty, Done must stop at the name check and leave the form open.
        click(form, R.id.mTextView_Done);
        awaitToast("please enter schedule name");
        type(create, R.id.mEditTextScheduleName, "Opening");
        click(form, R.id.mTextView_starttime);
        // pickTime confirms the latest dialog, so each time field's click must come just before
        // its pick.
        pickTime(9, 0);
        click(form, R.id.mTextView_endtime);
        pickTime(17, 30);
        click(form, R.id.mTextView_Done);
        await(create::isFinishing);
        // Pausing and resuming reruns the screen's lifecycle, and the list is read only after
        // that, expecting the new shift.
        shifts.pause().resume();
        RecyclerView list = shifts.get().findViewById(R.id.mRecyclerView);
        View opening = row(list, "Opening");
        // The 9:00 pick comes back as a full hh:mm:ss value.
        assertEquals("09:00:00", text(opening, R.id.mTextViewStartTime));
        assertEquals("17:30:00", text(opening, R.id.mTextViewEndTime));

        // Tapping the row opens the edit screen for that shift.
        opening.performClick();
        EditScheduleActivity edit = launch(awaitStarted(shifts.get()));
        type(edit, R.id.mEditTextScheduleName, "Closing");
        click(edit.getWindow().getDecorView(), R.id.mTextView_starttime);
        pickTime(18, 0);
        // Only the name and start time change, so the end time stays 17:30.
        click(edit.getWindow().getDecorView(), R.id.mTextView_Done);
        await(edit::isFinishing);
        shifts.pause().resume();
        // row waits until the renamed shift appears, and its start must then read 18:00:00.
        assertEquals("18:00:00", text(row(list, "Closing"), R.id.mTextViewStartTime));
    }

    @Test
    public void pickedDayListsItsShiftsAndStaff() throws Exception {
        // Both employees go on Morning, and Bob is then moved to Night for one day by an
        // assignment.
        Data manager = apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager");
        String morning = createShift(manager, "Morning", "08:00:00", "16:00:00");
        String night = createShift(manager, "Night", "22:00:00", "06:00:00");
        createEmployee(manager, "Ann", "ann@example.com", "pw", morning, "12");
        Data bob = createEmployee(manager, "Bob", "bob@example.com", "pw", morning, "12");
        Calendar day = Calendar.getInstance();
        // Picks the 15th, or the 16th when today is the 15th, so the picked day is never today and
        // the calendar tap changes the shown day.
        day.set(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) == 15 ? 16 : 15);
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        // The assignment API takes the date as yyyy-MM-dd.
        api().callAssignmentAPI(manager.getUserId(), bob.getUserId(), date, "cover", night, manager.getAuthToken()).execute();

        HomeActivity home = login(MANAGER_EMAIL, MANAGER_PASSWORD, true);
        View time = menu(home, "Time");
        RecyclerView list = time.findViewById(R.id.mRecyclerView);
        // Before the tap, the Morning row lists both names joined by a newline, because Bob's
        // one-day assignment does not apply yet.
        assertEquals("Ann\nBob", text(row(list, "Morning"), R.id.mTvEmployeeName));
        // find taps the calendar view whose text is the picked day's number.
        find(time.findViewById(R.id.collapsibleCalendarView), String.valueOf(day.get(Calendar.DAY_OF_MONTH))).performClick();
        // The day's staff arrive asynchronously, so the test waits for Night to show Bob before it
        // makes the other checks.
        await(() -> "Bob".equals(text(row(list, "Night"), R.id.mTvEmployeeName)));
        // The 22:00:00 start is shown in 12-hour form.
        assertEquals("10:00 PM", text(row(list, "Night"), R.id.mTvStartTime));
        assertEquals("Ann", text(row(list, "Morning"), R.id.mTvEmployeeName));
        // The header shows the picked day in the pattern "MMM dd,yyyy EEEE".
        assertEquals(new SimpleDateFormat("MMM dd,yyyy EEEE").format(day.getTime()), text(time, R.id.tvCurrentDateAndDay));

        click(time, R.id.mTextViewSchedule); // the shifts screen, and back
        // Clearing this endpoint's record means the later wait sees only a request that was sent
        // after returning.
        received.remove("get_user_from_schedule.php");
        // awaitStarted answers the intent Home started, which here must be the shifts screen.
        assertEquals(ScheduleActivity.class.getName(), awaitStarted(home).getComponent().getClassName());
        // The shifts screen is never run; instead Home is walked by hand through pause, stop,
        // restart, start and resume, as when the user comes back.
        Instrumentation device = InstrumentationRegistry.getInstrumentation();
        device.callActivityOnPause(home);
        device.callActivityOnStop(home);
        device.callActivityOnRestart(home);
        device.callActivityOnStart(home);
        device.callActivityOnResume(home);
        await(() -> received.containsKey("get_user_from_schedule.php"));
        // On return, Home must ask again for the picked day rather than today, and it sends the
        // date as yyyy/MM/dd, unlike the assignment API's yyyy-MM-dd.
        assertEquals(Collections.singletonList(new SimpleDateFormat("yyyy/MM/dd").format(day.getTime())), received.get("get_user_from_schedule.php").get("date"));
    }

    @Test
    public void weekArrowsMoveWeeksAndAMovedEmployeeShowsOnTheNewShift() throws Exception {
        Data manager = apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager");
        // Cat is on Early and Late starts empty, so moving Cat to Late shows in both rows.
        String early = createShift(manager, "Early", "06:00:00", "14:00:00");
        createShift(manager, "Late", "14:00:00", "22:00:00");
        createEmployee(manager, "Cat", "cat@example.com", "pw", early, "12");
        // Logging in by hand through LoginActivity lets Home be built as a controller that can be
        // paused and resumed later.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mEditText_email, MANAGER_EMAIL);
        type(login, R.id.mEditText_pwd, MANAGER_PASSWORD);
        click(login.getWindow().getDecorView(), R.id.mRadioButton_manager);
        click(login.getWindow().getDecorView(), R.id.mTextView_login);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, awaitStarted(login)).setup();
        View week = menu(home.get(), "Time Demo");
        RecyclerView days = week.findViewById(R.id.mRecyclerViewHorizontal);
        Calendar monday = Calendar.getInstance();
        // The first day of the week is set before the day of the week, so on a Sunday the calendar
        // resolves to the Monday before it, not the one after.
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // Each day row shows the date and the weekday on two lines, in the form monday builds.
        row(days, monday(monday, 0));
        // The arrows are static fields of HomeActivity, and each right tap moves one week ahead,
        // which the checks at +7 and +14 days confirm.
        HomeActivity.mIvArrowRight.performClick();
        row(days, monday(monday, 7));
        HomeActivity.mIvArrowRight.performClick();
        row(days, monday(monday, 14));
        for (int i = 1; i >= -1; i--) { // a tap at a time, as each week shows
            HomeActivity.mIvArrowLeft.performClick();
            // Starting from +14, the three left taps show +7, then 0, then -7, so the last tap
            // lands one week before the current one.
            row(days, monday(monday, 7 * i));
        }

        // After a pause and resume, Home must show the current week again.
        home.pause().resume();
        row(days, monday(monday, 0));
        // Column 1 of the Early row is Monday, and tapping it opens a list dialog in which picking
        // Cat starts the change screen.
        cell(week, "Early", 1).performClick();
        choose("Cat");
        ChangeScheduleActivity change = launch(awaitStarted(home.get()));
        View form = change.getWindow().getDecorView();
        // The form starts with the employee's current shift.
        assertEquals("Early", text(form, R.id.mTextViewShiftName));
        click(form, R.id.mCardViewNewShift);
        choose("Late");
        click(form, R.id.mCardViewDate);
        // Calendar counts months from zero, as DatePickerDialog does, so the values pass through
        // unchanged.
        pickDate(monday.get(Calendar.YEAR), monday.get(Calendar.MONTH), monday.get(Calendar.DAY_OF_MONTH));
        click(form, R.id.mTextView_Done);
        await(change::isFinishing);
        home.pause().resume();
        // After the move is saved and Home reloads, Monday's Early cell shows "-", meaning no
        // staff.
        await(() -> "-".equals(cell(week, "Early", 1).getText().toString()));
        cell(week, "Late", 1).performClick();
        // The grid adapter keeps its dialog in a static field, which is how the test reaches the
        // staff list that the tap opened.
        assertTrue(MainGridviewAdapter.dialog.isShowing());
        row(MainGridviewAdapter.dialog.findViewById(R.id.mRecyclerView), "Cat");
    }

    @Test
    public void assignmentIsAddedAndChangedToThePickedOnes() throws Exception {
        Data manager = apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager");
        // Both employees start on Front, so the assignment to Back and its later change both show
        // on the form.
        String front = createShift(manager, "Front", "08:00:00", "16:00:00");
        createShift(manager, "Back", "16:00:00", "23:00:00");
        createEmployee(manager, "Eve", "eve@example.com", "pw", front, "12");
        createEmployee(manager, "Fay", "fay@example.com", "pw", front, "12");
        HomeActivity home = login(MANAGER_EMAIL, MANAGER_PASSWORD, true);
        click(menu(home, "Time"), R.id.mTextViewConstraints);
        // The list is built as a controller so it can be paused and resumed to show each save.
        ActivityController<ConstraintsListActivity> assignments = Robolectric.buildActivity(ConstraintsListActivity.class, awaitStarted(home)).setup();
        click(assignments.get().getWindow().getDecorView(), R.id.mImageView_icon_add);
        CreateConstraintsActivity create = launch(awaitStarted(assignments.get()));
        View form = create.getWindow().getDecorView();
        // On this form the Productivity card opens the date picker, and since months count from
        // zero, 0 means January.
        click(form, R.id.mCardViewProductivity);
        pickDate(2030, 0, 20);
        // The Schedule card opens the shift list and the name field opens the employee list, and
        // choose taps the named entry in each.
        click(form, R.id.mCardViewSchedule);
        choose("Back");
        click(form, R.id.mTextViewEmployeeName);
        choose("Eve");
        type(create, R.id.mEditTextNote, "cover");
        click(form, R.id.mTextView_Done);
        await(create::isFinishing);
        assignments.pause().resume();
        RecyclerView list = assignments.get().findViewById(R.id.mRecyclerView);
        View eve = row(list, "Eve");
        // The list shows the date as yyyy-MM-dd.
        assertEquals("2030-01-20", text(eve, R.id.mTextViewConstraintsDateView));

        eve.performClick();
        EditConstraintsActivity editing = launch(awaitStarted(assignments.get()));
        View edit = editing.getWindow().getDecorView();
        // The edit form starts with the saved shift.
        assertEquals("Back", text(edit, R.id.mTextViewScheduleName));
        click(edit, R.id.mCardViewProductivity);
        pickDate(2030, 1, 3);
        click(edit, R.id.mCardViewSchedule);
        choose("Front");
        click(edit, R.id.mCardViewUsername);
        choose("Fay");
        // The date, shift and employee all change, so the row is then found under Fay.
        click(edit, R.id.mTextView_Done);
        await(editing::isFinishing);
        assignments.pause().resume();
        View fay = row(list, "Fay");
        // Month 1 in the picker is February, shown as 02.
        assertEquals("2030-02-03", text(fay, R.id.mTextViewConstraintsDateView));
        fay.performClick();
        // Reopening the row checks that the shift change was saved too, not only the fields the
        // list shows.
        assertEquals("Front", text(launch(awaitStarted(assignments.get())).getWindow().getDecorView(), R.id.mTextViewScheduleName));
    }

    @Test
    public void assignmentEditedWithoutNewDateKeepsItsDate() throws Exception {
        Data manager = apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager");
        String dock = createShift(manager, "Dock", "06:00:00", "14:00:00");
        Data hal = createEmployee(manager, "Hal", "hal@example.com", "pw", dock, "12");
        // The assignment is seeded through the API, so its stored date is known.
        api().callAssignmentAPI(manager.getUserId(), hal.getUserId(), "2030-04-08", "unload", dock, manager.getAuthToken()).execute();
        HomeActivity home = login(MANAGER_EMAIL, MANAGER_PASSWORD, true);
        click(menu(home, "Time"), R.id.mTextViewConstraints);
        ConstraintsListActivity assignments = launch(awaitStarted(home));
        row(assignments.findViewById(R.id.mRecyclerView), "Hal").performClick();
        EditConstraintsActivity editing = launch(awaitStarted(assignments));
        // Only the note changes, and the date picker is never opened.
        type(editing, R.id.mEditTextNote, "unload and stack");
        click(editing.getWindow().getDecorView(), R.id.mTextView_Done);
        await(editing::isFinishing);
        // The edit request must still carry the saved date, read from the date parameter that
        // edit_assignment.php received.
        assertEquals(Collections.singletonList("2030-04-08"), received.get("edit_assignment.php").get("date"));
    }

    @Test
    public void acceptedLeaveAndRejectedChangeShowDecidedToManager() throws Exception {
        Data manager = apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager");
        String day = createShift(manager, "Day", "08:00:00", "16:00:00");
        String evening = createShift(manager, "Evening", "16:00:00", "23:00:00");
        Data gil = createEmployee(manager, "Gil", "gil@example.com", "pw", day, "12");
        // Gil's leave and change requests are sent with his own token, so the manager sees them
        // undecided.
        api().callRequestForLeaveAPI(gil.getUserId(), "doctor", "2030-03-04", gil.getAuthToken()).execute();
        api().callChangeScheduleRequestEmployeeAPI(gil.getUserId(), "swap please", "Swap", day, evening, "2030-03-06", gil.getAuthToken()).execute();

        HomeActivity home = login(MANAGER_EMAIL, MANAGER_PASSWORD, true);
        click(menu(home, "Time"), R.id.mTextViewRequest);
        RequestListActivity requests = launch(awaitStarted(home));
        // The leave card switches the request screen to the leave list.
        click(requests.getWindow().getDecorView(), R.id.mCardViewRequestLeaveList);
        row(requests.findViewById(R.id.mRecyclerViewLeaveList), "doctor").performClick();
        RequestLeaveActivity leave = launch(awaitStarted(requests));
        // Accept is visible while the request is undecided.
        assertEquals(View.VISIBLE, leave.findViewById(R.id.mButtonAccept).getVisibility());
        click(leave.getWindow().getDecorView(), R.id.mButtonAccept);
        // Accepting starts a fresh request list and finishes the leave screen.
        RequestListActivity decided = launch(awaitStarted(leave));
        assertTrue(leave.isFinishing());
        RecyclerView leaves = decided.findViewById(R.id.mRecyclerViewLeaveList);
        View doctor = row(leaves, "doctor");
        assertEquals("accepted", text(doctor, R.id.mTextViewRequestStatus));
        // The new list opens with the leave list visible and the request marked accepted.
        assertEquals(View.VISIBLE, leaves.getVisibility());
        doctor.performClick();
        // A decided request opens with Accept hidden.
        assertEquals(View.GONE, launch(awaitStarted(decided)).findViewById(R.id.mButtonAccept).getVisibility());

        click(decided.getWindow().getDecorView(), R.id.mCardViewRequestScheduleList);
        row(decided.findViewById(R.id.mRecyclerViewScheduleList), "Swap").performClick();
        RequestForChangeActivity change = launch(awaitStarted(decided));
        // The test waits until the new shift's name has loaded before it rejects.
        await(() -> "Evening".equals(text(change.getWindow().getDecorView(), R.id.mTextViewNewShift)));
        click(change.getWindow().getDecorView(), R.id.mButtonReject);
        // Rejecting also starts a fresh list, where the change now shows as rejected.
        RequestListActivity changed = launch(awaitStarted(change));
        assertEquals("rejected", text(row(changed.findViewById(R.id.mRecyclerViewScheduleList), "Swap"), R.id.mTextViewRequestStatus));
    }

    /** Opens a side-menu entry (group 1 child 0: Time; group 2: Time Demo) and answers the fragment's view. */
    private static View menu(HomeActivity home, String entry) {
        openMenuEntry(home, entry);
        // openMenuEntry comes from the base class, and the entry's fragment is whatever sits in
        // frameLayout afterwards.
        return home.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getView();
    }

    /**
     * Searches depth first and answers the first TextView whose text equals the given text
     * exactly, or null when none matches; a view that neither matches nor is a ViewGroup ends its
     * branch.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof check in the loop condition skips plain views, so no cast is attempted on
        // them.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for the list's row that shows the text and answers it. */
    private static View row(RecyclerView list, String text) {
        // A one-element array holds the result, because the lambda cannot assign a local variable.
        View[] row = new View[1];
        await(() -> {
            // Each poll measures and lays the list out at a fixed 1080 by 1920 size, so rows for
            // newly arrived data get bound; only rows that fit in that height are searched, and
            // there is no scrolling.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount() && row[0] == null; i++) {
                // The answer is the direct child row that holds the match, not the TextView
                // itself.
                row[0] = find(list.getChildAt(i), text) != null ? list.getChildAt(i) : null;
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** Taps the row showing the text in the list dialog the last tap opened. */
    private static void choose(String text) {
        RecyclerView list = dialogList();
        // dialogList answers the list in the latest dialog, and tapRow needs the matching row's
        // adapter position.
        tapRow(list, list.getChildAdapterPosition(row(list, text)));
    }

    private static void pickTime(int hour, int minute) {
        // The cast assumes the latest dialog is a time picker, so the click that opens it must
        // come just before.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The hour is given in 24-hour form, for example 17 and 30 for 17:30.
        dialog.updateTime(hour, minute);
        press(dialog);
    }

    private static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        press(dialog);
    }

    private static void press(Dialog dialog) {
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String monday(Calendar monday, int days) {
        // Cloning leaves the test's Monday unchanged, so each call adds its days to the same
        // start; for example, 14 gives the Monday two weeks ahead.
        Calendar day = (Calendar) monday.clone();
        day.add(Calendar.DATE, days);
        // The weekday is always written as Monday, which is right for the offsets the tests pass,
        // all of them multiples of seven.
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + "\nMonday";
    }

    /** The week grid's cell of a shift's row on a day (1 = the week's first day). */
    private static TextView cell(View week, String shift, int day) {
        GridView grid = week.findViewById(R.id.mGridViewMain);
        // Each grid row is 8 cells: the shift's name cell at p, then its days at p+1 onward; for
        // example, the second shift's first day is position 9.
        for (int p = 0; p < grid.getAdapter().getCount(); p += 8) {
            // getView with no recycled view builds a fresh cell, so the check does not depend on
            // what the grid has on screen.
            if (shift.equals(text(grid.getAdapter().getView(p, null, grid), R.id.mTvShiftName))) {
                return grid.getAdapter().getView(p + day, null, grid).findViewById(R.id.mTvShiftName);
            }
        }
        // No row names the shift, so the test fails.
        throw new AssertionError("no shift " + shift);
    }
}
