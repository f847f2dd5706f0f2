/*
 * Handles the JSON reply to a bank card request. A checkResult of 1 passes only the nested "item"
 * object, as text, to sendSuccess with MyBankCardInfoBean and code 26. Any other result goes to
 * sendFailure with a MyBankCardRetry.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.models.MyBankCardInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

class MyBankCardListener implements Response.Listener<JSONObject> {
    final NetRequest netRequest;
    final Handler handler;

    MyBankCardListener(NetRequest netRequest, Handler handler) {
        this.netRequest = netRequest;
        this.handler = handler;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.d("NetRequest", "getMyBankCard Response:" + response.toString());
        if (1 == NetRequest.checkResult(netRequest, response)) {
            try {
                JSONObject object = response.getJSONObject("item");
                NetRequest.sendSuccess(netRequest, handler, 26,
                        MyBankCardInfoBean.class, object.toString());
            } catch (JSONException e) {
                AppLogger.e("NetRequest", "parse response of getMyBankCard failed!!");
            }

        } else {
            NetRequest.sendFailure(netRequest, handler, response, new MyBankCardRetry(this));
        }
    }
}
