package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * This request sends the same fields as the quick recharge request, including the fixed appType
 * "100" and the password.
 */
class NetRequest$72 extends FormJsonRequest {
    final NetRequest this$0;
    final double val$money;
    final String val$name;
    final String val$idNO;
    final String val$cardNo;
    final String val$bankCode;
    final String val$payPsd;

    NetRequest$72(NetRequest netRequest, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, double money, String name, String idNo, String cardNo, String bankCode, String payPsd) {
        super(method, url, jsonRequest, listener, errorListener);
        this$0 = netRequest;
        val$money = money;
        val$name = name;
        val$idNO = idNo;
        val$cardNo = cardNo;
        val$bankCode = bankCode;
        val$payPsd = payPsd;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> map = new HashMap<>();
        map.put("uid", this$0.uid);
        map.put("sid", this$0.sid);
        // The money becomes double text, for example 50 becomes "50.0" and very large amounts use
        // E notation.
        map.put("money", val$money + "");
        map.put("appType", "100");
        map.put("name", val$name);
        map.put("id_no", val$idNO);
        map.put("card_no", val$cardNo);
        map.put("bankId", val$bankCode);
        map.put("pwd", val$payPsd);
        map.put("at", this$0.accessToken);
        return map;
    }
}
