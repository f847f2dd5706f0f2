/*
 * Listener for the saveUserPayInfo reply: it logs the reply and, when checkResult returns 1, sends
 * an empty handler message with what 53 without passing any reply data on.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;

import org.json.JSONObject;

/**
 * 保存用户支付方面的信息
 */
class NetRequest$73 implements Response.Listener<JSONObject> {
    final NetRequest netRequest;
    final Handler handler;
    /**
     * NetRequest$73$1 reads these fields back in the order userName, idNum, account, bankId.
     */
    final String userName;
    final String idNum;
    final String account;
    final String bankId;

    NetRequest$73(NetRequest netRequest, Handler handler, String userName, String idNum, String account, String bankId) {
        this.netRequest = netRequest;
        this.handler = handler;
        this.userName = userName;
        this.idNum = idNum;
        this.account = account;
        this.bankId = bankId;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.debug("NetRequest", "saveUserPayInfo Response:" + response.toString());
        // Any other result goes to sendFailure along with a callable that can resubmit the same
        // four values.
        if (1 == NetRequest.checkResult(netRequest, response)) {
            // No sendSuccess call is made here, so the receiver gets only the message code.
            handler.sendEmptyMessage(53);
        } else {
            NetRequest.sendFailure(netRequest, handler, response, new NetRequest$73$1(this));
        }
    }
}
