/*
 * Form fields for a request that needs only the user id and access token, both read from the
 * shared NetRequest whenever getParams is called.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NetRequest$154 extends FormJsonRequest {
    final NetRequest netRequest;

    NetRequest$154(NetRequest netRequest, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.netRequest = netRequest;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Unlike the neighbouring requests, no sid is sent. A null uid or token is stored as a
        // null value in the HashMap.
        Map<String, String> params = new HashMap();
        params.put("uid", netRequest.uid);
        params.put("at", netRequest.accessToken);
        return params;
    }
}
