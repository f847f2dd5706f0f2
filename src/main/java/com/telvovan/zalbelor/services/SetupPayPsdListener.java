/*
 * Handles the reply to setupPayPsd. Status 1 sends empty message 48 to the handler, and other
 * statuses go to broadcastError with a SetupPayPsdRetry that reuses the stored payPsd. The full
 * response text is logged before the status check.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;

import org.json.JSONObject;

class SetupPayPsdListener implements Response.Listener<JSONObject> {
    final Handler handler;
    final NetRequest netRequest;
    final String payPsd;

    SetupPayPsdListener(NetRequest netRequest, Handler handler, String payPsd) {
        this.netRequest = netRequest;
        this.handler = handler;
        this.payPsd = payPsd;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.debug("NetRequest", "setupPayPsd Response:" + response.toString());
        if(1 == netRequest.getRespStatus(response)) {
            handler.sendEmptyMessage(48);
        } else {
            netRequest.broadcastError(handler, response, new SetupPayPsdRetry(this));
        }
    }
}
