/*
 * Builds the form fields for a phone code check: the mobile number, the code joined with the
 * access token and passed through MoneyFormat.encrypt, and the token itself.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telvovan.zalbelor.helper.MoneyFormat;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NetRequest$17 extends FormJsonRequest {
    final NetRequest netRequest;
    final String code;
    final String phoneNum;

    NetRequest$17(NetRequest netRequest, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, String phoneNum, String code) {
        super(method, url, jsonRequest, listener, errorListener);
        this.netRequest = netRequest;
        this.phoneNum = phoneNum;
        this.code = code;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap();
        params.put("mobile", this.phoneNum);
        // The token is appended after the code before encryption, so code "1234" with token T is
        // encrypted as "1234T". The encrypted value therefore changes whenever the token changes.
        params.put("code", MoneyFormat.encrypt(this.code + netRequest.accessToken));
        params.put("at", netRequest.accessToken);
        return params;
    }
}
