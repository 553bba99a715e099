/*
 * Covers the manager's home and employee screens against the backend: the home shows who punched
 * in, who is absent and the open tasks, employees are added, checked field by field, edited and
 * deactivated, and a stale session ends the manager's login. Tests seed data through the API, then
 * log in and drive the screens. employees reopens Management and waits for a name, and pickShift
 * picks a shift from the shift dialog by its name.
 */
package com.oblafen;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.employee.MainActivity;
import com.oblafen.activity.manager.CreateEmployeeActivity;
import com.oblafen.activity.manager.EmployeeTestActivity;
import com.oblafen.activity.manager.HomeActivity;
import com.oblafen.activity.manager.TaskActivity;
import com.oblafen.models.login.Data;
import com.oblafen.preference.AppPreference;
import com.oblafen.utils.AndyUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The manager's home and employees: list, add, edit, deactivate. */
public class ManagerStaffTest extends JobTestBase {

    /** Opens Management (under Staff, expanded once) and waits for the employee's row. */
    private static RecyclerView employees(HomeActivity home, String name) {
        // Management is reopened on each call, and the wait ends only once an adapter is set and
        // the list holds a row with the name.
        openMenuEntry(home, "Management");
        RecyclerView list = home.findViewById(R.id.mRecyclerView);
        await(() -> list.getAdapter() != null && positionOf(list, name) >= 0);
        return list;
    }

    private static void pickShift(Activity screen, String shift) {
        // The productivity card opens the shift dialog on both the add screen and the edit screen.
        click(screen.getWindow().getDecorView(), R.id.mCardView_productivity);
        RecyclerView shifts = dialogList();
        // tapRow picks by adapter position, found from the shift's name.
        tapRow(shifts, positionOf(shifts, shift));
    }

    @Test
    public void homeShowsPresentAbsentAndOpenTasks() throws Exception {
        Data manager = apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager");
        String shift = createShift(manager, "Day", "08:00:00", "16:00:00");
        // Hal and Ivy share one shift, and only Hal punches in today, at 08:05.
        Data hal = createEmployee(manager, "Hal", "hal@example.com", "pw", shift, "11");
        Data ivy = createEmployee(manager, "Ivy", "ivy@example.com", "pw", shift, "9");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The punch sends today's date with a clock time, plus a location pair, and leaves the
        // null argument empty.
        api().callPunchingAPI(hal.getUserId(), today + " 08:05:00", today, null, hal.getAuthToken(), "48.85", "2.35").execute();
        // Ivy gets an open task, Sweep, with a one-hour estimate and no image.
        api().callCreateTaskAPI(AndyUtils.makeTextRequestBody(ivy.getUserId()), AndyUtils.makeTextRequestBody("Sweep"), AndyUtils.makeTextRequestBody("the floor"),
                AndyUtils.makeTextRequestBody("01:00:00"), AndyUtils.makeTextRequestBody(manager.getUserId()), null, AndyUtils.makeTextRequestBody(manager.getAuthToken())).execute();

        HomeActivity home = login(MANAGER_EMAIL, MANAGER_PASSWORD, true);
        RecyclerView people = home.findViewById(R.id.mRecyclerView);
        RecyclerView tasks = home.findViewById(R.id.mRecyclerViewTask);
        // Waits until the employee list reaches Ivy and the task list has an adapter.
        await(() -> positionOf(people, "Ivy") >= 0 && tasks.getAdapter() != null);
        // Hal's punch shows in 12-hour form.
        assertEquals("08:05 AM", text(people.findViewHolderForAdapterPosition(positionOf(people, "Hal")).itemView, R.id.mTextView_today_work));
        // Ivy has no punch today, so her row shows AB.
        assertEquals("AB", text(people.findViewHolderForAdapterPosition(positionOf(people, "Ivy")).itemView, R.id.mTextView_today_work));
        assertEquals("Ivy", text(tasks.findViewHolderForAdapterPosition(positionOf(tasks, "Sweep")).itemView, R.id.mTextViewEmployeeName));

        // Tapping an employee on the home opens that employee's details.
        tapRow(people, positionOf(people, "Hal"));
        EmployeeTestActivity details = launch(awaitStarted(home));
        // The name, email and pay are joined with spaces so one assertion checks all three.
        assertEquals("Hal hal@example.com 11", text(details.getWindow().getDecorView(), R.id.mEditText_username) + " "
                + text(details.getWindow().getDecorView(), R.id.mTextView_email) + " " + text(details.getWindow().getDecorView(), R.id.mEditText_pay_per_hour));
        tapRow(tasks, positionOf(tasks, "Sweep"));
        TaskActivity task = launch(awaitStarted(home));
        assertEquals("Sweep the floor", text(task.getWindow().getDecorView(), R.id.mTV_task_title) + " " + text(task.getWindow().getDecorView(), R.id.mTV_task_detail));
    }

