/*
 * Builds the registration form fields: mobile, the password through MoneyFormat.encrypt, code plus
 * token through MoneyFormat.encrypt, channel id, IMEI as phoneSign, a constant app value and the
 * access token.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telvovan.zalbelor.helper.MoneyFormat;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NetRequest$21 extends FormJsonRequest {
    final NetRequest netRequest;
    final String channelId;
    final String code;
    final String imei;
    final String phoneNum;
    final String psd;

    NetRequest$21(NetRequest netRequest, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, String phoneNum, String psd, String code, String channelId, String imei) {
        super(method, url, jsonRequest, listener, errorListener);
        this.netRequest = netRequest;
        this.phoneNum = phoneNum;
        this.psd = psd;
        this.code = code;
        this.channelId = channelId;
        this.imei = imei;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap();
        params.put("mobile", this.phoneNum);
        params.put("password", MoneyFormat.encrypt(this.psd));
        // Code and token are joined before encryption, as in NetRequest$17 and NetRequest$19, so
        // code "5678" with token T becomes encrypt of "5678T".
        params.put("code", MoneyFormat.encrypt(this.code + netRequest.accessToken));
        // A null channelId is sent as empty text so the field always holds a string. imei has no
        // such guard and goes in unchanged, null included.
        String channelvalue = this.channelId;
        if (this.channelId == null) {
            channelvalue = "";
        }
        params.put("channelId", channelvalue);
        params.put("phoneSign", this.imei);
        // The app field is the same constant on every request built here.
        params.put("app", "6");
        params.put("at", netRequest.accessToken);
        return params;
    }
}
