/*
 * Handles the reply of one asset-packet detail call. Code 1 sends the reply's "item" object to the
 * screen. Any other code goes to NetRequest's shared failure handling, carrying a retry object
 * built from this listener so the same call can be repeated.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.activities.DetailBid;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener for getAssetPacketDetail: the "item" object comes as message 30, parsed as
 * DetailBid.BidInfo; any other result goes to the failure path with a retry of the same apId.
 */
class AssetPacketDetailListener implements Response.Listener<JSONObject> {
    /**
     * Kept so the retry object can rebuild the call with the same handler and apId.
     */
    final NetRequest netRequest;
    final Handler handler;
    final String apId;

    AssetPacketDetailListener(NetRequest netRequest, Handler handler, String apId) {
        this.netRequest = netRequest;
        this.handler = handler;
        this.apId = apId;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.debug("NetRequest", "getAssetPacketDetail Response:" + response.toString());
        if (1 == NetRequest.checkResult(netRequest, response)) {
            try {
                JSONObject item = response.getJSONObject("item");
                // Re-serialised to text because sendSuccess parses it with Gson. The object lands
                // in the Bundle under "BidInfo", the class's simple name.
                NetRequest.sendSuccess(netRequest, handler, 30, DetailBid.BidInfo.class, item.toString());
            } catch (JSONException e) {
                // On a reply without an "item" object, only a log line is written and the handler
                // gets no message.
                AppLogger.error("NetRequest", "parse response of getAssetPacketDetail failed!!");
            }
        } else {
            NetRequest.sendFailure(netRequest, handler, response, new AssetPacketDetailRetry(this));
        }
    }
}
