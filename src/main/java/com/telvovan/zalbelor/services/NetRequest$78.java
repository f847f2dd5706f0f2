/*
 * Volley request that sends uid, sid and at from NetRequest together with four values from the
 * AutoTenderCfg it holds.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telvovan.zalbelor.activities.AutoTender;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NetRequest$78 extends FormJsonRequest {
	final NetRequest netRequest;
	final AutoTender.AutoTenderCfg cfg;

	NetRequest$78(NetRequest netRequest, int method, String url, JSONObject jsonRequest, Response.Listener listener,
			Response.ErrorListener errorListener, AutoTender.AutoTenderCfg cfg) {
		super(method, url, jsonRequest, listener, errorListener);
		this.netRequest = netRequest;
		this.cfg = cfg;
	}

	/**
	 * cfg must be non-null when this runs, because each of its fields is read here.
	 */
	protected Map<String, String> getParams() throws AuthFailureError {
		HashMap params = new HashMap();
		params.put("uid", netRequest.userId);
		params.put("sid", netRequest.sessionId);
		params.put("at", netRequest.accessToken);
		// Each cfg value becomes text by concatenation with "", which gives the same text as
		// String.valueOf for the field's type.
		params.put("minAmount", cfg.minAmount+"");
		params.put("timeLimitMonthMin", cfg.timeLimitMonthMin+"");
		params.put("timeLimitMonthMax", cfg.timeLimitMonthMax+"");
		params.put("enabled", cfg.enabled+"");
		return params;
	}
}
