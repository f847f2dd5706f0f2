/*
 * Builds the form fields for checking usable red packets: the user id and access token from
 * NetRequest, one bid identifier chosen by isAssetPacketBid, and the tender amount. No session id
 * is sent.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class CanUseRedPacketRequest extends FormJsonRequest {
	CanUseRedPacketRequest(NetRequest netRequest, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, boolean isAssetPacketBid, String bidAssetPacketId, int bid, double amount) {
		super(method, url, jsonRequest, listener, errorListener);
		this.netRequest = netRequest;
		this.isAssetPacketBid = isAssetPacketBid;
		this.bidAssetPacketId = bidAssetPacketId;
		this.bid = bid;
		this.amount = amount;
	}

	final NetRequest netRequest;
	final boolean isAssetPacketBid;
	final String bidAssetPacketId;
	final int bid;
	final double amount;

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = new HashMap<>();
		params.put("uid", netRequest.userId);
		params.put("at", netRequest.accessToken);
		// Only one of apId or bid is sent: an asset-packet bid uses bidAssetPacketId, any other
		// uses the int bid. A null bidAssetPacketId becomes the text "null" through string
		// concatenation.
		if (isAssetPacketBid) {
			params.put("apId", "" + bidAssetPacketId);
		} else {
			params.put("bid", bid + "");
		}
		// Concatenating a double uses Java's default formatting, so 500 becomes "500.0" and
		// 10000000 becomes "1.0E7".
		params.put("tenderAmount", amount + "");
		return params;
	}

}
