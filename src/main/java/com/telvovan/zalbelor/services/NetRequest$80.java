/*
 * Volley request that sends uid, sid and at from NetRequest. It adds bid and apId only when they
 * were given.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NetRequest$80 extends FormJsonRequest {
	final NetRequest netRequest;
	final String bidNo;
	final String apId;

	NetRequest$80(NetRequest netRequest, int method, String url, JSONObject jsonRequest, Response.Listener listener,
			Response.ErrorListener errorListener, String bidNo, String apId) {
		super(method, url, jsonRequest, listener, errorListener);
		this.netRequest = netRequest;
		this.bidNo = bidNo;
		this.apId = apId;
	}

	protected Map<String, String> getParams() throws AuthFailureError {
		HashMap params = new HashMap();
		params.put("uid", netRequest.userId);
		params.put("sid", netRequest.sessionId);
		// A null bidNo or apId leaves its key out of the map, rather than adding a null value.
		if (bidNo != null)
			params.put("bid", bidNo);
		if (apId != null)
			params.put("apId", apId);
		params.put("at", netRequest.accessToken);
		return params;
	}
}
