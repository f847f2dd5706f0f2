/*
 * A request whose form body carries just the current access token under "at"; the listener and
 * error listener passed in receive the outcome.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class TokenRequest extends FormJsonRequest {

	TokenRequest(final NetRequest netRequest, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
		this.netRequest = netRequest;
	}

	final NetRequest netRequest;

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// The token is read from NetRequest when getParams runs, so the value sent is the latest
		// one stored there.
		Map<String, String> params = new HashMap<>();
		params.put("at", netRequest.accessToken);
		return params;
	}

}
