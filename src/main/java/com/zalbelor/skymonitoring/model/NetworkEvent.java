/*
 * Carries four strings describing one network call: the request address, body and headers and the
 * response content. It holds a subset of NetworkLogDataBean's fields with no timestamps, ids or
 * status, and all fields start null. Its setters return void, unlike DeviceAppInfoEvent, so calls
 * cannot be chained.
 */
package com.zalbelor.skymonitoring.model;

public class NetworkEvent {
    private String requestRULString;//请求地址
    private String requestHTTPBody;//请求参数
    private String requestAllHTTPHeaderFields;//请求头
    private String responseMIMEType;//响应报文内容,string

    public String getRequestRULString() {
        return requestRULString;
    }

    public void setRequestRULString(String requestRULString) {
        this.requestRULString = requestRULString;
    }

    public String getRequestAllHTTPHeaderFields() {
        return requestAllHTTPHeaderFields;
    }

    public void setRequestAllHTTPHeaderFields(String requestAllHTTPHeaderFields) {
        this.requestAllHTTPHeaderFields = requestAllHTTPHeaderFields;
    }

    public String getRequestHTTPBody() {
        return requestHTTPBody;
    }

    public void setRequestHTTPBody(String requestHTTPBody) {
        this.requestHTTPBody = requestHTTPBody;
    }

    public String getResponseMIMEType() {
        return responseMIMEType;
    }

    public void setResponseMIMEType(String responseMIMEType) {
        this.responseMIMEType = responseMIMEType;
    }
}
