/*
 * Builds the form parameters for a request with a fixed state of "1". The user id, session id and
 * access token come from NetRequest and are read each time getParams runs.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class StateRequest extends FormJsonRequest {
    final NetRequest netRequest;

    StateRequest(NetRequest netRequest,
                  int method, String url, JSONObject jsonRequest,
                  Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.netRequest = netRequest;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        params.put("uid", netRequest.userId);
        params.put("sid", netRequest.sessionId);
        // The state is a constant that nothing passed to the constructor can change, and this
        // request sends no paging.
        params.put("state", "1");
        params.put("at", netRequest.accessToken);
        return params;
    }
}
