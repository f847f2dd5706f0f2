/*
 * Handles the server's acknowledgement of a reported recharge result. Success is only logged, and
 * no Handler message is sent. Other codes go to doCallbackAtTokenError with a null Handler and a
 * Callable that reports the same result again.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class RechargeResultListener implements Response.Listener<JSONObject> {
	/**
	 * Takes resultMsg before orderId, the reverse of RechargeResultRequest. Both are Strings, so
	 * passing them in the wrong order still compiles.
	 */
	RechargeResultListener(NetRequest netRequest, int resultCode, String resultMsg, String orderId) {
		this.netRequest = netRequest;
		this.resultCode = resultCode;
		this.resultMsg = resultMsg;
		this.orderId = orderId;
	}

	final NetRequest netRequest;
	final int resultCode;
	final String resultMsg;
	final String orderId;

	public void onResponse(JSONObject response) {
		AppLogger.log("NetRequest", "rechargeResultCallback Response:" + response.toString());
		if (1 == netRequest.responseCodeMatch(response)) {
			AppLogger.log("NetRequest", "rechargeResultCallback is ok!!");
		} else {
			netRequest.doCallbackAtTokenError(null, response, new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					netRequest.rechargeResult(resultCode, resultMsg, orderId);
					return null;
				}
			});
		}
	}
}
