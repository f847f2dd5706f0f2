/*
 * Volley request whose listener still receives a JSONObject, but whose body is the url-encoded
 * form built from getParams(). Subclasses such as NetRequest$114 supply the fields, and Volley
 * calls getBody when it performs the request. The JSON body passed to the constructor therefore
 * never reaches the wire.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shared base of the old request classes: Volley's JsonRequest sends only the JSON body, so the
 * form fields their getParams() returns are sent here as a url-encoded body instead. A field
 * whose value is null is left out.
 */
class FormJsonRequest extends JsonObjectRequest {

    FormJsonRequest(int method, String url, JSONObject jsonRequest,
                    Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    public String getBodyContentType() {
        // getParamsEncoding is Volley's form encoding (UTF-8 unless a subclass changes it), and
        // the same encoding is used for the body bytes below.
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    @Override
    public byte[] getBody() {
        try {
            StringBuilder body = new StringBuilder();
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Dropping null values lets callers put fields that may be unset, such as a
                    // uid before login, without sending the text "null".
                    if (entry.getValue() == null) {
                        continue;
                    }
                    // The '&' goes only between pairs. For example, {name="a b", x=null, k="1"}
                    // gives "name=a+b&k=1", though HashMap order may put k first.
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(entry.getKey(), getParamsEncoding())).append('=')
                            .append(URLEncoder.encode(entry.getValue(), getParamsEncoding()));
                }
            }
            // With no params or only null values the body is zero bytes long, not null.
            return body.toString().getBytes(getParamsEncoding());
        } catch (AuthFailureError | UnsupportedEncodingException e) {
            // Neither exception is expected with the encoding Volley supplies; wrapping turns them
            // into an unchecked failure of this request.
            throw new IllegalStateException(e);
        }
    }
}
