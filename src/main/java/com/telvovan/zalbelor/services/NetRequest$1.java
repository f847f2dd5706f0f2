/*
 * Volley error listener for a request: it logs the failure, reports it to Umeng analytics with the
 * outer request's context, tells the caller's handler with message 2, and then broadcasts a fixed
 * error text only for connection and timeout errors.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.telvovan.zalbelor.AppLogger;

class NetRequest$1 implements Response.ErrorListener {
    final Handler handler;
    final NetRequest netRequest;

    NetRequest$1(NetRequest outer, Handler handler) {
        this.netRequest = outer;
        this.handler = handler;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppLogger.error("NetRequest", "onErrorResponse!!!");
        error.printStackTrace();
        MobclickAgent.reportError(this.netRequest.context, error);
        this.netRequest.sendMessage(this.handler, 2, null);
        // Any other VolleyError type gets no broadcast, so the handler message sent above is its
        // only signal to the caller.
        if(error instanceof NoConnectionError) {
            this.netRequest.sendErrorBroadcast("com.telvovan.zalbelor.receiver.ActionCommonErrorShow", "抱歉，网络连接错误");
        } else if(error instanceof TimeoutError) {
            this.netRequest.sendErrorBroadcast("com.telvovan.zalbelor.receiver.ActionCommonErrorShow", "网络请求超时");
        }

    }

}
