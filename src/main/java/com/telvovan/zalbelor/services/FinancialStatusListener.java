/*
 * Handles the financial-status reply by turning its trimmed "status" field into a bare Handler
 * message: 72 for "0" and 73 for "1". Other response codes go to doCallbackAtTokenError with a
 * Callable that repeats requestFinancial.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class FinancialStatusListener implements Response.Listener<JSONObject> {
	FinancialStatusListener(NetRequest netRequest, Handler handler) {
		this.netRequest = netRequest;
		this.handler = handler;
	}

	final NetRequest netRequest;
	final Handler handler;

	public void onResponse(JSONObject response) {
		AppLogger.log("NetRequest", "requestFinancial Response:" + response.toString());
		if (1 == netRequest.responseCodeMatch(response)) {
			try {
				// Trimming lets " 1 " match "1". Any other value sends no message. A missing key
				// throws JSONException, which is only printed, so the Handler hears nothing.
				String status = response.getString("status").trim();
				if (status.equals("0")) {
					handler.sendEmptyMessage(72);
				} else if (status.equals("1")) {
					handler.sendEmptyMessage(73);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			netRequest.doCallbackAtTokenError(handler, response, new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					netRequest.requestFinancial(handler);
					return null;
				}
			});
		}
	}
}
