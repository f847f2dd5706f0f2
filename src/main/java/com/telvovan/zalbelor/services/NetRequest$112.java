/*
 * Form request that sends uid, sid and access token from the outer NetRequest, with the caller's
 * province id and a city flag fixed to "1".
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NetRequest$112 extends FormJsonRequest {
    final String provinceId;
    final NetRequest netRequest;

    NetRequest$112(NetRequest outer, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, String provinceId) {
        super(method, url, jsonRequest, listener, errorListener);
        this.netRequest = outer;
        this.provinceId = provinceId;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        HashMap params = new HashMap();
        params.put("uid", this.netRequest.uid);
        params.put("sid", this.netRequest.sid);
        // A null provinceId is stored in the map as is, since HashMap accepts null values, so what
        // is sent in that case depends on how the body is encoded.
        params.put("province", this.provinceId);
        params.put("city", "1");
        params.put("at", this.netRequest.accessToken);
        return params;
    }
}
