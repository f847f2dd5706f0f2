package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the user name, id number, account and bank id, together with uid, sid and the access
 * token.
 */
class NetRequest$74 extends FormJsonRequest {
    final NetRequest this$0;
    final String val$userName;
    final String val$idNum;
    final String val$account;
    final String val$bankId;

    NetRequest$74(NetRequest netRequest, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String userName, String idNum, String account, String bankId) {
        super(method, url, jsonRequest, listener, errorListener);
        this$0 = netRequest;
        val$userName = userName;
        val$idNum = idNum;
        val$account = account;
        val$bankId = bankId;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> map = new HashMap<>();
        // The key names here, such as idNumber and account, differ from the recharge requests,
        // which use id_no and card_no.
        map.put("userName", val$userName);
        map.put("idNumber", val$idNum);
        map.put("account", val$account);
        map.put("bankId", val$bankId);
        map.put("uid", this$0.uid);
        map.put("sid", this$0.sid);
        map.put("at", this$0.accessToken);
        return map;
    }
}
