// Stand-in for Cordova's LOG under the fork's other renamed name org.apache.cordova.q (unserved).
package org.apache.cordova;

/** LOG as RoutePlugin calls it: b = info, d = error. */
public class q {

    public static void b(String tag, String msg) {
        LOG.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        LOG.e(tag, msg);
    }
}
