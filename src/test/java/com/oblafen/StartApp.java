package com.oblafen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.oblafen.activity.LoginActivity;
import com.oblafen.models.login.Data;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its users start it: the backend stand-in with its manager account, then the launcher.
 * With -Dlogin.email, -Dlogin.password and -Dlogin.type (manager or employee) it logs in through the form; an employee is
 * first made by the manager (on a shift "Day").
 * Prints what the screen shows and saves it as target/screen.png. Run by the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends JobTestBase {

    /**
     * Logs in only when login.email is set; otherwise the launcher screen is what gets printed and
     * saved.
     */
    @Test
    public void start() throws Exception {
        String email = System.getProperty("login.email", "");
        // The login screen is built before anything else, so it is the screen shown when no email
        // is given.
        Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        boolean employee = "employee".equals(System.getProperty("login.type"));
        if (employee) {
            // the stand-in starts with the manager alone: the manager makes this employee first
            Data manager = apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager");
            createEmployee(manager, email.split("@")[0], email, System.getProperty("login.password", ""), createShift(manager, "Day", "08:00:00", "16:00:00"), "10");
        }
        if (!email.isEmpty()) {
            // The last argument is true unless login.type is "employee". The screen returned
            // replaces the login screen for printing and saving.
            screen = login(email, System.getProperty("login.password", ""), !employee);
            await(() -> true);
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName());
        print(root);
        // With the configured screen of 360x640 dp at xhdpi (2 px per dp), the bitmap is 720x1280
        // px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. FileOutputStream fails if target/ does
        // not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE is skipped together with all of its
     * children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint in brackets. With no hint set, the concatenation
            // gives "[null]". Other empty text views print nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString() : text instanceof EditText ? "[" + text.getHint() + "]" : "";
            if (!shown.isEmpty()) {
                System.out.println(view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
