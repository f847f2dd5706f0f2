/*
 * Supplies the red-packet page request's form fields: the user id and access token from
 * NetRequest, without a session id, plus the packet filter and paging.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class RedPacketRequest extends FormJsonRequest {
	RedPacketRequest(NetRequest netRequest, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, int type, int page, int pageSize) {
		super(method, url, jsonRequest, listener, errorListener);
		this.netRequest = netRequest;
		this.type = type;
		this.page = page;
		this.pageSize = pageSize;
	}

	final NetRequest netRequest;
	final int type;
	final int page;
	final int pageSize;

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = new HashMap<>();
		params.put("uid", netRequest.userId);
		params.put("at", netRequest.accessToken);
		// The type argument travels under the key "status", not "type". Like page and rows, it
		// becomes decimal text, so type 2 gives "2".
		params.put("status", "" + type);
		params.put("page", page + "");
		params.put("rows", pageSize + "");
		return params;
	}

}
