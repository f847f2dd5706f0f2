/*
 * Form request that carries the bid detail parameters: getParams returns a new map holding apId,
 * the NetRequest version as text, and the access token under "at".
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NetRequest$60 extends FormJsonRequest {
    final NetRequest netRequest;
    final String apId;

    NetRequest$60(NetRequest netRequest, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, final String apId) {
        super(method, url, jsonRequest, listener, errorListener);
        this.netRequest = netRequest;
        this.apId = apId;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> map = new HashMap<>();
        map.put("apId", apId);
        // Appending "" turns the version into its string form, because the map holds only strings.
        map.put("version", netRequest.version + "");
        map.put("at", netRequest.accessToken);
        return map;
    }
}
