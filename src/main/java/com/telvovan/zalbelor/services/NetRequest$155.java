package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.models.InvestFinishRecommendBean;

import org.json.JSONObject;

class NetRequest$155 implements Response.Listener<JSONObject> {
    final NetRequest this$0;
    final Handler val$handler;

    NetRequest$155(NetRequest this$0, Handler handler) {
        this.this$0 = this$0;
        this.val$handler = handler;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("NetRequest", "getInvestFinishRecommend Response:" + response.toString());
        if (1 == this$0.checkResult(response)) {
            this$0.sendSuccess(this.val$handler, 79, InvestFinishRecommendBean.class, response.toString());
        } else {
            this$0.handleFailure(this.val$handler, response, new NetRequest$155$1(this));
        }
    }
}
