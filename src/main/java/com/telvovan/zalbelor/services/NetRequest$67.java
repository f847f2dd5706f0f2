/*
 * Listener for the getWdDynamic reply: it logs the reply, and when checkResult returns 1 it passes
 * the whole reply text to sendSuccess with code 35 and the FindDynamic.Dynamic class.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.fragments.FindDynamic;

import org.json.JSONObject;

/**
 * 发现页面动态
 */
class NetRequest$67 implements Response.Listener<JSONObject> {
    final NetRequest netRequest;
    final Handler handler;
    /**
     * These are read only by the retry callable, which asks for the same page again.
     */
    final int pageIndex;
    final int pageSize;

    NetRequest$67(NetRequest netRequest, Handler handler, int pageIndex, int pageSize) {
        this.netRequest = netRequest;
        this.handler = handler;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.debug("NetRequest", "getWdDynamic Response:" + response.toString());
        // Any result other than 1 goes to sendFailure with the callable below.
        if (1 == NetRequest.checkResult(netRequest, response)) {
            // The full reply text is sent, not a nested "item" object.
            NetRequest.sendSuccess(netRequest, handler, 35, FindDynamic.Dynamic.class, response.toString());
        } else {
            NetRequest.sendFailure(netRequest, handler, response, new NetRequest$67$1(this));
        }
    }
}
