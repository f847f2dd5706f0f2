package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Form request carrying the bid purchase fields, including the trade password passed as transpwd.
 */
class NetRequest$102 extends FormJsonRequest {
    final int val$tid;
    final int val$bid;
    final String val$payPsd;
    final String val$transPsd;
    final double val$bankPayAmount;
    final String val$cardNo;
    final String val$idNo;
    final String val$userName;
    final String val$bankId;
    final NetRequest this$0;

    NetRequest$102(NetRequest outer, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, int tid, int bid, String payPsd, String transPsd, double bankPayAmount, String cardNo, String idNo, String userName, String bankId) {
        super(method, url, jsonRequest, listener, errorListener);
        this.this$0 = outer;
        this.val$tid = tid;
        this.val$bid = bid;
        this.val$payPsd = payPsd;
        this.val$transPsd = transPsd;
        this.val$bankPayAmount = bankPayAmount;
        this.val$cardNo = cardNo;
        this.val$idNo = idNo;
        this.val$userName = userName;
        this.val$bankId = bankId;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        HashMap params = new HashMap();
        // Session fields are read from the outer object at send time.
        params.put("uid", this.this$0.uid);
        params.put("sid", this.this$0.sid);
        params.put("tid", "" + this.val$tid);
        params.put("bid", "" + this.val$bid);
        params.put("pwd", this.val$payPsd);
        params.put("transpwd", this.val$transPsd);
        // tenderAmount uses default double-to-text conversion, for example 50.5 becomes "50.5".
        params.put("tenderAmount", "" + this.val$bankPayAmount);
        params.put("card_no", this.val$cardNo);
        params.put("id_no", this.val$idNo);
        params.put("name", this.val$userName);
        params.put("bankId", this.val$bankId);
        params.put("appType", "100");
        params.put("version", "" + this.this$0.version);
        params.put("at", this.this$0.accessToken);
        return params;
    }
}
