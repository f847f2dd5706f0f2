/*
 * Volley request that sends uid, sid and at from NetRequest with the int bidNo as the bid field.
 * The session fields are read when getParams runs.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NetRequest$86 extends FormJsonRequest {
	final NetRequest netRequest;
	final int bidNo;

	NetRequest$86(NetRequest netRequest, int method, String url, JSONObject jsonRequest, Response.Listener listener,
			Response.ErrorListener errorListener, int bidNo) {
		super(method, url, jsonRequest, listener, errorListener);
		this.netRequest = netRequest;
		this.bidNo = bidNo;
	}

	protected Map<String, String> getParams() throws AuthFailureError {
		HashMap params = new HashMap();
		params.put("uid", netRequest.userId);
		params.put("sid", netRequest.sessionId);
		// Concatenation with "" turns the int into decimal text; for example, 305 becomes "305".
		params.put("bid", bidNo+"");
		params.put("at", netRequest.accessToken);
		return params;
	}
}
