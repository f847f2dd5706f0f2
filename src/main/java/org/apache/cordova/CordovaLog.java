/*
 * Forwards debug messages unchanged to LOG.d, keeping the tag and the text.
 */
package org.apache.cordova;

/**
 * Log of the Cordova layer's own classes.
 */
public class CordovaLog {

    public static void d(String tag, String msg) {
        LOG.d(tag, msg);
    }
}
