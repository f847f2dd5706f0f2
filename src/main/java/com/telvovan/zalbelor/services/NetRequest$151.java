/*
 * Handles the getEasemobId reply. On checkResult 1, the whole response text goes to sendSuccess
 * with message 77 and EasemobAccountInfo as the target type. Otherwise handleFailure gets a
 * Callable that repeats getEasemobId.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.models.EasemobAccountInfo;

import org.json.JSONObject;

class NetRequest$151 implements Response.Listener<JSONObject> {
    final NetRequest netRequest;
    final Handler handler;

    NetRequest$151(NetRequest netRequest, Handler handler) {
        this.netRequest = netRequest;
        this.handler = handler;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("NetRequest", "getEasemobId Response:" + response.toString());
        if (1 == netRequest.checkResult(response)) {
            // The full response string is passed here, whereas the accInfo listener passes only
            // its item object.
            netRequest.sendSuccess(this.handler, 77, EasemobAccountInfo.class, response.toString());
        } else {
            netRequest.handleFailure(this.handler, response, new NetRequest$151$1(this));
        }
    }
}
