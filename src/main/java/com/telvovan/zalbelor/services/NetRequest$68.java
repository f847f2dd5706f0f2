/*
 * Form request for the getWdDynamic page: getParams sends the page number as "page" and the page
 * size as "rows", each with a default when zero, plus the access token under "at".
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NetRequest$68 extends FormJsonRequest {
    final NetRequest netRequest;
    final int pageIndex;
    final int pageSize;

    NetRequest$68(NetRequest netRequest, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int pageIndex, int pageSize) {
        super(method, url, jsonRequest, listener, errorListener);
        this.netRequest = netRequest;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Each call builds a fresh map, so nothing put into it carries over between calls.
        Map<String, String> map = new HashMap<>();
        // A pageIndex of 0 is sent as "1"; other values, such as 4, are sent as "4".
        if (pageIndex==0) {
            map.put("page", "1");
        } else {
            map.put("page", pageIndex + "");
        }
        // A pageSize of 0 becomes "10"; 15 stays "15".
        if (pageSize==0) {
            map.put("rows", "10");
        } else {
            map.put("rows", pageSize + "");
        }
        map.put("at", netRequest.accessToken);
        return map;
    }
}
