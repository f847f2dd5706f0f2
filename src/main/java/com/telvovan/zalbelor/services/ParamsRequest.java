/*
 * Builds the form body on each getParams call, so the uid, sid and access token come from the
 * shared NetRequest as they are at send time. Those three are written after the call's own fields,
 * so they replace any call field that uses the same name.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Form request for the calls whose own request class was lost: the session fields and access
 * token (read at send time) plus the call's fields.
 */
class ParamsRequest extends FormJsonRequest {
    final NetRequest netRequest;
    final Map<String, String> fields;

    ParamsRequest(NetRequest netRequest, int method, String url, Response.Listener<JSONObject> listener,
                  Response.ErrorListener errorListener, Map<String, String> fields) {
        super(method, url, null, listener, errorListener);
        this.netRequest = netRequest;
        this.fields = fields;
    }

    @Override
    protected Map<String, String> getParams() {
        // The copy takes the puts below, so the caller's map is left unchanged and can be reused
        // for another request.
        Map<String, String> params = new HashMap<>(fields);
        params.put("uid", netRequest.uid);
        params.put("sid", netRequest.sid);
        params.put("at", netRequest.accessToken);
        return params;
    }
}
