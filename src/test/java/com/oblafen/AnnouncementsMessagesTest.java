package com.oblafen;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.employee.EmpChatActivity;
import com.oblafen.activity.manager.AnnouncementsActivity;
import com.oblafen.activity.manager.ChatActivity;
import com.oblafen.activity.manager.HomeActivity;
import com.oblafen.models.login.Data;
import com.oblafen.preference.AppPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnnouncementsMessagesTest extends JobTestBase {

    private static ActivityController<HomeActivity> managerHome(String employee) throws Exception {
        Data manager = apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager");
        createEmployee(manager, employee, employee + "@example.com", "pw", createShift(manager, employee + "'s shift", "08:00:00", "16:00:00"), "12");
        login(MANAGER_EMAIL, MANAGER_PASSWORD, true);
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /** The employee logs in on her own phone. */
    private static Activity employeeHome(String employee) {
        new AppPreference(RuntimeEnvironment.getApplication()).putIsLoginManger(false);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return login(employee + "@example.com", "pw", false);
    }

    /** What the list's rows show, one row a line, once it has count rows. */
    private static String rows(RecyclerView list, int count) {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 9000);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < count; i++) {
            texts(list.getChildAt(i), rows);
            rows.append('\n');
        }
        return rows.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            out.append(out.length() == 0 || out.charAt(out.length() - 1) == '\n' ? "" : "|").append(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void announcementSentListedAndOpened() throws Exception {
        ActivityController<HomeActivity> home = managerHome("Bob");
        openMenuEntry(home.get(), "Announcements");
        String[][] sent = {{"Party", "Friday at five", "To All"}, {"Budget", "Managers meet", "To Manager"}, {"Badges", "Wear them", "To Employee"}};
        for (String[] announcement : sent) {
            HomeActivity.mImageView_icon_add.performClick();
            Activity add = launch(shadowOf(home.get()).getNextStartedActivity());
            click(add.getWindow().getDecorView(), announcement[2].equals("To All") ? R.id.mRadioButton_all
                    : announcement[2].equals("To Manager") ? R.id.mRadioButton_manager : R.id.mRadioButton_employee);
            type(add, R.id.mEditText_subject, announcement[0]);
            type(add, R.id.mEditText_message, announcement[1]);
            click(add.getWindow().getDecorView(), R.id.mTextView_Send);
            await(add::isFinishing);
            home.pause().resume();
        }
        RecyclerView list = home.get().findViewById(R.id.mRecyclerView);
        assertEquals("Party Budget Badges", rows(list, 3).replaceAll("\\|.*\n", " ").trim());
        tapRow(list, 0);
        Activity shown = launch(shadowOf(home.get()).getNextStartedActivity());
        assertEquals(AnnouncementsActivity.class, shown.getClass());
        assertEquals("Party: Friday at five", text(shown.getWindow().getDecorView(), R.id.mTextViewTitle) + ": " + text(shown.getWindow().getDecorView(), R.id.mTextViewNote));
    }

    @Test
    public void announcementsOnLoginFailedOpenLoginForm() throws Exception {
        login(MANAGER_EMAIL, MANAGER_PASSWORD, true);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager"); // logged in elsewhere: this phone's token is stale
        openMenuEntry(home.get(), "Announcements");
        awaitToast("login failed");
        assertEquals(LoginActivity.class.getName(), awaitStarted(home.get()).getComponent().getClassName());
    }

    @Test
    public void documentPictureAndTextSentShowInBothChatsAndLists() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<HomeActivity> home = managerHome("Ann");
        openMenuEntry(home.get(), "Messages");
        click(home.get().getWindow().getDecorView(), R.id.mImageView_icon_chat);
        Activity staff = launch(shadowOf(home.get()).getNextStartedActivity());
        RecyclerView people = staff.findViewById(R.id.mRecyclerView);
        await(() -> people.getAdapter() != null && people.getAdapter().getItemCount() > 0);
        tapRow(people, Arrays.asList(rows(people, people.getAdapter().getItemCount()).split("\n")).indexOf("Ann"));
        ChatActivity chat = launch(shadowOf(staff).getNextStartedActivity());
        assertEquals("Ann", text(chat.getWindow().getDecorView(), R.id.mTextView_name));
        click(chat.getWindow().getDecorView(), R.id.mImageViewAddOtherData);
        choose(2);
        pick(chat, "notes.pdf");
        click(chat.getWindow().getDecorView(), R.id.mImageViewAddOtherData);
        choose(0);
        choose(0);
        pick(chat, "photo.png");
        type(chat, R.id.edtMessage, "See you");
        click(chat.getWindow().getDecorView(), R.id.btnMessageSend);
        RecyclerView messages = chat.findViewById(R.id.mRecyclerViewChat);
        await(() -> rows(messages, 3).matches("(?s)\\d+_notes.pdf.*\n.*\nSee you.*"));
        assertTrue(messages.getChildAt(1).findViewById(R.id.mSimpleDrawViewRight) != null);
        home.pause().resume();
        assertTrue(rows(home.get().findViewById(R.id.mRecyclerView), 1).matches("Ann\\|.*\\|See you\n"));

        Activity ann = employeeHome("Ann");
        openMenuEntry(ann, "Messages");
        RecyclerView conversations = ann.findViewById(R.id.mRecyclerView);
        assertTrue(rows(conversations, 1).matches("manager\\|.*\\|See you\n"));
        tapRow(conversations, 0);
        EmpChatActivity annChat = launch(shadowOf(ann).getNextStartedActivity());
        RecyclerView received = annChat.findViewById(R.id.mRecyclerViewChat);
        assertTrue(rows(received, 3).matches("(?s)\\d+_notes.pdf.*\n.*\nSee you.*"));
        ImageView picture = received.getChildAt(1).findViewById(R.id.mSimpleDrawViewLeft);
        ImageView besideText = received.getChildAt(2).findViewById(R.id.mImageViewUserProfileLeft);
        await(() -> picture.getDrawable() instanceof BitmapDrawable && besideText.getDrawable() instanceof BitmapDrawable);
        assertEquals(Color.RED, ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(5, 5));
        assertEquals(Color.TRANSPARENT, ((BitmapDrawable) besideText.getDrawable()).getBitmap().getPixel(5, 5)); // no_image_available: no picture
    }
}
