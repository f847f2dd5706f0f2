package com.telvovan.zalbelor.services;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

class NetRequest$2 implements Response.Listener<JSONObject> {
    final NetRequest this$0;
    final Callable val$nextStep;

    NetRequest$2(NetRequest this$0, Callable nextStep) {
        this.this$0 = this$0;
        this.val$nextStep = nextStep;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("NetRequest", "Access Token Response received");
        if (1 == this$0.checkResult(response)) {
            try {
                this$0.accessToken = response.getString("at");
                this$0.tokenStore.saveToken(this$0.accessToken);
                this$0.executeStep(this.val$nextStep);
            } catch (JSONException e) {
                AppLogger.error("NetRequest", "parse response of AccessToken failed!!");
            }
        } else {
            this$0.handleFailure(null, response, new NetRequest$2$1(this));
        }
    }
}
