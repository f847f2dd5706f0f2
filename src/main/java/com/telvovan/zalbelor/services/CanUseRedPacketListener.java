/*
 * Handles the reply to the query for red packets usable on a bid. Response code 1 forwards the raw
 * JSON to the Handler as message 69, for parsing into RedPacketBean. Otherwise the reply goes to
 * doCallbackAtTokenError with a Callable that repeats getCanUseRedPacket with the same five
 * arguments.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.models.RedPacketBean;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class CanUseRedPacketListener implements Response.Listener<JSONObject> {
	/**
	 * Takes bid before bidAssetPacketId, the reverse of CanUseRedPacketRequest; because one is an
	 * int and the other a String, passing them in the wrong order does not compile.
	 */
	CanUseRedPacketListener(NetRequest netRequest, Handler handler, boolean isAssetPacketBid, int bid, String bidAssetPacketId, double amount) {
		this.netRequest = netRequest;
		this.handler = handler;
		this.isAssetPacketBid = isAssetPacketBid;
		this.bid = bid;
		this.bidAssetPacketId = bidAssetPacketId;
		this.amount = amount;
	}

	final NetRequest netRequest;
	final Handler handler;
	final boolean isAssetPacketBid;
	final int bid;
	final String bidAssetPacketId;
	final double amount;

	public void onResponse(JSONObject response) {
		AppLogger.log("NetRequest", "getCanUseRedPacket Response:" + response.toString());
		if (1 == netRequest.responseCodeMatch(response)) {
			netRequest.sendMessageWithObjectAndCallback(handler, 69, RedPacketBean.class, response.toString());
		} else {
			// The Callable is only handed over here; when or whether it runs is left to
			// doCallbackAtTokenError.
			netRequest.doCallbackAtTokenError(handler, response, new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					netRequest.getCanUseRedPacket(handler, isAssetPacketBid, bid, bidAssetPacketId, amount);
					return null;
				}
			});
		}
	}
}
