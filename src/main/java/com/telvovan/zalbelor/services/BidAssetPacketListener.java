/*
 * Handles the JSON reply to a bid asset packet request. The reply is logged, then checkResult
 * picks the path. Only a result of 1 hands the whole reply text to sendSuccess with
 * InvestBidInfo.class and code 29.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.models.InvestBidInfo;

import org.json.JSONObject;

class BidAssetPacketListener implements Response.Listener<JSONObject> {
    final NetRequest netRequest;
    final Handler handler;
    /**
     * The paging values are not read in onResponse; they are kept so BidAssetPacketRetry can ask
     * for the same page again.
     */
    final int pageIndex;
    final int pageSize;

    BidAssetPacketListener(NetRequest netRequest, Handler handler,
                           int pageIndex, int pageSize) {
        this.netRequest = netRequest;
        this.handler = handler;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.d("NetRequest", "getBidAssetPacket Response:" + response.toString());
        if (1 == NetRequest.checkResult(netRequest, response)) {
            NetRequest.sendSuccess(netRequest, handler, 29,
                    InvestBidInfo.class, response.toString());
        } else {
            // Any result other than 1 goes here, with a new retry object built from this listener.
            NetRequest.sendFailure(netRequest, handler, response, new BidAssetPacketRetry(this));
        }
    }
}
