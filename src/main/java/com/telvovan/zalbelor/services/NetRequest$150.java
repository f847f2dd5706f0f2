package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NetRequest$150 extends FormJsonRequest {
    final NetRequest this$0;
    final String val$id;

    NetRequest$150(NetRequest this$0, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, String id) {
        super(method, url, jsonRequest, listener, errorListener);
        this.this$0 = this$0;
        this.val$id = id;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap();
        params.put("sid", this$0.sessionId);
        params.put("uid", this$0.uid);
        params.put("at", this$0.accessToken);
        params.put("id", this.val$id);
        return params;
    }
}
