/*
 * Form request whose body holds only uid, sid and access token, read from the outer NetRequest at
 * send time.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NetRequest$104 extends FormJsonRequest {
    final NetRequest netRequest;

    NetRequest$104(NetRequest outer, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.netRequest = outer;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // No caller arguments are stored, so every instance built on the same NetRequest sends the
        // same fields, which vary only as those shared values change.
        HashMap params = new HashMap();
        params.put("uid", this.netRequest.uid);
        params.put("sid", this.netRequest.sid);
        params.put("at", this.netRequest.accessToken);
        return params;
    }
}
