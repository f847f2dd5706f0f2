/*
 * Success listener for getListCity; the provinceId field is held only for the retry Callable. On a
 * check result of 1, the whole response text goes to sendResult with code 58 and
 * BankCardPerfect.BankAccountInfoList. Otherwise handleError receives NetRequest$111$1.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.activities.BankCardPerfect;

import org.json.JSONObject;

class NetRequest$111 implements Response.Listener<JSONObject> {
    final Handler handler;
    final String provinceId;
    final NetRequest netRequest;

    NetRequest$111(NetRequest outer, Handler handler, String provinceId) {
        this.netRequest = outer;
        this.handler = handler;
        this.provinceId = provinceId;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("NetRequest", "getListCity Response:" + response.toString());
        if(1 == this.netRequest.checkResponse(response)) {
            this.netRequest.sendResult(this.handler, 58, BankCardPerfect.BankAccountInfoList.class, response.toString());
        } else {
            this.netRequest.handleError(this.handler, response, new NetRequest$111$1(this));
        }

    }

}
