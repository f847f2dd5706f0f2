package org.apache.cordova;

import android.content.Context;

import java.io.File;

/**
 * Where the hybrid pages live: the "www" directory in the app's external files (the app's files
 * when there is no external storage). It holds cordova.js and the local H5 pages.
 */
public class FileUtils {

    public static String getWwwDir(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, "www").getAbsolutePath();
    }
}
