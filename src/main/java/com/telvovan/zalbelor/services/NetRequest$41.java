/*
 * Handles the getRecordInvest reply. After logging, a result of 1 from checkResponseExtraInfo
 * sends the JSON to the handler as message 23, typed RecordInvests.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.models.RecordInvests;

import org.json.JSONObject;

class NetRequest$41
 implements Response.Listener<JSONObject>
{
	final NetRequest netRequest;
	final Handler handler;
	final int pageIndex;
	final int pageSize;
	/**
	 * onResponse never reads isAssetPacket; it is kept only so the retry callable can pass it back
	 * to getRecordInvest.
	 */
	final boolean isAssetPacket;

	NetRequest$41(NetRequest netRequest, Handler handler, int pageIndex, int pageSize, boolean isAssetPacket)
	{
		this.netRequest = netRequest;
		this.handler = handler;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.isAssetPacket = isAssetPacket;
	}

	@Override
	public void onResponse(JSONObject jsonObject)
	{
		AppLogger.info("NetRequest", "getRecordInvest Response:" + jsonObject.toString());

		if(1 == netRequest.checkResponseExtraInfo(jsonObject))
		{
			netRequest.forwardMessageToHandler(handler, 23, RecordInvests.class, jsonObject.toString());
		}
		else
		{
			// The retry repeats the request with the same handler, pageIndex, pageSize and
			// isAssetPacket.
			netRequest.checkAccessTokenExpired(handler, jsonObject, new NetRequest$41$1(this));
		}
	}
}
