/*
 * Success listener for getListBank. On a check result of 1, it hands the whole response text, not
 * an inner item, to sendResult with code 54 and the ListBank.BankInfoList type. Otherwise
 * handleError receives a Callable that requests the list again.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.activities.ListBank;

import org.json.JSONObject;

class NetRequest$107 implements Response.Listener<JSONObject> {
    final Handler handler;
    final NetRequest netRequest;

    NetRequest$107(NetRequest outer, Handler handler) {
        this.netRequest = outer;
        this.handler = handler;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("NetRequest", "getListBank Response:" + response.toString());
        if(1 == this.netRequest.checkResponse(response)) {
            this.netRequest.sendResult(this.handler, 54, ListBank.BankInfoList.class, response.toString());
        } else {
            this.netRequest.handleError(this.handler, response, new NetRequest$107$1(this));
        }

    }

}
