/*
 * Receives the server reply to releaseTransBid. Status 1 sends empty message 45 to the handler,
 * and any other status goes to broadcastError with a ReleaseTransBidRetry. The listener keeps
 * every argument of the original call (bid number, amount, capital, interest, rest period and pay
 * password) only so the retry can call releaseTransBid again with the same values.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;

import org.json.JSONObject;

class ReleaseTransBidListener implements Response.Listener<JSONObject> {
    final Handler handler;
    final NetRequest netRequest;
    final int bidNo;
    final double amount;
    final double capital;
    final double interest;
    final int restPeriod;
    final String payPassword;

    ReleaseTransBidListener(NetRequest netRequest, Handler handler, int bidNo, double amount, double capital,
                            double interest, int restPeriod, String payPassword) {
        this.netRequest = netRequest;
        this.handler = handler;
        this.bidNo = bidNo;
        this.amount = amount;
        this.capital = capital;
        this.interest = interest;
        this.restPeriod = restPeriod;
        this.payPassword = payPassword;
    }


    @Override
    public void onResponse(JSONObject response) {
        AppLogger.debug("NetRequest","releaseTransBid Response:"+response.toString());
        if(1 == netRequest.getRespStatus(response)) {
            handler.sendEmptyMessage(45);
        } else {
            netRequest.broadcastError(handler, response, new ReleaseTransBidRetry(this));
        }

    }
}
