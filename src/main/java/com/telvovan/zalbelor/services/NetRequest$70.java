package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Recharge parameters. appType is always "100", and the money is sent as Java's double text.
 */
class NetRequest$70 extends FormJsonRequest {
    final NetRequest this$0;
    final double val$money;
    final String val$name;
    final String val$idNO;
    final String val$cardNo;
    final String val$bankCode;
    final String val$payPsd;

    NetRequest$70(NetRequest netRequest, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, double money, String name, String idNo, String cardNo, String bankCode, String payPsd) {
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
        // Double concatenation gives text such as "100.0" for 100, and 1.0E7 for ten million, not
        // plain digits.
        map.put("money", val$money + "");
        map.put("appType", "100");
        map.put("name", val$name);
        map.put("id_no", val$idNO);
        map.put("card_no", val$cardNo);
        map.put("bankId", val$bankCode);
        // The payment password is sent as a plain form field in this map.
        map.put("pwd", val$payPsd);
        map.put("at", this$0.accessToken);
        return map;
    }
}
