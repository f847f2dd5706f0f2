/*
 * Turns a file URI or a plain path into a file system path, and gives null for anything else.
 */
package org.apache.cordova.plugin.camera;

import android.net.Uri;

/**
 * File helpers of the camera plugin.
 */
public class FileUtils {

    /**
     * The file system path of a file URI ("file:///sdcard/a.jpg" gives "/sdcard/a.jpg"); a plain
     * path is returned as it is, any other URI gives null.
     */
    public static String getRealPath(String uriString) {
        if (uriString == null) {
            return null;
        }
        if (uriString.startsWith("/")) {
            return uriString;
        }
        Uri uri = Uri.parse(uriString);
        return "file".equals(uri.getScheme()) ? uri.getPath() : null;
    }
}
