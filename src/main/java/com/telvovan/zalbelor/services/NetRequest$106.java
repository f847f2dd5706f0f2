/*
 * Form request for a payment order: getParams sends the caller's order, password, channel,
 * institution, card, identity, mobile, bank and amount values. It adds uid, sid, version and
 * access token, read from the outer NetRequest when the body is built.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NetRequest$106 extends FormJsonRequest {
    final String payPassword;
    final String orderId;
    final String channelCode;
    final String instCode;
    final String cardNo;
    final String idNo;
    final String phoneNum;
    final String bankId;
    final double money;
    final NetRequest netRequest;

    /**
     * The constructor takes values in a different order from NetRequest$105's fields (payPassword
     * before orderId, money last), so callers must follow this signature rather than the
     * listener's order.
     */
    NetRequest$106(NetRequest outer, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, String payPassword, String orderId, String channelCode, String instCode, String cardNo, String idNo, String phoneNum, String bankId, double money) {
        super(method, url, jsonRequest, listener, errorListener);
        this.netRequest = outer;
        this.payPassword = payPassword;
        this.orderId = orderId;
        this.channelCode = channelCode;
        this.instCode = instCode;
        this.cardNo = cardNo;
        this.idNo = idNo;
        this.phoneNum = phoneNum;
        this.bankId = bankId;
        this.money = money;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        HashMap params = new HashMap();
        params.put("uid", this.netRequest.uid);
        params.put("sid", this.netRequest.sid);
        params.put("payPassword", this.payPassword);
        params.put("orderId", this.orderId);
        params.put("channelCode", this.channelCode);
        params.put("instCode", this.instCode);
        params.put("card_no", this.cardNo);
        params.put("id_no", this.idNo);
        // The phoneNum field is sent under the form key mobile.
        params.put("mobile", this.phoneNum);
        params.put("bankId", this.bankId);
        params.put("appType", "100");
        // money goes through Double.toString, so 88.8 is sent as "88.8" and 30000000.0 as "3.0E7".
        params.put("money", "" + this.money);
        params.put("version", "" + this.netRequest.version);
        params.put("at", this.netRequest.accessToken);
        return params;
    }
}
