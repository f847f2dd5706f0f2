/*
 * Handles the JSON reply to a due-in money detail request. After logging, a checkResult of 1
 * passes the whole reply text to sendSuccess as MoneyDetailBean with code 25. Any other result
 * goes to sendFailure with a DueInDetailRetry.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.models.MoneyDetailBean;

import org.json.JSONObject;

class DueInDetailListener implements Response.Listener<JSONObject> {
    final NetRequest netRequest;
    final Handler handler;
    /**
     * The paging values are kept only for the retry, which repeats getDetailDueIn with them.
     */
    final int pageIndex;
    final int pageSize;

    DueInDetailListener(NetRequest netRequest, Handler handler, int pageIndex, int pageSize) {
        this.netRequest = netRequest;
        this.handler = handler;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.d("NetRequest", "getDetailDueIn Response:" + response.toString());
        if (1 == NetRequest.checkResult(netRequest, response)) {
            NetRequest.sendSuccess(netRequest, handler, 25,
                    MoneyDetailBean.class, response.toString());
        } else {
            NetRequest.sendFailure(netRequest, handler, response, new DueInDetailRetry(this));
        }
    }
}
