/*
 * Volley success listener for setAutoTenderCfg. On a checkResult of 1 it hands the "item" JSON to
 * sendSuccess with code 41, decoded as AutoTender.AutoTenderCfg. Otherwise it calls sendFailure
 * with a NetRequest$77$1, which resends the same cfg.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.activities.AutoTender;

import org.json.JSONException;
import org.json.JSONObject;

class NetRequest$77 implements Response.Listener<JSONObject> {
	final NetRequest netRequest;
	final Handler handler;
	/**
	 * Kept only so that the retry Callable can send the same settings again.
	 */
	final AutoTender.AutoTenderCfg cfg;

	NetRequest$77(NetRequest netRequest, Handler handler, AutoTender.AutoTenderCfg cfg) {
		this.netRequest = netRequest;
		this.handler = handler;
		this.cfg = cfg;
	}

	public void onResponse(JSONObject response) {
		AppLogger.d("NetRequest", "setAutoTenderCfg Response:" + response.toString());
		if (1 == NetRequest.checkResult(netRequest, response)) {
			try {
				JSONObject item = response.getJSONObject("item");
				NetRequest.sendSuccess(netRequest, handler, 41, AutoTender.AutoTenderCfg.class,
						item.toString());
				return;
			} catch (JSONException e) {
				// A parse failure is only logged; no message reaches the handler.
				AppLogger.e("NetRequest", "parse response of setAutoTenderCfg failed!!");
				return;
			}
		}
		NetRequest.sendFailure(netRequest, handler, response, new NetRequest$77$1(this));
	}
}
