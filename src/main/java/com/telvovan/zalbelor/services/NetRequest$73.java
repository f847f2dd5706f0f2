package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;

import org.json.JSONObject;

/**
 * 保存用户支付方面的信息
 */
class NetRequest$73 implements Response.Listener<JSONObject> {
    /**
     * Handles the response for saving payment info. A result of 1 sends empty message 53, so no
     * data comes back to the caller.
     */
    final NetRequest this$0;
    final Handler val$handler;
    final String val$userName;
    final String val$idNum;
    final String val$account;
    final String val$bankId;

    NetRequest$73(NetRequest netRequest, Handler handler, String userName, String idNum, String account, String bankId) {
        this$0 = netRequest;
        val$handler = handler;
        val$userName = userName;
        val$idNum = idNum;
        val$account = account;
        val$bankId = bankId;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.debug("NetRequest", "saveUserPayInfo Response:" + response.toString());
        // Any other result goes to sendFailure along with a callable that can resubmit the same
        // four values.
        if (1 == NetRequest.checkResult(this$0, response)) {
            val$handler.sendEmptyMessage(53);
        } else {
            NetRequest.sendFailure(this$0, val$handler, response, new NetRequest$73$1(this));
        }
    }
}
