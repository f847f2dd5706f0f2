/*
 * Turns one NetworkEvent into the URL and three labeled text lines that NetInfoAdapter shows as a
 * group and its children.
 */
package com.zalbelor.skymonitoring.model;

import java.util.Arrays;
import java.util.List;

/**
 * One recorded request as the network tab lists it: its URL, and the lines shown under it.
 */
public class NetInfoListBean {

    private final String url;
    private final List<String> details;

    public NetInfoListBean(NetworkEvent event) {
        url = event.getRequestRULString();
        // A null field shows as the text null. Arrays.asList gives a fixed-size list, so add and
        // remove throw.
        details = Arrays.asList("请求参数：" + event.getRequestHTTPBody(),
                "请求头：" + event.getRequestAllHTTPHeaderFields(),
                "响应：" + event.getResponseMIMEType());
    }

    public String getUrl() {
        return url;
    }

    public List<String> getDetails() {
        return details;
    }
}
