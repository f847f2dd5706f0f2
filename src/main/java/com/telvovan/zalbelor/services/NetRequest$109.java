package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.activities.BankCardPerfect;

import org.json.JSONObject;

/**
 * Listener for getListProvince. On success the full response is parsed as
 * BankCardPerfect.BankAccountInfoList and posted as message 57.
 */
class NetRequest$109 implements Response.Listener<JSONObject> {
    final Handler val$handler;
    final NetRequest this$0;

    NetRequest$109(NetRequest outer, Handler handler) {
        this.this$0 = outer;
        this.val$handler = handler;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("NetRequest", "getListProvince Response:" + response.toString());
        if(1 == this.this$0.checkResponse(response)) {
            this.this$0.sendResult(this.val$handler, 57, BankCardPerfect.BankAccountInfoList.class, response.toString());
        } else {
            // Error statuses go to handleError with a retry.
            this.this$0.handleError(this.val$handler, response, new NetRequest$109$1(this));
        }

    }

}
