/*
 * Feeds push messages straight to the app's messaging service and follows the notifications it
 * posts. Each push is a data map with sender id, text, name and type. tap finds the posted
 * notification by its text and returns the intent behind it, and launch opens that screen so the
 * test can check which screen it is and what it shows. Users are made, and chat messages stored,
 * over the API before the pushes. The last test checks that a token Firebase renews after logout
 * is the one sent at the next login.
 */
package com.oblafen.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.oblafen.JobTestBase;
import com.oblafen.R;
import com.oblafen.activity.employee.EmpRequestListActivity;
import com.oblafen.activity.employee.MainActivity;
import com.oblafen.activity.manager.ChatActivity;
import com.oblafen.activity.manager.HomeActivity;
import com.oblafen.activity.manager.RequestListActivity;
import com.oblafen.models.login.Data;
import com.oblafen.preference.AppPreference;
import com.oblafen.utils.AndyUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FcmTest extends JobTestBase {

    /** Firebase starts the messaging service and hands it the message's data. */
    private static void push(String senderId, String message, String name, String type) {
        Map<String, String> data = new HashMap<>();
        data.put("sender_id", senderId);
        data.put("message", message);
        data.put("name", name);
        data.put("notification_type", type);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data, null));
    }

    /** The screen the posted notification showing the text opens when tapped. */
    private static Intent tap(String text) {
        // Only notifications still posted are searched, so an intent must be taken before a screen
        // that clears them opens. A notification without body text would throw
        // NullPointerException.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (text.equals(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())) {
                // getSavedIntent gives the intent the notification's PendingIntent wraps.
                return shadowOf(n.contentIntent).getSavedIntent();
            }
        }
        throw new AssertionError("no notification " + text);
    }

    private static void send(Data from, Data to, String text) throws Exception {
        // Every value goes as a text part; the two null arguments leave their parts out, and the
        // time string is fixed.
        api().callSendMessageAPI(AndyUtils.makeTextRequestBody(from.getUserId()), AndyUtils.makeTextRequestBody(to.getUserId()),
                AndyUtils.makeTextRequestBody("text"), AndyUtils.makeTextRequestBody(text), null,
                AndyUtils.makeTextRequestBody("2024-05-06 10:00:00"), null, AndyUtils.makeTextRequestBody(from.getAuthToken())).execute();
    }

    private static boolean shows(ChatActivity chat, int rows, String text) {
        RecyclerView list = chat.findViewById(R.id.mRecyclerViewChat);
        // Requires exactly rows items, so a list that has not reloaded, or has doubled a message,
        // stays false and the caller keeps polling.
        if (list.getAdapter() == null || list.getAdapter().getItemCount() != rows) {
            return false;
        }
        // Laid out at a fixed size so row views exist for findViewsWithText to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void chatPushesFromTwoPeopleOpenEachChatAndReloadTheOpenOne() throws Exception {
        Data manager = apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager");
        String shift = createShift(manager, "Morning", "08:00:00", "16:00:00");
        Data ann = createEmployee(manager, "Ann", "ann@example.com", "pw", shift, "12");
        Data bob = createEmployee(manager, "Bob", "bob@example.com", "pw", shift, "12");
        // Both employees message the manager before the manager logs in, so each chat has one
        // stored message when it opens.
        send(ann, manager, "Ann here");
        send(bob, manager, "Bob here");
        login(MANAGER_EMAIL, MANAGER_PASSWORD, true);
        // Two chat pushes from different senders must give two notifications, each opening its own
        // chat.
        push(ann.getUserId(), "Ann here", "Ann", "chat");
        push(bob.getUserId(), "Bob here", "Bob", "chat");

        Intent toAnn = tap("Ann here"); // taken now: an open chat clears all notifications
        ChatActivity bobChat = launch(tap("Bob here"));
        assertEquals("Bob", text(bobChat.getWindow().getDecorView(), R.id.mTextView_name));
        await(() -> shows(bobChat, 1, "Bob here"));
        ChatActivity annChat = launch(toAnn);
        assertEquals("Ann", text(annChat.getWindow().getDecorView(), R.id.mTextView_name));
        await(() -> shows(annChat, 1, "Ann here"));

        // A new message is stored and then pushed while Ann's chat is open; that chat must reload
        // to two rows that include it.
        send(ann, manager, "Still there?");
        push(ann.getUserId(), "Still there?", "Ann", "chat");
        await(() -> shows(annChat, 2, "Still there?"));
    }

    @Test
    public void requestAndAnnouncementPushesOpenTheirScreensForManagerAndEmployee() throws Exception {
        Data manager = apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager");
        // Cid gets a shift of his own so the manager has an employee to receive pushes from.
        Data cid = createEmployee(manager, "Cid", "cid@example.com", "pw", createShift(manager, "Late", "16:00:00", "23:00:00"), "12");
        HomeActivity home = login(MANAGER_EMAIL, MANAGER_PASSWORD, true);
        // On the manager's phone, change_schedule and request_leave pushes must both open the
        // manager's request list, and announcement must open home under the Announcements header.
        push(cid.getUserId(), "Cid asks to change shift", "Cid", "change_schedule");
        push(cid.getUserId(), "Cid asks for leave", "Cid", "request_leave");
        push(manager.getUserId(), "Meeting at 9", "manager", "announcement");
        assertTrue(launch(tap("Cid asks to change shift")) instanceof RequestListActivity);
        assertTrue(launch(tap("Cid asks for leave")) instanceof RequestListActivity);
        launch(tap("Meeting at 9"));
        // tvMainHeader is static, so the header is read from the class after the announcement
        // intent has been launched.
        assertEquals("Announcements", HomeActivity.tvMainHeader.getText().toString());

        new AppPreference(home).putIsLoginManger(false); // Cid's own phone
        // On Cid's phone the same types must open the employee request list and the main screen,
        // and a chat push must open ChatActivity with the sender's name.
        login("cid@example.com", "pw", false);
        push(manager.getUserId(), "Shift change accepted", "manager", "change_schedule");
        push(manager.getUserId(), "Leave accepted", "manager", "request_leave");
        push(manager.getUserId(), "Party on Friday", "manager", "announcement");
        push(manager.getUserId(), "Call me", "manager", "chat");
        assertTrue(launch(tap("Shift change accepted")) instanceof EmpRequestListActivity);
        assertTrue(launch(tap("Leave accepted")) instanceof EmpRequestListActivity);
        launch(tap("Party on Friday"));
        assertEquals("Announcements", MainActivity.tvMainHeader.getText().toString());
        // The explicit type argument makes launch return a ChatActivity, so its window can be read
        // inline.
        assertEquals("manager", text(FcmTest.<ChatActivity>launch(tap("Call me")).getWindow().getDecorView(), R.id.mTextView_name));
    }

    @Test
    public void refreshedTokenIsSentAtNextLogin() {
        HomeActivity home = login(MANAGER_EMAIL, MANAGER_PASSWORD, true);
        AppPreference pref = new AppPreference(home);
        // The token the phone stored at the first login.
        String old = pref.getDeviceToken();
        pref.putIsLoginManger(false); // the session ended
        home.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE).edit().clear().commit(); // Firebase drops the token...
        String fresh = FirebaseInstanceId.getInstance().getToken(); // ...issues a new one and starts the service
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);

        login(MANAGER_EMAIL, MANAGER_PASSWORD, true);
        // Guards the next check: had the token stayed the same, sending the old one would pass it
        // as well.
        assertFalse(fresh.equals(old));
        // The device_token recorded for login.php must be the renewed token.
        assertEquals(fresh, received.get("login.php").get("device_token").get(0));
    }
}
