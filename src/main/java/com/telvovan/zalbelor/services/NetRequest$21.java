package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telvovan.zalbelor.helper.MoneyFormat;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NetRequest$21 extends FormJsonRequest {
    final NetRequest this$0;
    final String val$channelId;
    final String val$code;
    final String val$imei;
    final String val$phoneNum;
    final String val$psd;

    NetRequest$21(NetRequest this$0, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, String phoneNum, String psd, String code, String channelId, String imei) {
        super(method, url, jsonRequest, listener, errorListener);
        this.this$0 = this$0;
        this.val$phoneNum = phoneNum;
        this.val$psd = psd;
        this.val$code = code;
        this.val$channelId = channelId;
        this.val$imei = imei;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap();
        params.put("mobile", this.val$phoneNum);
        params.put("password", MoneyFormat.encrypt(this.val$psd));
        params.put("code", MoneyFormat.encrypt(this.val$code + this$0.accessToken));
        String channelvalue = this.val$channelId;
        if (this.val$channelId == null) {
            channelvalue = "";
        }
        params.put("channelId", channelvalue);
        params.put("phoneSign", this.val$imei);
        params.put("app", "6");
        params.put("at", this$0.accessToken);
        return params;
    }
}
