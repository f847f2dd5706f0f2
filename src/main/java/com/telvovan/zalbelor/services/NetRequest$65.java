/*
 * Listener for the transfer investment list reply: after logging, a checkResult of 1 hands the
 * whole reply text to sendSuccess with code 33 and InvestTransBidBean. Every other result goes to
 * sendFailure with a callable that requests the same page again.
 */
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
    final NetRequest netRequest;
    final Handler handler;
    /**
     * Stored for the retry callable, which reads these fields directly.
     */
    final int pageIndex;
    final int pageSize;

    NetRequest$65(NetRequest netRequest, Handler handler, int pageIndex, int pageSize) {
        this.netRequest = netRequest;
        this.handler = handler;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.debug("NetRequest", "getTransferInvest Response:" + response.toString());
        if (1 == NetRequest.checkResult(netRequest, response)) {
            NetRequest.sendSuccess(netRequest, handler, 33, InvestTransBidBean.class, response.toString());
        } else {
            NetRequest.sendFailure(netRequest, handler, response, new NetRequest$65$1(this));
        }
    }
}
