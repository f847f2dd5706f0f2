/*
 * Creates the app's private www directory when it is missing, at the path FileUtils.getWwwDir
 * gives; if it cannot be created, the failure is logged but not thrown.
 */
package org.apache.cordova;

import android.content.Context;

import java.io.File;

/**
 * Sets the hybrid framework up before its first page: makes sure the www directory that holds
 * cordova.js and the local pages exists.
 */
public class CordovaSetup {

    private static final String TAG = "CordovaSetup";

    private final Context context;

    public CordovaSetup(Context context) {
        // Only the application context is kept, so no Activity is held by this object.
        this.context = context.getApplicationContext();
    }

    public void ensureWwwDir() {
        File wwwDir = new File(FileUtils.getWwwDir(context));
        if (!wwwDir.isDirectory() && !wwwDir.mkdirs()) {
            LOG.e(TAG, "Cannot make " + wwwDir);
        }
    }
}
