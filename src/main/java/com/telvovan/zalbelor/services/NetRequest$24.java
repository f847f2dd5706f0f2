package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;

import org.json.JSONObject;

class NetRequest$24 implements Response.Listener<JSONObject> {
    final NetRequest this$0;
    final Handler val$handler;
    final String val$newPsd;
    final String val$oldPsd;

    NetRequest$24(NetRequest this$0, Handler handler, String oldPsd, String newPsd) {
        this.this$0 = this$0;
        this.val$handler = handler;
        this.val$oldPsd = oldPsd;
        this.val$newPsd = newPsd;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("NetRequest", "modifyLoginPsd Response:" + response.toString());
        if (1 == this$0.checkResult(response)) {
            this.val$handler.sendEmptyMessage(16);
        } else {
            this$0.handleFailure(this.val$handler, response, new NetRequest$24$1(this));
        }
    }
}
