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
    final Handler val$handler;
    final String val$cityId;
    final String val$bankId;
    final NetRequest this$0;

    NetRequest$113(NetRequest outer, Handler handler, String cityId, String bankId) {
        this.this$0 = outer;
        this.val$handler = handler;
        this.val$cityId = cityId;
        this.val$bankId = bankId;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("NetRequest", "getListBankBranch Response:" + response.toString());
        if(1 == this.this$0.checkResponse(response)) {
            this.this$0.sendResult(this.val$handler, 59, BankCardPerfect.BankAccountInfoList.class, response.toString());
        } else {
            this.this$0.handleError(this.val$handler, response, new NetRequest$113$1(this));
        }
    }
}
