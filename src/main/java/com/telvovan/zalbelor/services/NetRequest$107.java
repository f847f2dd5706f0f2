package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.activities.ListBank;

import org.json.JSONObject;

/**
 * Listener for getListBank; on success the whole response text is parsed as ListBank.BankInfoList
 * and posted as message 54.
 */
class NetRequest$107 implements Response.Listener<JSONObject> {
    final Handler val$handler;
    final NetRequest this$0;

    NetRequest$107(NetRequest outer, Handler handler) {
        this.this$0 = outer;
        this.val$handler = handler;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("NetRequest", "getListBank Response:" + response.toString());
        if(1 == this.this$0.checkResponse(response)) {
            this.this$0.sendResult(this.val$handler, 54, ListBank.BankInfoList.class, response.toString());
        } else {
            // Error statuses go to handleError with a retry.
            this.this$0.handleError(this.val$handler, response, new NetRequest$107$1(this));
        }

    }

}
