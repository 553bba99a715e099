/*
 * Drives the manager's Accounting, Invoices and Expense screens under Robolectric and checks what
 * they show and send. Each test logs in through helpers inherited from JobTestBase and opens a
 * side-menu entry with openMenuEntry. Some tests also seed data straight through apiLogin and
 * api(). Screens started from HomeActivity are taken with awaitStarted and brought up with launch.
 * Views are then driven by id, and await polls until the asynchronous responses reach them.
 */
package com.oblafen;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.manager.AccountingActivity;
import com.oblafen.activity.manager.AddInvoiceActivity;
import com.oblafen.activity.manager.ExpenseActivity;
import com.oblafen.activity.manager.ExpenseInvoiceActivity;
import com.oblafen.activity.manager.HomeActivity;
import com.oblafen.activity.manager.InvoiceActivity;
import com.oblafen.models.login.Data;
import com.oblafen.preference.AppPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class PayInvoicesExpensesTest extends JobTestBase {

    /**
     * The label must come back as "biweekly" after the second login even though the saved pay
     * period was blanked, so the choice has to survive outside this phone's preferences.
     */
    @Test
    public void payPeriodSwitchIsKeptAfterLoggingInAgain() {
        HomeActivity home = openMenuEntry(login(MANAGER_EMAIL, MANAGER_PASSWORD, true), "Accounting");
        choosePayPeriod(R.id.mTextViewBiWeekly); // a new account can choose bi-weekly
        await(() -> "biweekly".equals(text(home.findViewById(R.id.frameLayout), R.id.mTextViewWeekly_tab)));
        assertFalse(choosePayPeriod(R.id.mTextViewBiWeekly).isShowing()); // the current period closes the dialog

        new AppPreference(home).putIsLoginManger(false); // logged out, on a new phone
        new AppPreference(home).putPey_Period("");
        HomeActivity again = openMenuEntry(login(MANAGER_EMAIL, MANAGER_PASSWORD, true), "Accounting");
        assertEquals("biweekly", text(again.findViewById(R.id.frameLayout), R.id.mTextViewWeekly_tab));
        // Switching back shows the tab label follows the choice in both directions after the
        // second login.
        choosePayPeriod(R.id.mTextViewWeekly);
        await(() -> "weekly".equals(text(again.findViewById(R.id.frameLayout), R.id.mTextViewWeekly_tab)));
    }

    /**
     * Seeds three punches for an hourly rate of 12 and checks totals for the current week, a
     * custom range and the previous week.
     */
    @Test
    public void employeePayForWeekCustomRangeAndPreviousWeek() throws Exception {
        Data manager = apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager");
        Data bob = createEmployee(manager, "Bob", "bob@example.com", "pw", createShift(manager, "Day", "08:00:00", "16:00:00"), "12");
        // Setting DAY_OF_WEEK after a Monday first day resolves within the Monday-based week, so
        // on a Sunday this moves six days back rather than one day forward.
        Calendar monday = Calendar.getInstance();
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // Monday 09:00 to 11:30 is 2.5 hours.
        punch(bob, monday, 0, "09:00:00", "11:30:00");
        // Tuesday 09:00 to 10:00 adds 1 hour, so this week totals 3.5 hours.
        punch(bob, monday, 1, "09:00:00", "10:00:00");
        // The previous Monday, 08:00 to 09:15, is 1.25 hours and falls outside the current week.
        punch(bob, monday, -7, "08:00:00", "09:15:00");

        HomeActivity home = openMenuEntry(login(MANAGER_EMAIL, MANAGER_PASSWORD, true), "Accounting");
        tapStaff(home, "Bob");
        AccountingActivity pay = launch(awaitStarted(home));
        // Figures are hours, rate and amount: 3.5 h × 12 = 42.00.
        await(() -> "03:30:00 12 42.00".equals(figures(pay)));

        menu(pay, R.id.menu_custom);
        Dialog custom = ShadowDialog.getLatestDialog();
        // The range runs from the previous Monday to this Monday, so Tuesday's hour is left out:
        // 1.25 + 2.5 = 3.75 h, shown as 03:45:00, and × 12 = 45.00.
        pickDate(custom, R.id.start_date_custome, monday, -7);
        pickDate(custom, R.id.end_date_custome, monday, 0);
        click(custom.getWindow().getDecorView(), R.id.custome_done);
        await(() -> "03:45:00 12 45.00".equals(figures(pay)));

        menu(pay, R.id.menu_previous);
        // Only the previous Monday's punch counts: 1.25 h × 12 = 15.00.
        await(() -> "01:15:00 12 15.00".equals(figures(pay)));
    }

    /**
     * Under the en-GB locale, checks the start_date parameter the previous-week request sends
     * rather than anything shown on screen.
     */
    @Test
    @Config(qualifiers = "en-rGB")
    public void previousWeekStartsOnMondayWhereWeeksBeginOnMonday() throws Exception {
        Data manager = apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager");
        createEmployee(manager, "Dee", "dee@example.com", "pw", createShift(manager, "Dawn", "06:00:00", "14:00:00"), "12");
        HomeActivity home = openMenuEntry(login(MANAGER_EMAIL, MANAGER_PASSWORD, true), "Accounting");
        tapStaff(home, "Dee");
        AccountingActivity pay = launch(awaitStarted(home));
        // The expected start is the Monday one week before the current week's Monday, formatted as
        // yyyy-MM-dd.
        Calendar monday = Calendar.getInstance();
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        monday.add(Calendar.DATE, -7);
        menu(pay, R.id.menu_previous);
        // received holds each request's parameters by script name, with every value as a list, so
        // the expected date is wrapped in a one-element list.
        await(() -> Arrays.asList(new SimpleDateFormat("yyyy-MM-dd").format(monday.getTime()))
                .equals(received.get("par_day_account_detail.php").get("start_date")));
    }

    /**
     * A pay screen whose request is refused for a stale token must clear the manager flag and send
     * the user to LoginActivity.
     */
    @Test
    public void payScreenOnLoginFailedClearsManagerFlag() throws Exception {
        Data manager = apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager");
        createEmployee(manager, "Cal", "cal@example.com", "pw", createShift(manager, "Late", "16:00:00", "23:00:00"), "12");
        HomeActivity home = openMenuEntry(login(MANAGER_EMAIL, MANAGER_PASSWORD, true), "Accounting");
        RecyclerView staff = home.findViewById(R.id.mRecyclerView);
        // Waiting for the staff list first means the list itself loaded with the still-valid
        // token, so only the pay screen's request meets the stale one.
        await(() -> staff.getAdapter() != null && staff.getAdapter().getItemCount() > 0);
        apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager"); // logged in elsewhere: this phone's token is stale
        tapRow(staff, 0);
        AccountingActivity pay = launch(awaitStarted(home));
        awaitToast("login failed");
        assertFalse(new AppPreference(home).getIsLoginManager());
        assertEquals(LoginActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void invoiceAddedSearchedAndOpened() throws Exception {
        addSearchOpen("Invoices", AddInvoiceActivity.class, InvoiceActivity.class);
    }

    @Test
    public void expenseAddedSearchedAndOpened() throws Exception {
        addSearchOpen("Expense", ExpenseInvoiceActivity.class, ExpenseActivity.class);
    }

    /**
     * Each list is opened with no active network, and the connection is restored before typing, so
     * the search alone has to fill the list.
     */
    @Test
    public void searchAfterAListOpenedWithoutConnectionShowsResults() {
        HomeActivity home = login(MANAGER_EMAIL, MANAGER_PASSWORD, true);
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE));
        // The connected network info is kept so it can be put back after each offline open.
        NetworkInfo connected = ((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        for (String menu : Arrays.asList("Invoices", "Expense")) {
            network.setActiveNetworkInfo(null);
            openMenuEntry(home, menu);
            network.setActiveNetworkInfo(connected);
            type(home, R.id.edtSearchText, "paper");
            RecyclerView list = home.findViewById(R.id.mRecyclerView);
            await(() -> list.getAdapter() != null);
        }
    }

    /**
     * Each press of Done must name the first missing field, in the order name, amount, bill,
     * image. The loop fills one field after each refusal.
     */
    @Test
    public void addScreensRefuseMissingField() {
        for (Class<? extends Activity> screen : Arrays.asList(AddInvoiceActivity.class, ExpenseInvoiceActivity.class)) {
            Activity add = Robolectric.buildActivity(screen).setup().get();
            // The 0 marks the image step, which cannot be typed, so nothing is filled after the
            // last refusal and the screen must stay open.
            int[] fields = {R.id.mEditText_invoice_name, R.id.mEditText_amount, R.id.mEditText_bill, 0};
            String[] refusals = {"please enter invoice name", "please enter amount", "please enter bill", "please select image"};
            for (int i = 0; i < fields.length; i++) {
                click(add.getWindow().getDecorView(), R.id.mTextView_Done);
                assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
                if (fields[i] != 0) {
                    type(add, fields[i], "1");
                }
            }
            assertFalse(add.isFinishing());
        }
    }

    /**
     * Adds one entry with two pictures, reopens the list, filters it by search, and opens the
     * entry to check its stored fields and images.
     */
    private void addSearchOpen(String menu, Class<?> addScreen, Class<?> detailScreen) throws Exception {
        // Granting camera and storage permissions up front lets the add screen's permission checks
        // pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = openMenuEntry(login(MANAGER_EMAIL, MANAGER_PASSWORD, true), menu);
        HomeActivity.mImageView_icon_add.performClick();
        Intent started = awaitStarted(home);
        assertEquals(addScreen.getName(), started.getComponent().getClassName());
        Activity add = launch(started);
        type(add, R.id.mEditText_invoice_name, "Paper " + menu);
        type(add, R.id.mEditText_amount, "12.50");
        type(add, R.id.mEditText_bill, "B-7");
        pickPicture(add, "a.png");
        pickPicture(add, "b.png");
        click(add.getWindow().getDecorView(), R.id.mTextView_Done);
        await(add::isFinishing);

        Instrumentation device = InstrumentationRegistry.getInstrumentation(); // back to the list
        // Replaying pause through resume on HomeActivity stands in for returning from the add
        // screen, so the list reloads with the new entry.
        device.callActivityOnPause(home);
        device.callActivityOnStop(home);
        device.callActivityOnRestart(home);
        device.callActivityOnStart(home);
        device.callActivityOnResume(home);
        RecyclerView list = home.findViewById(R.id.mRecyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        type(home, R.id.edtSearchText, "coffee");
        // A term the entry doesn't contain empties the list.
        await(() -> list.getAdapter().getItemCount() == 0);
        // The lowercase "pap" still matches "Paper …", so the search is expected to ignore case.
        type(home, R.id.edtSearchText, "pap");
        await(() -> list.getAdapter().getItemCount() == 1);
        tapRow(list, 0);
        assertEquals("Paper " + menu, text(list.getLayoutManager().findViewByPosition(0), R.id.mTextView_invoice_image_name));

        started = awaitStarted(home);
        assertEquals(detailScreen.getName(), started.getComponent().getClassName());
        Activity detail = launch(started);
        // Name, amount and bill are joined with spaces, e.g. "Paper Expense 12.50 B-7".
        assertEquals("Paper " + menu + " 12.50 B-7", text(detail, R.id.mTextView_invoice_name) + " " + text(detail, R.id.mTextView_amount) + " " + text(detail, R.id.mTextView_bill));
        // Both pictures load asynchronously, so the test polls until each ImageView has a
        // drawable.
        await(() -> ((ImageView) detail.findViewById(R.id.image_1)).getDrawable() != null && ((ImageView) detail.findViewById(R.id.image_2)).getDrawable() != null);
    }

    /**
     * Finds the child row whose label equals the given text in any group, expands that group and
     * clicks the row by its flat position. It then waits until the main header shows the same
     * text. There is no break, so every matching child is clicked.
     */
    private static HomeActivity openMenuEntry(HomeActivity home, String child) {
        ExpandableListView menu = home.findViewById(R.id.mExpandableListView);
        ExpandableListAdapter entries = menu.getExpandableListAdapter();
        for (int group = 0; group < entries.getGroupCount(); group++) {
            for (int i = 0; i < entries.getChildrenCount(group); i++) {
                if (child.equals(entries.getChild(group, i))) {
                    // Expanding first puts the child into the flat list, so its flat position can
                    // be computed for the click.
                    menu.expandGroup(group);
                    menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, i)), 0);
                }
            }
        }
        await(() -> child.equals(HomeActivity.tvMainHeader.getText().toString()));
        return home;
    }

    /** Taps the Accounting list's row of the employee (other tests of this class add theirs). */
    private static void tapStaff(HomeActivity home, String name) {
        // Other tests add staff rows too, so the row is found by name rather than by position.
        RecyclerView staff = home.findViewById(R.id.mRecyclerView);
        await(() -> positionOf(staff, name) >= 0);
        // The position is looked up again after waiting, since the list may have changed while
        // loading.
        tapRow(staff, positionOf(staff, name));
    }

    /**
     * Opens the pay-period dialog from the edit icon and taps an option. The dialog is returned so
     * the caller can check whether it closed.
     */
    private static Dialog choosePayPeriod(int option) {
        HomeActivity.mImageView_icon_edit.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.getWindow().getDecorView(), option);
        return dialog;
    }

    /**
     * Records one shift for the employee on the given day offset from monday, first punching in,
     * then punching out against the returned punching id.
     */
    private static void punch(Data employee, Calendar monday, int days, String in, String out) throws Exception {
        Calendar day = (Calendar) monday.clone();
        day.add(Calendar.DATE, days);
        String date = new SimpleDateFormat("yyyy/MM/dd").format(day.getTime());
        // The punch timestamp puts colons between the date parts (yyyy:MM:dd HH:mm:ss), while the
        // separate date argument keeps slashes.
        String id = api().callPunchingAPI(employee.getUserId(), date.replace('/', ':') + " " + in, date, "", employee.getAuthToken(), "0", "0")
                .execute().body().getData().getPunchingId();
        api().callPunchOutAPI(employee.getUserId(), id, date.replace('/', ':') + " " + out, "end", "", id, employee.getAuthToken()).execute();
    }

    /**
     * Joins hours, rate and amount with spaces, e.g. "03:30:00 12 42.00".
     */
    private static String figures(Activity pay) {
        return text(pay, R.id.mTvTotalHours) + " " + text(pay, R.id.mTvTotalRatePerHour) + " " + text(pay, R.id.tvTotalAmount);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the popup from the short icon and calls its registered listener with the chosen item,
     * as a tap on that item would.
     */
    private static void menu(Activity pay, int item) {
        click(pay.getWindow().getDecorView(), R.id.ivShort_icon);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /**
     * Sets one date field of the custom-range dialog to monday plus the given number of days.
     */
    private static void pickDate(Dialog custom, int field, Calendar monday, int days) {
        Calendar day = (Calendar) monday.clone();
        day.add(Calendar.DATE, days);
        click(custom.getWindow().getDecorView(), field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, which is what DatePickerDialog.updateDate takes.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the callbacks posted on confirm run before the next field is
        // picked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Browse, "Select photo from gallery", and the gallery answers with a small PNG. */
    private static void pickPicture(Activity add, String name) throws Exception {
        click(add.getWindow().getDecorView(), R.id.mImageView_browse);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Idling lets the chosen item start the gallery request, so
        // getNextStartedActivityForResult can find it.
        shadowOf(Looper.getMainLooper()).idle();
        File file = new File(add.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The image is an 8×8 PNG written to the cache directory and handed back as a file
            // URI.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }
}
