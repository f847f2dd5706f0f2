/*
 * Builds the form body for a password change. When getParams runs, it reads uid, sid and
 * accessToken from the shared NetRequest, passes both passwords through MoneyFormat.encrypt, and
 * adds a tag made from parts of the token around a Base64 copy of the new password.
 */
package com.telvovan.zalbelor.services;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telvovan.zalbelor.helper.MoneyFormat;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改密码
 */
class NetRequest$25 extends FormJsonRequest
{
	final NetRequest netRequest;
	final String oldPsd;
	final String newPsd;

	NetRequest$25(NetRequest netRequest, int method, String url, JSONObject jsonRequest,
				  Response.Listener listener,
				  Response.ErrorListener errorListener, String oldPsd, String newPsd)
	{
		super(method, url, jsonRequest, listener, errorListener);
		this.netRequest = netRequest;
		this.oldPsd = oldPsd;
		this.newPsd = newPsd;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError
	{
		Map<String, String> map = new HashMap<>();
		map.put("uid", netRequest.uid);
		map.put("sid", netRequest.sid);
		//旧密码加密传输
		map.put("oldpassword", MoneyFormat.encrypt(oldPsd));
		//新密码加密传输
		map.put("newpassword", MoneyFormat.encrypt(newPsd));
		// The token needs at least 12 characters, or substring throws. For a 20-character token,
		// head is characters 0 to 11 and tail is characters 14 to 19.
		String head = netRequest.accessToken.substring(0, 12);
		String tail = netRequest.accessToken.substring(netRequest.accessToken.length() - 6);
		// Base64.DEFAULT ends its output with a line break, so the tag holds a newline between the
		// encoded password and tail.
		map.put("tag", head + Base64.encodeToString(newPsd.getBytes(), Base64.DEFAULT) + tail);
		map.put("at", netRequest.accessToken);
		return map;
	}
}
