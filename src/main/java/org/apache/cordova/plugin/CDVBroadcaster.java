/*
 * Keeps one local broadcast receiver per event name in receivers. Each receiver turns a
 * broadcast's extras into JSON and sends them to the callback of the addEventListener call that
 * made it, keeping that callback open. removeEventListener and onDestroy both go through
 * unregister, which also drops the map entry.
 */
package org.apache.cordova.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import org.apache.cordova.PluginResult;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Passes the app's local broadcasts to the page: "addEventListener" with an event name keeps the
 * call's callback and answers it with the extras of every local broadcast of that action
 * (e.g. "CDVAccusationListener"); "removeEventListener" stops that.
 */
public class CDVBroadcaster extends CordovaPlugin {

    /**
     * Maps each event name to its registered receiver; there is at most one per name, because
     * adding a name first unregisters the old receiver.
     */
    private final Map<String, BroadcastReceiver> receivers = new HashMap<>();

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        if ("addEventListener".equals(action)) {
            if (!checkParamVaild(args, 1, callbackContext)) return true;
            String eventName = args.getString(0);
            // A repeated addEventListener for the same name replaces the earlier receiver, so a
            // broadcast is not delivered twice; the earlier call's callback gets no further
            // results.
            unregister(eventName);
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    PluginResult result = new PluginResult(PluginResult.Status.OK, toJson(intent.getExtras()));
                    // Kept open so every later broadcast of this action reaches the same page
                    // callback, not only the first.
                    result.setKeepCallback(true);
                    callbackContext.sendPluginResult(result);
                }
            };
            receivers.put(eventName, receiver);
            LocalBroadcastManager.getInstance(mActivity).registerReceiver(receiver, new IntentFilter(eventName));
            // NO_RESULT with keep-callback tells the page nothing yet but leaves its callback open
            // for the broadcasts that follow.
            PluginResult pending = new PluginResult(PluginResult.Status.NO_RESULT);
            pending.setKeepCallback(true);
            callbackContext.sendPluginResult(pending);
            return true;
        }
        if ("removeEventListener".equals(action)) {
            if (!checkParamVaild(args, 1, callbackContext)) return true;
            // Removing a name that was never added is harmless: unregister finds no receiver, and
            // the page still gets success.
            unregister(args.getString(0));
            callbackContext.success();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Iterates over a copy of the keys because unregister removes entries from the map being
        // walked.
        for (String eventName : receivers.keySet().toArray(new String[0])) {
            unregister(eventName);
        }
    }

    private void unregister(String eventName) {
        BroadcastReceiver receiver = receivers.remove(eventName);
        if (receiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(receiver);
        }
    }

    private static JSONObject toJson(Bundle extras) {
        JSONObject json = new JSONObject();
        // A broadcast without extras gives an empty JSON object.
        if (extras != null) {
            for (String key : extras.keySet()) {
                try {
                    json.put(key, extras.get(key));
                } catch (JSONException e) {
                    // a key JSON cannot hold is left out
                }
            }
        }
        return json;
    }
}
