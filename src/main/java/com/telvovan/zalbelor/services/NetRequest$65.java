package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.models.InvestTransBidBean;

import org.json.JSONObject;

/**
 * 获取转让投资列表
 */
class NetRequest$65 implements Response.Listener<JSONObject> {
    /**
     * Handles the transfer investment list response. On success the whole response is passed on as
     * message 33 and parsed as InvestTransBidBean.
     */
    final NetRequest this$0;
    final Handler val$handler;
    final int val$pageIndex;
    final int val$pageSize;

    NetRequest$65(NetRequest netRequest, Handler handler, int pageIndex, int pageSize) {
        this$0 = netRequest;
        val$handler = handler;
        val$pageIndex = pageIndex;
        val$pageSize = pageSize;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.debug("NetRequest", "getTransferInvest Response:" + response.toString());
        // Only a result of 1 parses the response; everything else goes to the fallback along with
        // a callable that can repeat the request.
        if (1 == NetRequest.checkResult(this$0, response)) {
            NetRequest.sendSuccess(this$0, val$handler, 33, InvestTransBidBean.class, response.toString());
        } else {
            NetRequest.sendFailure(this$0, val$handler, response, new NetRequest$65$1(this));
        }
    }
}
