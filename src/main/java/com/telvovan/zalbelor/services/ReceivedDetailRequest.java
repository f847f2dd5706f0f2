/*
 * Builds the form parameters for a paged received money detail request: user id, session id and
 * access token read from NetRequest each time getParams runs, the page values, and a fixed cate of
 * "1".
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ReceivedDetailRequest extends FormJsonRequest {
    final NetRequest netRequest;
    final int pageIndex;
    final int pageSize;

    ReceivedDetailRequest(NetRequest netRequest,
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
        // A zero page index is replaced by "1" and a zero page size by "10", so 0 and 0 are sent
        // as "1" and "10". Negative values are sent unchanged.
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
        // This is the only parameter that differs from DueInDetailRequest, which sends "2".
        params.put("cate", "1");
        return params;
    }
}
