/*
 * Handles a red-packet page reply. After logging, response code 1 forwards the raw JSON as message
 * 68 for parsing into RedPacketBean. Other codes hand the reply to doCallbackAtTokenError, with a
 * Callable that calls getRedPacketData again with the same type, page and pageSize.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.models.RedPacketBean;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class RedPacketListener implements Response.Listener<JSONObject> {
	RedPacketListener(NetRequest netRequest, Handler handler, int type, int page, int pageSize) {
		this.netRequest = netRequest;
		this.handler = handler;
		this.type = type;
		this.page = page;
		this.pageSize = pageSize;
	}

	final NetRequest netRequest;
	final Handler handler;
	final int type;
	final int page;
	final int pageSize;

	public void onResponse(JSONObject response) {
		AppLogger.log("NetRequest", "getRedPacketData Response:" + response.toString());
		if (1 == netRequest.responseCodeMatch(response)) {
			// CanUseRedPacketListener delivers the same RedPacketBean class as message 69, so the
			// code separates a packet list from the usable-packet check.
			netRequest.sendMessageWithObjectAndCallback(handler, 68, RedPacketBean.class, response.toString());
		} else {
			netRequest.doCallbackAtTokenError(handler, response, new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					netRequest.getRedPacketData(handler, type, page, pageSize);
					return null;
				}
			});
		}
	}
}
