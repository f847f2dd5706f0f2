/*
 * Form request that asks for an access token. getParams has accessTokenHelper prepare its values
 * first, then copies the app id, secret, sign and tag from it into the body.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 访问AccessToken
 */
class NetRequest$3 extends FormJsonRequest
{
	final NetRequest netRequest;

	NetRequest$3(NetRequest netRequest, int method, String url, JSONObject jsonRequest,
				 Response.Listener listener,
				 Response.ErrorListener errorListener)
	{
		super(method, url, jsonRequest, listener, errorListener);
		this.netRequest = netRequest;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError
	{
		Map<String, String> map = new HashMap<>();
		// This call runs on every body build, before the four getters below, so the values they
		// read follow this preparation step.
		netRequest.accessTokenHelper.encodeAccessTokenBefore();    //AccessToken加密
		map.put("app_id", netRequest.accessTokenHelper.getAppId());
		map.put("secret", netRequest.accessTokenHelper.getSecret());
		map.put("sign", netRequest.accessTokenHelper.getAccessTokenSign());
		map.put("tag", netRequest.accessTokenHelper.getAccessTokenTag());
		return map;
	}
}
