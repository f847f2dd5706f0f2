/*
 * Supplies the form parameters for a paged bid asset packet request: page number, page size and
 * the access token, with no user or session id. The token is read from the shared NetRequest each
 * time getParams runs, not when the request is built.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class BidAssetPacketRequest extends FormJsonRequest {
    final NetRequest netRequest;
    final int pageIndex;
    final int pageSize;

    BidAssetPacketRequest(NetRequest netRequest,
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
        // A zero page index becomes "1", and a zero page size becomes "10" below. Other values
        // pass through as text, so page 2 of size 20 is sent as "2" and "20".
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
        params.put("at", netRequest.accessToken);
        return params;
    }
}
