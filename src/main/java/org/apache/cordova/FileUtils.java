/*
 * Builds the absolute path of the www directory under the app's private files directory; the
 * directory is not created here.
 */
package org.apache.cordova;

import android.content.Context;

import java.io.File;

/**
 * Where the hybrid pages live: the "www" directory in the app's private internal files. It holds
 * cordova.js and the local H5 pages.
 */
public class FileUtils {

    public static String getWwwDir(Context context) {
        return new File(context.getFilesDir(), "www").getAbsolutePath();
    }
}
