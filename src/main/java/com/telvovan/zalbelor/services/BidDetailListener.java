/*
 * Handles the JSON reply to a single bid detail request. When checkResult gives 1, only the nested
 * "item" object is serialised and passed to sendSuccess as DetailBid.BidInfo with code 30.
 * Otherwise sendFailure gets the reply and a BidDetailRetry for the same bid.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.activities.DetailBid;

import org.json.JSONException;
import org.json.JSONObject;

class BidDetailListener implements Response.Listener<JSONObject> {
    final NetRequest netRequest;
    final Handler handler;
    final String bid;

    BidDetailListener(NetRequest netRequest, Handler handler, String bid) {
        this.netRequest = netRequest;
        this.handler = handler;
        this.bid = bid;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.d("NetRequest", "getBidDetail Response:" + response.toString());
        if (1 == NetRequest.checkResult(netRequest, response)) {
            try {
                JSONObject object = response.getJSONObject("item");
                NetRequest.sendSuccess(netRequest, handler, 30,
                        DetailBid.BidInfo.class, object.toString());
            } catch (JSONException e) {
                AppLogger.e("NetRequest", "parse response of getBidDetail failed!!");
            }
        } else {
            NetRequest.sendFailure(netRequest, handler, response, new BidDetailRetry(this));
        }
    }
}
