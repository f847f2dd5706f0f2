/*
 * Handles the JSON reply to the bid detail request: it logs the reply and, on success, takes the
 * nested "item" object and hands its text to sendSuccess with code 30 and the DetailBid.BidInfo
 * class.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.activities.DetailBid;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取选标详情
 */
class NetRequest$59 implements Response.Listener<JSONObject> {
    final NetRequest netRequest;
    final Handler handler;
    final String apId;

    NetRequest$59(NetRequest netRequest, Handler handler, String apId) {
        this.netRequest = netRequest;
        this.handler = handler;
        this.apId = apId;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.debug("NetRequest", "getBidApDetail Response:" + response.toString());
        // Only a result of 1 from checkResult takes the parse path. Every other value goes to
        // sendFailure, together with a callable that can repeat this request.
        if (1 == NetRequest.checkResult(netRequest, response)) {
            try {
                // getJSONObject throws JSONException when "item" is absent or is not a JSON
                // object, so a success reply without it ends in the catch below, which only logs.
                JSONObject item = response.getJSONObject("item");
                // Only the "item" member's text is passed on, not the whole reply.
                NetRequest.sendSuccess(netRequest, handler, 30, DetailBid.BidInfo.class, item.toString());
            } catch (JSONException e) {
                AppLogger.error("NetRequest", "parse response of getBidDetail failed!!");
            }
        } else {
            NetRequest.sendFailure(netRequest, handler, response, new NetRequest$59$1(this));
        }
    }
}
