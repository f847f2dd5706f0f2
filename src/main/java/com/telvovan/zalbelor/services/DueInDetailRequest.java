/*
 * Builds the form parameters for a paged money detail request: user id, session id and access
 * token read from NetRequest each time getParams runs, the page values, and a fixed cate of "2".
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class DueInDetailRequest extends FormJsonRequest {
    final NetRequest netRequest;
    final int pageIndex;
    final int pageSize;

    DueInDetailRequest(NetRequest netRequest,
                       int method, String url, JSONObject jsonRequest,
                       Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                       int pageIndex, int pageSize) {
        super(method, url, jsonRequest, listener, errorListener);
        this.netRequest = netRequest;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        params.put("uid", netRequest.userId);
        params.put("sid", netRequest.sessionId);
        // A zero page index becomes "1" and a zero page size "10". Other values are sent as their
        // decimal text, so page 4 gives "4".
        if (pageIndex == 0) {
            params.put("pageIndex", "1");
        } else {
            params.put("pageIndex", "" + pageIndex);
        }
        if (pageSize == 0) {
            params.put("pageSize", "10");
        } else {
            params.put("pageSize", "" + pageSize);
        }
        params.put("at", netRequest.accessToken);
        // The parameters differ from those of ReceivedDetailRequest only in this value, which is
        // "1" there.
        params.put("cate", "2");
        return params;
    }
}
