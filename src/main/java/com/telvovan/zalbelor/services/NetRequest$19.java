/*
 * Builds form fields that send a password with phone number and code. It sends the user id, code
 * plus token through MoneyFormat.encrypt, the password through MoneyFormat.encrypt, a tag made
 * from the token and the Base64 password, and the token. The constructor takes code before
 * phoneNum and psd.
 */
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
    final NetRequest netRequest;
    final String code;
    final String phoneNum;
    final String psd;

    NetRequest$19(NetRequest netRequest, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, String code, String phoneNum, String psd) {
        super(method, url, jsonRequest, listener, errorListener);
        this.netRequest = netRequest;
        this.code = code;
        this.phoneNum = phoneNum;
        this.psd = psd;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap();
        params.put("uid", netRequest.uid);
        params.put("code", MoneyFormat.encrypt(this.code + netRequest.accessToken));
        params.put("mobile", this.phoneNum);
        params.put("password", MoneyFormat.encrypt(this.psd));
        // tag = first 12 chars of the token + Base64 password + last 6 chars of the token
        String base64Psd = Base64.encodeToString(this.psd.getBytes(), 0);
        // The token must be at least 12 characters long, otherwise substring throws
        // StringIndexOutOfBoundsException out of getParams. A null token throws
        // NullPointerException.
        String accessHead = netRequest.accessToken.substring(0, 12);
        params.put("tag", accessHead + base64Psd + netRequest.accessToken.substring(netRequest.accessToken.length() - 6));
        params.put("at", netRequest.accessToken);
        return params;
    }
}
