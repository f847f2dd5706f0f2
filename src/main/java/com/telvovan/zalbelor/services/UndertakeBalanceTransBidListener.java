/*
 * Handles the reply to undertakeBalanceTransBid. With status 1, the "item" object is passed as
 * JSON text to broadcastSuccess with message code 51 and TransferResponseBean as the type. With
 * any other status, broadcastError receives an UndertakeBalanceTransBidRetry. The stored tid, bid,
 * payPsd and amount exist only so that retry can repeat the call with identical values.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.models.TransferResponseBean;

import org.json.JSONException;
import org.json.JSONObject;

class UndertakeBalanceTransBidListener  implements Response.Listener<JSONObject> {

    final Handler handler;
    final NetRequest netRequest;
    final int tid;
    final int bid;
    final String payPsd;
    final double amount;
    UndertakeBalanceTransBidListener(NetRequest netRequest, Handler handler, int tid, int bid,
                                     String payPsd, double amount) {
        this.netRequest = netRequest;
        this.handler = handler;
        this.tid = tid;
        this.bid = bid;
        this.payPsd = payPsd;
        this.amount = amount;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.debug("NetRequest","undertakeBalanceTransBid Response:"+response.toString());
        if(1 == netRequest.getRespStatus(response)) {
            try {
                JSONObject json = response.getJSONObject("item");
                netRequest.broadcastSuccess(handler, 51,
                        TransferResponseBean.class, json.toString());

            } catch (JSONException e) {
                // Reached when "item" is absent or not an object; only a line is logged, and the
                // handler gets neither a success nor an error message.
                AppLogger.error("NetRequest", "parse response of getRecommendBidInfo failed!!");
            }
        } else {
            netRequest.broadcastError(handler, response, new UndertakeBalanceTransBidRetry(this));
        }
    }
}
