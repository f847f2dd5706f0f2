package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.models.HomeActivityBean;

import org.json.JSONObject;

class NetRequest$153 implements Response.Listener<JSONObject> {
    final NetRequest this$0;
    final Handler val$handler;

    NetRequest$153(NetRequest this$0, Handler handler) {
        this.this$0 = this$0;
        this.val$handler = handler;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("NetRequest", "getHomeActivity Response:" + response.toString());
        this$0.sendSuccess(this.val$handler, 78, HomeActivityBean.class, response.toString());
    }
}
