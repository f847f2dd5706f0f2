package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Form request for bankgatePay. Constructor argument order differs from bankgatePay's, so the
 * arguments must be matched by name.
 */
class NetRequest$106 extends FormJsonRequest {
    final String val$payPassword;
    final String val$orderId;
    final String val$channelCode;
    final String val$instCode;
    final String val$cardNo;
    final String val$idNo;
    final String val$phoneNum;
    final String val$bankId;
    final double val$money;
    final NetRequest this$0;

    NetRequest$106(NetRequest outer, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, String payPassword, String orderId, String channelCode, String instCode, String cardNo, String idNo, String phoneNum, String bankId, double money) {
        super(method, url, jsonRequest, listener, errorListener);
        this.this$0 = outer;
        this.val$payPassword = payPassword;
        this.val$orderId = orderId;
        this.val$channelCode = channelCode;
        this.val$instCode = instCode;
        this.val$cardNo = cardNo;
        this.val$idNo = idNo;
        this.val$phoneNum = phoneNum;
        this.val$bankId = bankId;
        this.val$money = money;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        HashMap params = new HashMap();
        // Session fields come from the outer object when Volley asks for the parameters.
        params.put("uid", this.this$0.uid);
        params.put("sid", this.this$0.sid);
        params.put("payPassword", this.val$payPassword);
        params.put("orderId", this.val$orderId);
        params.put("channelCode", this.val$channelCode);
        params.put("instCode", this.val$instCode);
        params.put("card_no", this.val$cardNo);
        params.put("id_no", this.val$idNo);
        // The phone number is sent under the key "mobile".
        params.put("mobile", this.val$phoneNum);
        params.put("bankId", this.val$bankId);
        params.put("appType", "100");
        // money is sent as Java's default double text, for example 200.0 becomes "200.0".
        params.put("money", "" + this.val$money);
        params.put("version", "" + this.this$0.version);
        params.put("at", this.this$0.accessToken);
        return params;
    }
}
