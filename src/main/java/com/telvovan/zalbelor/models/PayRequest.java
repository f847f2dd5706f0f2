/*
 * Answers every pay call with the same failure result and contacts no service. It posts a JSON
 * text with ret_code -1 and a fixed message to the caller's Handler as message what.
 */
package com.telvovan.zalbelor.models;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands a payment order to the bank-card pay page and posts its result (a JSON text with
 * ret_code and ret_msg) to the handler. The pay page's SDK is not part of this app, so the order
 * cannot be paid here and the result says so; it never reports a payment.
 */
public class PayRequest {

    public void pay(String jsonPayOrder, Handler handler, int what, Activity activity, boolean isTest) {
        JSONObject result = new JSONObject();
        try {
            result.put("ret_code", "-1");
            result.put("ret_msg", "支付服务不可用");
        } catch (JSONException e) {
            // JSONObject.put with a literal key and a String value does not fail here; the wrap
            // only satisfies the checked exception.
            throw new IllegalStateException(e);
        }
        handler.sendMessage(handler.obtainMessage(what, result.toString()));
    }
}
