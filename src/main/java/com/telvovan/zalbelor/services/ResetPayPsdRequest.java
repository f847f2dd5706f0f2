/*
 * Builds the form fields for a resetPayPsd request. It sends uid and sid from netRequest, payPsd
 * passed through MoneyFormat.encrypt as "newPay", and a "code" made by encrypting phoneCode with
 * accessToken appended.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telvovan.zalbelor.helper.MoneyFormat;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ResetPayPsdRequest extends FormJsonRequest {
    final NetRequest netRequest;
    final String payPsd;
    final String phoneCode;

    ResetPayPsdRequest(NetRequest netRequest, int httpMethd, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                       Response.ErrorListener errorListener, String payPsd,String phoneCode) {
        super(httpMethd, url, jsonRequest, listener, errorListener);
        this.netRequest = netRequest;
        this.payPsd = payPsd;
        this.phoneCode = phoneCode;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", netRequest.appData);
        params.put("sid", netRequest.sid);
        String finalPayment = MoneyFormat.encrypt(payPsd);
        params.put("newPay", finalPayment);

        // The code depends on the current accessToken as well as phoneCode. The same token is also
        // sent unencrypted as "at", and both reads come from the one field at the time getParams
        // runs.
        String code = MoneyFormat.encrypt(phoneCode + netRequest.accessToken);
        params.put("code", code);

        params.put("at", netRequest.accessToken);
        return params;
    }

}
