/*
 * Handles the JSON reply to a received money detail request. After logging, a checkResult of 1
 * passes the whole reply text to sendSuccess as MoneyDetailBean with code 32. Any other result
 * goes to sendFailure with a ReceivedDetailRetry.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.models.MoneyDetailBean;

import org.json.JSONObject;

class ReceivedDetailListener implements Response.Listener<JSONObject> {
    final NetRequest netRequest;
    final Handler handler;
    final int pageIndex;
    final int pageSize;

    ReceivedDetailListener(NetRequest netRequest, Handler handler, int pageIndex, int pageSize) {
        this.netRequest = netRequest;
        this.handler = handler;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.d("NetRequest", "getDetailReceived Response:" + response.toString());
        if (1 == NetRequest.checkResult(netRequest, response)) {
            // The due-in reply uses the same bean class; only the code differs, 32 here against 25
            // there.
            NetRequest.sendSuccess(netRequest, handler, 32,
                    MoneyDetailBean.class, response.toString());
        } else {
            NetRequest.sendFailure(netRequest, handler, response, new ReceivedDetailRetry(this));
        }
    }
}
