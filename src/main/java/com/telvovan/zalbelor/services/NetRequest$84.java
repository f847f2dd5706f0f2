/*
 * Volley request whose getParams builds the same keys and values as NetRequest$82's getParams. It
 * uses uid, sid and at from NetRequest plus the bid, password, identity, card, bank and amount
 * fields from the constructor.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telvovan.zalbelor.helper.MoneyFormat;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NetRequest$84 extends FormJsonRequest {
	final NetRequest netRequest;
	final int bidNo;
	final String bidPsd;
	final double tenderAmonut;
	final String payPsd;
	final String name;
	final String idNo;
	final String cardNo;
	final String bankCode;
	final double bankPayAmount;
	final String recordId;

	NetRequest$84(NetRequest netRequest, int method, String url, JSONObject jsonRequest, Response.Listener listener,
			Response.ErrorListener errorListener, int bidNo, String bidPsd, double tenderAmonut,
			String payPsd, String name, String idNo, String cardNo, String bankCode, double bankPayAmount,
			String recordId) {
		super(method, url, jsonRequest, listener, errorListener);
		this.netRequest = netRequest;
		this.bidNo = bidNo;
		this.bidPsd = bidPsd;
		this.tenderAmonut = tenderAmonut;
		this.payPsd = payPsd;
		this.name = name;
		this.idNo = idNo;
		this.cardNo = cardNo;
		this.bankCode = bankCode;
		this.bankPayAmount = bankPayAmount;
		this.recordId = recordId;
	}

	protected Map<String, String> getParams() throws AuthFailureError {
		HashMap params = new HashMap();
		params.put("uid", netRequest.userId);
		params.put("sid", netRequest.sessionId);
		params.put("at", netRequest.accessToken);
		// source is always the fixed text "100".
		params.put("source", "100");
		// For example, bidNo 7 gives "7", and a tenderAmonut of 50 gives "50.0".
		params.put("bid", bidNo+"");
		// Null text arguments become "", so every key is present in the map.
		params.put("bidPassword", bidPsd==null?"":bidPsd);
		params.put("tenderAmount", tenderAmonut+"");
		// payPsd is sent as the result of MoneyFormat.encrypt.
		params.put("payPassword", MoneyFormat.encrypt(payPsd));
		params.put("name", name==null?"":name);
		params.put("id_no", idNo==null?"":idNo);
		params.put("card_no", cardNo==null?"":cardNo);
		params.put("bankId", bankCode==null?"":bankCode);
		params.put("rechargeAmount", bankPayAmount+"");
		params.put("recordId", ""+recordId);
		return params;
	}
}
