/*
 * Listener for the recharge record reply: it logs the reply and, when checkResult gives 1, passes
 * the full reply text to sendSuccess with code 34 and the RecordRecharge.RecordRechargeInfo class.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.fragments.RecordRecharge;

import org.json.JSONObject;

/**
 * 充值记录
 */
class NetRequest$63 implements Response.Listener<JSONObject> {
    final NetRequest netRequest;
    final Handler handler;
    /**
     * The page index and size are held so the callable built in onResponse can ask for the same
     * page again.
     */
    final int pageIndex;
    final int pageSize;

    NetRequest$63(NetRequest netRequest, Handler handler, int pageIndex, int pageSize) {
        this.netRequest = netRequest;
        this.handler = handler;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.debug("NetRequest", "getRecordRecharge Response:" + response.toString());
        // Any result other than 1, including unexpected ones, goes to sendFailure along with a
        // callable that repeats the request.
        if (1 == NetRequest.checkResult(netRequest, response)) {
            // The whole reply is passed on here, not an "item" member.
            NetRequest.sendSuccess(netRequest, handler, 34, RecordRecharge.RecordRechargeInfo.class, response.toString());
        } else {
            NetRequest.sendFailure(netRequest, handler, response, new NetRequest$63$1(this));
        }
    }
}
