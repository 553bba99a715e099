/*
 * Robolectric tests of the employee's office screens on MainActivity: invoice and expense forms,
 * profile edits from Settings and from Management, password change, support and sign-out while
 * punched in. Each test hires and logs in its employee through EmployeeTestBase. Before each test,
 * camera, storage and fine-location permissions are granted so pickers and punch-in aren't stopped
 * by requests. Results are checked against what the server returns to the manager (managersList,
 * saved), or against the app's AppPreference values.
 */
package com.oblafen.employee;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.employee.EmpChangePasswordActivity;
import com.oblafen.activity.employee.EmpProfileActivity;
import com.oblafen.activity.employee.MainActivity;
import com.oblafen.models.getAllEmployee.DataItem;
import com.oblafen.models.getInvoice.GetInvoiceResponse;
import com.oblafen.preference.AppPreference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class EmployeeOfficeTest extends EmployeeTestBase {

    @Before
    public void phoneAllowsCameraFilesAndLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Fills the bill form, attaches name + ".png", and waits for the success toast. Toasts are
     * then reset so later awaitToast calls can't match this one. Afterwards the form must still
     * accept a picture for the next bill, shown in image_layout; that picture is never submitted.
     */
    private void addBill(ActivityController<MainActivity> main, String entry, String name, String amount, String bill) throws Exception {
        openMenuEntry(main.get(), entry);
        type(main.get(), R.id.mEditText_invoice_name, name);
        type(main.get(), R.id.mEditText_amount, amount);
        type(main.get(), R.id.mEditText_bill, bill);
        click(decor(main.get()), R.id.mImageView_browse);
        pick(main, picture(name + ".png"), Activity.RESULT_OK);
        click(decor(main.get()), R.id.mTextView_Done);
        awaitToast("Successfully Created invoice");
        ShadowToast.reset();
        click(decor(main.get()), R.id.mImageView_browse);
        pick(main, picture(name + "2.png"), Activity.RESULT_OK); // the next bill's picture
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.image_layout).getVisibility());
    }

    /**
     * Gives count, then the first entry's name, amount, bill number and image file name with its
     * directory and number prefix removed. An empty list makes get(0) throw.
     */
    private String managersList(String type) throws Exception {
        GetInvoiceResponse list = api().callGetInvoiceAPI(manager.getUserId(), type, manager.getAuthToken()).execute().body();
        return list.getData().size() + " " + list.getData().get(0).getInvoiceName() + " " + list.getData().get(0).getInvoiceAmount() + " "
                + list.getData().get(0).getInvoiceBillno() + " " + list.getData().get(0).getInvoiceImage().replaceFirst(".*/\\d+_", "");
    }

    @Test
    public void invoiceAndExpenseWithTheirPicturesReachTheManagersLists() throws Exception {
        ActivityController<MainActivity> main = employee("Ivy", "ivy@example.com");
        addBill(main, "Invoices", "Paper", "12.50", "B-1");
        addBill(main, "Expense", "Fuel", "40", "F-9");
        // Only one invoice reaches the list, even though addBill picked a second picture after
        // saving, and the amount keeps the text typed, "12.50".
        assertEquals("1 Paper 12.50 B-1 Paper.png", managersList("invoice"));
        assertEquals("1 Fuel 40 F-9 Fuel.png", managersList("expense"));
    }

    private DataItem saved() throws Exception {
        for (DataItem employee : api().callGetAllEmployeeAPI(manager.getUserId(), manager.getAuthToken()).execute().body().getData()) {
            if ("jo@example.com".equals(employee.getEmail())) {
                return employee;
            }
        }
        throw new AssertionError("no jo@example.com");
    }

    private void assertSideMenuShows(ActivityController<MainActivity> main, String picture) throws Exception {
        // Waits until the app's stored picture matches the server's. The pause and resume that
        // follow must then put that picture in the side menu's image view.
        await(() -> picture.equals(new AppPreference(main.get()).getProfilePicture())); // the app's answer, not only the server's
        main.pause().resume();
        assertEquals(picture, shownPicture((ImageView) main.get().findViewById(R.id.mImageView_user_image)));
    }

    @Test
    public void newNameAndPictureAreSavedAndShownInTheSideMenu() throws Exception {
        ActivityController<MainActivity> main = employee("Jo", "jo@example.com");
        openMenuEntry(main.get(), "Settings");
        // The first edit goes through the Settings profile screen, which must finish once saved.
        // The second uses the Management entry, whose form on MainActivity has the same view IDs.
        click(decor(main.get()), R.id.mCardView_profile);
        ActivityController<EmpProfileActivity> profile = Robolectric.buildActivity(EmpProfileActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        type(profile.get(), R.id.mEditText_profile_type, "Joanna");
        click(decor(profile.get()), R.id.mImageView_profile);
        pick(profile, picture("me.png"), Activity.RESULT_OK);
        click(decor(profile.get()), R.id.mTextView_Done);
        await(profile.get()::isFinishing);
        assertEquals("Joanna me.png", saved().getUsername() + " " + saved().getProfilePicture().replaceFirst(".*/\\d+_", ""));
        assertSideMenuShows(main, saved().getProfilePicture());

        openMenuEntry(main.get(), "Invoices");
        openMenuEntry(main.get(), "Management");
        type(main.get(), R.id.mEditText_profile_type, "Jo B");
        click(decor(main.get()), R.id.mImageView_profile);
        pick(main, picture("me2.png"), Activity.RESULT_OK);
        click(decor(main.get()), R.id.mTextView_Done);
        // Nothing finishes after this save, so the test polls the server until the new picture's
        // name appears.
        await(() -> saved().getProfilePicture().endsWith("me2.png"));
        assertEquals("Jo B", saved().getUsername());
        assertSideMenuShows(main, saved().getProfilePicture());
    }

    @Test
    public void newPasswordWorksAtTheNextLoginAndAWrongOldOneIsRefused() throws Exception {
        MainActivity main = employee("Kim", "kim@example.com").get();
        openMenuEntry(main, "Settings");
        click(decor(main), R.id.mCardView_change_password);
        EmpChangePasswordActivity change = launch(shadowOf(main).getNextStartedActivity());
        type(change, R.id.mEditText_old_password, "pw");
        type(change, R.id.mEditText_new_password, "pw2");
        // The confirmation differs from the new password. The toast is read without waiting, so
        // this check is made before any answer from the server.
        type(change, R.id.mEditText_confirm_password, "pw3");
        click(decor(change), R.id.mTextView_Done);
        assertEquals("confirm password does not match", ShadowToast.getTextOfLatestToast());
        type(change, R.id.mEditText_old_password, "wrong");
        type(change, R.id.mEditText_confirm_password, "pw2");
        click(decor(change), R.id.mTextView_Done);
        // A wrong old password is refused with a toast, and the change screen must stay open.
        awaitToast("old password is wrong");
        assertFalse(change.isFinishing());
        type(change, R.id.mEditText_old_password, "pw");
        click(decor(change), R.id.mTextView_Done);
        awaitToast("Password has been changed successfully");

        // Clearing the employee login flag lets login run the login form again, which must accept
        // the new password "pw2".
        new AppPreference(main).putIsLoginEmployee(false); // signed out
        assertEquals("Kim", new AppPreference(login("kim@example.com", "pw2", false)).getUsername());
    }

    @Test
    public void supportMessageIsSentAndAcknowledged() throws Exception {
        MainActivity main = employee("Lu", "lu@example.com").get();
        openMenuEntry(main, "Support");
        type(main, R.id.mEditTextSubject, "Lockers");
        type(main, R.id.mEditTextMessage, "Mine is broken");
        click(decor(main), R.id.mTextView_Send);
        awaitToast("feedback sent");
        // After a successful send the subject field is emptied, and the screen stays where it is
        // with no activity started.
        assertEquals("", text(decor(main), R.id.mEditTextSubject));
        assertNull(shadowOf(main).getNextStartedActivity());

        apiLogin("lu@example.com", "pw", "employee"); // logged in on another phone: this one's token is gone
        type(main, R.id.mEditTextSubject, "Lockers");
        type(main, R.id.mEditTextMessage, "Still broken");
        // Sending and leaving for Settings both happen while slowNetwork is held. The test then
        // requires the last dialog shown to end up closed.
        synchronized (slowNetwork) {
            click(decor(main), R.id.mTextView_Send);
            openMenuEntry(main, "Settings"); // left before the answer
        }
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void signOutWhilePunchedInSendsHomeToPunchOutThenLogsOut() throws Exception {
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // GPS is enabled and a fix is simulated after the tap, and the button's text turning to
        // "Punch Out" marks the punch-in as done.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = employee("Mo", "mo@example.com").get();
        click(decor(main), R.id.mTextView_punch_in);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setTime(System.currentTimeMillis());
        shadowOf(location).simulateLocation(here);
        await(() -> "Punch Out".equals(text(decor(main), R.id.mTextView_punch_in)));

        openMenuEntry(main, "Settings");
        click(decor(main), R.id.mCardView_sign_out);
        // While punched in, sign-out shows this message, trailing space included, instead of the
        // logout question.
        assertEquals("please complete punch out ", text(dialog().getWindow().getDecorView(), android.R.id.message));
        button(DialogInterface.BUTTON_POSITIVE);
        click(decor(main), R.id.mTextView_punch_in);
        button(DialogInterface.BUTTON_NEGATIVE); // shift end
        // Punch-out is done once the app's punched-in flag is false. Only then does sign-out ask
        // to log out.
        await(() -> !new AppPreference(main).getIsPunchinDhara());

        openMenuEntry(main, "Settings");
        click(decor(main), R.id.mCardView_sign_out);
        assertEquals("Are you sure you want to logout?", text(dialog().getWindow().getDecorView(), android.R.id.message));
        button(DialogInterface.BUTTON_POSITIVE);
        awaitToast("logout successfully");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
        // CLEAR_TASK must be set on the intent that opens the login screen, and the login flag
        // must be cleared.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK); // back doesn't return to the signed-out home
        assertFalse(new AppPreference(main).getIsLoginEmployee());
    }
}
