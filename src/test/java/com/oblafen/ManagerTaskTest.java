/*
 * Exercises the manager's task screens under Energy against the backend: creating a task with an
 * image, opening it, editing, deleting, the working percentage, the completed list, and the
 * per-employee counts in ViewTaskActivity. Each test makes a new employee and shift, seeds tasks
 * and employee progress through the app's own API, then logs in as manager and acts on the Energy
 * fragment. serverTask reads the manager's task list from the server to check what was saved, and
 * findRow scrolls a list position by position to find a visible title.
 */
package com.oblafen;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblafen.activity.employee.MainActivity;
import com.oblafen.activity.manager.CreateTaskActivity;
import com.oblafen.activity.manager.EditTaskActivity;
import com.oblafen.activity.manager.HomeActivity;
import com.oblafen.activity.manager.ImageDisplayActivity;
import com.oblafen.activity.manager.TaskActivity;
import com.oblafen.activity.manager.ViewTaskActivity;
import com.oblafen.models.getTask.DataItem;
import com.oblafen.models.login.Data;
import com.oblafen.preference.AppPreference;
import com.oblafen.utils.AndyUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ManagerTaskTest extends JobTestBase {

    /**
     * Counts employee() calls so that each employee, email and shift gets a new number; the
     * counter is static and never reset, so names stay unique on the shared backend across the
     * tests of a run.
     */
    private static int people;

    @Test
    public void createdTaskShowsInBothListsAndEmptyTitleIsRefused() throws Exception {
        Data employee = employee();
        View energy = openEnergy();
        click(energy, R.id.mImageView_icon_add);
        CreateTaskActivity create = launch(awaitStarted(activity(energy)));
        View screen = create.getWindow().getDecorView();
        click(screen, R.id.mTextView_select_employee);
        RecyclerView names = dialogList();
        // The last row is taken as the new employee, and the check on the assigned row's name
        // confirms it.
        tapRow(names, names.getAdapter().getItemCount() - 1);
        click(screen, R.id.mTextViewEstimated_time);
        pickTime(1, 30);
        // Granting the permissions lets the image choice start its activity without a permission
        // prompt.
        shadowOf(create.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(screen, R.id.mTextView_image);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture())));
        // The detail is filled but the title is left empty, so Done must refuse.
        type(create, R.id.mEditText_task_detail, "Aisle 3");
        click(screen, R.id.mTextView_Done);
        awaitToast("please enter task title");
        type(create, R.id.mEditText_task_title, "Stock shelves");
        click(screen, R.id.mTextView_Done);
        await(create::isFinishing);

        // The task card shows the assigned list, where the new task must appear with its employee.
        click(energy, R.id.mCardViewTask);
        View row = row(energy, R.id.mRecyclerViewTaskAssigned, "Stock shelves");
        assertEquals(employee.getUsername(), text(row, R.id.mTextViewAssignedTaskName));
        DataItem saved = serverTask("Stock shelves");
        assertEquals("Aisle 3", saved.getTaskDetail());
        // The 1:30 pick is saved as 01:30:00.
        assertEquals("01:30:00", saved.getEstimatedTime());
        // The server keeps the picture under a name ending in the file's name.
        assertTrue(saved.getTaskImage().endsWith("shelf.png"));

        new AppPreference(create).putIsLoginManger(false); // the employee's own phone
        // Logged in as the employee, the same task shows in their own Energy list.
        MainActivity main = login(employee.getEmail(), "pw", false);
        openMenuEntry(main, "Energy");
        row(main.getWindow().getDecorView(), R.id.mRecyclerViewTaskAssigned, "Stock shelves");
    }

    @Test
    public void openedTaskShowsItsFieldsAndFullPicture() throws Exception {
        Data employee = employee();
        Data manager = apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager");
        // The task is created with the picture as its task_image part, so the screen has an image
        // to open.
        api().callCreateTaskAPI(body(employee.getUserId()), body("Count till"), body("Before closing"), body("00:45:00"), body(manager.getUserId()),
                AndyUtils.makeImageMultipartParam(picture().getPath(), "task_image"), body(manager.getAuthToken())).execute();
        View energy = openEnergy();
        TaskActivity task = openTask(energy, R.id.mRecyclerViewTaskAssigned, "Count till");
        View screen = task.getWindow().getDecorView();
        assertEquals("Count till", text(screen, R.id.mTV_task_title));
        assertEquals("Before closing", text(screen, R.id.mTV_task_detail));
        assertEquals("00:45:00", text(screen, R.id.mTV_estimated_time));
        assertEquals(employee.getUsername(), text(screen, R.id.mTextView_select_employee));
        // A task that nobody has started shows as pending.
        assertEquals("pending", text(screen, R.id.mTV_task_status));
        assertTrue(text(screen, R.id.mTextView_image).endsWith("shelf.png"));
        click(screen, R.id.mImageViewTaskImage);
        Intent full = awaitStarted(task);
        assertEquals(ImageDisplayActivity.class.getName(), full.getComponent().getClassName());
        // The full-size screen receives the server's image value in the image extra.
        assertEquals(serverTask("Count till").getTaskImage(), full.getStringExtra("image"));
        ImageDisplayActivity display = launch(full);
        // Waits until the picture has loaded into the view.
        await(() -> ((android.widget.ImageView) display.findViewById(R.id.mImageViewDisplay)).getDrawable() != null);
    }

    @Test
    public void editedTaskKeepsTitleDetailAndTimeAsTyped() throws Exception {
        task(employee(), "Sweep floor", "02:00:00");
        View energy = openEnergy();
        TaskActivity task = openTask(energy, R.id.mRecyclerViewTaskAssigned, "Sweep floor");
        click(task.getWindow().getDecorView(), R.id.mImageView_icon_edit);
        EditTaskActivity edit = launch(awaitStarted(task));
        type(edit, R.id.mEditText_task_title, "Mop floor");
        type(edit, R.id.mEditText_task_detail, "Back room");
        // The edit screen's time field has its own id, and pickTime confirms the dialog it opens.
        click(edit.getWindow().getDecorView(), R.id.mTv_estimated_time);
        pickTime(2, 45);
        click(edit.getWindow().getDecorView(), R.id.mTextView_Done);
        await(edit::isFinishing);

        // The task card is opened again so the list is searched after the edit.
        click(energy, R.id.mCardViewTask);
        View reopened = openTask(energy, R.id.mRecyclerViewTaskAssigned, "Mop floor").getWindow().getDecorView();
        assertEquals("Back room", text(reopened, R.id.mTV_task_detail));
        // The 2:45 pick is saved as 02:45:00.
        assertEquals("02:45:00", text(reopened, R.id.mTV_estimated_time));
    }

    @Test
    public void deletedTaskLeavesListAndServer() throws Exception {
        task(employee(), "Empty bins", "00:30:00");
        View energy = openEnergy();
        row(energy, R.id.mRecyclerViewTaskAssigned, "Empty bins").findViewById(R.id.mImageView_icon_delete).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Right after the toast the row is already gone without any wait, and it must also be
        // absent after the list is opened again.
        awaitToast("Successfully deleted Task");
        assertNull(findRow(energy, R.id.mRecyclerViewTaskAssigned, "Empty bins"));
        click(energy, R.id.mCardViewTask);
        await(() -> findRow(energy, R.id.mRecyclerViewTaskAssigned, "Empty bins") == null);
        // The server's list no longer holds the title.
        assertNull(serverTask("Empty bins"));
    }

    @Test
    public void workingTaskWithoutHoursShowsZeroNotThePreviousRowsPercentage() throws Exception {
        Data employee = employee();
        String busy = task(employee, "Paint wall", "02:00:00");
        // The work-hour call takes the task_start_id that start answers, and logs four hours
        // against a two-hour estimate.
        api().callTaskWorkHourAPI(start(employee, busy), "2024/05/02", "04:00:00", employee.getAuthToken()).execute();
        start(employee, task(employee, "Fix door", "01:00:00"));
        View energy = openEnergy();
        // Two estimated hours over four worked hours must show as 50.0 %.
        assertEquals("50.0 %", text(row(energy, R.id.mRecyclerViewTaskAssigned, "Paint wall"), R.id.mTextViewTaskStatusName));
        // Fix door was started but has no hours logged, so it must show 0.0 % rather than the
        // figure from the row before it.
        assertEquals("0.0 %", text(row(energy, R.id.mRecyclerViewTaskAssigned, "Fix door"), R.id.mTextViewTaskStatusName));
    }

    @Test
    public void productivityListsCompletedTaskThatOpensAndEdits() throws Exception {
        Data employee = employee();
        String id = task(employee, "Clean windows", "01:00:00");
        // complete starts the task and then sends the completed form.
        complete(employee, id, "all shiny");
        View energy = openEnergy();
        click(energy, R.id.mCardViewProductivity);
        View row = row(energy, R.id.mRecyclerViewCompletedTask, "Clean windows");
        assertEquals(employee.getUsername(), text(row, R.id.mTextViewAssignedTaskName));
        // The form's date is shown in the pattern "MMM dd,yyyy".
        assertEquals("May 03,2024", text(row, R.id.mTextViewTaskDate));
        TaskActivity task = openTask(energy, R.id.mRecyclerViewCompletedTask, "Clean windows");
        assertEquals("completed", text(task.getWindow().getDecorView(), R.id.mTV_task_status));
        // The employee's completion message shows on the task screen.
        assertEquals("all shiny", text(task.getWindow().getDecorView(), R.id.mTVTaskDetail));
        click(task.getWindow().getDecorView(), R.id.mImageView_icon_edit);
        EditTaskActivity edit = launch(awaitStarted(task));
        type(edit, R.id.mEditText_task_title, "Clean all windows");
        click(edit.getWindow().getDecorView(), R.id.mTextView_Done);
        await(edit::isFinishing);
        DataItem saved = serverTask("Clean all windows");
        assertEquals(employee.getUserId(), saved.getEmployeeId());
        // Changing only the title leaves the employee and the estimate unchanged on the server.
        assertEquals("01:00:00", saved.getEstimatedTime());
    }

    @Test
    public void productivityListsCompletedTaskWithoutEndDate() throws Exception {
        Data employee = employee();
        String id = task(employee, "Sweep floor", "01:00:00");
        // The date part is sent as null, so the completed row must show an empty date.
        api().callTaskStartCompletedAPI(body(id), body("completed"), null, body(employee.getUserId()), body(start(employee, id)),
                null, body("swept"), body(employee.getAuthToken())).execute(); // the form's date left out
        View energy = openEnergy();
        click(energy, R.id.mCardViewProductivity);
        assertEquals("", text(row(energy, R.id.mRecyclerViewCompletedTask, "Sweep floor"), R.id.mTextViewTaskDate));
    }

    @Test
    public void viewTaskCountsTheEmployeesTasksInThePeriod() throws Exception {
        Data employee = employee();
        task(employee, "Order stock", "01:00:00");
        String done = task(employee, "Label stock", "01:00:00");
        // One task stays open and one is completed.
        complete(employee, done, "done");
        View energy = openEnergy();
        click(energy, R.id.mTvViewTask);
        ViewTaskActivity view = launch(awaitStarted(activity(energy)));
        View screen = view.getWindow().getDecorView();
        click(screen, R.id.mCardViewSelectEmployee);
        RecyclerView names = dialogList();
        // Takes the last employee row, as in the create test.
        tapRow(names, names.getAdapter().getItemCount() - 1);
        click(screen, R.id.mTextViewStartDate);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        click(screen, R.id.mTextViewEndDate);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // All must show 2 and completed 1, and productivity must show 50%, one completed task out
        // of two.
        await(() -> "2".equals(text(screen, R.id.mTextViewViewAllTask)));
        assertEquals("1", text(screen, R.id.mTextViewViewCompletedTask));
        assertEquals("1", text(screen, R.id.mTextViewViewTotalTask));
        assertEquals("50%", text(screen, R.id.mTextViewViewProductivityTask));
    }

    private static Data employee() throws IOException {
        Data manager = apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager");
        // Pre-increment makes the first employee Worker1.
        int n = ++people;
        // Each employee gets its own 08:00 to 16:00 shift, named with the same number.
        return createEmployee(manager, "Worker" + n, "worker" + n + "@example.com", "pw", createShift(manager, "Shift" + n, "08:00:00", "16:00:00"), "12");
    }

    private static RequestBody body(String text) {
        return AndyUtils.makeTextRequestBody(text);
    }

    /** Creates a task through the app's API and answers its id. */
    private static String task(Data employee, String title, String estimate) throws IOException {
        Data manager = apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager");
        // The detail is the title plus " detail", and no image is sent.
        api().callCreateTaskAPI(body(employee.getUserId()), body(title), body(title + " detail"), body(estimate), body(manager.getUserId()),
                null, body(manager.getAuthToken())).execute();
        // The id is read back by title, so titles must differ among the tasks on the server;
        // serverTask answers the first match.
        return serverTask(title).getTaskId();
    }

    /** The employee starts the task, as TaskDetailActivity does; answers the task_start_id. */
    private static String start(Data employee, String taskId) throws IOException {
        // Starts the task with status working on a fixed date, and the answer's task_start_id
        // links later work hours and the completion to this start.
        return api().callTaskStartAPI(taskId, "2024/05/02", "working", employee.getUserId(), employee.getAuthToken()).execute().body().getData().getTaskStartId();
    }

    /** The employee starts the task and sends EmpTaskActivity's completed form on 2024/05/03. */
    private static void complete(Data employee, String taskId, String message) throws IOException {
        // The completion needs a start id, so start is called first inside the argument list, and
        // each call makes a new start.
        api().callTaskStartCompletedAPI(body(taskId), body("completed"), body("2024/05/03"), body(employee.getUserId()), body(start(employee, taskId)),
                null, body(message), body(employee.getAuthToken())).execute();
    }

    private static DataItem serverTask(String title) throws IOException {
        // Scans every task in the manager's list and answers the first one whose title matches, or
        // null when none does.
        for (DataItem task : api().callGetTaskManagerAPI().execute().body().getData()) {
            if (title.equals(task.getTaskTitle())) {
                return task;
            }
        }
        return null;
    }

    private static File picture() throws IOException {
        // The same file name is used each time, so each call overwrites shelf.png in the app's
        // files directory.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shelf.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4 by 4 pixel bitmap written as PNG gives a small real image to upload.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void pickTime(int hour, int minute) {
        // Assumes the latest dialog is the time picker that the previous click opened.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Logs the manager in, opens Staff > Energy and answers the fragment's view. */
    private static View openEnergy() {
        HomeActivity home = login(MANAGER_EMAIL, MANAGER_PASSWORD, true);
        openMenuEntry(home, "Energy");
        // Both the header and the adapter are waited for, so later searches start on a loaded
        // Energy fragment.
        await(() -> "Energy".equals(HomeActivity.tvMainHeader.getText().toString())
                && ((RecyclerView) home.findViewById(R.id.mRecyclerViewTaskAssigned)).getAdapter() != null); // the tasks have come
        // The frame holding the fragment is answered, so lists are looked up inside it.
        return home.findViewById(R.id.frameLayout);
    }

    private static Activity activity(View view) {
        // The fragment's views carry Home as their context, which is how tests reach the activity
        // for awaitStarted.
        return (Activity) view.getContext();
    }

    private static View findRow(View root, int listId, String title) {
        RecyclerView list = root.findViewById(listId);
        // Before any tasks arrive the list has no adapter, so null means there is no row yet.
        if (list.getAdapter() == null) {
            return null;
        }
        // Laying the list out at a fixed 1080 by 1920 size lets it bind rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling to each position and laying out again binds that row, so titles below the
            // first screen are reached too.
            list.scrollToPosition(i);
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Rows in the two lists keep their title in different views, so mTextView_Task is
            // tried first and then mTextViewTasks.
            TextView shown = holder == null ? null : holder.itemView.findViewById(R.id.mTextView_Task);
            if (holder != null && shown == null) {
                shown = holder.itemView.findViewById(R.id.mTextViewTasks);
            }
            // Only a title that is shown and has exactly this text counts.
            if (shown != null && shown.isShown() && title.equals(shown.getText().toString())) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** Taps the row's title, as the manager opens a task, and answers the TaskActivity it starts. */
    private static TaskActivity openTask(View energy, int listId, String title) {
        // Tapping the title view, not the row, is what opens the task.
        row(energy, listId, title).findViewById(R.id.mTextView_Task).performClick();
        return launch(awaitStarted(activity(energy)));
    }

    /** Waits for the list's row titled so and answers it. */
    private static View row(View root, int listId, String title) {
        // After the wait, findRow runs once more to answer the row, laid out afresh.
        await(() -> findRow(root, listId, title) != null);
        return findRow(root, listId, title);
    }
}
