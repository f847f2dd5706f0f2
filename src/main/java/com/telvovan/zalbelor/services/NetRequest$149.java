package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;

import org.json.JSONObject;

class NetRequest$149 implements Response.Listener<JSONObject> {
    final NetRequest this$0;
    final Handler val$handler;
    final String val$id;

    NetRequest$149(NetRequest this$0, Handler handler, String id) {
        this.this$0 = this$0;
        this.val$handler = handler;
        this.val$id = id;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("NetRequest", "revokeWithdraw Response:" + response.toString());
        if (1 == this$0.checkResult(response)) {
            this.val$handler.sendEmptyMessage(76);
        } else {
            this$0.handleFailure(this.val$handler, response, new NetRequest$149$1(this));
        }
    }
}
