/*
 * Builds the form parameters for one bid's detail: the bid id, the NetRequest version and the
 * access token, all read each time getParams runs.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class BidDetailRequest extends FormJsonRequest {
    final NetRequest netRequest;
    final String bid;

    BidDetailRequest(NetRequest netRequest,
                     int method, String url, JSONObject jsonRequest,
                     Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                     String bid) {
        super(method, url, jsonRequest, listener, errorListener);
        this.netRequest = netRequest;
        this.bid = bid;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        // The bid id is sent as given; unlike the paging fields in the list requests, it has no
        // default.
        params.put("bid", bid);
        // Appending an empty string turns the version into text whatever its type.
        params.put("version", netRequest.version + "");
        params.put("at", netRequest.accessToken);
        return params;
    }
}
