package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;

import org.json.JSONObject;

class NetRequest$16 implements Response.Listener<JSONObject> {
    final NetRequest this$0;
    final String val$code;
    final Handler val$handler;
    final String val$phoneNum;

    NetRequest$16(NetRequest this$0, Handler handler, String phoneNum, String code) {
        this.this$0 = this$0;
        this.val$handler = handler;
        this.val$phoneNum = phoneNum;
        this.val$code = code;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("NetRequest", "authCodePhone Response:" + response.toString());
        int result = this$0.checkResult(response);
        if (1 == result) {
            this.val$handler.sendEmptyMessage(6);
        } else if (-1 == result) {
            this.val$handler.sendEmptyMessage(7);
        } else {
            this$0.handleFailure(this.val$handler, response, new NetRequest$16$1(this));
        }
    }
}
