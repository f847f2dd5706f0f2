/*
 * Listener for one bank-branch lookup. Code 1 parses the whole reply, not an "item" object, as
 * BankCardPerfect.BankAccountInfoList and sends it as message 59. Any other code goes to
 * NetRequest.handleError with a retry object built from this listener.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.activities.BankCardPerfect;

import org.json.JSONObject;
/**
 * Listener for getListBankBranch: the branches of a bank in a city come as message 59.
 */
class NetRequest$113 implements Response.Listener<JSONObject> {
    final Handler handler;
    /**
     * cityId and bankId are kept only so the retry NetRequest$113$1 can repeat the lookup with the
     * same values.
     */
    final String cityId;
    final String bankId;
    final NetRequest netRequest;

    NetRequest$113(NetRequest outer, Handler handler, String cityId, String bankId) {
        this.netRequest = outer;
        this.handler = handler;
        this.cityId = cityId;
        this.bankId = bankId;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("NetRequest", "getListBankBranch Response:" + response.toString());
        if(1 == this.netRequest.checkResponse(response)) {
            // The parsed list is put in the Bundle under the key "BankAccountInfoList", the simple
            // name of the class.
            this.netRequest.sendResult(this.handler, 59, BankCardPerfect.BankAccountInfoList.class, response.toString());
        } else {
            this.netRequest.handleError(this.handler, response, new NetRequest$113$1(this));
        }
    }
}
