package com.oblafen;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.oblafen.activity.LoginActivity;
import com.oblafen.service.Api;
import com.oblafen.service.ApiInterface;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in on a free port for each test class and drives the app's screens against it. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    protected static final String MANAGER_EMAIL = "manager@example.com";
    protected static final String MANAGER_PASSWORD = "secret";
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        backend = Backend.start(port, MANAGER_EMAIL, MANAGER_PASSWORD);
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
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Intent awaitStarted(Activity activity) {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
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
        assertNotNull(view);
        view.performClick();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Logs in through the login screen and returns the role's home that it opens. */
    protected static <T extends Activity> T login(String email, String password, boolean manager) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mEditText_email, email);
        type(login, R.id.mEditText_pwd, password);
        click(login.getWindow().getDecorView(), manager ? R.id.mRadioButton_manager : R.id.mRadioButton_employee);
        click(login.getWindow().getDecorView(), R.id.mTextView_login);
        return launch(awaitStarted(login));
    }
}
