/*
 * Handles the server's reply to a getRecommendBidInfo call. When NetRequest.getRespStatus returns
 * 1, the "item" object is passed as JSON text to broadcastSuccess with message code 50 and
 * MainHome.RecommendBidInfo as the type. Any other status goes to broadcastError along with a
 * GetRecommendBidInfoRetry built from this listener.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.fragments.MainHome;

import org.json.JSONException;
import org.json.JSONObject;

class GetRecommendBidInfoListener implements Response.Listener<JSONObject> {
    final Handler handler;
    final NetRequest netRequest;

    GetRecommendBidInfoListener(NetRequest netRequest, Handler handler){
        this.netRequest = netRequest;
        this.handler = handler;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.debug("NetRequest","getRecommendBidInfo Response:"+response.toString());
        if(1 == netRequest.getRespStatus(response)) {
            try {
                JSONObject json = response.getJSONObject("item");
                netRequest.broadcastSuccess(handler, 50, MainHome.RecommendBidInfo.class, json.toString());

            } catch (JSONException e) {
                // A missing or non-object "item" is only logged, so the handler receives neither a
                // success nor an error message.
                AppLogger.error("NetRequest", "parse response of getRecommendBidInfo failed!!");
            }
        } else {
            netRequest.broadcastError(handler, response, new GetRecommendBidInfoRetry(this));
        }
    }
}
