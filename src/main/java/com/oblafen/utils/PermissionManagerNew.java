package com.oblafen.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

// the location permission, asked the way PermissionManager asks the others
public class PermissionManagerNew extends PermissionManager {

    public static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final int ACCESS_FINE_LOCATION_SERVICE_CODE = 103;

    public PermissionManagerNew(Context context, Activity activity) {
        super(context, activity);
    }
}
