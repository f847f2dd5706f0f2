/*
 * Handles the accInfo reply. On checkResult 1 it passes only the item object's text to sendSuccess
 * as message 14 with AccessInfoBean. Other results go to handleFailure with a Callable that
 * repeats getAccessInfo.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.models.AccessInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

class NetRequest$22 implements Response.Listener<JSONObject> {
    final NetRequest netRequest;
    final Handler handler;

    NetRequest$22(NetRequest netRequest, Handler handler) {
        this.netRequest = netRequest;
        this.handler = handler;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("NetRequest", "accInfo Response:" + response.toString());
        if (1 == netRequest.checkResult(response)) {
            try {
                // If item is missing or not an object, getJSONObject throws JSONException. That
                // case is only logged, so the handler gets no message at all.
                netRequest.sendSuccess(this.handler, 14, AccessInfoBean.class, response.getJSONObject("item").toString());
            } catch (JSONException e) {
                AppLogger.error("NetRequest", "parse response of getAccessInfo failed!!");
            }
        } else {
            netRequest.handleFailure(this.handler, response, new NetRequest$22$1(this));
        }
    }
}
