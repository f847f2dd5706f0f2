/*
 * Form request for verifyMobile: getParams returns a new map with the phone number under "mobile"
 * and the access token under "at".
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NetRequest$7 extends FormJsonRequest {
    final NetRequest netRequest;
    final String phoneNum;

    NetRequest$7(NetRequest netRequest, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, final String phoneNum) {
        super(method, url, jsonRequest, listener, errorListener);
        this.netRequest = netRequest;
        this.phoneNum = phoneNum;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> map = new HashMap<>();
        // A HashMap accepts null values, so a null phoneNum or accessToken goes into the map here
        // without error.
        map.put("mobile", phoneNum);
        map.put("at", netRequest.accessToken);
        return map;
    }
}
