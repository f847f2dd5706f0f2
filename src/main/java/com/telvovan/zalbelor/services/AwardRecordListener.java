/*
 * Handles the reply to the award-record page request. After logging, response code 1 forwards the
 * raw JSON to the Handler as message 74, with InvitationUserRecord as the target class. Any other
 * code hands the reply to doCallbackAtTokenError, with a Callable that reissues the same page
 * query.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.models.InvitationUserRecord;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class AwardRecordListener implements Response.Listener<JSONObject> {
	AwardRecordListener(NetRequest netRequest, Handler handler, int page, int pageSize) {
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
		AppLogger.log("NetRequest", "getFinancialPlannerAwardRecord Response:" + response.toString());
		if (1 == netRequest.responseCodeMatch(response)) {
			// Codes 71 and 75 carry the same InvitationUserRecord class, so 74 alone tells the
			// Handler which list arrived.
			netRequest.sendMessageWithObjectAndCallback(handler, 74, InvitationUserRecord.class, response.toString());
		} else {
			netRequest.doCallbackAtTokenError(handler, response, new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					netRequest.getFinancialPlannerAwardRecord(handler, page, pageSize);
					return null;
				}
			});
		}
	}
}
