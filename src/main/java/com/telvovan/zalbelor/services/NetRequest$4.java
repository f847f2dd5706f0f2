/*
 * Handles the reply to the first login stage. On a result of 1 it stores cd, salt and sid_login on
 * the shared NetRequest, then calls login with the same credentials. Any other result hands a
 * requestCd retry to checkAccessTokenExpired.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

//请求登陆第一阶段（cd）
class NetRequest$4
 implements Response.Listener<JSONObject>
{
	final NetRequest netRequest;
	final Handler handler;
	final String userName;
	final String psd;

	NetRequest$4(NetRequest netRequest, Handler handler, String userName, String psd)
	{
		this.netRequest = netRequest;
		this.handler = handler;
		this.userName = userName;
		this.psd = psd;
	}

	@Override
	public void onResponse(JSONObject jsonObject)
	{
		//响应中含cd、salt和sid_login，不写入日志
		AppLogger.info("NetRequest", "CD Response received");

		if(1 == netRequest.checkResponseExtraInfo(jsonObject))
		{
			try
			{
				// The three fields are stored before login runs. If a later key is missing, the
				// earlier fields keep their new values and login is not called.
				netRequest.cd = jsonObject.getString("cd");
				netRequest.salt = jsonObject.getString("salt");
				netRequest.sidLogin = jsonObject.getString("sid_login");
				netRequest.login(handler, userName, psd);
			}
			catch (JSONException e)
			{
				AppLogger.error("NetRequest", "parse response of CD failed!!");
			}
		}
		else
		{
			// This is the only listener here that passes null instead of its handler to
			// checkAccessTokenExpired.
			netRequest.checkAccessTokenExpired(null, jsonObject, new NetRequest$4$1(this));
		}
	}
}
