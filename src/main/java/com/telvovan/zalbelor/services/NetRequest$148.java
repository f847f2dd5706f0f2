package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NetRequest$148 extends FormJsonRequest {
    final NetRequest this$0;
    final int val$page;
    final int val$pageSize;

    NetRequest$148(NetRequest this$0, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, int page, int pageSize) {
        super(method, url, jsonRequest, listener, errorListener);
        this.this$0 = this$0;
        this.val$page = page;
        this.val$pageSize = pageSize;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap();
        params.put("sid", this$0.sessionId);
        params.put("uid", this$0.uid);
        params.put("page", this.val$page + "");
        params.put("rows", this.val$pageSize + "");
        params.put("at", this$0.accessToken);
        return params;
    }
}
