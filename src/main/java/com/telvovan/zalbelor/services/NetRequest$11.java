package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telvovan.zalbelor.helper.MoneyFormat;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Form request for bindPhoneNum. Unlike most requests here it sends no uid or sid, only the
 * mobile, login name and access token.
 */
class NetRequest$11 extends FormJsonRequest {
    final String val$phoneNum;
    final String val$phoneCode;
    final String val$loginName;
    final NetRequest this$0;

    NetRequest$11(NetRequest outer, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, String phoneNum, String phoneCode, String loginName) {
        super(method, url, jsonRequest, listener, errorListener);
        this.this$0 = outer;
        this.val$phoneNum = phoneNum;
        this.val$phoneCode = phoneCode;
        this.val$loginName = loginName;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        HashMap params = new HashMap();
        params.put("mobile", this.val$phoneNum);
        params.put("at", this.this$0.accessToken);
        // The verification code is joined to the access token before MoneyFormat.encrypt, so the
        // server side must apply the same order: code first, then token.
        params.put("verycode", MoneyFormat.encrypt(this.val$phoneCode + this.this$0.accessToken));
        params.put("loginName", this.val$loginName);
        return params;
    }
}
