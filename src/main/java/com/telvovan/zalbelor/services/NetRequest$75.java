/*
 * Volley success listener for getAutoTenderCfg. It logs the body, and only when checkResult
 * returns 1 does it pass the "item" object's JSON text to sendSuccess with code 40 and
 * AutoTender.AutoTenderCfg as the target type. Any other result goes to sendFailure with a
 * NetRequest$75$1, which repeats the same request when called.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.activities.AutoTender;

import org.json.JSONException;
import org.json.JSONObject;

class NetRequest$75 implements Response.Listener<JSONObject> {
	final NetRequest netRequest;
	final Handler handler;

	NetRequest$75(NetRequest netRequest, Handler handler) {
		this.netRequest = netRequest;
		this.handler = handler;
	}

	public void onResponse(JSONObject response) {
		AppLogger.d("NetRequest", "getAutoTenderCfg Response:" + response.toString());
		if (1 == NetRequest.checkResult(netRequest, response)) {
			try {
				JSONObject item = response.getJSONObject("item");
				NetRequest.sendSuccess(netRequest, handler, 40, AutoTender.AutoTenderCfg.class,
						item.toString());
				return;
			} catch (JSONException e) {
				AppLogger.e("NetRequest", "parse response of getAutoTenderCfg failed!!");
				return;
			}
		}
		NetRequest.sendFailure(netRequest, handler, response, new NetRequest$75$1(this));
	}
}
