/*
 * Builds the form parameters for a bid-selling list request. The month, bid type and access token
 * are always sent, while paging is added only when isMore is set.
 */
package com.telvovan.zalbelor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class BidSellingRequest extends FormJsonRequest {
    final NetRequest netRequest;
    final boolean isMore;
    final int pageIndex;
    final int pageSize;
    final int month;
    final int bidType;

    /**
     * This constructor takes paging before month and bidType, while BidSellingListener takes month
     * and bidType first, so arguments passed by position must follow each class's own order.
     */
    BidSellingRequest(NetRequest netRequest,
                      int method, String url, JSONObject jsonRequest,
                      Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                      boolean isMore, int pageIndex, int pageSize,
                      int month, int bidType) {
        super(method, url, jsonRequest, listener, errorListener);
        this.netRequest = netRequest;
        this.isMore = isMore;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.month = month;
        this.bidType = bidType;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        // Without isMore, no pageIndex or pageSize is sent at all. With it, a zero page index
        // becomes "1" and a zero size "10".
        if (isMore) {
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
        // month and bidType have no default: zero is sent as "0".
        params.put("month", month + "");
        params.put("bidType", bidType + "");
        return params;
    }
}
