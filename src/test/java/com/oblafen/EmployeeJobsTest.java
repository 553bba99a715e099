package com.oblafen;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;

import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.employee.MainActivity;
import com.oblafen.activity.manager.HomeActivity;
import com.oblafen.models.login.Data;
import com.oblafen.preference.AppPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The employee's jobs: Home's punch clock, tasks, tasks in a period, time and pay. */
public class EmployeeJobsTest extends JobTestBase {

    private static Data employee(String name, String email) throws Exception {
        Data manager = apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager");
        return createEmployee(manager, name, email, "pw", createShift(manager, "Morning", "08:00:00", "16:00:00"), "12");
    }

    /** The device's position, as its location service hands it to the app. */
    private static LocationManager gps() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return manager;
    }

    private static void punchIn(Activity main) {
        click(main.getWindow().getDecorView(), R.id.mTextView_punch_in);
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
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        int seconds = 0;
        for (String part : text(main.getWindow().getDecorView(), R.id.myTextViewPunchTime).split(":")) {
            seconds = seconds * 60 + Integer.parseInt(part);
        }
        return seconds;
    }

    private static void menu(Activity activity, int group, int child) {
        ExpandableListView list = activity.findViewById(R.id.mExpandableListView);
        list.expandGroup(group);
        if (child >= 0) {
            list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void punchInBreakPunchInShiftEndShowsOnManagersHome() throws Exception {
        employee("Ann", "ann@example.com");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = login("ann@example.com", "pw", false);
        await(() -> "08:00 AM to 04:00 PM".equals(text(main.getWindow().getDecorView(), R.id.mTextViewShift_time)));

        long start = System.currentTimeMillis();
        punchIn(main);
        Thread.sleep(1000);
        int worked = clock(main);
        punchOut(main, DialogInterface.BUTTON_POSITIVE);
        assertEquals(worked, clock(main));
        Thread.sleep(2000);
        punchIn(main);
        int goesOn = clock(main);
        assertTrue(goesOn >= worked && goesOn <= (System.currentTimeMillis() - start) / 1000 - 2);
        punchOut(main, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.GONE, main.findViewById(R.id.myTextViewPunchTime).getVisibility());

        new AppPreference(main).putIsLoginEmployee(false); // the manager's own phone
        HomeActivity home = login(MANAGER_EMAIL, MANAGER_PASSWORD, true);
        RecyclerView staff = home.findViewById(R.id.mRecyclerView);
        tapRow(staff, 0);
        assertEquals("Ann", text(staff.getChildAt(0), R.id.mTextView_employee_name));
        assertNotEquals("AB", text(staff.getChildAt(0), R.id.mTextView_today_work));
    }

    @Test
    public void punchInAsksForLocationClockRunsPastFiftyMinutesHomeHeaderComesBack() throws Exception {
        employee("Bob", "bob@example.com");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mEditText_email, "bob@example.com");
        type(login, R.id.mEditText_pwd, "pw");
        click(login.getWindow().getDecorView(), R.id.mRadioButton_employee);
        click(login.getWindow().getDecorView(), R.id.mTextView_login);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, awaitStarted(login)).setup();
        MainActivity main = home.get();
        menu(main, 1, 2);
        assertEquals("Accounting", MainActivity.tvMainHeader.getText().toString());
        menu(main, 0, -1);
        assertEquals("Home", MainActivity.tvMainHeader.getText().toString());
        assertNotEquals(View.VISIBLE, MainActivity.mImageView_icon_add.getVisibility());

        click(main.getWindow().getDecorView(), R.id.mTextView_punch_in);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        home.pause().resume();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        shadowOf(gps()).simulateLocation(here);
        await(() -> "Punch Out".equals(text(main.getWindow().getDecorView(), R.id.mTextView_punch_in)));

        shadowOf(Looper.getMainLooper()).idleFor(51, TimeUnit.MINUTES);
        ((android.widget.TextView) main.findViewById(R.id.myTextViewPunchTime)).setText("");
        clock(main);
        assertNotEquals("", text(main.getWindow().getDecorView(), R.id.myTextViewPunchTime));
    }
}
