/*
 * Builds the form parameters for a request keyed by a mobile number. The value given as userName
 * is sent under "mobile", together with the access token read from NetRequest each time getParams
 * runs.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class MobileRequest extends FormJsonRequest {
    final NetRequest netRequest;
    final String userName;

    MobileRequest(NetRequest netRequest,
                         int method, String url, JSONObject jsonRequest,
                         Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                         String userName) {
        super(method, url, jsonRequest, listener, errorListener);
        this.netRequest = netRequest;
        this.userName = userName;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        // No user or session id is added here, so the request carries only these two fields.
        params.put("mobile", userName);
        params.put("at", netRequest.accessToken);
        return params;
    }
}
