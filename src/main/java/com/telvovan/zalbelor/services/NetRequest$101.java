/*
 * Success listener for the bank-gateway tender request. When checkResponse returns 1, it takes the
 * response's item object and passes its JSON text to sendResult with code 37 and BankGatewayBean
 * as the target type. Other results go to handleError together with NetRequest$101$1, which
 * repeats the request with the same arguments.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.models.BankGatewayBean;

import org.json.JSONException;
import org.json.JSONObject;

class NetRequest$101 implements Response.Listener<JSONObject> {
    final Handler handler;
    final int tid;
    final int bid;
    final String payPsd;
    final String transPsd;
    final double bankPayAmount;
    final String cardNo;
    final String bankId;
    final String userName;
    final String idNo;
    final NetRequest netRequest;

    NetRequest$101(NetRequest outer, Handler handler, int tid, int bid, String payPsd, String transPsd, double bankPayAmount, String cardNo, String bankId, String userName, String idNo) {
        this.netRequest = outer;
        this.handler = handler;
        this.tid = tid;
        this.bid = bid;
        this.payPsd = payPsd;
        this.transPsd = transPsd;
        this.bankPayAmount = bankPayAmount;
        this.cardNo = cardNo;
        this.bankId = bankId;
        this.userName = userName;
        this.idNo = idNo;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("NetRequest", "undertakeBankCardTransBidBankGateway Response:" + response.toString());
        if(1 == this.netRequest.checkResponse(response)) {
            try {
                JSONObject item = response.getJSONObject("item");
                // The item is turned back into text with toString because sendResult takes the
                // payload as a String. A missing item throws before sendResult runs, so the
                // handler then gets nothing and only the error log below runs.
                this.netRequest.sendResult(this.handler, 37, BankGatewayBean.class, item.toString());
            } catch (JSONException e) {
                AppLogger.error("NetRequest", "parse response of undertakeBankCardTransBid failed!!");
            }
        } else {
            this.netRequest.handleError(this.handler, response, new NetRequest$101$1(this));
        }

    }

}
