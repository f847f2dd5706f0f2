/*
 * Volley success listener for manualBuyBidToBankGateway. On a checkResult of 1, it sends the
 * "item" JSON to sendSuccess with code 37 as BankGatewayBean, or sends message 46 when no item
 * could be read. Any other result goes to sendFailure with a NetRequest$83$1, which repeats the
 * whole call with the held arguments.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.models.BankGatewayBean;

import org.json.JSONException;
import org.json.JSONObject;

class NetRequest$83 implements Response.Listener<JSONObject> {
	final NetRequest netRequest;
	final Handler handler;
	final boolean isAssetPacketBid;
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

	NetRequest$83(NetRequest netRequest, Handler handler, boolean isAssetPacketBid, int bidNo, String bidPsd,
			double tenderAmonut, String payPsd, String name, String idNo, String cardNo,
			String bankCode, double bankPayAmount, String recordId) {
		this.netRequest = netRequest;
		this.handler = handler;
		this.isAssetPacketBid = isAssetPacketBid;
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

	public void onResponse(JSONObject response) {
		AppLogger.d("NetRequest", "manualBuyBidToBankGateway Response:" + response.toString());
		if (1 == NetRequest.checkResult(netRequest, response)) {
			// Starting from null lets a JSONException fall through to the null check below.
			JSONObject item = null;
			try {
				item = response.getJSONObject("item");
			} catch (JSONException e) {
				AppLogger.e("NetRequest", "parse response of manualBuyBid failed!!");
			}
			// Without an item, the handler still gets a message (46), unlike paths that only log.
			if (item == null) {
				handler.sendEmptyMessage(46);
				return;
			}
			NetRequest.sendSuccess(netRequest, handler, 37, BankGatewayBean.class, item.toString());
			return;
		}
		NetRequest.sendFailure(netRequest, handler, response, new NetRequest$83$1(this));
	}
}
