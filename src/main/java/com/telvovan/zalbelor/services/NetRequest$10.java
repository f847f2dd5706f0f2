/*
 * Success listener for the phone-binding request. When checkResponse returns 1, it reads mobile,
 * uid and sid from the response's item object, stores them in the shared userInfo and in
 * NetRequest's own uid and sid fields, and then sends empty message 13 to the handler. Any other
 * check result goes to handleError along with a Callable that repeats the same bindPhoneNum call.
 */
package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

class NetRequest$10 implements Response.Listener<JSONObject> {
    final Handler handler;
    final String phoneCode;
    final String phoneNum;
    final String loginName;
    final NetRequest netRequest;

    NetRequest$10(NetRequest outer, Handler handler, String phoneCode, String phoneNum, String loginName) {
        this.netRequest = outer;
        this.handler = handler;
        this.phoneCode = phoneCode;
        this.phoneNum = phoneNum;
        this.loginName = loginName;
    }

    @Override
    public void onResponse(JSONObject response) {
        String mobile;
        AppLogger.info("NetRequest", "bindPhoneNum Response:" + response.toString());
        if(1 == this.netRequest.checkResponse(response)) {
            try {
                JSONObject item = response.getJSONObject("item");
                mobile = item.getString("mobile");
                String uid = item.getString("uid");
                String sid = item.getString("sid");
                this.netRequest.userInfo.setMobile(mobile);
                this.netRequest.userInfo.setUid(uid);
                this.netRequest.userInfo.setSid(sid);
                // Request builders such as NetRequest$100 read netRequest.uid and sid inside
                // getParams, so requests sent after this point carry the new session values.
                this.netRequest.uid = uid;
                this.netRequest.sid = sid;
                this.handler.sendEmptyMessage(13);
            } catch (JSONException e) {
                AppLogger.error("NetRequest", "parse response of bindPhoneNum failed!!");
            }
        } else {
            this.netRequest.handleError(this.handler, response, new NetRequest$10$1(this));
        }

    }

}
