package com.oblafen;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.oblafen.activity.LoginActivity;
import com.oblafen.models.Parent;
import com.oblafen.models.getSchedule.DataItem;
import com.oblafen.models.login.Data;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;
import com.oblafen.utils.AndyUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import backend.Backend;
import fi.iki.elonen.NanoHTTPD;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in on a free port for each test class and drives the app's screens against it. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    protected static final String MANAGER_EMAIL = "manager@example.com";
    protected static final String MANAGER_PASSWORD = "secret";
    private static Backend backend;
    /** The fields of the last request the backend received, by .php name. */
    protected static final Map<String, Map<String, List<String>>> received = new ConcurrentHashMap<>();
    /** While a test holds it, the backend's answers wait, as on a slow network. */
    protected static final Object slowNetwork = new Object();

    @BeforeClass
    public static void startBackend() throws IOException {
        // Port 0 makes the system choose a free port; the socket is closed again so that Backend
        // can bind the same port.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        backend = new Backend(port, MANAGER_EMAIL, MANAGER_PASSWORD) {
            @Override
            public Response serve(IHTTPSession session) {
                synchronized (slowNetwork) {
                    // answers only once the test lets go
                }
                Response response = super.serve(session);
                // Keyed by the last path segment, e.g. ".../app/login.php" gives "login.php"; a
                // later request to the same name replaces the earlier fields. Recorded after serve
                // has answered.
                received.put(session.getUri().substring(session.getUri().lastIndexOf('/') + 1), session.getParameters());
                return response;
            }
        };
        // Not a daemon, so the server keeps running until stopBackend stops it.
        backend.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        System.setProperty("oblafen.api.url", "http://127.0.0.1:" + port + "/app/");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    protected static ApiInterface api() {
        return Api.getClient().create(ApiInterface.class);
    }

    /** Runs the main looper until the condition holds: the app's calls answer on OkHttp's threads. */
    protected static void await(Callable<Boolean> condition) {
        // The condition gets 10 s in all, checked about every 10 ms.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                // Runs whatever the app's callbacks posted to the main thread, so the condition
                // can see their effects.
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // An exception from the condition or an interrupted sleep fails the test at once
            // instead of being retried.
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Intent awaitStarted(Activity activity) {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // peek leaves the intent queued; get removes it, so the next call waits for the next
        // start.
        return shadowOf(activity).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            // The intent must name its component; setup takes the activity through create, start
            // and resume.
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        View view = root.findViewById(id);
        // Fails with an assertion rather than a NullPointerException when the id is not in this
        // view tree.
        assertNotNull(view);
        view.performClick();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Logs in through the login screen and returns the role's home that it opens. */
    protected static <T extends Activity> T login(String email, String password, boolean manager) {
        return launch(awaitStarted(submitLogin(email, password, manager)));
    }

    /** Fills in the login form and taps Login; answers the login screen. */
    protected static LoginActivity submitLogin(String email, String password, boolean manager) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each call removes one queued start, so the loop ends once the queue is empty.
        while (shadowOf(login).getNextStartedActivity() != null) {
            // what earlier screens started is not what the login opens
        }
        type(login, R.id.mEditText_email, email);
        type(login, R.id.mEditText_pwd, password);
        // The role is chosen before Login is tapped, so the request carries it.
        click(login.getWindow().getDecorView(), manager ? R.id.mRadioButton_manager : R.id.mRadioButton_employee);
        click(login.getWindow().getDecorView(), R.id.mTextView_login);
        return login;
    }

    /** Logs in through the app's own API client, for setting up what a job starts from. */
    protected static Data apiLogin(String email, String password, String userType) throws IOException {
        // Runs on the test thread and expects a successful answer with a body.
        return api().callLoginAPI(email, password, "android", "token", userType).execute().body().getData();
    }

    /** Creates a shift for the manager and answers its id. */
    protected static String createShift(Data manager, String shift, String start, String end) throws IOException {
        // The create answer is not read for the id; the schedule list is fetched and the first
        // shift with this name is used, so shift names should be unique per manager.
        api().callCreateScheduleAPI(manager.getUserId(), shift, start, end, manager.getAuthToken()).execute();
        for (DataItem item : api().callGetScheduleAPI(manager.getUserId(), manager.getAuthToken()).execute().body().getData()) {
            if (item.getShift().equals(shift)) {
                return item.getScheduleId();
            }
        }
        throw new AssertionError("no shift " + shift);
    }

    /** Creates an employee of the manager on the shift and answers the employee's login. */
    protected static Data createEmployee(Data manager, String name, String email, String password, String scheduleId, String parHour) throws IOException {
        api().callSignUpAPI(AndyUtils.makeTextRequestBody(name), AndyUtils.makeTextRequestBody(email), AndyUtils.makeTextRequestBody(password),
                AndyUtils.makeTextRequestBody("android"), AndyUtils.makeTextRequestBody("token"), AndyUtils.makeTextRequestBody("employee"), null,
                AndyUtils.makeTextRequestBody(scheduleId), AndyUtils.makeTextRequestBody(parHour), AndyUtils.makeTextRequestBody(manager.getAuthToken())).execute();
        // Logs the new employee in, so the caller gets that employee's id and token.
        return apiLogin(email, password, "employee");
    }

    /** Taps a RecyclerView's row as a finger would, so that the row's own listeners and RecyclerItemClickListener see it. */
    protected static void tapRow(RecyclerView list, int position) {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // Views have no size until measured and laid out, and findViewByPosition only finds rows
        // that were laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.scrollToPosition(position);
        // scrollToPosition takes effect on the next layout, so the list is laid out a second time.
        list.layout(0, 0, 1080, 1920);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up follows the down 50 ms later at the same point, so it reads as a tap, not a drag
        // or long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The position of the list's row showing exactly this text, or -1. */
    protected static int positionOf(RecyclerView list, String text) {
        await(() -> list.getAdapter() != null);
        // The height is 4000 px so that every row gets a view holder; rows that do not fit have
        // none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.findViewHolderForAdapterPosition(i).itemView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                // findViewsWithText matches parts of a text regardless of case, so only an exact
                // match counts.
                if (((TextView) view).getText().toString().equals(text)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** Opens the side menu (HomeActivity's or MainActivity's) and taps its entry by name; an entry under a group is tapped after opening the group. */
    protected static void openMenuEntry(Activity home, String name) {
        ExpandableListView menu = home.findViewById(R.id.mExpandableListView);
        if (!menu.isShown()) {
            click(home.getWindow().getDecorView(), R.id.ivMenu);
        }
        ExpandableListAdapter entries = menu.getExpandableListAdapter();
        for (int g = 0; g < entries.getGroupCount(); g++) {
            // c = -1 stands for the group itself, so a group is checked before its children and a
            // group name wins over a child of the same name.
            for (int c = -1; c < entries.getChildrenCount(g); c++) {
                if (name.equals(c < 0 ? ((Parent) entries.getGroup(g)).getParent_name() : entries.getChild(g, c))) {
                    // A child of a collapsed group has no flat position, so its group is expanded
                    // first.
                    if (c >= 0 && !menu.isGroupExpanded(g)) {
                        menu.expandGroup(g);
                    }
                    // The list is measured before the click so its rows have a size.
                    menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                    menu.performItemClick(null, menu.getFlatListPosition(c < 0 ? ExpandableListView.getPackedPositionForGroup(g)
                            : ExpandableListView.getPackedPositionForChild(g, c)), 0);
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        fail("no menu entry " + name);
    }

    /** Taps item i of the list dialog shown last (e.g. "Select photo from gallery"). */
    protected static void choose(int i) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, i, 0);
    }

    /** The device's part of picking a file: answers the screen's last startActivityForResult with a file:// Uri of a small file
     * (a red 20x20 picture) named fileName. */
    protected static void pick(Activity screen, String fileName) throws IOException {
        // Taken before the file is written; answering with this request's intent keeps its request
        // code.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        File file = new File(screen.getCacheDir(), fileName);
        BufferedImage picture = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        // One value per pixel: 20 × 20 = 400, each 0xff0000 (pure red in RGB), with rows 20 values
        // apart.
        int[] red = new int[400];
        Arrays.fill(red, 0xff0000);
        picture.setRGB(0, 0, 20, 20, red, 0, 20);
        // Written into the screen's cache dir, replacing a file of the same name.
        ImageIO.write(picture, "png", file);
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The list of the dialog shown last, once it is shown and filled (not the progress dialog before it). */
    protected static RecyclerView dialogList() {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.mRecyclerView) != null
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.mRecyclerView)).getAdapter() != null);
        return ShadowDialog.getLatestDialog().findViewById(R.id.mRecyclerView);
    }
}
