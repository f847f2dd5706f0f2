/*
 * Handles the invitation-record page reply. A response code of 1 forwards the raw JSON as message
 * 71, with InvitationUserRecord as the target class. Otherwise doCallbackAtTokenError gets a
 * Callable that reissues the same page query.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.models.InvitationUserRecord;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class InvitationRecordListener implements Response.Listener<JSONObject>{
	InvitationRecordListener(NetRequest netRequest, Handler handler, int page, int pageSize) {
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
		AppLogger.log("NetRequest", "getFinancialPlannerInvitationRecord Response:" + response.toString());
		if (1 == netRequest.responseCodeMatch(response)) {
			// The award and inviter-invest replies use the same InvitationUserRecord class under
			// codes 74 and 75, so 71 alone tells the Handler which list arrived.
			netRequest.sendMessageWithObjectAndCallback(handler, 71, InvitationUserRecord.class, response.toString());
		} else {
			netRequest.doCallbackAtTokenError(handler, response, new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					netRequest.getFinancialPlannerInvitationRecord(handler, page, pageSize);
					return null;
				}
			});
		}
	}
}
