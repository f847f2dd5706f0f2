/*
 * Volley success listener for getUserTenderBefore. On a checkResult of 1 it sends the "item" JSON
 * to sendSuccess with code 42 and type BidPay.TenderBefore. Any other result goes to sendFailure
 * with a NetRequest$79$1, which repeats the call with the same bidNo and apId.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.activities.BidPay;

import org.json.JSONException;
import org.json.JSONObject;

class NetRequest$79 implements Response.Listener<JSONObject> {
	final NetRequest netRequest;
	final Handler handler;
	/**
	 * bidNo and apId are used only by the retry Callable; this listener does not read them.
	 */
	final String bidNo;
	final String apId;

	NetRequest$79(NetRequest netRequest, Handler handler, String bidNo, String apId) {
		this.netRequest = netRequest;
		this.handler = handler;
		this.bidNo = bidNo;
		this.apId = apId;
	}

	public void onResponse(JSONObject response) {
		AppLogger.d("NetRequest", "getUserTenderBefore Response:" + response.toString());
		if (1 == NetRequest.checkResult(netRequest, response)) {
			try {
				JSONObject item = response.getJSONObject("item");
				NetRequest.sendSuccess(netRequest, handler, 42, BidPay.TenderBefore.class,
						item.toString());
				return;
			} catch (JSONException e) {
				// If "item" is missing, the failure is only logged and the handler receives
				// nothing.
				AppLogger.e("NetRequest", "parse response of getUserTenderBefore failed!!");
				return;
			}
		}
		NetRequest.sendFailure(netRequest, handler, response, new NetRequest$79$1(this));
	}
}
