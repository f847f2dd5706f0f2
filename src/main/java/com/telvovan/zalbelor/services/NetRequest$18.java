/*
 * Handles the setNewPsd reply. A checkResult of 1 posts empty message 15. Anything else goes to
 * handleFailure with a Callable that repeats setNewPsd with the same phone, password and code.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;

import org.json.JSONObject;

class NetRequest$18 implements Response.Listener<JSONObject> {
    final NetRequest netRequest;
    /**
     * These four values are kept only so that the retry Callable can resend the identical request.
     */
    final String code;
    final Handler handler;
    final String phoneNum;
    final String psd;

    NetRequest$18(NetRequest netRequest, Handler handler, String phoneNum, String psd, String code) {
        this.netRequest = netRequest;
        this.handler = handler;
        this.phoneNum = phoneNum;
        this.psd = psd;
        this.code = code;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("NetRequest", "setNewPsd Response:" + response.toString());
        if (1 == netRequest.checkResult(response)) {
            this.handler.sendEmptyMessage(15);
        } else {
            netRequest.handleFailure(this.handler, response, new NetRequest$18$1(this));
        }
    }
}
