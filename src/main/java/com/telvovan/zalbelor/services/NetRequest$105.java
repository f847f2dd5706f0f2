package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;

import org.json.JSONObject;

/**
 * Listener for bankgatePay; success only posts message 38, and the response body is not read
 * beyond the status check.
 */
class NetRequest$105 implements Response.Listener<JSONObject> {
    final Handler val$handler;
    final String val$orderId;
    final String val$payPassword;
    final String val$channelCode;
    final String val$instCode;
    final double val$money;
    final String val$cardNo;
    final String val$bankId;
    final String val$phoneNum;
    final String val$idNo;
    final NetRequest this$0;

    NetRequest$105(NetRequest outer, Handler handler, String orderId, String payPassword, String channelCode, String instCode, double money, String cardNo, String bankId, String phoneNum, String idNo) {
        this.this$0 = outer;
        this.val$handler = handler;
        this.val$orderId = orderId;
        this.val$payPassword = payPassword;
        this.val$channelCode = channelCode;
        this.val$instCode = instCode;
        this.val$money = money;
        this.val$cardNo = cardNo;
        this.val$bankId = bankId;
        this.val$phoneNum = phoneNum;
        this.val$idNo = idNo;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("NetRequest", "bankgatePay Response:" + response.toString());
        if(1 == this.this$0.checkResponse(response)) {
            this.val$handler.sendEmptyMessage(38);
        } else {
            // Errors go to handleError with a callable that resends the same payment request.
            this.this$0.handleError(this.val$handler, response, new NetRequest$105$1(this));
        }

    }

}
