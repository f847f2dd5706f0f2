/*
 * Builds the form fields for a login request. It sends the mobile number as given and a password
 * value made from psd by three passes through MoneyFormat.encrypt, mixing in netRequest.saltFirst
 * and then saltSecond. It also sends loginSid and accessToken, so both must be set on netRequest
 * before the request is sent.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telvovan.zalbelor.helper.MoneyFormat;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class LoginRequest extends FormJsonRequest{
    final NetRequest netRequest;
    final String userName;
    final String psd;

    LoginRequest(NetRequest netRequest, int httpMethd, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                 Response.ErrorListener errorListener, String userName, String psd) {
        super(httpMethd, url, jsonRequest, listener, errorListener);
        this.netRequest = netRequest;
        this.userName = userName;
        this.psd = psd;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Every netRequest value is read when getParams runs, not when the request object is
        // constructed, so later changes to the salts, sid or token are picked up.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", userName);
        // encode the password, then re-encode it together with each salt in turn
        String p1 = MoneyFormat.encrypt(psd);
        params.put("password", MoneyFormat.encrypt(MoneyFormat.encrypt(p1 + netRequest.saltFirst) + netRequest.saltSecond));
        params.put("sid", netRequest.loginSid);
        params.put("at", netRequest.accessToken);
        return params;
    }

}
