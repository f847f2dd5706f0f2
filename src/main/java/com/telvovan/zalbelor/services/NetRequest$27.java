/*
 * Form request for ads. getParams sends the requested type and the access token, and reads the
 * token from NetRequest each time the body is built.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取广告
 */
class NetRequest$27 extends FormJsonRequest
{
	final NetRequest netRequest;
	final int type;

	NetRequest$27(NetRequest netRequest, int method, String url, JSONObject jsonRequest,
				  Response.Listener listener,
				  Response.ErrorListener errorListener, int type)
	{
		super(method, url, jsonRequest, listener, errorListener);
		this.netRequest = netRequest;
		this.type = type;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError
	{
		Map<String, String> map = new HashMap<>();
		// Concatenating with an empty string gives the int's decimal text, so type 5 is sent as
		// "5".
		map.put("type", "" + type);
		map.put("at", netRequest.accessToken);
		return map;
	}
}
