/*
 * Handles the getAds reply. After logging, a result of 1 from checkResponseExtraInfo sends the
 * JSON to the handler as message 17, typed AdUrlsBean. Any other result hands a retry Callable to
 * checkAccessTokenExpired.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.models.AdUrlsBean;

import org.json.JSONObject;

class NetRequest$26
 implements Response.Listener<JSONObject>
{
	final NetRequest netRequest;
	final Handler handler;
	final int type;

	NetRequest$26(NetRequest netRequest, Handler handler, int type)
	{
		this.netRequest = netRequest;
		this.handler = handler;
		this.type = type;
	}

	@Override
	public void onResponse(JSONObject jsonObject)
	{
		AppLogger.info("NetRequest", "getAds Response:" + jsonObject.toString());

		if(1 == netRequest.checkResponseExtraInfo(jsonObject))
		{
			netRequest.forwardMessageToHandler(handler, 17,  AdUrlsBean.class, jsonObject.toString());
		}
		else
		{
			//类型5的请求不做过期重试
			if(5 != type)
			{
				netRequest.checkAccessTokenExpired(handler, jsonObject, new NetRequest$26$1(this));
			}
		}
	}
}
