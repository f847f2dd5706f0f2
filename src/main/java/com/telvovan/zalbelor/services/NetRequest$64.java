/*
 * Form request for a page of recharge records: getParams returns a new map carrying the user id,
 * the access token under "at", and the page index and size written as decimal text.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NetRequest$64 extends FormJsonRequest {
    final NetRequest netRequest;
    final int pageIndex;
    final int pageSize;

    NetRequest$64(NetRequest netRequest, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int pageIndex, int pageSize) {
        super(method, url, jsonRequest, listener, errorListener);
        this.netRequest = netRequest;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> map = new HashMap<>();
        map.put("uid", netRequest.uid);
        map.put("at", netRequest.accessToken);
        // Zero or negative page values are sent as they are; pageIndex 1 with pageSize 10 gives
        // "1" and "10".
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", pageSize + "");
        return map;
    }
}
