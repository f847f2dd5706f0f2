/*
 * Small helpers for the app's private files directory and for making directories on demand.
 */
package com.telvovan.base.architecture.utils;

import android.content.Context;

import java.io.File;

/**
 * Files of the app.
 */
public class WFileUtil {

    /**
     * The app's private files directory.
     */
    public static String getAppDir(Context context) {
        // An absolute path under the app's private storage, which needs no storage permission.
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Makes the directory (and its parents) if it does not exist yet, and returns it.
     */
    public static File createDir(File dir) {
        // An existing directory is returned untouched; mkdirs also creates any missing parent
        // directories.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
