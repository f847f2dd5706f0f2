/*
 * Handles the getSmsInfo reply. After logging, a result of 1 from checkResponseExtraInfo sends the
 * whole JSON to the handler as message 18, typed FindSystemMsg.SmsInfo.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.fragments.FindSystemMsg;

import org.json.JSONObject;

//获取系统信息
class NetRequest$29
 implements Response.Listener<JSONObject>
{
	final NetRequest netRequest;
	final Handler handler;
	final int pageIndex;
	final int pageSize;

	NetRequest$29(NetRequest netRequest, Handler handler, int pageIndex, int pageSize)
	{
		this.netRequest = netRequest;
		this.handler = handler;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	@Override
	public void onResponse(JSONObject jsonObject)
	{
		AppLogger.info("NetRequest", "getSmsInfo Response:" + jsonObject.toString());

		if(1 == netRequest.checkResponseExtraInfo(jsonObject))
		{
			netRequest.forwardMessageToHandler(handler, 18, FindSystemMsg.SmsInfo.class, jsonObject.toString());
		}
		else
		{
			// The retry callable keeps the same pageIndex and pageSize, so a rerun asks for the
			// same page.
			netRequest.checkAccessTokenExpired(handler, jsonObject, new NetRequest$29$1(this));
		}
	}
}
