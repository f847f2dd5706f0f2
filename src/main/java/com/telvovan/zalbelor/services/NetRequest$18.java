package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;

import org.json.JSONObject;

class NetRequest$18 implements Response.Listener<JSONObject> {
    final NetRequest this$0;
    final String val$code;
    final Handler val$handler;
    final String val$phoneNum;
    final String val$psd;

    NetRequest$18(NetRequest this$0, Handler handler, String phoneNum, String psd, String code) {
        this.this$0 = this$0;
        this.val$handler = handler;
        this.val$phoneNum = phoneNum;
        this.val$psd = psd;
        this.val$code = code;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("NetRequest", "setNewPsd Response:" + response.toString());
        if (1 == this$0.checkResult(response)) {
            this.val$handler.sendEmptyMessage(15);
        } else {
            this$0.handleFailure(this.val$handler, response, new NetRequest$18$1(this));
        }
    }
}
