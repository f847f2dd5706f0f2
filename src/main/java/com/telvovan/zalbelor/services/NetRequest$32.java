/*
 * Form request that sends only uid, sid and the access token. Each value is read from the shared
 * NetRequest when getParams runs.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//获取系统信息未读信息数
class NetRequest$32 extends FormJsonRequest
{
	final NetRequest netRequest;

	NetRequest$32(NetRequest netRequest, int method, String url, JSONObject jsonRequest,
				  Response.Listener listener,
				  Response.ErrorListener errorListener)
	{
		super(method, url, jsonRequest, listener, errorListener);
		this.netRequest = netRequest;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError
	{
		// No paging fields are sent here, unlike the paged requests in the other files.
		Map<String, String> map = new HashMap<>();
		map.put("uid", netRequest.uid);
		map.put("sid", netRequest.sid);
		map.put("at", netRequest.accessToken);
		return map;
	}
}
