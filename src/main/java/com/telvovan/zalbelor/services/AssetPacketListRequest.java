/*
 * Builds the form parameters for a paged asset packet list request from the shared NetRequest's
 * user id, session id and access token, plus the flag and paging given at construction. The
 * NetRequest fields are read each time getParams runs rather than copied in the constructor, so
 * credentials updated before the body is built are the ones sent.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class AssetPacketListRequest extends FormJsonRequest {
    final NetRequest netRequest;
    final boolean isAssetPacket;
    final int pageIndex;
    final int pageSize;

    AssetPacketListRequest(NetRequest netRequest,
                           int method, String url, JSONObject jsonRequest,
                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                           boolean isAssetPacket, int pageIndex, int pageSize) {
        super(method, url, jsonRequest, listener, errorListener);
        this.netRequest = netRequest;
        this.isAssetPacket = isAssetPacket;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // FormJsonRequest sends these as the form body of the request, in place of a JSON body.
        Map<String, String> params = new HashMap<>();
        params.put("uid", netRequest.userId);
        params.put("sid", netRequest.sessionId);
        // The boolean is sent as the text "1" when true and "0" when false.
        params.put("type", isAssetPacket ? "1" : "0");
        // Zero becomes page 1. Any other value, including a negative one, is sent unchanged, so 3
        // gives "3".
        if (pageIndex == 0) {
            params.put("pageIndex", "1");
        } else {
            params.put("pageIndex", pageIndex+"");
        }
        // A zero size falls back to 10. For example, pageSize 25 is sent as "25".
        if (pageSize==0) {
            params.put("pageSize", "10");
        } else {
            params.put("pageSize", pageSize+"");
        }
        params.put("at", netRequest.accessToken);
        return params;
    }
}
