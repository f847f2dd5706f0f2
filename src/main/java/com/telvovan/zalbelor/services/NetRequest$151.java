package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.models.EasemobAccountInfo;

import org.json.JSONObject;

class NetRequest$151 implements Response.Listener<JSONObject> {
    final NetRequest this$0;
    final Handler val$handler;

    NetRequest$151(NetRequest this$0, Handler handler) {
        this.this$0 = this$0;
        this.val$handler = handler;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("NetRequest", "getEasemobId Response:" + response.toString());
        if (1 == this$0.checkResult(response)) {
            this$0.sendSuccess(this.val$handler, 77, EasemobAccountInfo.class, response.toString());
        } else {
            this$0.handleFailure(this.val$handler, response, new NetRequest$151$1(this));
        }
    }
}
