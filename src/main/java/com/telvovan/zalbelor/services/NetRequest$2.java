/*
 * Handles the access token reply. On checkResult 1 it stores the at value in NetRequest and
 * tokenStore, then runs nextStep through executeStep. Otherwise handleFailure receives a null
 * handler and a Callable that requests the token again.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

class NetRequest$2 implements Response.Listener<JSONObject> {
    final NetRequest netRequest;
    final Callable nextStep;

    NetRequest$2(NetRequest netRequest, Callable nextStep) {
        this.netRequest = netRequest;
        this.nextStep = nextStep;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("NetRequest", "Access Token Response received");
        if (1 == netRequest.checkResult(response)) {
            try {
                // The token is assigned before executeStep because request classes read
                // netRequest.accessToken in getParams. A missing at throws JSONException, which is
                // only logged, so nextStep never runs.
                netRequest.accessToken = response.getString("at");
                netRequest.tokenStore.saveToken(netRequest.accessToken);
                netRequest.executeStep(this.nextStep);
            } catch (JSONException e) {
                AppLogger.error("NetRequest", "parse response of AccessToken failed!!");
            }
        } else {
            netRequest.handleFailure(null, response, new NetRequest$2$1(this));
        }
    }
}
