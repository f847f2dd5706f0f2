// Stand-in for Cordova's org.apache.cordova.LOG (the app's Cordova 6.x fork; unserved).
package org.apache.cordova;

import android.util.Log;

/** Log calls of the Cordova layer. */
public class LOG {

    /**
     * Always logs, while Cordova's LOG skips messages below the log level it has been set to.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
