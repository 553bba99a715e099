/*
 * Gathers static helpers for screens: a network check, alerts and toasts, OkHttp parts for
 * multipart uploads, relative time text for server timestamps, an email check and display metrics.
 * It also manages one blocking progress dialog. Only that dialog keeps state between calls, in a
 * static field that show and remove both use.
 */
package com.oblafen.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Patterns;
import android.widget.Toast;

import java.io.File;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AndyUtils {

    /**
     * Tracks at most one dialog, which holds its Context until removeSimpleProgressDialog runs, so
     * each show should be paired with a remove.
     */
    private static ProgressDialog mProgressDialog;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void showSimpleProgressDialog(Context context) {
        // Dismissing any earlier dialog first keeps a second show from leaving the first on screen
        // with no reference left to close it.
        removeSimpleProgressDialog();
        // cancelable is false, so the back key can't close it; only a remove call does.
        mProgressDialog = ProgressDialog.show(context, "", "Please wait...", false, false);
    }

    public static void removeSimpleProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        mProgressDialog = null;
    }

    public static void DialogForNoInternetConnection(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("OK", null)
                .show();
    }

    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static String convertToUTF8(String text) {
        Charset utf8 = Charset.forName("UTF-8");
        // Encoding and decoding with the same charset returns an equal string, except that
        // unpaired surrogates become '?'.
        return new String(text.getBytes(utf8), utf8);
    }

    public static RequestBody makeTextRequestBody(String text) {
        return RequestBody.create(MediaType.parse("text/plain"), text);
    }

    public static MultipartBody.Part makeImageMultipartParam(String filePath, String partName) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        // The file is read only when the body is written, so a missing or unreadable file fails at
        // send time, not here.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // Only the last path segment is sent as the file name, e.g. a path ending in /photos/a.jpg
        // sends a.jpg.
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    public static String getlongtoago(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return "";
        }
        // Timestamps are read as GMT in this fixed pattern; a new formatter is made per call
        // because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            long time = format.parse(dateTime).getTime();
            long now = System.currentTimeMillis();
            // Under a minute, or a future time (negative difference), gives an empty string; e.g.
            // 5 minutes back gives "5 minutes ago", 90 minutes gives "1 hour ago".
            if (now - time < DateUtils.MINUTE_IN_MILLIS) {
                return "";
            }
            return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString();
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean eMailValidation(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
