/*
 * Form request carrying only uid, sid and access token, read from the outer NetRequest at send
 * time, plus a province flag fixed to "1".
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NetRequest$110 extends FormJsonRequest {
    final NetRequest netRequest;

    NetRequest$110(NetRequest outer, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.netRequest = outer;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        HashMap params = new HashMap();
        params.put("uid", this.netRequest.uid);
        params.put("sid", this.netRequest.sid);
        // This constant differs from NetRequest$112, where province holds a caller-supplied id and
        // the fixed "1" flag moves to city.
        params.put("province", "1");
        params.put("at", this.netRequest.accessToken);
        return params;
    }
}
