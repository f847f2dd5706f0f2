package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * This request sends only the access token.
 */
class TokenRequest extends JsonObjectRequest {
    final NetRequest netRequest;

    TokenRequest(NetRequest netRequest,
                       int method, String url, JSONObject jsonRequest,
                       Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.netRequest = netRequest;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // No uid or sid is sent, so this call does not depend on the user's session fields.
        Map<String, String> params = new HashMap<>();
        params.put("at", netRequest.accessToken);
        return params;
    }
}
