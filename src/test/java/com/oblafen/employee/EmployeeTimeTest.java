/*
 * Drives an employee's Time screens end to end: each test creates the employee, opens the Time
 * menu and fills in a request or restriction through the real screens. The first two tests check
 * the result through the API, have the manager decide through the API, and then wait until the
 * employee's list shows the decision. The third test checks the list and the detail screen. Lists
 * load again either when their tab card is tapped again or when the list screen is paused and
 * resumed, and waits poll until the expected state appears.
 */
package com.oblafen.employee;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblafen.R;
import com.oblafen.activity.employee.EmpCreateRestrictionsActivity;
import com.oblafen.activity.employee.EmpRequestForChangeActivity;
import com.oblafen.activity.employee.EmpRequestForTimeOffActivity;
import com.oblafen.activity.employee.EmpRequestListActivity;
import com.oblafen.activity.employee.EmpRestrictionsActivity;
import com.oblafen.activity.employee.EmpRestrictionsListActivity;
import com.oblafen.activity.employee.MainActivity;
import com.oblafen.models.getLeave.DataItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class EmployeeTimeTest extends EmployeeTestBase {

    @Test
    public void timeOffIsRefusedWithoutReasonThenListedPendingThenShowsTheDecision() throws Exception {
        // employee() also fills the manager field, whose id and token the manager-side calls below
        // use.
        MainActivity main = employee("Ann", "ann@example.com").get();
        openMenuEntry(main, "Time");
        click(decor(main), R.id.mTextViewTimeOff);
        EmpRequestForTimeOffActivity timeOff = launch(shadowOf(main).getNextStartedActivity());
        // Opens the date picker; month 0 is January, so the leave is for 2030-01-15.
        click(decor(timeOff), R.id.mCardViewProductivity);
        pickDate(2030, 0, 15);
        // Done without a note must be refused with this toast, leaving the screen open for the
        // note.
        click(decor(timeOff), R.id.mTextView_Done);
        assertEquals("please select note", ShadowToast.getTextOfLatestToast());
        type(timeOff, R.id.mEditTextNote, "Doctor");
        click(decor(timeOff), R.id.mTextView_Done);
        // The screen finishes once the request is sent, so the manager's listing is read only
        // after that.
        await(timeOff::isFinishing);
        // Takes the first leave the manager's listing returns; the expected text ties it to Ann,
        // her note, the picked date and the pending status.
        DataItem managersRow = api().callGetLeaveAPI(manager.getUserId()).execute().body().getData().get(0);
        assertEquals("Ann Doctor 2030-01-15 pending", managersRow.getEmployee().getUsername() + " " + managersRow.getReason() + " " + managersRow.getDate() + " " + managersRow.getStatus());

        click(decor(main), R.id.mTextViewShiftSwap);
        EmpRequestListActivity requests = launch(shadowOf(main).getNextStartedActivity());
        // Tapping the leave card shows the leave tab, whose row 0 must be the pending request.
        click(decor(requests), R.id.mCardViewRequestLeaveList);
        RecyclerView leaves = requests.findViewById(R.id.mRecyclerViewLeaveList);
        assertEquals("Doctor pending", rowText(leaves, 0, R.id.mTextViewTitle) + " " + rowText(leaves, 0, R.id.mTextViewRequestStatus));
        // The manager accepts through the API while the phone still shows pending.
        api().callLeaveRequestPermissionAPI(manager.getUserId(), managersRow.getLeaveId(), "accepted", manager.getAuthToken()).execute();
        // Tapping the same card loads the leaves again, and the wait lasts until row 0 reads
        // accepted.
        click(decor(requests), R.id.mCardViewRequestLeaveList);
        await(() -> "accepted".equals(rowText(leaves, 0, R.id.mTextViewRequestStatus)));
    }

    @Test
    public void shiftChangeIsListedOnItsOwnTabThenShowsTheDecision() throws Exception {
        MainActivity main = employee("Ben", "ben@example.com").get();
        openMenuEntry(main, "Time");
        click(decor(main), R.id.mTextViewShiftSwap);
        // Built with a controller rather than launch, so the list can be paused and resumed after
        // the change screen closes.
        ActivityController<EmpRequestListActivity> requests = Robolectric.buildActivity(EmpRequestListActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        click(decor(requests.get()), R.id.mImageView_icon_add);
        EmpRequestForChangeActivity change = launch(shadowOf(requests.get()).getNextStartedActivity());
        // The change screen shows the current shift, which for Ben is Day, from hire.
        await(() -> "Day".equals(text(decor(change), R.id.mTextViewCurrentShiftName)));
        click(decor(change), R.id.mTextViewNewShift);
        // Row 1 of the shift dialog is Night, the second shift hire made.
        tapRow(dialogList(), 1);
        click(decor(change), R.id.mCardViewDate);
        // Month 0 is January, so the date is 16 January 2030.
        pickDate(2030, 0, 16);
        type(change, R.id.mEditTextNote, "Swap please");
        click(decor(change), R.id.mTextView_Done);
        await(change::isFinishing);
        com.oblafen.models.getScheduleRequestStatus.DataItem managersRow =
                api().callGetScheduleRequestStatusAPI(manager.getUserId(), manager.getAuthToken()).execute().body().getData().get(0);
        // Expects new schedule id 2 for the Night shift picked above, and a pending status.
        assertEquals("Ben 2 2030-01-16 pending", managersRow.getUsername() + " " + managersRow.getNewScheduleId() + " " + managersRow.getDate() + " " + managersRow.getRequestStatus());

        requests.pause().resume(); // back on the list
        RecyclerView changes = requests.get().findViewById(R.id.mRecyclerViewScheduleList);
        assertEquals("Swap please pending", rowText(changes, 0, R.id.mTextViewTitle) + " " + rowText(changes, 0, R.id.mTextViewRequestStatus));
        // After the reload the schedule tab is shown and the leave list is hidden.
        assertEquals(View.GONE, requests.get().findViewById(R.id.mRecyclerViewLeaveList).getVisibility());
        api().callChangeSchedulePermissionAPI(manager.getUserId(), managersRow.getChangeScheduleId(), "accepted", manager.getAuthToken()).execute();
        // Switching to the leave tab and back makes the schedule list load again; each wait checks
        // which list is visible before reading it.
        click(decor(requests.get()), R.id.mCardViewRequestLeaveList);
        await(() -> changes.getVisibility() == View.GONE);
        click(decor(requests.get()), R.id.mCardViewRequestScheduleList);
        await(() -> changes.getVisibility() == View.VISIBLE && "accepted".equals(rowText(changes, 0, R.id.mTextViewRequestStatus)));
    }

    @Test
    public void restrictionsMadeAreListedAndTheTappedOneIsShown() throws Exception {
        MainActivity main = employee("Cid", "cid@example.com").get();
        openMenuEntry(main, "Time");
        click(decor(main), R.id.mTextViewRestrictions);
        ActivityController<EmpRestrictionsListActivity> list = Robolectric.buildActivity(EmpRestrictionsListActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Two rounds. With n = 0 the date is 3 February 2030 (month 1 is February) and shift row
        // 0, Day, is picked. With n = 1 the date is 4 February and row 1, Night, is picked.
        for (int n = 0; n < 2; n++) {
            click(decor(list.get()), R.id.mImageView_icon_add);
            EmpCreateRestrictionsActivity create = launch(shadowOf(list.get()).getNextStartedActivity());
            click(decor(create), R.id.mCardViewProductivity);
            pickDate(2030, 1, 3 + n);
            click(decor(create), R.id.mCardViewSchedule);
            tapRow(dialogList(), n);
            type(create, R.id.mEditTextNote, "note " + n);
            click(decor(create), R.id.mTextView_Done);
            // Waits for the create screen to close, then pauses and resumes the list so it loads
            // again before the next add.
            await(create::isFinishing);
            list.pause().resume();
        }
        RecyclerView rows = list.get().findViewById(R.id.mRecyclerView);
        // Exactly two rows are expected, one for each restriction.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // Row 1 is the second restriction, so it must read Night and 2030-02-04.
        assertEquals("Night 2030-02-04", rowText(rows, 1, R.id.mTextViewConstraintsShiftName) + " " + rowText(rows, 1, R.id.mTextViewConstraintsDateView));
        // Tapping that row opens its detail screen, which must show the same date, shift and note.
        tapRow(rows, 1);
        EmpRestrictionsActivity shown = launch(shadowOf(list.get()).getNextStartedActivity());
        assertEquals("2030-02-04 Night note 1", text(decor(shown), R.id.mTextViewDate) + " " + text(decor(shown), R.id.mTextViewScheduleName) + " " + text(decor(shown), R.id.mTextViewNote));
    }
}
