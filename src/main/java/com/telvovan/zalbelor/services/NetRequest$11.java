/*
 * Form request carrying a mobile number, login name, access token and verycode; unlike the other
 * builders here, it sends no uid or sid.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telvovan.zalbelor.helper.MoneyFormat;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NetRequest$11 extends FormJsonRequest {
    final String phoneNum;
    final String phoneCode;
    final String loginName;
    final NetRequest netRequest;

    NetRequest$11(NetRequest outer, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, String phoneNum, String phoneCode, String loginName) {
        super(method, url, jsonRequest, listener, errorListener);
        this.netRequest = outer;
        this.phoneNum = phoneNum;
        this.phoneCode = phoneCode;
        this.loginName = loginName;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        HashMap params = new HashMap();
        params.put("mobile", this.phoneNum);
        params.put("at", this.netRequest.accessToken);
        // phoneCode and the current accessToken are joined before MoneyFormat.encrypt, so code
        // "1234" with token "ab9" is encrypted as "1234ab9". A changed token therefore changes
        // verycode.
        params.put("verycode", MoneyFormat.encrypt(this.phoneCode + this.netRequest.accessToken));
        params.put("loginName", this.loginName);
        return params;
    }
}
