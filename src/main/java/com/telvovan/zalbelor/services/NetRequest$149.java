/*
 * Handles the revokeWithdraw reply by logging it and then checking the result. A checkResult of 1
 * posts empty message 76 to the caller's handler. Any other result goes to handleFailure with a
 * Callable that reissues revokeWithdraw for the same id.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;

import org.json.JSONObject;

class NetRequest$149 implements Response.Listener<JSONObject> {
    final NetRequest netRequest;
    final Handler handler;
    final String id;

    NetRequest$149(NetRequest netRequest, Handler handler, String id) {
        this.netRequest = netRequest;
        this.handler = handler;
        this.id = id;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("NetRequest", "revokeWithdraw Response:" + response.toString());
        // Only 1 counts as success, and nothing from the reply body reaches the handler.
        if (1 == netRequest.checkResult(response)) {
            this.handler.sendEmptyMessage(76);
        } else {
            netRequest.handleFailure(this.handler, response, new NetRequest$149$1(this));
        }
    }
}
