/*
 * Robolectric tests of the employee's messaging, announcement, tools and training screens, reached
 * from MainActivity's side menu. Each test hires an employee through the manager account from
 * EmployeeTestBase, then logs in as that employee. The manager side also sets up data straight
 * through the API: profile picture, messages, announcements and files. What the app sent is read
 * back through managersChat, or the server's lists, with the manager's token, and compared with
 * what the screen shows or starts. chatWithManager opens a chat with the manager the way a user
 * does, and send types into it and taps send.
 */
package com.oblafen.employee;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.oblafen.R;
import com.oblafen.activity.LoginActivity;
import com.oblafen.activity.employee.EmpAnnouncementsActivity;
import com.oblafen.activity.employee.EmpChatActivity;
import com.oblafen.activity.employee.MainActivity;
import com.oblafen.activity.manager.ImageVideoDocumentDisplayActivity;
import com.oblafen.models.getChatHistory.Data;
import com.oblafen.utils.AndyUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class EmployeeCommunicationTest extends EmployeeTestBase {

    /**
     * Chat history between the manager and the given employee, in the order the server returns it.
     * Tests poll its size to learn when a send from the app has arrived.
     */
    private List<Data> managersChat(String employeeId) throws Exception {
        return api().callGetChatHistoryAPI(manager.getUserId(), employeeId, manager.getAuthToken()).execute().body().getData();
    }

    /** Messages, the new-chat button, the manager picked from the staff list. */
    private ActivityController<EmpChatActivity> chatWithManager(MainActivity main) {
        // Granted before the chat screen is built, so attaching a picture or file doesn't stop at
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openMenuEntry(main, "Messages");
        click(decor(main), R.id.mImageView_icon_chat);
        Activity staff = launch(shadowOf(main).getNextStartedActivity());
        RecyclerView people = staff.findViewById(R.id.mRecyclerView);
        // The staff list must show the manager in row 0, since that row is tapped to start the
        // chat.
        assertEquals("manager", rowText(people, 0, R.id.mTextViewEmployeeName));
        tapRow(people, 0);
        // The chat screen is built from the intent the staff list started, and taken through
        // setup(). The controller is returned so pick can deliver picker results to it.
        return Robolectric.buildActivity(EmpChatActivity.class, shadowOf(staff).getNextStartedActivity()).setup();
    }

    private void send(ActivityController<EmpChatActivity> chat, String text) {
        type(chat.get(), R.id.edtMessage, text);
        click(decor(chat.get()), R.id.btnMessageSend);
    }

    @Test
    public void newChatWhereTextAndPictureReachTheManager() throws Exception {
        String dee = hire("Dee", "dee@example.com").getUserId();
        ActivityController<EmpChatActivity> chat = chatWithManager(logIn(apiLogin("dee@example.com", "pw", "employee")).get());
        // Each send is awaited through the server's history before the next step, so the text is
        // message 0 and the picture message 1.
        send(chat, "Hello boss");
        await(() -> managersChat(dee).size() == 1);
        click(decor(chat.get()), R.id.mImageViewAddOtherData);
        pick(chat, picture("photo.png"), Activity.RESULT_OK);
        await(() -> managersChat(dee).size() == 2);
        Data sent = managersChat(dee).get(1);
        // For example, "Hello boss" plus " " plus the type "image" gives the expected string,
        // which checks the first text and the picture's message type at once.
        assertEquals("Hello boss image", managersChat(dee).get(0).getText() + " " + sent.getMessageType());
        RecyclerView messages = chat.get().findViewById(R.id.mRecyclerViewChat);
        // Polled until the right-hand picture in row 1 equals the chat image URL the server stored
        // for the picture message.
        await(() -> sent.getChatImage().equals(String.valueOf(shownPicture(row(messages, 1).findViewById(R.id.mSimpleDrawViewRight)))));
    }

    @Test
    public void textAfterAPictureACancelledPickerOrAnUnreadableDocumentSendNoPicture() throws Exception {
        String fay = hire("Fay", "fay@example.com").getUserId();
        ActivityController<EmpChatActivity> chat = chatWithManager(logIn(apiLogin("fay@example.com", "pw", "employee")).get());
        click(decor(chat.get()), R.id.mImageViewAddOtherData);
        pick(chat, picture("photo.png"), Activity.RESULT_OK);
        await(() -> managersChat(fay).size() == 1);
        send(chat, "Text only");
        click(decor(chat.get()), R.id.mImageViewAddOtherData);
        pick(chat, picture("other.png"), Activity.RESULT_CANCELED);
        click(decor(chat.get()), R.id.mImageViewAddOtherData);
        // Position 2 of the attach dialog is chosen without going through a second dialog. The
        // result is then fed straight to the request the chat started.
        dialog().getListView().performItemClick(null, 2, 0); // Document
        shadowOf(chat.get()).receiveResult(shadowOf(chat.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("https://files.example/report.pdf"))); // not a path the phone can read
        send(chat, "Bye");
        // Waits for at least three messages, and only the first three are checked, so an extra
        // message after them would not fail the test.
        await(() -> managersChat(fay).size() >= 3);
        List<Data> messages = managersChat(fay);
        // The two text messages have an empty chat image, which leaves "text " with a trailing
        // space. So the expected string is "image, text , text ".
        assertEquals("image, text , text ", messages.get(0).getMessageType() + ", " + messages.get(1).getMessageType() + " " + messages.get(1).getChatImage()
                + ", " + messages.get(2).getMessageType() + " " + messages.get(2).getChatImage());
    }

    @Test
    public void managersMessagesShowHisPictureAndAnUnknownKindAsText() throws Exception {
        String ida = hire("Ida", "ida@example.com").getUserId();
        api().callEditProfileAPI(AndyUtils.makeTextRequestBody(manager.getUserId()), AndyUtils.makeTextRequestBody("manager"),
                AndyUtils.makeImageMultipartParam(picture("boss.png").getPath(), "profile_picture"), AndyUtils.makeTextRequestBody(manager.getAuthToken())).execute();
        for (String type : new String[]{"text", "location", "image"}) {
            // Only the image message carries a file part, and the other two pass null. The
            // timestamp is a fixed string, so the three messages share it.
            api().callSendMessageAPI(AndyUtils.makeTextRequestBody(manager.getUserId()), AndyUtils.makeTextRequestBody(ida), AndyUtils.makeTextRequestBody(type),
                    AndyUtils.makeTextRequestBody("Hi " + type), type.equals("image") ? AndyUtils.makeImageMultipartParam(picture("pic.png").getPath(), "chat_image") : null,
                    AndyUtils.makeTextRequestBody("2030-01-01 10:00:00"), null, AndyUtils.makeTextRequestBody(manager.getAuthToken())).execute();
        }
        ActivityController<EmpChatActivity> chat = chatWithManager(logIn(apiLogin("ida@example.com", "pw", "employee")).get());
        RecyclerView messages = chat.get().findViewById(R.id.mRecyclerViewChat);
        // The sender image the server attaches to the manager's messages. Rows 0 and 2 must both
        // show it on the left side.
        String boss = managersChat(ida).get(0).getSenderImage();
        await(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 3);
        assertEquals("Hi location", rowText(messages, 1, R.id.mTextViewMessageLeft));
        assertEquals(boss, String.valueOf(shownPicture(row(messages, 0).findViewById(R.id.mImageViewUserProfileLeft))));
        assertEquals(boss, String.valueOf(shownPicture(row(messages, 2).findViewById(R.id.mImageViewUserProfileLeft))));
    }

    @Test
    public void videoIsSentOnceAndItsRowOpensTheVideo() throws Exception {
        String joy = hire("Joy", "joy@example.com").getUserId();
        ActivityController<EmpChatActivity> chat = chatWithManager(logIn(apiLogin("joy@example.com", "pw", "employee")).get());
        click(decor(chat.get()), R.id.mImageViewAddOtherData);
        dialog().getListView().performItemClick(null, 1, 0); // Video
        dialog().getListView().performItemClick(null, 0, 0); // from the gallery
        ShadowActivity.IntentForResult gallery = shadowOf(chat.get()).getNextStartedActivityForResult();
        shadowOf(chat.get()).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture("clip.mp4"))));
        await(() -> managersChat(joy).size() == 1);
        Data sent = managersChat(joy).get(0);
        // The regex removes everything up to the last slash before a number and underscore, so
        // ".../42_clip.mp4" gives "clip.mp4".
        assertEquals("video clip.mp4", sent.getMessageType() + " " + sent.getVideo().replaceFirst(".*/\\d+_", ""));
        // The video must not also be sent as the message's chat image.
        assertFalse(sent.getChatImage().endsWith("clip.mp4"));
        RecyclerView messages = chat.get().findViewById(R.id.mRecyclerViewChat);
        await(() -> sent.getVideo().equals(String.valueOf(shownPicture(row(messages, 0).findViewById(R.id.mivSimpleDrawViewRight)))));
        // Tapping the thumbnail in the sent row must start an activity whose "link" extra is the
        // stored video URL.
        row(messages, 0).findViewById(R.id.mivSimpleDrawViewRight).performClick();
        assertEquals(sent.getVideo(), shadowOf(chat.get()).getNextStartedActivity().getStringExtra("link"));
    }

    @Test
    public void announcementsForEmployeesAreListedAndOpen() throws Exception {
        hire("Gil", "gil@example.com");
        api().callAnnouncementAPI(manager.getUserId(), "Party", "Friday at five", "To Employee", manager.getAuthToken()).execute();
        api().callAnnouncementAPI(manager.getUserId(), "Holiday", "Closed Monday", "To All", manager.getAuthToken()).execute();
        MainActivity main = logIn(apiLogin("gil@example.com", "pw", "employee")).get();
        openMenuEntry(main, "Announcements");
        RecyclerView list = main.findViewById(R.id.mRecyclerView);
        assertEquals("Party, Holiday", rowText(list, 0, R.id.tvTitle) + ", " + rowText(list, 1, R.id.tvTitle));
        tapRow(list, 1);
        EmpAnnouncementsActivity opened = launch(shadowOf(main).getNextStartedActivity());
        assertEquals("Holiday: Closed Monday", text(decor(opened), R.id.mTextViewTitle) + ": " + text(decor(opened), R.id.mTextViewNote));

        apiLogin("gil@example.com", "pw", "employee"); // logged in on another phone: this one's token is gone
        openMenuEntry(main, "Announcements");
        // A stale token on a list request must end with a toast and a start of LoginActivity.
        awaitToast("login failed");
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void toolsAndTrainingFilesAreListedUnderTheirMenusAndOpen() throws Exception {
        hire("Hal", "hal@example.com");
        for (String type : new String[]{"tools", "training"}) {
            // For each type, an image entry is uploaded first and a video entry second. Row 0 is
            // the image and row 1 the video.
            api().callToolsAndTrainingAPI(AndyUtils.makeTextRequestBody(manager.getUserId()), AndyUtils.makeTextRequestBody(type), AndyUtils.makeTextRequestBody("image"),
                    AndyUtils.makeImageMultipartParam(picture(type + ".png").getPath(), "file"), null, AndyUtils.makeTextRequestBody(type + " file"),
                    AndyUtils.makeTextRequestBody(manager.getAuthToken())).execute();
            api().callToolsAndTrainingAPI(AndyUtils.makeTextRequestBody(manager.getUserId()), AndyUtils.makeTextRequestBody(type), AndyUtils.makeTextRequestBody("video"),
                    AndyUtils.makeImageMultipartParam(picture("clip.mp4").getPath(), "file"), AndyUtils.makeImageMultipartParam(picture("clip.mp4").getPath(), "video"),
                    AndyUtils.makeTextRequestBody(type + " video"), AndyUtils.makeTextRequestBody(manager.getAuthToken())).execute(); // as the manager's screens send a video
        }
        MainActivity main = logIn(apiLogin("hal@example.com", "pw", "employee")).get();
        for (String[] menu : new String[][]{{"Tools", "tools"}, {"Training", "training"}}) {
            openMenuEntry(main, menu[0]);
            RecyclerView list = main.findViewById(menu[1].equals("tools") ? R.id.mRecyclerViewTools : R.id.mRecyclerViewTraining);
            // For example, "tools file" plus " " plus "tools.png" after removing a leading
            // "12_"-style number.
            assertEquals(menu[1] + " file " + menu[1] + ".png", rowText(list, 0, R.id.mTextViewFileTypeName) + " " + rowText(list, 0, R.id.mTextViewFileNameDisplay).replaceFirst("^\\d+_", ""));
            assertEquals(2, list.getAdapter().getItemCount());
            tapRow(list, 0);
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(ImageVideoDocumentDisplayActivity.class.getName(), opened.getComponent().getClassName());
            // An image row opens the display activity, whose "link" ends in the uploaded file name
            // once the directory and number prefix are removed.
            assertEquals(menu[1] + ".png", opened.getStringExtra("link").replaceFirst(".*/\\d+_", ""));
            tapRow(list, 1);
            assertEquals(api().callGetToolsAndTrainingAPI(menu[1], manager.getAuthToken()).execute().body().getData().get(1).getVideo(),
                    shadowOf(main).getNextStartedActivity().getStringExtra("link"));
        }

        apiLogin("hal@example.com", "pw", "employee"); // logged in on another phone: this one's token is gone
        // Both menu switches happen while slowNetwork is held. The wait below then requires the
        // last dialog shown to be closed after leaving Training with its request still open.
        synchronized (slowNetwork) {
            openMenuEntry(main, "Training");
            openMenuEntry(main, "Support"); // left before the answer
        }
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
