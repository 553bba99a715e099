/*
 * Robolectric tests for announcements and chat. A manager and an employee are set up through the
 * API, and then the screens are driven by taps and typing. The rows each list renders are read
 * back as lines of '|'-joined texts. Messages sent straight through the API let the tests check
 * how each kind of message is shown, which picture sits beside it, and what tapping a video or
 * document does.
 */
package com.oblafen;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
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
import com.oblafen.utils.AndyUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics give bitmaps real pixels, so getPixel returns the colour a picture was drawn
 * with.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnnouncementsMessagesTest extends JobTestBase {

    /**
     * The new employee's address is built from the name, with the password pw, and employeeHome
     * and the later API logins rely on both. The manager then logs in through the form before Home
     * is built.
     */
    private static ActivityController<HomeActivity> managerHome(String employee) throws Exception {
        Data manager = apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager");
        createEmployee(manager, employee, employee + "@example.com", "pw", createShift(manager, employee + "'s shift", "08:00:00", "16:00:00"), "12");
        login(MANAGER_EMAIL, MANAGER_PASSWORD, true);
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /** The employee logs in on her own phone. */
    private static Activity employeeHome(String employee) {
        // The manager flag is cleared first, and the empty loop then drains every intent the
        // manager's screens started. Later getNextStartedActivity calls then see only what the
        // employee's login starts.
        new AppPreference(RuntimeEnvironment.getApplication()).putIsLoginManger(false);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return login(employee + "@example.com", "pw", false);
    }

    /** What the list's rows show, one row a line, once it has count rows. */
    private static String rows(RecyclerView list, int count) {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // A tall exact size makes the RecyclerView create every row as a child. With a shorter
        // one, rows past the bottom would not exist and getChildAt would find nothing there.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 9000);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < count; i++) {
            texts(list.getChildAt(i), rows);
            // Every row ends with a newline even when it adds no text, so a picture-only row
            // becomes an empty line.
            rows.append('\n');
        }
        return rows.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            // Texts of one row are joined by '|', with no separator at the very start or right
            // after a newline, so a row showing A, B and C reads A|B|C.
            out.append(out.length() == 0 || out.charAt(out.length() - 1) == '\n' ? "" : "|").append(((TextView) view).getText());
        }
        // Children are walked depth-first, so texts come in view-tree order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** From the Messages page: the chat icon, then the employee's name in the staff list. */
    private static ChatActivity chatWith(HomeActivity home, String employee) {
        click(home.getWindow().getDecorView(), R.id.mImageView_icon_chat);
        Activity staff = launch(shadowOf(home).getNextStartedActivity());
        RecyclerView people = staff.findViewById(R.id.mRecyclerView);
        await(() -> people.getAdapter() != null && people.getAdapter().getItemCount() > 0);
        // A row's whole line must equal the name; a row showing anything besides the name gives
        // index -1.
        tapRow(people, Arrays.asList(rows(people, people.getAdapter().getItemCount()).split("\n")).indexOf(employee));
        return launch(shadowOf(staff).getNextStartedActivity());
    }

    /** A message as the sender's chat screen sends it; a null file is left out. */
    private static void send(String from, String to, String token, String type, String text, String image, String video) throws IOException {
        // Each part goes as a multipart body, and every message carries the same fixed send time.
        api().callSendMessageAPI(AndyUtils.makeTextRequestBody(from), AndyUtils.makeTextRequestBody(to), AndyUtils.makeTextRequestBody(type),
                AndyUtils.makeTextRequestBody(text), AndyUtils.makeImageMultipartParam(image, "chat_image"), AndyUtils.makeTextRequestBody("2030-01-01 10:00:00"),
                AndyUtils.makeImageMultipartParam(video, "video"), AndyUtils.makeTextRequestBody(token)).execute();
    }

    /** A 20x20 picture of one colour; answers its path. */
    private static String picture(String name, int color) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 20x20 image filled with one colour and written losslessly as PNG, so every pixel keeps
        // that exact colour.
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static int shownColor(ImageView view) {
        // Reads pixel (5,5) of the shown bitmap, which lies inside the 20x20 pictures. The view
        // must already hold a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(5, 5);
    }

    @Test
    public void announcementSentListedAndOpened() throws Exception {
        ActivityController<HomeActivity> home = managerHome("Bob");
        openMenuEntry(home.get(), "Announcements");
        // Each entry holds a subject, a message and the label of the radio button that chooses the
        // recipients.
        String[][] sent = {{"Party", "Friday at five", "To All"}, {"Budget", "Managers meet", "To Manager"}, {"Badges", "Wear them", "To Employee"}};
        for (String[] announcement : sent) {
            HomeActivity.mImageView_icon_add.performClick();
            Activity add = launch(shadowOf(home.get()).getNextStartedActivity());
            // To All and To Manager select their own buttons; any other label selects the employee
            // button.
            click(add.getWindow().getDecorView(), announcement[2].equals("To All") ? R.id.mRadioButton_all
                    : announcement[2].equals("To Manager") ? R.id.mRadioButton_manager : R.id.mRadioButton_employee);
            type(add, R.id.mEditText_subject, announcement[0]);
            type(add, R.id.mEditText_message, announcement[1]);
            click(add.getWindow().getDecorView(), R.id.mTextView_Send);
            await(add::isFinishing);
            // Pausing and resuming Home after each send lets the list pick up the new
            // announcement.
            home.pause().resume();
        }
        RecyclerView list = home.get().findViewById(R.id.mRecyclerView);
        // The regex drops everything from a row's first '|' to its newline, so Party|Friday at
        // five|…\n becomes Party. The subjects must then read in sending order.
        assertEquals("Party Budget Badges", rows(list, 3).replaceAll("\\|.*\n", " ").trim());
        tapRow(list, 0);
        Activity shown = launch(shadowOf(home.get()).getNextStartedActivity());
        assertEquals(AnnouncementsActivity.class, shown.getClass());
        // The opened announcement shows the first row's subject and message.
        assertEquals("Party: Friday at five", text(shown.getWindow().getDecorView(), R.id.mTextViewTitle) + ": " + text(shown.getWindow().getDecorView(), R.id.mTextViewNote));
    }

    @Test
    public void announcementsOnLoginFailedOpenLoginForm() throws Exception {
        login(MANAGER_EMAIL, MANAGER_PASSWORD, true);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        apiLogin(MANAGER_EMAIL, MANAGER_PASSWORD, "manager"); // logged in elsewhere: this phone's token is stale
        openMenuEntry(home.get(), "Announcements");
        // A stale token must both show the toast and send the user back to the login form.
        awaitToast("login failed");
        assertEquals(LoginActivity.class.getName(), awaitStarted(home.get()).getComponent().getClassName());
    }

    @Test
    public void documentPictureAndTextSentShowInBothChatsAndLists() throws Exception {
        // Granted up front so no permission request interrupts the attach steps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<HomeActivity> home = managerHome("Ann");
        openMenuEntry(home.get(), "Messages");
        ChatActivity chat = chatWith(home.get(), "Ann");
        assertEquals("Ann", text(chat.getWindow().getDecorView(), R.id.mTextView_name));
        click(chat.getWindow().getDecorView(), R.id.mImageViewAddOtherData);
        // The picks below give three messages in order: the document, the picture, then the typed
        // text.
        choose(2);
        pick(chat, "notes.pdf");
        click(chat.getWindow().getDecorView(), R.id.mImageViewAddOtherData);
        choose(0);
        choose(0);
        pick(chat, "photo.png");
        type(chat, R.id.edtMessage, "See you");
        click(chat.getWindow().getDecorView(), R.id.btnMessageSend);
        RecyclerView messages = chat.findViewById(R.id.mRecyclerViewChat);
        // With (?s) the dots also cross lines. The first row must start with digits, an underscore
        // and the file name, and a later line must start with See you.
        await(() -> rows(messages, 3).matches("(?s)\\d+_notes.pdf.*\n.*\nSee you.*"));
        // The picture row uses the right-hand image view, as do the other messages this phone
        // sent.
        assertTrue(messages.getChildAt(1).findViewById(R.id.mSimpleDrawViewRight) != null);
        home.pause().resume();
        RecyclerView chats = home.get().findViewById(R.id.mRecyclerView); // the other tests' chats may be listed too
        // The conversation row shows the partner's name first and the last message last.
        await(() -> chats.getAdapter() != null && Arrays.asList(rows(chats, chats.getAdapter().getItemCount()).split("\n")).stream().anyMatch(row -> row.matches("Ann\\|.*\\|See you")));

        Activity ann = employeeHome("Ann");
        openMenuEntry(ann, "Messages");
        RecyclerView conversations = ann.findViewById(R.id.mRecyclerView);
        // Ann has exactly one conversation: the sender shows as manager, and the row ends with the
        // last message.
        assertTrue(rows(conversations, 1).matches("manager\\|.*\\|See you\n"));
        tapRow(conversations, 0);
        EmpChatActivity annChat = launch(shadowOf(ann).getNextStartedActivity());
        RecyclerView received = annChat.findViewById(R.id.mRecyclerViewChat);
        assertTrue(rows(received, 3).matches("(?s)\\d+_notes.pdf.*\n.*\nSee you.*"));
        // On the receiving side the picture sits in the left-hand view, and the text row carries
        // the sender's profile image.
        ImageView picture = received.getChildAt(1).findViewById(R.id.mSimpleDrawViewLeft);
        ImageView besideText = received.getChildAt(2).findViewById(R.id.mImageViewUserProfileLeft);
        // Images load asynchronously, so both views are awaited before their pixels are read.
        await(() -> picture.getDrawable() instanceof BitmapDrawable && besideText.getDrawable() instanceof BitmapDrawable);
        assertEquals(Color.RED, ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(5, 5));
        assertEquals(0xFFBDBDBD, ((BitmapDrawable) besideText.getDrawable()).getBitmap().getPixel(5, 5)); // no_image_available: no picture
    }

    @Test
    public void unknownKindShowsAsTextAndEachPictureInItsPlace() throws Exception {
        ActivityController<HomeActivity> home = managerHome("Eve");
        AppPreference me = new AppPreference(RuntimeEnvironment.getApplication());
        Data eve = apiLogin("eve@example.com", "pw", "employee");
        api().callEditProfileAPI(AndyUtils.makeTextRequestBody(eve.getUserId()), AndyUtils.makeTextRequestBody("Eve"),
                AndyUtils.makeImageMultipartParam(picture("eve.png", Color.BLUE), "profile_picture"), AndyUtils.makeTextRequestBody(eve.getAuthToken())).execute();
        // These are sent as Eve, so they sit on the left of the manager's chat. The fourth message
        // goes the other way and lands on the right.
        send(eve.getUserId(), me.getUserId(), eve.getAuthToken(), "text", "Hi", null, null);
        send(eve.getUserId(), me.getUserId(), eve.getAuthToken(), "location", "Here I am", null, null);
        send(eve.getUserId(), me.getUserId(), eve.getAuthToken(), "image", "", picture("shelf.png", Color.RED), null);
        send(me.getUserId(), eve.getUserId(), me.getAuthToken(), "image", "", null, null); // its picture got lost
        openMenuEntry(home.get(), "Messages");
        RecyclerView messages = chatWith(home.get(), "Eve").findViewById(R.id.mRecyclerViewChat);
        // Called only to wait for the four rows and lay them out.
        rows(messages, 4);
        // The location kind, which the chat has no special view for, still shows its text in the
        // plain left text view.
        assertEquals("Here I am", text(messages.getChildAt(1), R.id.mTextViewMessageLeft));
        ImageView besideText = messages.getChildAt(0).findViewById(R.id.mImageViewUserProfileLeft);
        ImageView besidePicture = messages.getChildAt(2).findViewById(R.id.mImageViewUserProfileLeft);
        ImageView lostPicture = messages.getChildAt(3).findViewById(R.id.mSimpleDrawViewRight);
        await(() -> besideText.getDrawable() instanceof BitmapDrawable && besidePicture.getDrawable() instanceof BitmapDrawable
                && lostPicture.getDrawable() instanceof BitmapDrawable);
        // Eve's blue profile picture, set through the edit-profile call, must appear beside both
        // her text and her picture.
        assertEquals(Color.BLUE, shownColor(besideText));
        assertEquals(Color.BLUE, shownColor(besidePicture));
        assertEquals(0xFFBDBDBD, shownColor(lostPicture)); // no_image_available
    }

    @Test
    public void videosOpenTheVideoAndDocumentsNoAppOpensAreToldSo() throws Exception {
        ActivityController<HomeActivity> home = managerHome("Max");
        AppPreference me = new AppPreference(RuntimeEnvironment.getApplication());
        Data max = apiLogin("max@example.com", "pw", "employee");
        // The same small PNG, under a video name, serves as both the thumbnail and the video file.
        String clip = picture("clip.mp4", Color.RED);
        send(me.getUserId(), max.getUserId(), me.getAuthToken(), "video", "", clip, clip); // as ChatActivity sends a video
        send(max.getUserId(), me.getUserId(), max.getAuthToken(), "video", "", clip, clip);
        send(me.getUserId(), max.getUserId(), me.getAuthToken(), "document", "", picture("plan.pdf", Color.RED), null);
        send(max.getUserId(), me.getUserId(), max.getAuthToken(), "document", "", picture("rules.pdf", Color.RED), null);
        // The history read straight from the API gives the video link stored for each message, in
        // the order the chat shows them.
        List<com.oblafen.models.getChatHistory.Data> sent = api().callGetChatHistoryAPI(me.getUserId(), max.getUserId(), me.getAuthToken()).execute().body().getData();
        openMenuEntry(home.get(), "Messages");
        ChatActivity chat = chatWith(home.get(), "Max");
        RecyclerView messages = chat.findViewById(R.id.mRecyclerViewChat);
        rows(messages, 4);
        // Tapping a video's thumbnail must start a screen whose link extra is that message's
        // video. Row 0 is the manager's (right) and row 1 is Max's (left).
        messages.getChildAt(0).findViewById(R.id.mivSimpleDrawViewRight).performClick();
        assertEquals(sent.get(0).getVideo(), shadowOf(chat).getNextStartedActivity().getStringExtra("link"));
        messages.getChildAt(1).findViewById(R.id.mivSimpleDrawViewLeft).performClick();
        assertEquals(sent.get(1).getVideo(), shadowOf(chat).getNextStartedActivity().getStringExtra("link"));

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app on this phone opens the link
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException. The app must show a toast instead, and each of the two taps
        // adds exactly one.
        int toasts = ShadowToast.shownToastCount();
        messages.getChildAt(2).findViewById(R.id.mTextViewDocumentLinkRight).performClick();
        messages.getChildAt(3).findViewById(R.id.mTextViewDocumentLinkLeft).performClick();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("No Application available to view pdf", ShadowToast.getTextOfLatestToast());
    }
}
