/*
 * Turns a file or content URI into a local file path. A file URI gives its own path. A content URI
 * is copied into the app's cache directory under the name the provider reports. Any other scheme
 * throws URISyntaxException, and a failed copy gives null.
 */
package com.oblafen.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;

public class FileUtils {

    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            throw new URISyntaxException(uri.toString(), "Neither a file nor a content uri");
        }
        // new File(name).getName() keeps only the last part of the name, so a name such as a/b.pdf
        // is written as b.pdf directly in the cache directory. A later copy with the same name
        // replaces the earlier one.
        File file = new File(context.getCacheDir(), new File(getFileName(context, uri)).getName());
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            org.apache.commons.io.FileUtils.copyInputStreamToFile(inputStream, file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    private static String getFileName(Context context, Uri uri) {
        // The last path segment is the fallback when the query gives no cursor, no row or a null
        // display name.
        String name = uri.getLastPathSegment();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        return name;
    }
}
