/*
 * Volley success listener for getUndertakeDetailInfo. On a checkResult of 1, the "item" JSON goes
 * to sendSuccess with code 44 as TransBidActivity.TransInBidDetail. Any other result goes to
 * sendFailure together with a NetRequest$87$1, which repeats the request with the same tidNo and
 * bidNo.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.activities.TransBidActivity;

import org.json.JSONException;
import org.json.JSONObject;

class NetRequest$87 implements Response.Listener<JSONObject> {
	final NetRequest netRequest;
	final Handler handler;
	/**
	 * tidNo and bidNo are held only so the retry can pass both again.
	 */
	final int tidNo;
	final int bidNo;

	NetRequest$87(NetRequest netRequest, Handler handler, int tidNo, int bidNo) {
		this.netRequest = netRequest;
		this.handler = handler;
		this.tidNo = tidNo;
		this.bidNo = bidNo;
	}

	public void onResponse(JSONObject response) {
		AppLogger.d("NetRequest", "getUndertakeDetailInfo Response:" + response.toString());
		if (1 == NetRequest.checkResult(netRequest, response)) {
			try {
				JSONObject item = response.getJSONObject("item");
				NetRequest.sendSuccess(netRequest, handler, 44, TransBidActivity.TransInBidDetail.class,
						item.toString());
				return;
			} catch (JSONException e) {
				// A missing "item" prints a stack trace and returns without messaging the handler.
				e.printStackTrace();
				return;
			}
		}
		NetRequest.sendFailure(netRequest, handler, response, new NetRequest$87$1(this));
	}
}
