/*
 * Handles the inviter-invest record page reply. After logging, response code 1 forwards the raw
 * JSON as message 75 for parsing into InvitationUserRecord. Any other code hands the reply to
 * doCallbackAtTokenError, with a Callable that repeats the query for the same page and size.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.models.InvitationUserRecord;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class InviterInvestRecordListener implements Response.Listener<JSONObject> {
	InviterInvestRecordListener(NetRequest netRequest, Handler handler, int page, int pageSize) {
		this.netRequest = netRequest;
		this.handler = handler;
		this.page = page;
		this.pageSize = pageSize;
	}

	final NetRequest netRequest;
	final Handler handler;
	final int page;
	final int pageSize;

	public void onResponse(JSONObject response) {
		AppLogger.log("NetRequest", "getFinancialPlannerInviterInvestRecord Response:" + response.toString());
		if (1 == netRequest.responseCodeMatch(response)) {
			// This reply shares InvitationUserRecord with codes 71 and 74, so the message code,
			// not the payload class, is what separates these lists.
			netRequest.sendMessageWithObjectAndCallback(handler, 75, InvitationUserRecord.class, response.toString());
		} else {
			netRequest.doCallbackAtTokenError(handler, response, new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					netRequest.getFinancialPlannerInviterInvestRecord(handler, page, pageSize);
					return null;
				}
			});
		}
	}
}
