/*
 * Handles the register reply in three ways, by checkResult. A value of 1 posts empty message 9 and
 * -1 posts empty message 10. Any other value goes to handleFailure with a Callable that repeats
 * register using the same six inputs.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;

import org.json.JSONObject;

class NetRequest$20 implements Response.Listener<JSONObject> {
    final NetRequest netRequest;
    final Handler handler;
    final String channelId;
    final String code;
    final String imei;
    final String phoneNum;
    final String psd;

    NetRequest$20(NetRequest netRequest, Handler handler, String phoneNum, String psd, String code, String channelId, String imei) {
        this.netRequest = netRequest;
        this.handler = handler;
        this.phoneNum = phoneNum;
        this.psd = psd;
        this.code = code;
        this.channelId = channelId;
        this.imei = imei;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("NetRequest", "register Response:" + response.toString());
        // checkResult is called once and compared twice, which keeps -1 apart from other
        // non-success values. Only values other than 1 and -1 take the retry path.
        int result = netRequest.checkResult(response);
        if (1 == result) {
            this.handler.sendEmptyMessage(9);
        } else if (-1 == result) {
            this.handler.sendEmptyMessage(10);
        } else {
            netRequest.handleFailure(this.handler, response, new NetRequest$20$1(this));
        }
    }
}
