/*
 * Handles the unread message count. On a result of 1 it parses "total" and sends it to the handler
 * as message 63 with the count in obj. Other results send nothing and trigger no retry.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;

import org.json.JSONObject;

class NetRequest$31
 implements Response.Listener<JSONObject>
{
	final NetRequest netRequest;
	final Handler handler;

	NetRequest$31(NetRequest netRequest, Handler handler)
	{
		this.netRequest = netRequest;
		this.handler = handler;
	}

	@Override
	public void onResponse(JSONObject jsonObject)
	{
		AppLogger.info("NetRequest", "getSmsCount Response:" + jsonObject.toString());

		if(1 == netRequest.checkResponseExtraInfo(jsonObject))
		{
			try
			{
				// total is read as a string and then parsed. A missing or non-numeric value
				// throws, the catch below swallows it, and the handler gets no message.
				int count = Integer.parseInt(jsonObject.getString("total"));
				Message message = handler.obtainMessage(63);
				message.obj = count;
				handler.sendMessage(message);
			}
			catch(Exception e)
			{

			}
		}
	}
}
