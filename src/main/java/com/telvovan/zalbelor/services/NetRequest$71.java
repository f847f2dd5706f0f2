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
    /**
     * Handles the bank gateway recharge response. On success only "item" is passed on as message
     * 37, parsed as BankGatewayBean.
     */
    final NetRequest this$0;
    final Handler val$handler;
    final double val$money;
    final String val$name;
    final String val$idNO;
    final String val$cardNo;
    final String val$bankCode;
    final String val$payPsd;

    NetRequest$71(NetRequest netRequest, Handler handler, double money, String name, String idNo, String cardNo, String bankCode, String payPsd) {
        this$0 = netRequest;
        val$handler = handler;
        val$money = money;
        val$name = name;
        val$idNO = idNo;
        val$cardNo = cardNo;
        val$bankCode = bankCode;
        val$payPsd = payPsd;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.debug("NetRequest", "rechargeWithBankGateway Response:" + response.toString());
        if (1 == NetRequest.checkResult(this$0, response)) {
            try {
                // If "item" is missing, a JSONException is thrown. It is logged, and the handler
                // receives no message, so callers get no reply.
                JSONObject item = response.getJSONObject("item");
                NetRequest.sendSuccess(this$0, val$handler, 37, BankGatewayBean.class, item.toString());
            } catch (JSONException e) {
                AppLogger.error("NetRequest", "parse response of rechargeWithBankGateway failed!!");
            }
        } else {
            // Any result other than 1 goes to the shared fallback with a callable that repeats
            // this gateway recharge.
            NetRequest.sendFailure(this$0, val$handler, response, new NetRequest$71$1(this));
        }
    }
}
