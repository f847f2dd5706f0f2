/*
 * Form request for saveUserPayInfo: getParams returns a new map with the user name, ID number,
 * account and bank id from the caller, followed by the NetRequest uid, sid and access token.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NetRequest$74 extends FormJsonRequest {
    final NetRequest netRequest;
    final String userName;
    final String idNum;
    final String account;
    final String bankId;

    NetRequest$74(NetRequest netRequest, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String userName, String idNum, String account, String bankId) {
        super(method, url, jsonRequest, listener, errorListener);
        this.netRequest = netRequest;
        this.userName = userName;
        this.idNum = idNum;
        this.account = account;
        this.bankId = bankId;
    }

    /**
     * Each call builds a fresh map of seven entries; a HashMap keeps no insertion order, so the
     * order of the put calls does not fix the order in which entries are iterated.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> map = new HashMap<>();
        map.put("userName", userName);
        // The field idNum goes out under the key "idNumber", while the recharge requests use
        // "id_no".
        map.put("idNumber", idNum);
        map.put("account", account);
        map.put("bankId", bankId);
        map.put("uid", netRequest.uid);
        map.put("sid", netRequest.sid);
        map.put("at", netRequest.accessToken);
        return map;
    }
}
