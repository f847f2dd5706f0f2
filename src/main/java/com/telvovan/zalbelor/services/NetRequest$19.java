package com.telvovan.zalbelor.services;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telvovan.zalbelor.helper.MoneyFormat;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NetRequest$19 extends FormJsonRequest {
    final NetRequest this$0;
    final String val$code;
    final String val$phoneNum;
    final String val$psd;

    NetRequest$19(NetRequest this$0, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, String code, String phoneNum, String psd) {
        super(method, url, jsonRequest, listener, errorListener);
        this.this$0 = this$0;
        this.val$code = code;
        this.val$phoneNum = phoneNum;
        this.val$psd = psd;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap();
        params.put("uid", this$0.uid);
        params.put("code", MoneyFormat.encrypt(this.val$code + this$0.accessToken));
        params.put("mobile", this.val$phoneNum);
        params.put("password", MoneyFormat.encrypt(this.val$psd));
        // tag = first 12 chars of the token + Base64 password + last 6 chars of the token
        String base64Psd = Base64.encodeToString(this.val$psd.getBytes(), 0);
        String accessHead = this$0.accessToken.substring(0, 12);
        params.put("tag", accessHead + base64Psd + this$0.accessToken.substring(this$0.accessToken.length() - 6));
        params.put("at", this$0.accessToken);
        return params;
    }
}
