/*
 * Sends only identity fields: the access token as "at", plus "uid" when netRequest.appData holds
 * text.
 */
package com.telvovan.zalbelor.services;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class UidTokenRequest extends FormJsonRequest{

    final NetRequest netRequest;
    UidTokenRequest(NetRequest netRequest, int httpMethd, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorListener) {
        super(httpMethd, url, jsonRequest, listener, errorListener);
        this.netRequest = netRequest;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so until appData is set, "uid" is left
        // out entirely and the request goes out with "at" alone.
        if(!TextUtils.isEmpty(netRequest.appData)) {
            params.put("uid", netRequest.appData);
        }
        params.put("at", netRequest.accessToken);
        return params;
    }
}
