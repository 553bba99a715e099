package com.oblafen;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.oblafen.activity.manager.CheckLocationActivity;
import com.oblafen.activity.manager.HomeActivity;
import com.oblafen.activity.manager.LocationListActivity;
import com.oblafen.fragment.manager.AnnouncementsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Side menu, work locations and the permission result on the announcements home; this class makes no shift (Time Demo with none). */
public class ManagerMenuTest extends JobTestBase {

    @Test
    public void menuEntriesOpenTheirScreensAlsoASecondTime() {
        HomeActivity home = login(MANAGER_EMAIL, MANAGER_PASSWORD, true);
        // Each entry is "menu name=expected header". A name without '=' is tapped with no header
        // check, and the entries under it follow. Time Demo, Support, Settings and Home appear
        // twice, so each is opened again after other screens.
        String[] taps = {"Time Demo=Time Demo", "Support=Support", "Settings=Settings", "Home=Home", "Staff", "Time=Time", "Energy=Energy",
                "Accounting=Accounting", "Management=Employee List", "Resources", "Tools=Tools", "Training=Training", "Communication",
                "Messages=Communications", "Announcements=Announcements", "Finance", "Invoices=Invoices", "Expense=Expense",
                "Time Demo=Time Demo", "Support=Support", "Settings=Settings", "Home=Home", "Settings=Settings"};
        for (String tap : taps) {
            String[] entryHeader = tap.split("=");
            openMenuEntry(home, entryHeader[0]);
            if (entryHeader.length > 1) {
                // await keeps running the main looper until the header matches, and fails after
                // ten seconds.
                await(() -> entryHeader[1].equals(HomeActivity.tvMainHeader.getText().toString()));
            }
        }
    }

    @Test
    public void permissionResultOnHomeOpenedOnAnnouncements() {
        login(MANAGER_EMAIL, MANAGER_PASSWORD, true);
        // The intent carries isAnnouncementManager, so the rebuilt home is expected to settle on
        // the Announcements header.
        Intent fromNotification = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("isAnnouncementManager", true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, fromNotification).setup().get();
        await(() -> "Announcements".equals(HomeActivity.tvMainHeader.getText().toString()));
        // A granted fine-location result with request code 103 is fed in directly; afterwards the
        // announcements fragment must still be the one in frameLayout.
        home.onRequestPermissionsResult(103, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof AnnouncementsFragment);
    }

    @Test
    public void workLocationAddedAtDevicePositionOpensAndDeletes() {
        HomeActivity home = login(MANAGER_EMAIL, MANAGER_PASSWORD, true);
        openMenuEntry(home, "Settings");
        click(home.getWindow().getDecorView(), R.id.mCardViewCheckInLocation);
        // The controller is kept, not just the activity, so the list screen can later be paused
        // and resumed to make it load again.
        ActivityController<LocationListActivity> locations = Robolectric.buildActivity(LocationListActivity.class, awaitStarted(home)).setup();
        // Permission and an enabled GPS provider are set before the add screen opens, so it can
        // read the simulated fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager device = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(device).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(locations.get().getWindow().getDecorView(), R.id.mImageView_icon_add);
        CheckLocationActivity add = launch(awaitStarted(locations.get()));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.85);
        here.setLongitude(2.35);
        here.setTime(System.currentTimeMillis());
        // The add screen should show and save this fix at 48.85, 2.35; the latitude text is
        // awaited as proof that the fix arrived.
        shadowOf(device).simulateLocation(here);
        await(() -> "48.85".equals(text(add.getWindow().getDecorView(), R.id.mTextView_latitude)));
        type(add, R.id.mEditText_title, "Shop");
        click(add.getWindow().getDecorView(), R.id.mTextView_Done);
        // The screen finishing marks the save as complete before the list is reloaded.
        await(add::isFinishing);

        // Pausing and resuming makes the list fetch again, and it should now hold exactly the one
        // saved location.
        locations.pause().resume();
        RecyclerView list = locations.get().findViewById(R.id.mRecyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Measuring and laying out binds the first row, so its view holder can be found.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("Shop", text(row.itemView, R.id.mTvName));
        // Tapping the row's location area opens the check-location screen, which should show the
        // saved coordinates.
        click(row.itemView, R.id.mLlLocation);
        CheckLocationActivity open = launch(awaitStarted(locations.get()));
        assertEquals("48.85 2.35", text(open.getWindow().getDecorView(), R.id.mTextView_latitude) + " " + text(open.getWindow().getDecorView(), R.id.mTextView_longitude));

        // Delete asks for confirmation in an AlertDialog; its positive button confirms.
        click(row.itemView, R.id.mIvDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> list.getAdapter().getItemCount() == 0);
        // Holding the old adapter shows that the empty list after resume comes from a fresh load,
        // not from the adapter left by the delete.
        RecyclerView.Adapter<?> before = list.getAdapter();
        locations.pause().resume();
        await(() -> list.getAdapter() != before && list.getAdapter().getItemCount() == 0);
    }
}
