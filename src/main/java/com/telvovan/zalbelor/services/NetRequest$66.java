/*
 * Form request for the transfer investment list: getParams sends a fixed "cate" of "2", the page
 * index and size with defaults for zero, and the access token.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NetRequest$66 extends FormJsonRequest {
    final NetRequest netRequest;
    final int pageIndex;
    final int pageSize;

    NetRequest$66(NetRequest netRequest, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int pageIndex, int pageSize) {
        super(method, url, jsonRequest, listener, errorListener);
        this.netRequest = netRequest;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> map = new HashMap<>();
        map.put("cate", "2");
        // Only exactly zero is replaced: pageIndex 0 is sent as "1", while 3 gives "3" and -1
        // gives "-1".
        if (pageIndex==0) {
            map.put("pageIndex", "1");
        } else {
            map.put("pageIndex", pageIndex + "");
        }
        // Likewise, a pageSize of 0 becomes "10", and any other value, such as 25, is sent as it
        // is.
        if (pageSize==0) {
            map.put("pageSize", "10");
        } else {
            map.put("pageSize", pageSize + "");
        }
        map.put("at", netRequest.accessToken);
        return map;
    }
}
