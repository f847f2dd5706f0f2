/*
 * Listener for the verifyMobile reply: it logs the reply and asks checkResult for a result code. A
 * code of 1 becomes an empty handler message with what 3, and a code of 2 becomes one with what 4;
 * any other code goes to sendFailure.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;

import org.json.JSONObject;

class NetRequest$6 implements Response.Listener<JSONObject> {
    final NetRequest netRequest;
    final Handler handler;
    final String phoneNum;

    NetRequest$6(NetRequest netRequest, Handler handler, String phoneNum) {
        this.netRequest = netRequest;
        this.handler = handler;
        this.phoneNum = phoneNum;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.debug("NetRequest", "verifyMobile Response:" + response.toString());
        // checkResult is called once and its value stored, so both comparisons test the same
        // result.
        int i = NetRequest.checkResult(netRequest, response);
        if (1 == i) {
            handler.sendEmptyMessage(3);
        } else if (2 == i) {
            handler.sendEmptyMessage(4);
        } else {
            // The callable passed here lets sendFailure issue the same verifyMobile call again.
            NetRequest.sendFailure(netRequest, handler, response, new NetRequest$6$1(this));
        }
    }
}
