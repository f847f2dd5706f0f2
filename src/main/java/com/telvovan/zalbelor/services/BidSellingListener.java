/*
 * Handles the JSON reply to a bid-selling list request. The reply is logged, then a checkResult of
 * 1 sends the whole reply text to sendSuccess as InvestBidInfo with code 27. Any other result
 * sends the reply to sendFailure with a BidSellingRetry.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.models.InvestBidInfo;

import org.json.JSONObject;

class BidSellingListener implements Response.Listener<JSONObject> {
    final NetRequest netRequest;
    final Handler handler;
    /**
     * These filter and paging values are not read in onResponse; the retry passes them back to
     * getBidSelling so a repeat asks for the same month, type and page.
     */
    final boolean isMore;
    final int month;
    final int bidType;
    final int pageIndex;
    final int pageSize;

    BidSellingListener(NetRequest netRequest, Handler handler, boolean isMore,
                       int month, int bidType, int pageIndex, int pageSize) {
        this.netRequest = netRequest;
        this.handler = handler;
        this.isMore = isMore;
        this.month = month;
        this.bidType = bidType;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.d("NetRequest", "getBidSelling Response:" + response.toString());
        if (1 == NetRequest.checkResult(netRequest, response)) {
            NetRequest.sendSuccess(netRequest, handler, 27,
                    InvestBidInfo.class, response.toString());
        } else {
            NetRequest.sendFailure(netRequest, handler, response, new BidSellingRetry(this));
        }
    }
}
