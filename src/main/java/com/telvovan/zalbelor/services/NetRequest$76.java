/*
 * Volley request whose form parameters are just uid, sid and at. They are read from the NetRequest
 * fields each time getParams runs, not copied at construction.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NetRequest$76 extends FormJsonRequest {
	final NetRequest netRequest;

	NetRequest$76(NetRequest netRequest, int method, String url, JSONObject jsonRequest, Response.Listener listener,
			Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
		this.netRequest = netRequest;
	}

	protected Map<String, String> getParams() throws AuthFailureError {
		// A NetRequest field that is still null goes in as a null value, because HashMap accepts
		// null values.
		HashMap params = new HashMap();
		params.put("uid", netRequest.userId);
		params.put("sid", netRequest.sessionId);
		params.put("at", netRequest.accessToken);
		return params;
	}
}
