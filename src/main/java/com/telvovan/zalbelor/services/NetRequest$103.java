/*
 * Success listener for getPayPsdKey. On a check result of 1, it reads the sedpassed string and
 * delivers it to the handler as message 52 under the bundle key str_pay_psd_key. Any other result
 * goes to handleError with a Callable that fetches the key again.
 */
package com.telvovan.zalbelor.services;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

class NetRequest$103 implements Response.Listener<JSONObject> {
    final Handler handler;
    final NetRequest netRequest;

    NetRequest$103(NetRequest outer, Handler handler) {
        this.netRequest = outer;
        this.handler = handler;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("NetRequest", "getPayPsdKey Response:" + response.toString());
        if(1 == this.netRequest.checkResponse(response)) {
            String payPsdKey = null;

            try {
                payPsdKey = response.getString("sedpassed");
            } catch (JSONException e) {
                AppLogger.error("NetRequest", "parse response of getPayPsdKey failed!!");
            }

            // The message is sent even when parsing failed above, in which case the bundle holds
            // null for the key.
            Message message = this.handler.obtainMessage(52);
            Bundle data = new Bundle();
            data.putString("str_pay_psd_key", payPsdKey);
            message.setData(data);
            this.handler.sendMessage(message);
        } else {
            this.netRequest.handleError(this.handler, response, new NetRequest$103$1(this));
        }

    }

}
