/*
 * Handles the authCodePhone reply, with three outcomes from checkResult. A value of 1 posts empty
 * message 6 and -1 posts empty message 7. Any other value goes to handleFailure with a Callable
 * that resends the same phone number and code.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;

import org.json.JSONObject;

class NetRequest$16 implements Response.Listener<JSONObject> {
    final NetRequest netRequest;
    final String code;
    final Handler handler;
    final String phoneNum;

    NetRequest$16(NetRequest netRequest, Handler handler, String phoneNum, String code) {
        this.netRequest = netRequest;
        this.handler = handler;
        this.phoneNum = phoneNum;
        this.code = code;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("NetRequest", "authCodePhone Response:" + response.toString());
        // The result is stored once so that checkResult runs only a single time for both
        // comparisons.
        int result = netRequest.checkResult(response);
        if (1 == result) {
            this.handler.sendEmptyMessage(6);
        } else if (-1 == result) {
            this.handler.sendEmptyMessage(7);
        } else {
            netRequest.handleFailure(this.handler, response, new NetRequest$16$1(this));
        }
    }
}
