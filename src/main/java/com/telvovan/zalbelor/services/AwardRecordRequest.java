/*
 * Supplies the form fields for the award-record page request: the session id, user id and access
 * token from the shared NetRequest, plus the page number and row count.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class AwardRecordRequest extends FormJsonRequest {

	AwardRecordRequest(NetRequest netRequest, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, int page, int pageSize) {
		super(method, url, jsonRequest, listener, errorListener);
		this.netRequest = netRequest;
		this.page = page;
		this.pageSize = pageSize;
	}

	final NetRequest netRequest;
	final int page;
	final int pageSize;

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = new HashMap<>();
		// The three credentials are read when getParams runs, not when the request is built, so a
		// token NetRequest replaced in the meantime is the one sent.
		params.put("sid", netRequest.sessionId);
		params.put("uid", netRequest.userId);
		params.put("at", netRequest.accessToken);
		// Concatenating with an empty string turns the int into decimal text, so page 3 becomes
		// "3"; pageSize goes out under the key "rows".
		params.put("page", "" + page);
		params.put("rows", "" + pageSize);
		return params;
	}

}
