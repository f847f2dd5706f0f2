package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.models.AccessInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

class NetRequest$22 implements Response.Listener<JSONObject> {
    final NetRequest this$0;
    final Handler val$handler;

    NetRequest$22(NetRequest this$0, Handler handler) {
        this.this$0 = this$0;
        this.val$handler = handler;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("NetRequest", "accInfo Response:" + response.toString());
        if (1 == this$0.checkResult(response)) {
            try {
                this$0.sendSuccess(this.val$handler, 14, AccessInfoBean.class, response.getJSONObject("item").toString());
            } catch (JSONException e) {
                AppLogger.error("NetRequest", "parse response of getAccessInfo failed!!");
            }
        } else {
            this$0.handleFailure(this.val$handler, response, new NetRequest$22$1(this));
        }
    }
}
