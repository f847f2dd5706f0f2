/*
 * Form request for a page of withdrawal records: getParams builds a new map with the user id, the
 * access token and the page index and size written as decimal strings.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NetRequest$62 extends FormJsonRequest {
    final NetRequest netRequest;
    final int pageIndex;
    final int pageSize;

    NetRequest$62(NetRequest netRequest, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int pageIndex, int pageSize) {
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
        // Page values pass through unchanged, with no default for zero; for example, pageIndex 2
        // and pageSize 20 become "2" and "20".
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", pageSize + "");
        return map;
    }
}
