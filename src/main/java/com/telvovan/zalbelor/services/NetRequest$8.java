/*
 * Volley success listener for login. On a checkResult of 1 it stores userName, uid and sid in both
 * the store and the NetRequest fields that later requests read. Then it sends message 11 or 12
 * depending on the mobile value. Any other result goes to sendFailure with a NetRequest$8$1, which
 * logs in again with the same credentials.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

class NetRequest$8 implements Response.Listener<JSONObject> {
	final NetRequest netRequest;
	final Handler handler;
	final String userName;
	final String psd;

	NetRequest$8(NetRequest netRequest, Handler handler, String userName, String psd) {
		this.netRequest = netRequest;
		this.handler = handler;
		this.userName = userName;
		this.psd = psd;
	}

	public void onResponse(JSONObject response) {
		// The body carries the session id, so it is not logged
		AppLogger.d("NetRequest", "login Response received");
		if (1 == NetRequest.checkResult(netRequest, response)) {
			try {
				// getString throws JSONException for a missing key, so any missing field ends in
				// the catch block.
				JSONObject item = response.getJSONObject("item");
				String mobile = item.getString("mobile");
				String name = item.getString("userName");
				// The name is stored before uid and sid are read. If either of those is missing,
				// the name stays saved while nothing else is updated.
				netRequest.store.setUserName(name);
				// The uid and sid are stored before the handler is told, on either path.
				String uid = item.getString("uid");
				String sid = item.getString("sid");
				netRequest.store.setUid(uid);
				netRequest.store.setSid(sid);
				netRequest.userId = uid;
				netRequest.sessionId = sid;
				// Only an 11-character mobile is kept. For example, a 10-character or empty value
				// clears the stored mobile and sends 12.
				if ((mobile == null) || (mobile.length() != 11)) {
					netRequest.store.setMobile("");
					handler.sendEmptyMessage(12);
					return;
				}
				netRequest.store.setMobile(mobile);
				handler.sendEmptyMessage(11);
				return;
			} catch (JSONException e) {
				AppLogger.e("NetRequest", "parse response of login failed!!");
				return;
			}
		}
		NetRequest.sendFailure(netRequest, handler, response, new NetRequest$8$1(this));
	}
}
