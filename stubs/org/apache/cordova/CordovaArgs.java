// Stand-in for Cordova's org.apache.cordova.CordovaArgs (the app's Cordova 6.x fork; unserved).
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Typed reads of a plugin's argument array. */
public class CordovaArgs {

    private final JSONArray args;

    public CordovaArgs(JSONArray args) {
        this.args = args;
    }

    public boolean getBoolean(int index) throws JSONException {
        return args.getBoolean(index);
    }

    public JSONArray getJSONArray(int index) throws JSONException {
        return args.getJSONArray(index);
    }

    public JSONObject getJSONObject(int index) throws JSONException {
        return args.getJSONObject(index);
    }

    public String getString(int index) throws JSONException {
        return args.getString(index);
    }

    /** True for a missing or null argument. */
    public boolean isNull(int index) {
        return args.isNull(index);
    }
}
