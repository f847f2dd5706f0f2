/*
 * Success listener for bankgatePay. A check result of 1 sends empty message 38 and nothing else,
 * because the response body is only logged. Any other result goes to handleError with
 * NetRequest$105$1, which repeats the call.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;

import org.json.JSONObject;

class NetRequest$105 implements Response.Listener<JSONObject> {
    /**
     * These fields are kept so the retry Callable can rebuild the identical bankgatePay call;
     * onResponse itself reads only handler among them.
     */
    final Handler handler;
    final String orderId;
    final String payPassword;
    final String channelCode;
    final String instCode;
    final double money;
    final String cardNo;
    final String bankId;
    final String phoneNum;
    final String idNo;
    final NetRequest netRequest;

    NetRequest$105(NetRequest outer, Handler handler, String orderId, String payPassword, String channelCode, String instCode, double money, String cardNo, String bankId, String phoneNum, String idNo) {
        this.netRequest = outer;
        this.handler = handler;
        this.orderId = orderId;
        this.payPassword = payPassword;
        this.channelCode = channelCode;
        this.instCode = instCode;
        this.money = money;
        this.cardNo = cardNo;
        this.bankId = bankId;
        this.phoneNum = phoneNum;
        this.idNo = idNo;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("NetRequest", "bankgatePay Response:" + response.toString());
        if(1 == this.netRequest.checkResponse(response)) {
            this.handler.sendEmptyMessage(38);
        } else {
            this.netRequest.handleError(this.handler, response, new NetRequest$105$1(this));
        }

    }

}
