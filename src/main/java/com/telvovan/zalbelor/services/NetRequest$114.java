/*
 * Form request for the branch lookup. getParams reads uid, sid and the access token from
 * NetRequest when Volley builds the body, not when this object is made. A token fetched after
 * construction is therefore the one sent.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Form request for the branches of a bank in a city.
 */
class NetRequest$114 extends FormJsonRequest {
    final String cityId;
    final String bankId;
    final NetRequest netRequest;

    NetRequest$114(NetRequest outer, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, String cityId, String bankId) {
        super(method, url, jsonRequest, listener, errorListener);
        this.netRequest = outer;
        this.cityId = cityId;
        this.bankId = bankId;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Any of uid, sid or at that is still null is left out of the body by
        // FormJsonRequest.getBody. The city and bank ids are sent exactly as passed.
        Map<String, String> params = new HashMap<>();
        params.put("uid", this.netRequest.uid);
        params.put("sid", this.netRequest.sid);
        params.put("city", this.cityId);
        params.put("bank", this.bankId);
        params.put("at", this.netRequest.accessToken);
        return params;
    }
}
