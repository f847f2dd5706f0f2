/*
 * Handles the getMySettings reply. On a result of 1 from checkResponseExtraInfo, it sends only the
 * nested "item" object to the handler as message 22, typed AccountSettings.MyInfo. Other results
 * go to checkAccessTokenExpired with a retry callable.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.activities.AccountSettings;

import org.json.JSONException;
import org.json.JSONObject;

class NetRequest$39
 implements Response.Listener<JSONObject>
{
	final NetRequest netRequest;
	final Handler handler;

	NetRequest$39(NetRequest netRequest, Handler handler)
	{
		this.netRequest = netRequest;
		this.handler = handler;
	}

	@Override
	public void onResponse(JSONObject jsonObject)
	{
		AppLogger.info("NetRequest", "getMySettings Response:" + jsonObject.toString());

		if(1 == netRequest.checkResponseExtraInfo(jsonObject))
		{
			try
			{
				// If "item" is missing or is not an object, this throws. The error is only logged,
				// so the handler gets no message and no retry is made.
				JSONObject item = jsonObject.getJSONObject("item");
				netRequest.forwardMessageToHandler(handler, 22, AccountSettings.MyInfo.class, item.toString());
			}
			catch (JSONException e)
			{
				AppLogger.error("NetRequest", "parse response of getMySettings failed!!");
			}
		}
		else
		{
			netRequest.checkAccessTokenExpired(handler, jsonObject, new NetRequest$39$1(this));
		}
	}
}
