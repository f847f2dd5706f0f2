/*
 * Form request for a bank-card tender that, unlike NetRequest$100, passes a caller-supplied
 * transaction password and has no buyCapital field. The caller's values are combined with uid,
 * sid, version and access token taken from the outer NetRequest.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NetRequest$102 extends FormJsonRequest {
    final int tid;
    final int bid;
    final String payPsd;
    final String transPsd;
    final double bankPayAmount;
    final String cardNo;
    final String idNo;
    final String userName;
    final String bankId;
    final NetRequest netRequest;

    NetRequest$102(NetRequest outer, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, int tid, int bid, String payPsd, String transPsd, double bankPayAmount, String cardNo, String idNo, String userName, String bankId) {
        super(method, url, jsonRequest, listener, errorListener);
        this.netRequest = outer;
        this.tid = tid;
        this.bid = bid;
        this.payPsd = payPsd;
        this.transPsd = transPsd;
        this.bankPayAmount = bankPayAmount;
        this.cardNo = cardNo;
        this.idNo = idNo;
        this.userName = userName;
        this.bankId = bankId;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // A new map is built on every call, so changes to netRequest.uid, sid or accessToken made
        // between construction and sending are picked up.
        HashMap params = new HashMap();
        params.put("uid", this.netRequest.uid);
        params.put("sid", this.netRequest.sid);
        params.put("tid", "" + this.tid);
        params.put("bid", "" + this.bid);
        params.put("pwd", this.payPsd);
        params.put("transpwd", this.transPsd);
        // bankPayAmount is a double, so "" + value yields Double.toString text: 200.5 becomes
        // "200.5" and 100 becomes "100.0".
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
