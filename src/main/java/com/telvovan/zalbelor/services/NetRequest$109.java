/*
 * Success listener for getListProvince. On a check result of 1, it passes the full response text
 * to sendResult with code 57 and BankCardPerfect.BankAccountInfoList; NetRequest$111 uses the same
 * type with code 58. Other results go to handleError with a Callable that fetches the data again.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.activities.BankCardPerfect;

import org.json.JSONObject;

class NetRequest$109 implements Response.Listener<JSONObject> {
    final Handler handler;
    final NetRequest netRequest;

    NetRequest$109(NetRequest outer, Handler handler) {
        this.netRequest = outer;
        this.handler = handler;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("NetRequest", "getListProvince Response:" + response.toString());
        if(1 == this.netRequest.checkResponse(response)) {
            this.netRequest.sendResult(this.handler, 57, BankCardPerfect.BankAccountInfoList.class, response.toString());
        } else {
            this.netRequest.handleError(this.handler, response, new NetRequest$109$1(this));
        }

    }

}
