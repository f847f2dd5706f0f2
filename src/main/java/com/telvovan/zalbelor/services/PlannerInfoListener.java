/*
 * Handles the planner-info reply. A response code of 1 forwards the raw JSON to the Handler as
 * message 70, for parsing into FinancialPlanner.GoldFinancialPlannerBean. Other codes go to
 * doCallbackAtTokenError with a Callable that calls getFinancialPlannerInfo again.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.activities.FinancialPlanner;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class PlannerInfoListener implements Response.Listener<JSONObject> {
	PlannerInfoListener(NetRequest netRequest, Handler handler) {
		this.netRequest = netRequest;
		this.handler = handler;
	}

	final NetRequest netRequest;
	final Handler handler;

	public void onResponse(JSONObject response) {
		AppLogger.log("NetRequest", "getFinancialPlannerInfo Response:" + response.toString());
		if (1 == netRequest.responseCodeMatch(response)) {
			netRequest.sendMessageWithObjectAndCallback(handler, 70, FinancialPlanner.GoldFinancialPlannerBean.class, response.toString());
		} else {
			netRequest.doCallbackAtTokenError(handler, response, new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					// Only the Handler travels with the retry, since this query takes no arguments
					// of its own.
					netRequest.getFinancialPlannerInfo(handler);
					return null;
				}
			});
		}
	}
}
