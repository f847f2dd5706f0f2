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
    /**
     * Handles the withdrawal record response. On success the whole response, not an "item" object,
     * is passed on as message 31.
     */
    final NetRequest this$0;
    final Handler val$handler;
    final int val$pageIndex;
    final int val$pageSize;

    NetRequest$61(NetRequest netRequest, Handler handler, int pageIndex, int pageSize) {
        this$0 = netRequest;
        val$handler = handler;
        val$pageIndex = pageIndex;
        val$pageSize = pageSize;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.debug("NetRequest", "getWitgdrawalRecord Response:" + response.toString());
        if (1 == NetRequest.checkResult(this$0, response)) {
            // The full response text is passed on, so RecordWithdrawalInfos must match the
            // envelope shape, not just an inner object.
            NetRequest.sendSuccess(this$0, val$handler, 31, RecordWithdrawal.RecordWithdrawalInfos.class, response.toString());
        } else {
            NetRequest.sendFailure(this$0, val$handler, response, new NetRequest$61$1(this));
        }
    }
}
