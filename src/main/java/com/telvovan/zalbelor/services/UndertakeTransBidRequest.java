/*
 * Supplies the form fields for an undertakeTransBid request: uid, sid, version and at from
 * netRequest, plus tidNo and bidNo as "tid" and "bid". Unlike UndertakeBalanceTransBidRequest,
 * which sends these same fields, it carries no password or purchase amount.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class UndertakeTransBidRequest extends FormJsonRequest {
    final NetRequest netRequest;
    final int tidNo;
    final int bidNo;
    UndertakeTransBidRequest(NetRequest netRequest, int httpMethd, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener, int tidNo, int bidNo) {
        super(httpMethd, url, jsonRequest, listener, errorListener);
        this.netRequest = netRequest;
        this.tidNo = tidNo;
        this.bidNo = bidNo;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", netRequest.appData);
        params.put("sid", netRequest.sid);
        // The ints become plain decimal text through concatenation, so a tidNo of 12 is sent as
        // "12".
        params.put("tid", tidNo + "");
        params.put("bid", bidNo + "");
        params.put("version", netRequest.version + "");
        params.put("at", netRequest.accessToken);
        return params;
    }
}
