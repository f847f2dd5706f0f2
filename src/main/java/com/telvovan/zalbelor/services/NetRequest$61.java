/*
 * Listener for the withdrawal record reply: after logging, a checkResult of 1 sends the whole
 * reply text to sendSuccess with code 31 and RecordWithdrawal.RecordWithdrawalInfos. Any other
 * result goes to sendFailure with a callable that repeats the request for the same page.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.fragments.RecordWithdrawal;

import org.json.JSONObject;

/**
 * 获取提现记录
 */
class NetRequest$61 implements Response.Listener<JSONObject> {
    final NetRequest netRequest;
    final Handler handler;
    /**
     * pageIndex and pageSize are kept so the retry callable can request the same page again.
     */
    final int pageIndex;
    final int pageSize;

    NetRequest$61(NetRequest netRequest, Handler handler, int pageIndex, int pageSize) {
        this.netRequest = netRequest;
        this.handler = handler;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.debug("NetRequest", "getWitgdrawalRecord Response:" + response.toString());
        if (1 == NetRequest.checkResult(netRequest, response)) {
            NetRequest.sendSuccess(netRequest, handler, 31, RecordWithdrawal.RecordWithdrawalInfos.class, response.toString());
        } else {
            NetRequest.sendFailure(netRequest, handler, response, new NetRequest$61$1(this));
        }
    }
}
