/*
 * Handles the getCreditDueInInfo reply. After logging, a result of 1 from checkResponseExtraInfo
 * sends the JSON to the handler as message 19, typed CreditDueIn.CreditDunInInfo.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.fragments.CreditDueIn;

import org.json.JSONObject;

class NetRequest$33
 implements Response.Listener<JSONObject>
{
	final NetRequest netRequest;
	final Handler handler;
	final int pageIndex;
	final int pageSize;

	NetRequest$33(NetRequest netRequest, Handler handler, int pageIndex, int pageSize)
	{
		this.netRequest = netRequest;
		this.handler = handler;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	@Override
	public void onResponse(JSONObject jsonObject)
	{
		AppLogger.info("NetRequest", "getCreditDueInInfo Response:" + jsonObject.toString());

		if(1 == netRequest.checkResponseExtraInfo(jsonObject))
		{
			netRequest.forwardMessageToHandler(handler, 19, CreditDueIn.CreditDunInInfo.class, jsonObject.toString());
		}
		else
		{
			// On any other result, the retry callable repeats the request with the same handler
			// and page values.
			netRequest.checkAccessTokenExpired(handler, jsonObject, new NetRequest$33$1(this));
		}
	}
}
