/*
 * Builds the form parameters for a current-bid list request, which takes one of two shapes
 * depending on isMore; the access token from NetRequest is added in both.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class BidNowRequest extends FormJsonRequest {
    final NetRequest netRequest;
    final boolean isMore;
    final int pageIndex;
    final int pageSize;

    BidNowRequest(NetRequest netRequest,
                  int method, String url, JSONObject jsonRequest,
                  Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                  boolean isMore, int pageIndex, int pageSize) {
        super(method, url, jsonRequest, listener, errorListener);
        this.netRequest = netRequest;
        this.isMore = isMore;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        // Without isMore, only cate "1" is sent, and pageIndex and pageSize are ignored even when
        // set.
        if (!isMore) {
            params.put("cate", "1");
        } else {
            // With isMore, no cate is sent. A zero page index becomes "1" and a zero page size
            // "10", so isMore with 0 and 0 asks for page "1" of size "10".
            if (pageIndex == 0) {
                params.put("pageIndex", "1");
            } else {
                params.put("pageIndex", pageIndex + "");
            }
            if (pageSize == 0) {
                params.put("pageSize", "10");
            } else {
                params.put("pageSize", pageSize + "");
            }
        }
        params.put("at", netRequest.accessToken);
        return params;
    }
}
