/*
 * Handles the reply to undertakeBankCardTransBid. With status 1, the "item" object is handed as
 * JSON text to broadcastSuccess with message code 36 and LianLianPayBean as the type. Other
 * statuses go to broadcastError with an UndertakeBankCardTransBidRetry. The listener stores all
 * ten arguments of the original call (ids, password, both amounts, card number, bank id, user name
 * and id number) so the retry can rebuild an identical request.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.models.LianLianPayBean;

import org.json.JSONException;
import org.json.JSONObject;

class UndertakeBankCardTransBidListener  implements Response.Listener<JSONObject> {
    final Handler handler;
    final NetRequest netRequest;
    final int tid;
    final int bid;
    final String payPsd;
    final double amount;
    /**
     * bankPayAmount is kept apart from amount, and the retry passes both back in their original
     * order.
     */
    final double bankPayAmount;
    final String cardNo;
    final String bankId;
    final String userName;
    final String idNo;
    UndertakeBankCardTransBidListener(NetRequest netRequest, Handler handler, int tid, int bid,
                                      String payPsd, double amount, double bankPayAmount,
                                      String cardNo, String bankId,
                                      String userName, String idNo) {
        this.netRequest = netRequest;
        this.handler = handler;
        this.tid = tid;
        this.bid = bid;
        this.payPsd = payPsd;
        this.amount = amount;
        this.bankPayAmount = bankPayAmount;
        this.cardNo = cardNo;
        this.bankId = bankId;
        this.userName = userName;
        this.idNo = idNo;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.debug("NetRequest","undertakeBankCardTransBid Response:"+response.toString());
        if(1 == netRequest.getRespStatus(response)) {
            try {
                JSONObject json = response.getJSONObject("item");
                netRequest.broadcastSuccess(handler, 36,
                        LianLianPayBean.class, json.toString());

            } catch (JSONException e) {
                // A parse failure on "item" is only logged, so no message of any kind reaches the
                // handler.
                AppLogger.error("NetRequest", "parse response of undertakeBankCardTransBid failed!!");
            }
        } else {
            netRequest.broadcastError(handler, response, new UndertakeBankCardTransBidRetry(this));
        }
    }
}
