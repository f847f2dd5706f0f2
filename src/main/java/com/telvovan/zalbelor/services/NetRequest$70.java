/*
 * Form request for recharge: it holds the amount and payer details from the caller. In getParams
 * it combines them with the NetRequest uid, sid and access token into a new map of ten string
 * entries, including a fixed appType of "100".
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NetRequest$70 extends FormJsonRequest {
    final NetRequest netRequest;
    final double money;
    final String name;
    final String idNO;
    final String cardNo;
    final String bankCode;
    final String payPsd;

    NetRequest$70(NetRequest netRequest, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, double money, String name, String idNo, String cardNo, String bankCode, String payPsd) {
        super(method, url, jsonRequest, listener, errorListener);
        this.netRequest = netRequest;
        this.money = money;
        this.name = name;
        // The parameter idNo is kept in idNO and sent under the key "id_no".
        idNO = idNo;
        this.cardNo = cardNo;
        this.bankCode = bankCode;
        this.payPsd = payPsd;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> map = new HashMap<>();
        map.put("uid", netRequest.uid);
        map.put("sid", netRequest.sid);
        // Appending "" gives Java's double text: 100 becomes "100.0" and 0.5 becomes "0.5", while
        // amounts of ten million or more, such as 1.0E7, use exponent form.
        map.put("money", money + "");
        map.put("appType", "100");
        map.put("name", name);
        map.put("id_no", idNO);
        map.put("card_no", cardNo);
        map.put("bankId", bankCode);
        map.put("pwd", payPsd);
        map.put("at", netRequest.accessToken);
        return map;
    }
}
