package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Form request for the branches of a bank in a city.
 */
class NetRequest$114 extends FormJsonRequest {
    final String val$cityId;
    final String val$bankId;
    final NetRequest this$0;

    NetRequest$114(NetRequest outer, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, String cityId, String bankId) {
        super(method, url, jsonRequest, listener, errorListener);
        this.this$0 = outer;
        this.val$cityId = cityId;
        this.val$bankId = bankId;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        params.put("uid", this.this$0.uid);
        params.put("sid", this.this$0.sid);
        params.put("city", this.val$cityId);
        params.put("bank", this.val$bankId);
        params.put("at", this.this$0.accessToken);
        return params;
    }
}
