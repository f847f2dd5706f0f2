/*
 * Builds the form fields for an undertakeBalanceTransBid request. uid, sid, version and at come
 * from netRequest, while tid, bid, payPsd (as "pwd") and amount (as "buyCapital") come from the
 * constructor.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class UndertakeBalanceTransBidRequest  extends FormJsonRequest {

    final NetRequest netRequest;
    final int tid;
    final int bid;
    final String payPsd;
    final double amount;
    UndertakeBalanceTransBidRequest(NetRequest netRequest, int httpMethd, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                                    Response.ErrorListener errorListener, int tid, int bid,
                                    String payPsd, double amount) {
        super(httpMethd, url, jsonRequest, listener, errorListener);
        this.netRequest = netRequest;
        this.tid = tid;
        this.bid = bid;
        this.payPsd = payPsd;
        this.amount = amount;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", netRequest.appData);
        params.put("sid", netRequest.sid);
        params.put("tid", tid + "");
        params.put("bid", bid + "");
        params.put("pwd", payPsd);
        // "transpwd" is always included and always empty.
        params.put("transpwd", "");
        // Concatenation gives Java's default double text, so 250.5 becomes "250.5" and a whole
        // amount of 100 becomes "100.0".
        params.put("buyCapital", amount + "");
        // version is read from netRequest at send time and converted to text the same way.
        params.put("version", netRequest.version + "");
        params.put("at", netRequest.accessToken);
        return params;
    }
}
