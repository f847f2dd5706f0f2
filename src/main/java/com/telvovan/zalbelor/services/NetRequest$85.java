/*
 * Volley success listener for getUserTenderOutDetailInfo. When checkResult returns 1, the "item"
 * JSON goes to sendSuccess with code 43, to be read as TransBidActivity.TransOutBidDetail. Any
 * other result reaches sendFailure with a NetRequest$85$1, which requests the same bidNo again.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.activities.TransBidActivity;

import org.json.JSONException;
import org.json.JSONObject;

class NetRequest$85 implements Response.Listener<JSONObject> {
	final NetRequest netRequest;
	final Handler handler;
	/**
	 * Used only by the retry Callable.
	 */
	final int bidNo;

	NetRequest$85(NetRequest netRequest, Handler handler, int bidNo) {
		this.netRequest = netRequest;
		this.handler = handler;
		this.bidNo = bidNo;
	}

	public void onResponse(JSONObject response) {
		AppLogger.d("NetRequest", "getUserTenderOutDetailInfo Response:" + response.toString());
		if (1 == NetRequest.checkResult(netRequest, response)) {
			try {
				JSONObject item = response.getJSONObject("item");
				NetRequest.sendSuccess(netRequest, handler, 43, TransBidActivity.TransOutBidDetail.class,
						item.toString());
				return;
			} catch (JSONException e) {
				// This path prints the stack trace instead of using AppLogger, and the handler
				// receives no message.
				e.printStackTrace();
				return;
			}
		}
		NetRequest.sendFailure(netRequest, handler, response, new NetRequest$85$1(this));
	}
}
