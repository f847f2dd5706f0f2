/*
 * Form request for a page of system messages. getParams sends uid, sid and the access token from
 * NetRequest, together with pageIndex and pageSize.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//获取系统信息
class NetRequest$30 extends FormJsonRequest
{
	final NetRequest netRequest;
	final int pageIndex;
	final int pageSize;

	NetRequest$30(NetRequest netRequest, int method, String url, JSONObject jsonRequest,
				  Response.Listener listener,
				  Response.ErrorListener errorListener, int i, int j)
	{
		super(method, url, jsonRequest, listener, errorListener);
		this.netRequest = netRequest;
		pageIndex = i;
		pageSize = j;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError
	{
		Map<String,String > map = new HashMap<>();
		map.put("uid", netRequest.uid);
		map.put("sid", netRequest.sid);
		// A pageIndex of 0 is sent as "1"; any other value, including a negative one, is sent as
		// it is.
		if (pageIndex == 0)
		{
			map.put("pageIndex", "1");
		}
		else
		{
			map.put("pageIndex", pageIndex + "");
		}
		// A pageSize of 0 becomes "10". So (0, 0) sends page "1" with size "10", and (3, 20) sends
		// "3" and "20".
		if (pageSize == 0)
		{
			map.put("pageSize", "10");
		}
		else
		{
			map.put("pageSize", pageSize + "");
		}
		map.put("at", netRequest.accessToken);
		return map;
	}
}
