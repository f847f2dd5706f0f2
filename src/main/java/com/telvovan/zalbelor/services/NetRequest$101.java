package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.models.BankGatewayBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Success listener for undertakeBankCardTransBidBankGateway; parses "item" into a BankGatewayBean
 * and delivers it as message 37.
 */
class NetRequest$101 implements Response.Listener<JSONObject> {
    final Handler val$handler;
    final int val$tid;
    final int val$bid;
    final String val$payPsd;
    final String val$transPsd;
    final double val$bankPayAmount;
    final String val$cardNo;
    final String val$bankId;
    final String val$userName;
    final String val$idNo;
    final NetRequest this$0;

    NetRequest$101(NetRequest outer, Handler handler, int tid, int bid, String payPsd, String transPsd, double bankPayAmount, String cardNo, String bankId, String userName, String idNo) {
        this.this$0 = outer;
        this.val$handler = handler;
        this.val$tid = tid;
        this.val$bid = bid;
        this.val$payPsd = payPsd;
        this.val$transPsd = transPsd;
        this.val$bankPayAmount = bankPayAmount;
        this.val$cardNo = cardNo;
        this.val$bankId = bankId;
        this.val$userName = userName;
        this.val$idNo = idNo;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("NetRequest", "undertakeBankCardTransBidBankGateway Response:" + response.toString());
        if(1 == this.this$0.checkResponse(response)) {
            try {
                JSONObject item = response.getJSONObject("item");
                this.this$0.sendResult(this.val$handler, 37, BankGatewayBean.class, item.toString());
            } catch (JSONException e) {
                AppLogger.error("NetRequest", "parse response of undertakeBankCardTransBid failed!!");
            }
        } else {
            // Failures are routed to handleError together with a retry callable.
            this.this$0.handleError(this.val$handler, response, new NetRequest$101$1(this));
        }

    }

}
