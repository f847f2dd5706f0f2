// Stand-in for Cordova's CordovaArgs under the fork's renamed name org.apache.cordova.f (unserved).
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Typed reads of a plugin's argument array. */
public class f {

    private final JSONArray args;

    public f(JSONArray args) {
        this.args = args;
    }

    /** getBoolean */
    public boolean a(int index) throws JSONException {
        return args.getBoolean(index);
    }

    /** getJSONArray */
    public JSONArray b(int index) throws JSONException {
        return args.getJSONArray(index);
    }

    /** getJSONObject */
    public JSONObject c(int index) throws JSONException {
        return args.getJSONObject(index);
    }

    /** getString */
    public String d(int index) throws JSONException {
        return args.getString(index);
    }

    /** isNull: true for a missing or null argument. */
    public boolean e(int index) {
        return args.isNull(index);
    }
}
