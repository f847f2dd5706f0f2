/*
 * Listener for the recharge reply. It keeps every recharge argument so that a retry can resend
 * them unchanged. On a checkResult of 1 it pulls the "item" object from the reply and hands its
 * text to sendSuccess with code 36 and LianLianPayBean; other results go to sendFailure.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.models.LianLianPayBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连连支付充值
 */
class NetRequest$69 implements Response.Listener<JSONObject> {
    final NetRequest netRequest;
    final Handler handler;
    final double money;
    final String name;
    final String idNO;
    final String cardNo;
    final String bankCode;
    final String payPsd;

    NetRequest$69(NetRequest netRequest, Handler handler, double money, String name, String idNo, String cardNo, String bankCode, String payPsd) {
        this.netRequest = netRequest;
        this.handler = handler;
        this.money = money;
        this.name = name;
        // The parameter idNo is stored in the field idNO, which the retry callable reads.
        idNO = idNo;
        this.cardNo = cardNo;
        this.bankCode = bankCode;
        this.payPsd = payPsd;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.debug("NetRequest", "recharge Response:" + response.toString());
        if (1 == NetRequest.checkResult(netRequest, response)) {
            try {
                // getJSONObject throws JSONException if "item" is missing or is not an object; the
                // catch then only logs.
                JSONObject item = response.getJSONObject("item");
                NetRequest.sendSuccess(netRequest, handler, 36, LianLianPayBean.class, item.toString());
            } catch (JSONException e) {
                AppLogger.error("NetRequest", "parse response of recharge failed!!");
            }
        } else {
            NetRequest.sendFailure(netRequest, handler, response, new NetRequest$69$1(this));
        }
    }
}
