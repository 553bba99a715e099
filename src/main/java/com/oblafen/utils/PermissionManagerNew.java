package com.oblafen.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionManagerNew {

    public static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final int ACCESS_FINE_LOCATION_SERVICE_CODE = 103;
    private Context context;
    private Activity activity;

    public PermissionManagerNew(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public boolean isPermissionAllowed(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void checkAndRequestPermissions(String permission, int requestCode) {
        if (!isPermissionAllowed(permission)) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults, Runnable runnable) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            runnable.run();
        }
    }
}
