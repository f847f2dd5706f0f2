package com.telvovan.zalbelor.services;

import android.os.Handler;

import com.android.volley.Response;
import com.telvovan.zalbelor.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Success listener for bindPhoneNum. On a good status it stores the returned mobile, uid and sid,
 * then posts message 13.
 */
class NetRequest$10 implements Response.Listener<JSONObject> {
    final Handler val$handler;
    final String val$phoneCode;
    final String val$phoneNum;
    final String val$loginName;
    final NetRequest this$0;

    NetRequest$10(NetRequest outer, Handler handler, String phoneCode, String phoneNum, String loginName) {
        this.this$0 = outer;
        this.val$handler = handler;
        this.val$phoneCode = phoneCode;
        this.val$phoneNum = phoneNum;
        this.val$loginName = loginName;
    }

    @Override
    public void onResponse(JSONObject response) {
        String mobile;
        AppLogger.info("NetRequest", "bindPhoneNum Response:" + response.toString());
        if(1 == this.this$0.checkResponse(response)) {
            try {
                JSONObject item = response.getJSONObject("item");
                mobile = item.getString("mobile");
                String uid = item.getString("uid");
                String sid = item.getString("sid");
                // uid and sid are stored on both userInfo and the request object, because later
                // requests read them from the request object's fields.
                this.this$0.userInfo.setMobile(mobile);
                this.this$0.userInfo.setUid(uid);
                this.this$0.userInfo.setSid(sid);
                this.this$0.uid = uid;
                this.this$0.sid = sid;
                this.val$handler.sendEmptyMessage(13);
            } catch (JSONException e) {
                AppLogger.error("NetRequest", "parse response of bindPhoneNum failed!!");
            }
        } else {
            // Non-success status goes to handleError with a callable that can resend this same
            // request.
            this.this$0.handleError(this.val$handler, response, new NetRequest$10$1(this));
        }

    }

}
