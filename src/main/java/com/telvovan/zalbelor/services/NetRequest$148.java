/*
 * Builds the form fields for a paged request. Session id, user id and token come from the shared
 * NetRequest each time getParams runs, while the page number and page size are fixed when the
 * object is built.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NetRequest$148 extends FormJsonRequest {
    final NetRequest netRequest;
    final int page;
    final int pageSize;

    NetRequest$148(NetRequest netRequest, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener, int page, int pageSize) {
        super(method, url, jsonRequest, listener, errorListener);
        this.netRequest = netRequest;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap();
        params.put("sid", netRequest.sessionId);
        params.put("uid", netRequest.uid);
        // Concatenating with empty text turns the ints into decimal strings, so page 3 and
        // pageSize 20 are sent as "3" and "20". No range check is made, so zero or negative values
        // go out unchanged.
        params.put("page", this.page + "");
        params.put("rows", this.pageSize + "");
        params.put("at", netRequest.accessToken);
        return params;
    }
}
