/*
 * Resolves a picked media Uri to a file path. A file: Uri gives its own path, and every other Uri
 * is queried through the ContentResolver for the media store's data column.
 */
package com.zalbelor.corelib.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * File paths of picked media.
 */
public class UriUtils {

    /**
     * The file path that uri stands for: the path of a file: uri, or the media store's data column
     * of a content: uri; null when none is known.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        // The ContentResolver returns a null cursor when the query cannot be run, and that gives
        // null here.
        if (cursor == null) {
            return null;
        }
        try {
            int index = cursor.getColumnIndex(projection[0]);
            // An unknown column gives index -1, and an empty result makes moveToFirst false; both
            // give null. Only the first row is read, and finally closes the cursor even when
            // reading throws.
            return index >= 0 && cursor.moveToFirst() ? cursor.getString(index) : null;
        } finally {
            cursor.close();
        }
    }
}
