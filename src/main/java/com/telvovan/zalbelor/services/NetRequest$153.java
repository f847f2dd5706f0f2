/*
 * Handles the getHomeActivity reply by logging it and passing the whole response text to
 * sendSuccess with message 78 and HomeActivityBean.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.models.HomeActivityBean;

import org.json.JSONObject;

class NetRequest$153 implements Response.Listener<JSONObject> {
    final NetRequest netRequest;
    final Handler handler;

    NetRequest$153(NetRequest netRequest, Handler handler) {
        this.netRequest = netRequest;
        this.handler = handler;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("NetRequest", "getHomeActivity Response:" + response.toString());
        // checkResult is never consulted here, so an error reply also reaches sendSuccess and no
        // retry Callable is offered.
        netRequest.sendSuccess(this.handler, 78, HomeActivityBean.class, response.toString());
    }
}
