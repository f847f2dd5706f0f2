/*
 * Supplies the form fields for a request on one record: session id, user id and access token from
 * the shared NetRequest, plus the id fixed at construction.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NetRequest$150 extends FormJsonRequest {
    final NetRequest netRequest;
    final String id;

    NetRequest$150(NetRequest netRequest, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, String id) {
        super(method, url, jsonRequest, listener, errorListener);
        this.netRequest = netRequest;
        this.id = id;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap();
        params.put("sid", netRequest.sessionId);
        params.put("uid", netRequest.uid);
        params.put("at", netRequest.accessToken);
        // The id is passed through unchecked. A null id is stored as a null map value, since
        // HashMap permits null values.
        params.put("id", this.id);
        return params;
    }
}
