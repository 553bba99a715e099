/*
 * Receives Firebase Instance ID token refreshes. On each refresh it reads the new token, logs it,
 * stores it through AppPreference so other screens can read it, and passes it to
 * sendRegistrationToServer.
 */
package com.oblafen.fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.oblafen.preference.AppPreference;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";
    private AppPreference app_pref;

    @Override
    public void onTokenRefresh() {
        Log.d(TAG, "onTokenRefresh:");
        // The preferences object is built on each refresh from the service context.
        app_pref = new AppPreference(MyFirebaseInstanceIDService.this);
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);
        app_pref.putDeviceToken(refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String device_token) {
    }
}
