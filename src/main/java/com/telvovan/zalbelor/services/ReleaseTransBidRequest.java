/*
 * Supplies the form fields for a releaseTransBid request. User and session values come from
 * netRequest (appData as "uid", sid, and accessToken as "at"), and the bid details come from the
 * constructor. Numbers are turned into text by string concatenation, so doubles use Java's default
 * form: an amount of 1000 becomes "1000.0", while an int bid number of 7 becomes "7".
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ReleaseTransBidRequest extends FormJsonRequest {

    final NetRequest netRequest;
    final int bidNo;
    final double amount;
    final double capital;
    final double interest;
    final int restPeriod;
    final String payPassword;

    ReleaseTransBidRequest(NetRequest netRequest, int httpMethd, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorListener, int bidNo, double amount, double capital, double interest, int restPeriod, String payPassword) {
        super(httpMethd, url, jsonRequest, listener, errorListener);
        this.netRequest = netRequest;
        this.bidNo = bidNo;
        this.amount = amount;
        this.capital = capital;
        this.interest = interest;
        this.restPeriod = restPeriod;
        this.payPassword = payPassword;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", netRequest.appData);
        params.put("sid", netRequest.sid);
        params.put("bid", bidNo + "");
        params.put("amonut", amount + "");
        params.put("capital", capital + "");
        params.put("interest", interest + "");
        params.put("restPeriod", restPeriod + "");
        // A null payPassword is replaced by an empty string, so the "payPassword" field is always
        // present with a string value.
        if(null == payPassword) {
            params.put("payPassword", "");
        } else {
            params.put("payPassword", payPassword);
        }
        params.put("at", netRequest.accessToken);
        return params;
    }
}
