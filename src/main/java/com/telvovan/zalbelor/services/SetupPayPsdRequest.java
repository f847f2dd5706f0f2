/*
 * Supplies the form fields for a setupPayPsd request. uid, sid and at come from netRequest, and
 * payPsd is passed through MoneyFormat.encrypt and sent as "newPay". No phone code is included.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telvovan.zalbelor.helper.MoneyFormat;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class SetupPayPsdRequest extends FormJsonRequest {
    final NetRequest netRequest;
    final String payPsd;

    SetupPayPsdRequest(NetRequest netRequest, int httpMethd, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                 Response.ErrorListener errorListener, String payPsd) {
        super(httpMethd, url, jsonRequest, listener, errorListener);
        this.netRequest = netRequest;
        this.payPsd = payPsd;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        params.put("uid", netRequest.appData);
        params.put("sid", netRequest.sid);

        // This is the same single encrypt step that ResetPayPsdRequest applies to payPsd, so both
        // requests send "newPay" in the same form.
        String finalPayment = MoneyFormat.encrypt(payPsd);
        params.put("newPay", finalPayment);
        params.put("at", netRequest.accessToken);
        return params;
    }

}
