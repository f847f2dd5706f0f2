/*
 * Form request for a bank-card tender: getParams builds the form body from the caller's tender
 * values plus the uid, sid, version and access token held by the outer NetRequest. Those shared
 * fields are read each time getParams runs, not copied at construction, so they reflect the
 * session at send time.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NetRequest$100 extends FormJsonRequest {
    final int tid;
    final int bid;
    final String payPsd;
    final double amount;
    final double bankPayAmount;
    final String cardNo;
    final String idNo;
    final String userName;
    final String bankId;
    final NetRequest netRequest;

    NetRequest$100(NetRequest outer, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, int tid, int bid, String payPsd, double amount, double bankPayAmount, String cardNo, String idNo, String userName, String bankId) {
        super(method, url, jsonRequest, listener, errorListener);
        this.netRequest = outer;
        this.tid = tid;
        this.bid = bid;
        this.payPsd = payPsd;
        this.amount = amount;
        this.bankPayAmount = bankPayAmount;
        this.cardNo = cardNo;
        this.idNo = idNo;
        this.userName = userName;
        this.bankId = bankId;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        HashMap params = new HashMap();
        params.put("uid", this.netRequest.uid);
        params.put("sid", this.netRequest.sid);
        params.put("tid", "" + this.tid);
        params.put("bid", "" + this.bid);
        params.put("pwd", this.payPsd);
        // Unlike NetRequest$102, transpwd is a constant here instead of a caller value, and this
        // request adds buyCapital.
        params.put("transpwd", "");
        // String concatenation uses Double.toString, so 5000.0 goes out as "5000.0" and 12000000.0
        // as "1.2E7".
        params.put("buyCapital", "" + this.amount);
        params.put("tenderAmount", "" + this.bankPayAmount);
        params.put("card_no", this.cardNo);
        params.put("id_no", this.idNo);
        params.put("name", this.userName);
        params.put("bankId", this.bankId);
        params.put("appType", "100");
        params.put("version", "" + this.netRequest.version);
        params.put("at", this.netRequest.accessToken);
        return params;
    }
}
