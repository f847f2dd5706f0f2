/*
 * Builds the form fields that report a recharge outcome: the result code, order id and message, a
 * fixed source marker, and the session id, user id and access token from NetRequest.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class RechargeResultRequest extends FormJsonRequest {
	/**
	 * The order here is resultCode, orderId, resultMsg, unlike RechargeResultListener's
	 * resultCode, resultMsg, orderId. Both trailing values are Strings, so the compiler cannot
	 * catch a mix-up.
	 */
	RechargeResultRequest(NetRequest netRequest, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, int resultCode, String orderId, String resultMsg) {
		super(method, url, jsonRequest, listener, errorListener);
		this.netRequest = netRequest;
		this.resultCode = resultCode;
		this.orderId = orderId;
		this.resultMsg = resultMsg;
	}
	final NetRequest netRequest;
	final int resultCode;
	final String orderId;
	final String resultMsg;

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = new HashMap<>();
		params.put("code", resultCode + "");
		params.put("orderid", orderId);
		// source_end is always the literal "android"; only the other fields vary from call to
		// call.
		params.put("source_end", "android");
		params.put("message", resultMsg);
		params.put("sid", netRequest.sessionId);
		params.put("uid", netRequest.userId);
		params.put("at", netRequest.accessToken);
		return params;
	}
}
