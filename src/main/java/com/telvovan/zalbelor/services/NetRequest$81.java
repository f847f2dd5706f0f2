/*
 * Volley success listener for manualBuyBid. The request arguments are held only so that
 * NetRequest$81$1 can repeat the call when sendFailure is reached with a checkResult other than 1.
 * On a checkResult of 1, a usable "item" goes to sendSuccess with code 36 as LianLianPayBean.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.models.LianLianPayBean;

import org.json.JSONException;
import org.json.JSONObject;

class NetRequest$81 implements Response.Listener<JSONObject> {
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

	NetRequest$81(NetRequest netRequest, Handler handler, boolean isAssetPacketBid, int bidNo, String bidPsd,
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
		AppLogger.d("NetRequest", "manualBuyBid Response:" + response.toString());
		if (1 == NetRequest.checkResult(netRequest, response)) {
			// item starts as null so that a parse failure falls through to the null check below
			// and is not lost.
			JSONObject item = null;
			try {
				item = response.getJSONObject("item");
			} catch (JSONException e) {
				AppLogger.e("NetRequest", "parse response of manualBuyBid failed!!");
			}
			// A missing or non-object "item" sends message 46, so the handler is told of the
			// failure.
			if (item == null) {
				handler.sendEmptyMessage(46);
				return;
			}
			NetRequest.sendSuccess(netRequest, handler, 36, LianLianPayBean.class, item.toString());
			return;
		}
		NetRequest.sendFailure(netRequest, handler, response, new NetRequest$81$1(this));
	}
}
