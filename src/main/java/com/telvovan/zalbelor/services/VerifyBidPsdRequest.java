/*
 * Supplies the bid-password check's form fields: tid, bid, type, the password and the access
 * token, with no session id or user id.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class VerifyBidPsdRequest extends FormJsonRequest {
	/**
	 * Here tid comes first, but VerifyBidPsdListener takes type first. Both are ints, so swapping
	 * them compiles and sends each value under the other's key.
	 */
	VerifyBidPsdRequest(NetRequest netRequest, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, int tid, String bid, int type, String password) {
		super(method, url, jsonRequest, listener, errorListener);
		this.netRequest = netRequest;
		this.tid = tid;
		this.bid = bid;
		this.type = type;
		this.password = password;
	}

	final NetRequest netRequest;
	final int tid;
	final String bid;
	final int type;
	final String password;

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = new HashMap<>();
		// The ints become decimal text by concatenation; bid and password are put as given.
		params.put("tid", "" + tid);
		params.put("bid", bid);
		params.put("type", "" + type);
		params.put("password", password);
		params.put("at", netRequest.accessToken);
		return params;
	}
}
