/*
 * Handles the JSON reply to a platform data request. After logging, a checkResult of 1 sends the
 * whole reply text to sendSuccess as PlatformDetailData.PlatformData with code 24. Any other
 * result goes to sendFailure with a PlatformDataRetry built from this listener.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.activities.PlatformDetailData;

import org.json.JSONObject;

class PlatformDataListener implements Response.Listener<JSONObject> {

    final NetRequest netRequest;
    final Handler handler;

    PlatformDataListener(NetRequest netRequest, Handler handler) {
        this.netRequest = netRequest;
        this.handler = handler;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.d("NetRequest", "getPlatformData Response:" + response.toString());
        if (1 == NetRequest.checkResult(netRequest, response)) {
            NetRequest.sendSuccess(netRequest, handler, 24,
                    PlatformDetailData.PlatformData.class, response.toString());
        } else {
            NetRequest.sendFailure(netRequest, handler, response, new PlatformDataRetry(this));
        }
    }
}