    @Test
    public void addedEmployeeShowsInListAndLogsIn() throws Exception {
        Data manager = apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager");
        // Dan already exists, so the list can be waited on before Eve is added.
        createEmployee(manager, "Dan", "dan@example.com", "pw", createShift(manager, "Morning", "08:00:00", "16:00:00"), "10");
        HomeActivity home = login(MANAGER_EMAIL, MANAGER_PASSWORD, true);
        // Staff is expanded once here, so employees can then open Management under it.
        openMenuEntry(home, "Staff");
        employees(home, "Dan");
        click(home.getWindow().getDecorView(), R.id.mImageView_icon_add);
        CreateEmployeeActivity create = launch(awaitStarted(home));
        type(create, R.id.mEditText_username, "Eve");
        type(create, R.id.mEditText_email, "eve@example.com");
        type(create, R.id.mEditText_pwd, "pw");
        type(create, R.id.mEditText_pay_per_hour, "12");
        ((Spinner) create.findViewById(R.id.spinner_user_type)).setSelection(2);
        pickShift(create, "Morning");
        click(create.getWindow().getDecorView(), R.id.mTextView_Done);
        await(create::isFinishing);
        // Finishing the add screen returns to Home, where the reopened list must show Eve.
        employees(home, "Eve");
        new AppPreference(home).putIsLoginManger(false); // the employee's own phone
        MainActivity main = login("eve@example.com", "pw", false);
        // A successful login stores the employee's name in AppPreference.
        assertEquals("Eve", new AppPreference(main).getUsername());
    }

