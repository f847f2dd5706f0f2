/*
 * Listener for the rechargeWithBankGateway reply. It holds the handler and six recharge values so
 * that a retry resends the same values. On a checkResult of 1 it extracts the "item" object and
 * passes its text to sendSuccess with code 37 and BankGatewayBean, while other results go to
 * sendFailure with the retry callable.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.models.BankGatewayBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网银网关充值
 */
class NetRequest$71 implements Response.Listener<JSONObject> {
    final NetRequest netRequest;
    final Handler handler;
    final double money;
    final String name;
    final String idNO;
    final String cardNo;
    final String bankCode;
    final String payPsd;

    NetRequest$71(NetRequest netRequest, Handler handler, double money, String name, String idNo, String cardNo, String bankCode, String payPsd) {
        this.netRequest = netRequest;
        this.handler = handler;
        this.money = money;
        this.name = name;
        idNO = idNo;
        this.cardNo = cardNo;
        this.bankCode = bankCode;
        this.payPsd = payPsd;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.debug("NetRequest", "rechargeWithBankGateway Response:" + response.toString());
        if (1 == NetRequest.checkResult(netRequest, response)) {
            try {
                // getJSONObject throws JSONException when "item" is absent or is not an object,
                // and in that case the catch only logs.
                JSONObject item = response.getJSONObject("item");
                NetRequest.sendSuccess(netRequest, handler, 37, BankGatewayBean.class, item.toString());
            } catch (JSONException e) {
                AppLogger.error("NetRequest", "parse response of rechargeWithBankGateway failed!!");
            }
        } else {
            NetRequest.sendFailure(netRequest, handler, response, new NetRequest$71$1(this));
        }
    }
}
