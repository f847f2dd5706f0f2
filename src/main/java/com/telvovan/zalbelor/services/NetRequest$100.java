package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Request whose form parameters are built lazily by getParams from the captured values plus the
 * current session fields.
 */
class NetRequest$100 extends FormJsonRequest {
    final int val$tid;
    final int val$bid;
    final String val$payPsd;
    final double val$amount;
    final double val$bankPayAmount;
    final String val$cardNo;
    final String val$idNo;
    final String val$userName;
    final String val$bankId;
    final NetRequest this$0;

    NetRequest$100(NetRequest outer, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, int tid, int bid, String payPsd, double amount, double bankPayAmount, String cardNo, String idNo, String userName, String bankId) {
        super(method, url, jsonRequest, listener, errorListener);
        this.this$0 = outer;
        this.val$tid = tid;
        this.val$bid = bid;
        this.val$payPsd = payPsd;
        this.val$amount = amount;
        this.val$bankPayAmount = bankPayAmount;
        this.val$cardNo = cardNo;
        this.val$idNo = idNo;
        this.val$userName = userName;
        this.val$bankId = bankId;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        HashMap params = new HashMap();
        // uid, sid, version and accessToken are read when getParams runs, not when the request was
        // built, so a session change in between is picked up.
        params.put("uid", this.this$0.uid);
        params.put("sid", this.this$0.sid);
        params.put("tid", "" + this.val$tid);
        params.put("bid", "" + this.val$bid);
        params.put("pwd", this.val$payPsd);
        // transpwd is always sent empty here, unlike the variant that takes a trade password.
        params.put("transpwd", "");
        // Doubles become text through string concatenation, so 100.0 is sent as "100.0" and very
        // large or tiny values may appear in exponent form.
        params.put("buyCapital", "" + this.val$amount);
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
