package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;

import org.json.JSONObject;

class NetRequest$20 implements Response.Listener<JSONObject> {
    final NetRequest this$0;
    final Handler val$handler;
    final String val$channelId;
    final String val$code;
    final String val$imei;
    final String val$phoneNum;
    final String val$psd;

    NetRequest$20(NetRequest this$0, Handler handler, String phoneNum, String psd, String code, String channelId, String imei) {
        this.this$0 = this$0;
        this.val$handler = handler;
        this.val$phoneNum = phoneNum;
        this.val$psd = psd;
        this.val$code = code;
        this.val$channelId = channelId;
        this.val$imei = imei;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("NetRequest", "register Response:" + response.toString());
        int result = this$0.checkResult(response);
        if (1 == result) {
            this.val$handler.sendEmptyMessage(9);
        } else if (-1 == result) {
            this.val$handler.sendEmptyMessage(10);
        } else {
            this$0.handleFailure(this.val$handler, response, new NetRequest$20$1(this));
        }
    }
}
