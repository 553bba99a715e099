/*
 * Checks and requests runtime permissions for one activity, one permission per request. The system
 * answers through the activity's permission callback, which must pass its results to
 * onRequestPermissionResult along with the code to run on grant. The request codes let that
 * callback tell requests apart.
 */
package com.oblafen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionManager {

    public static final int CAMERA_SERVICE_CODE = 101;
    public static final int WRITE_EXTERNAL_STORAGE_SERVICE_CODE = 102;
    private Context context;
    private Activity activity;

    public PermissionManager(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public boolean isPermissionAllowed(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void checkAndRequestPermissions(String permission, int requestCode) {
        if (!isPermissionAllowed(permission)) {
            // Nothing is asked when the permission is already granted, and then no result arrives,
            // so callers should proceed on isPermissionAllowed themselves.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults, Runnable runnable) {
        // Only the first result is read, matching the one-permission request above; an empty
        // array, as from an interrupted request, runs nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            runnable.run();
        }
    }
}
