/*
 * Handles the reply to resetPayPsd. Status 1 sends empty message 49 to the handler, and any other
 * status goes to broadcastError with a ResetPayPsdRetry. payPsd and phoneCode are kept unchanged
 * only so a retry can resend them.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;

import org.json.JSONObject;

class ResetPayPsdListener implements Response.Listener<JSONObject> {
    final Handler handler;
    final NetRequest netRequest;
    final String payPsd;
    final String phoneCode;

    ResetPayPsdListener(NetRequest netRequest, Handler handler, String payPsd,String phoneCode) {
        this.netRequest = netRequest;
        this.handler = handler;
        this.payPsd = payPsd;
        this.phoneCode = phoneCode;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.debug("NetRequest", "resetPayPsd Response:" + response.toString());
        if(1 == netRequest.getRespStatus(response)) {
            handler.sendEmptyMessage(49);
        } else {
            netRequest.broadcastError(handler, response, new ResetPayPsdRetry(this));
        }
    }
}
