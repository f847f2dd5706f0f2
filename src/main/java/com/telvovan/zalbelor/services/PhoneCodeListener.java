/*
 * Handles the reply to sending a phone verification code. Success is signalled as the empty
 * message 5, with no payload. Any other response code goes to doCallbackAtTokenError with a
 * Callable that sends the code again to the same phoneNum.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class PhoneCodeListener implements Response.Listener<JSONObject> {
	PhoneCodeListener(NetRequest netRequest, final Handler handler, String phoneNum) {
		this.netRequest = netRequest;
		this.handler = handler;
		this.phoneNum = phoneNum;
	}

	final NetRequest netRequest;
	final Handler handler;
	final String phoneNum;

	public void onResponse(JSONObject response) {
		AppLogger.log("NetRequest", "phoneCode Response:" + response.toString());
		if (1 == netRequest.responseCodeMatch(response)) {
			// Only the code check decides success; nothing from the response body reaches the
			// Handler.
			handler.sendEmptyMessage(5);
		} else {
			netRequest.doCallbackAtTokenError(handler, response, new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					netRequest.sendPhoneCode(handler, phoneNum);
					return null;
				}
			});
		}
	}
}
