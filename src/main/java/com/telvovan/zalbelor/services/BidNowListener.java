/*
 * Handles the JSON reply to a current-bid list request. After logging, a checkResult of 1 sends
 * the whole reply text to sendSuccess as InvestBidInfo with code 28. Anything else goes to
 * sendFailure with a BidNowRetry.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.models.InvestBidInfo;

import org.json.JSONObject;

class BidNowListener implements Response.Listener<JSONObject> {
    final NetRequest netRequest;
    final Handler handler;
    /**
     * isMore and the paging values are not used in onResponse; they are kept so the retry can
     * repeat the request with the same arguments.
     */
    final boolean isMore;
    final int pageIndex;
    final int pageSize;

    BidNowListener(NetRequest netRequest, Handler handler,
                   boolean isMore, int pageIndex, int pageSize) {
        this.netRequest = netRequest;
        this.handler = handler;
        this.isMore = isMore;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.d("NetRequest", "getBidNowReceive Response:" + response.toString());
        if (1 == NetRequest.checkResult(netRequest, response)) {
            NetRequest.sendSuccess(netRequest, handler, 28,
                    InvestBidInfo.class, response.toString());
        } else {
            NetRequest.sendFailure(netRequest, handler, response, new BidNowRetry(this));
        }
    }
}
