/*
 * Supplies the planner-info request's form fields: only the session id, user id and access token,
 * all read from NetRequest.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class PlannerInfoRequest extends FormJsonRequest {

	PlannerInfoRequest(NetRequest netRequest, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
		this.netRequest = netRequest;
	}

	final NetRequest netRequest;

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Reading the fields here rather than in the constructor means a token refreshed before
		// sending is the one used.
		Map<String, String> params = new HashMap<>();
		params.put("sid", netRequest.sessionId);
		params.put("uid", netRequest.userId);
		params.put("at", netRequest.accessToken);
		return params;
	}
}
