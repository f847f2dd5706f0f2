/*
 * Handles the modifyLoginPsd reply. A checkResult of 1 posts empty message 16. Any other value
 * goes to handleFailure with a Callable that repeats modifyLoginPsd with the same old and new
 * passwords.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;

import org.json.JSONObject;

class NetRequest$24 implements Response.Listener<JSONObject> {
    final NetRequest netRequest;
    final Handler handler;
    /**
     * Both passwords are held for the listener's lifetime only so that the retry can resend them.
     */
    final String newPsd;
    final String oldPsd;

    NetRequest$24(NetRequest netRequest, Handler handler, String oldPsd, String newPsd) {
        this.netRequest = netRequest;
        this.handler = handler;
        this.oldPsd = oldPsd;
        this.newPsd = newPsd;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("NetRequest", "modifyLoginPsd Response:" + response.toString());
        if (1 == netRequest.checkResult(response)) {
            this.handler.sendEmptyMessage(16);
        } else {
            netRequest.handleFailure(this.handler, response, new NetRequest$24$1(this));
        }
    }
}
