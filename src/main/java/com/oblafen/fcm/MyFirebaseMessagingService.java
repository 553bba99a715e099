/*
 * Turns incoming Firebase data messages into notifications the user can tap. onMessageReceived
 * converts the data map to JSON and, only when it has a sender_id, passes the message, sender id,
 * name and notification_type to sendNotification. sendNotification first sends a local broadcast.
 * It then picks the screen to open from the type and from whether the stored login is a manager or
 * an employee, and posts a notification whose tap opens that screen. Android O and later use a
 * notification channel built once per service instance; older versions build the notification
 * without one.
 */
package com.oblafen.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.oblafen.R;
import com.oblafen.activity.employee.EmpRequestListActivity;
import com.oblafen.activity.employee.MainActivity;
import com.oblafen.activity.manager.ChatActivity;
import com.oblafen.activity.manager.HomeActivity;
import com.oblafen.activity.manager.RequestListActivity;
import com.oblafen.preference.AppPreference;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Shared by every instance and post-incremented once per notification, so each notification
     * gets its own id and PendingIntent request code, starting at 1.
     */
    public static int NOTIFICATION_ID = 1;
    private PendingIntent pendingIntent;
    private NotificationManager notifManager;
    private AppPreference app_pref;
    /**
     * Created on the first notification under Android O and later and reused afterwards, so its
     * description is the first message body this instance saw.
     */
    private NotificationChannel mChannel;
    private NotificationManager notificationManager;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        app_pref = new AppPreference(this);
        Log.d(TAG, "onMessageReceived:msg");
        Log.d(TAG, "MyFirebaseMsgServiceFrom: " + remoteMessage.getData());
        // Only the data payload drives notifications; a notification-only message is just logged
        // below.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            // The data map's keys become JSON fields. optString on a missing key yields an empty
            // string, so a missing notification_type falls through to the HomeActivity default
            // branch rather than failing.
            JSONObject jsonObject = new JSONObject(remoteMessage.getData());
            // Messages without sender_id are logged but never shown.
            if (jsonObject.has("sender_id")) {
                sendNotification(jsonObject.optString("message"), jsonObject.optString("sender_id"),
                        jsonObject.optString("name"), jsonObject.optString("notification_type"));
            }
            Log.d(TAG, "onMessageReceived:message" + jsonObject.optString("message"));
        }
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    private void sendNotification(String messageBody, String friend_id, String friend_name, String type) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Sent in-process before any notification is built, for every message that reaches here
        // whatever its type, so listeners registered for action "1" can refresh while the app is
        // open.
        Intent updateIntent = new Intent("1");
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        broadcastManager.sendBroadcast(updateIntent);

        notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Post-increment: the first call uses 1 and leaves the counter at 2, so later
        // notifications do not replace earlier ones.
        int notificationId = NOTIFICATION_ID++;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent;
            // The manager flag is checked before the employee flag in every pair, so if both are
            // set the manager screen wins. For chat, the "friend_name" extra carries the message
            // text and "username" carries the sender name.
            if (type.equalsIgnoreCase("chat") && app_pref.getIsLoginManager()) {
                intent = new Intent(this, ChatActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("friend_id", friend_id);
                intent.putExtra("friend_name", messageBody);
                intent.putExtra("username", friend_name);
            } else if (type.equalsIgnoreCase("chat") && app_pref.getIsLoginEmployee()) {
                intent = new Intent(this, ChatActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("friend_id", friend_id);
                intent.putExtra("friend_name", messageBody);
                intent.putExtra("username", friend_name);
            } else if (type.equalsIgnoreCase("change_schedule") && app_pref.getIsLoginManager()) {
                intent = new Intent(this, RequestListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if (type.equalsIgnoreCase("change_schedule") && app_pref.getIsLoginEmployee()) {
                intent = new Intent(this, EmpRequestListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if (type.equalsIgnoreCase("request_leave") && app_pref.getIsLoginManager()) {
                intent = new Intent(this, RequestListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if (type.equalsIgnoreCase("request_leave") && app_pref.getIsLoginEmployee()) {
                intent = new Intent(this, EmpRequestListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if (type.equalsIgnoreCase("announcement") && app_pref.getIsLoginManager()) {
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("isAnnouncementManager", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if (type.equalsIgnoreCase("announcement") && app_pref.getIsLoginEmployee()) {
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("isAnnouncementEmployee", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                intent = new Intent(this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            try {
                if (mChannel == null) {
                    // Channel id "0" must match the id given to the builder below; high importance
                    // lets the notification pop up with sound.
                    mChannel = new NotificationChannel(
                            "0", "URI", NotificationManager.IMPORTANCE_HIGH);
                    mChannel.setDescription(messageBody);
                    mChannel.enableVibration(true);
                    notifManager.createNotificationChannel(mChannel);
                }
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "0");
                // setFlags replaces the CLEAR_TOP added above with SINGLE_TOP plus CLEAR_TOP, so
                // an instance of the target already on top is reused instead of recreated.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The unique request code keeps PendingIntents for different notifications from
                // overwriting each other's extras; FLAG_ONE_SHOT lets each be fired only once.
                pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
                mBuilder.setSmallIcon(R.drawable.final_logo_new)
                        .setContentTitle("URI")
                        .setContentText(messageBody)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
                Notification notification = mBuilder.build();

                notifManager.notify(notificationId, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Same routing as the Android O branch, but the CLEAR_TOP flags are kept as added and
            // no SINGLE_TOP is set.
            Intent intent;
            if (type.equalsIgnoreCase("chat") && app_pref.getIsLoginManager()) {
                intent = new Intent(this, ChatActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("friend_id", friend_id);
                intent.putExtra("friend_name", messageBody);
                intent.putExtra("username", friend_name);
            } else if (type.equalsIgnoreCase("chat") && app_pref.getIsLoginEmployee()) {
                intent = new Intent(this, ChatActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("friend_id", friend_id);
                intent.putExtra("friend_name", messageBody);
                intent.putExtra("username", friend_name);
            } else if (type.equalsIgnoreCase("change_schedule") && app_pref.getIsLoginManager()) {
                intent = new Intent(this, RequestListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if (type.equalsIgnoreCase("change_schedule") && app_pref.getIsLoginEmployee()) {
                intent = new Intent(this, EmpRequestListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if (type.equalsIgnoreCase("request_leave") && app_pref.getIsLoginManager()) {
                intent = new Intent(this, RequestListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if (type.equalsIgnoreCase("request_leave") && app_pref.getIsLoginEmployee()) {
                intent = new Intent(this, EmpRequestListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if (type.equalsIgnoreCase("announcement") && app_pref.getIsLoginManager()) {
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("isAnnouncementManager", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if (type.equalsIgnoreCase("announcement") && app_pref.getIsLoginEmployee()) {
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("isAnnouncementEmployee", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                intent = new Intent(this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);

            // Without a channel id, this builder relies on pre-O behaviour, where channels do not
            // exist. It also uses the mipmap logo instead of the drawable one.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.final_logo)
                    .setContentTitle("URI")
                    .setContentText(messageBody)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
            // This local variable hides the field of the same name, which this code never assigns.
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, mBuilder.build());
        }
    }

}
