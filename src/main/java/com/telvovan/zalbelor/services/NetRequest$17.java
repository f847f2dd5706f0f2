package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telvovan.zalbelor.helper.MoneyFormat;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NetRequest$17 extends FormJsonRequest {
    final NetRequest this$0;
    final String val$code;
    final String val$phoneNum;

    NetRequest$17(NetRequest this$0, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, String phoneNum, String code) {
        super(method, url, jsonRequest, listener, errorListener);
        this.this$0 = this$0;
        this.val$phoneNum = phoneNum;
        this.val$code = code;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap();
        params.put("mobile", this.val$phoneNum);
        params.put("code", MoneyFormat.encrypt(this.val$code + this$0.accessToken));
        params.put("at", this$0.accessToken);
        return params;
    }
}