    @Test
    public void addEmployeeRefusesEachEmptyField() throws Exception {
        // The Noon shift gives pickShift a row to choose.
        createShift(apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager"), "Noon", "12:00:00", "20:00:00");
        login(MANAGER_EMAIL, MANAGER_PASSWORD, true);
        // The add screen is built on its own, after the manager has logged in.
        CreateEmployeeActivity create = Robolectric.buildActivity(CreateEmployeeActivity.class).setup().get();
        View done = create.findViewById(R.id.mTextView_Done);
        // Each Done click reports the first empty field, in the order username, email, user type,
        // password, shift and pay, so filling one field moves the message on to the next.
        done.performClick();
        assertEquals("please enter username", ShadowToast.getTextOfLatestToast());
        type(create, R.id.mEditText_username, "Fred");
        done.performClick();
        assertEquals("please enter email", ShadowToast.getTextOfLatestToast());
        type(create, R.id.mEditText_email, "fred@example.com");
        done.performClick();
        assertEquals("please select user", ShadowToast.getTextOfLatestToast());
        ((Spinner) create.findViewById(R.id.spinner_user_type)).setSelection(2);
        done.performClick();
        assertEquals("please enter password", ShadowToast.getTextOfLatestToast());
        type(create, R.id.mEditText_pwd, "pw");
        done.performClick();
        assertEquals("please enter start time", ShadowToast.getTextOfLatestToast());
        // Picking a shift is what satisfies the start time message.
        pickShift(create, "Noon");
        done.performClick();
        assertEquals("please enter pay per hour", ShadowToast.getTextOfLatestToast());
        // With pay still empty, the screen stays open.
        assertFalse(create.isFinishing());
    }

    @Test
    public void editedNamePayAndShiftAreSaved() throws Exception {
        Data manager = apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager");
        createEmployee(manager, "Cid", "cid@example.com", "pw", createShift(manager, "Early", "06:00:00", "14:00:00"), "10");
        createShift(manager, "Late", "14:00:00", "22:00:00");
        HomeActivity home = login(MANAGER_EMAIL, MANAGER_PASSWORD, true);
        openMenuEntry(home, "Staff");
        RecyclerView list = employees(home, "Cid");
        // Tapping the profile card, not the row, opens the edit screen.
        click(list.findViewHolderForAdapterPosition(positionOf(list, "Cid")).itemView, R.id.mCardView_profile);
        EmployeeTestActivity edit = launch(awaitStarted(home));
        // Waits until the employee's data has loaded, shown by the Early shift, before changing
        // any fields.
        await(() -> "Early".equals(text(edit.getWindow().getDecorView(), R.id.mTextView_shift_time)));
        type(edit, R.id.mEditText_username, "Cyd");
        type(edit, R.id.mEditText_pay_per_hour, "14");
        pickShift(edit, "Late");
        click(edit.getWindow().getDecorView(), R.id.mTextView_Done);
        await(edit::isFinishing);

        // After saving, the list must show the new name, Cyd.
        RecyclerView again = employees(home, "Cyd");
        click(again.findViewHolderForAdapterPosition(positionOf(again, "Cyd")).itemView, R.id.mCardView_profile);
        EmployeeTestActivity reopened = launch(awaitStarted(home));
        await(() -> "Late".equals(text(reopened.getWindow().getDecorView(), R.id.mTextView_shift_time)));
        // Reopening checks that the pay and the shift were saved, not only the name.
        assertEquals("14", text(reopened.getWindow().getDecorView(), R.id.mEditText_pay_per_hour));
    }

    @Test
    public void deactivatedEmployeeLeavesListAndCannotLogIn() throws Exception {
        Data manager = apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager");
        createEmployee(manager, "Fay", "fay@example.com", "pw", createShift(manager, "Day", "08:00:00", "16:00:00"), "10");
        HomeActivity home = login(MANAGER_EMAIL, MANAGER_PASSWORD, true);
        openMenuEntry(home, "Staff");
        RecyclerView list = employees(home, "Fay");
        // The delete button asks for confirmation, and the positive button gives it.
        click(list.findViewHolderForAdapterPosition(positionOf(list, "Fay")).itemView, R.id.mButtonDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The row leaves the list once the deactivation is done.
        await(() -> positionOf(list, "Fay") < 0);
        new AppPreference(home).putIsLoginManger(false); // the employee's own phone
        // submitLogin only submits the form, because this login must fail, and the toast gives the
        // reason.
        submitLogin("fay@example.com", "pw", false);
        awaitToast("your account is deactivated");
    }

    @Test
    public void deactivateOnLoginFailedEndsManagersLogin() throws Exception {
        Data manager = apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager");
        createEmployee(manager, "Gus", "gus@example.com", "pw", createShift(manager, "Day", "08:00:00", "16:00:00"), "10");
        HomeActivity home = login(MANAGER_EMAIL, MANAGER_PASSWORD, true);
        openMenuEntry(home, "Staff");
        RecyclerView list = employees(home, "Gus");
        apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager"); // logged in elsewhere: this phone's token is no longer valid
        click(list.findViewHolderForAdapterPosition(positionOf(list, "Gus")).itemView, R.id.mButtonDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The failed call shows "login failed", sends the app to LoginActivity and clears the
        // manager flag.
        awaitToast("login failed");
        assertEquals(LoginActivity.class.getName(), awaitStarted(home).getComponent().getClassName());
        assertFalse(new AppPreference(home).getIsLoginManager());
    }
}
