/*
 * Handles the bid-password check reply. Success becomes the empty message 67. Any other response
 * code goes to doCallbackAtTokenError with a Callable that repeats verifyBidPsd with the same
 * type, tid, bid and password.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class VerifyBidPsdListener implements Response.Listener<JSONObject> {

	/**
	 * The argument order here is type, tid, bid, password, while VerifyBidPsdRequest takes tid,
	 * bid, type, password. Type and tid are both ints, so passing them in the wrong order still
	 * compiles.
	 */
	VerifyBidPsdListener(NetRequest netRequest, final Handler handler, int type, int tid, String bid, String password) {
		this.netRequest = netRequest;
		this.handler = handler;
		this.type = type;
		this.tid = tid;
		this.bid = bid;
		this.password = password;
	}

	final NetRequest netRequest;
	final Handler handler;
	final int type;
	final int tid;
	final String bid;
	final String password;

	public void onResponse(JSONObject response) {
		AppLogger.log("NetRequest", "verifyBidPsd Response:" + response.toString());
		if (1 == netRequest.responseCodeMatch(response)) {
			handler.sendEmptyMessage(67);
		} else {
			netRequest.doCallbackAtTokenError(handler, response, new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					netRequest.verifyBidPsd(handler, type, tid, bid, password);
					return null;
				}
			});
		}
	}
}
