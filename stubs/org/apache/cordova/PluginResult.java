// Stand-in for Cordova's org.apache.cordova.PluginResult (the app's Cordova 6.x fork; unserved).
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONObject;

/** The outcome of a plugin call, sent back to the page's callback. */
public class PluginResult {

    /**
     * Lacks four of Cordova's exception statuses, so from INVALID_ACTION on the ordinals are lower
     * than Cordova's.
     */
    public enum Status {
        NO_RESULT,
        OK,
        CLASS_NOT_FOUND_EXCEPTION,
        INVALID_ACTION,
        JSON_EXCEPTION,
        ERROR
    }

    private final Status status;
    /** The message as JavaScript source (a JSON value). */
    private final String encodedMessage;
    private boolean keepCallback;

    public PluginResult(Status status) {
        // Sends a null message, where Cordova's sends the status's own text.
        this(status, (String) null);
    }

    public PluginResult(Status status, String message) {
        this.status = status;
        this.encodedMessage = message == null ? "null" : JSONObject.quote(message);
    }

    public PluginResult(Status status, JSONObject message) {
        this.status = status;
        this.encodedMessage = String.valueOf(message);
    }

    public PluginResult(Status status, JSONArray message) {
        this.status = status;
        this.encodedMessage = String.valueOf(message);
    }

    public PluginResult(Status status, int message) {
        this.status = status;
        this.encodedMessage = String.valueOf(message);
    }

    public PluginResult(Status status, boolean message) {
        this.status = status;
        this.encodedMessage = String.valueOf(message);
    }

    /** The page's callback stays registered for further results. */
    public void setKeepCallback(boolean keepCallback) {
        this.keepCallback = keepCallback;
    }

    public boolean getKeepCallback() {
        return keepCallback;
    }

    public Status getStatus() {
        return status;
    }

    public String getEncodedMessage() {
        return encodedMessage;
    }
}
