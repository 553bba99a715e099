/*
 * Lets a screen attach an image or video. Once camera and storage permissions are granted, a
 * dialog offers the gallery or the camera, and the started activity's result is turned into a
 * local file path. Images can also be shrunk and re-encoded as JPEG in the cache directory. The
 * four request codes tie each started activity to its result. When they cannot do better,
 * onActivityResult returns null and compressImage returns the path unchanged; neither throws.
 */
package com.oblafen.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;

public class UploadImageVideoConstant {

    public static final int GALLERY_IMAGE_REQUEST_CODE = 112;
    public static final int CAMERA_IMAGE_REQUEST_CODE = 113;
    public static final int GALLERY_VIDEO_REQUEST_CODE = 114;
    public static final int CAMERA_VIDEO_REQUEST_CODE = 115;
    /**
     * Largest width or height, in pixels, that compressImage aims for by halving the decode size.
     */
    private static final int MAX_IMAGE_SIZE = 1280;

    /**
     * When a permission is missing, this call only asks for it and returns, so no dialog appears
     * until the caller calls again.
     */
    public static void showPictureDialog(Context context, final Activity activity, PermissionManager permissionManager) {
        if (!hasPermissions(permissionManager)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("Select Action")
                .setItems(new String[]{"Select photo from gallery", "Capture photo from camera"}, (dialog, which) -> {
                    // Entry 0 picks an existing image from the gallery. Any other entry starts the
                    // camera, whose result comes back to the same activity under its own request
                    // code.
                    if (which == 0) {
                        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY_IMAGE_REQUEST_CODE);
                    } else {
                        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_IMAGE_REQUEST_CODE);
                    }
                })
                .show();
    }

    public static void showVideoDialog(final Activity activity, PermissionManager permissionManager) {
        if (!hasPermissions(permissionManager)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Select Action")
                .setItems(new String[]{"Select video from gallery", "Record video from camera"}, (dialog, which) -> {
                    if (which == 0) {
                        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), GALLERY_VIDEO_REQUEST_CODE);
                    } else {
                        activity.startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), CAMERA_VIDEO_REQUEST_CODE);
                    }
                })
                .show();
    }

    /**
     * Asks for one permission at a time, camera first: while the camera is missing, storage is not
     * checked until a later call.
     */
    private static boolean hasPermissions(PermissionManager permissionManager) {
        if (!permissionManager.isPermissionAllowed(Manifest.permission.CAMERA)) {
            permissionManager.checkAndRequestPermissions(Manifest.permission.CAMERA, PermissionManager.CAMERA_SERVICE_CODE);
            return false;
        }
        if (!permissionManager.isPermissionAllowed(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionManager.checkAndRequestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, PermissionManager.WRITE_EXTERNAL_STORAGE_SERVICE_CODE);
            return false;
        }
        return true;
    }

    public static String onActivityResult(int requestCode, int resultCode, Intent data, Context context, Activity activity) {
        // A cancelled pick, or a reply without an Intent, gives null.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        Uri uri = data.getData();
        // A URI in the reply wins over any camera extras, whatever the request code.
        // FileUtils.getPath turns it into a path, copying content URIs into the cache.
        if (uri != null) {
            try {
                return FileUtils.getPath(context, uri);
            } catch (URISyntaxException e) {
                e.printStackTrace();
                return null;
            }
        }
        // Without a URI, only the camera image request is handled: its small bitmap under the data
        // extra is saved as a timestamped JPEG in the cache. A video capture without a URI gives
        // null.
        if (requestCode == CAMERA_IMAGE_REQUEST_CODE && data.getExtras() != null) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            if (bitmap != null) {
                return saveJpeg(bitmap, new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg"));
            }
        }
        return null;
    }

    public static String compressImage(String filePath, Context context) {
        if (TextUtils.isEmpty(filePath)) {
            return filePath;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // Doubles the sample size until both sides fit. For a 4000x3000 picture, 1 gives 4000, 2
        // gives 2000, and 4 gives 1000 by 750, so it stops at 4.
        int inSampleSize = 1;
        while (options.outWidth / inSampleSize > MAX_IMAGE_SIZE || options.outHeight / inSampleSize > MAX_IMAGE_SIZE) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        // A file the decoder cannot read gives back the original path, as does a failed save
        // below.
        if (bitmap == null) {
            return filePath;
        }
        String compressedPath = saveJpeg(bitmap, new File(context.getCacheDir(), "compressed_" + new File(filePath).getName()));
        return compressedPath == null ? filePath : compressedPath;
    }

    public static String saveJpeg(Bitmap bitmap, File file) {
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            // Re-encodes at quality 80 whatever the source format was. An IOException gives null
            // instead of a path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Runnable runnable, PermissionManager permissionManager) {
        // Only the camera and storage request codes are forwarded. Any other code, such as a
        // location request, is left to the caller.
        if (requestCode == PermissionManager.CAMERA_SERVICE_CODE || requestCode == PermissionManager.WRITE_EXTERNAL_STORAGE_SERVICE_CODE) {
            permissionManager.onRequestPermissionResult(requestCode, permissions, grantResults, runnable);
        }
    }
}
