/*
 * Holds one recorded network exchange as sixteen strings: its uuid, start and end time strings,
 * the request's URL, relative URL, timeout, headers and body, and the response's MIME type,
 * expected length, encoding, suggested file name, status code, headers, success flag and received
 * JSON. It has the same fields as NetWorkDataVO.NetworkLogDataBean except deviceUUID, but no
 * constructor, so its date strings start null instead of being stamped with the current time.
 * Nothing is parsed or checked; each value is stored as given.
 */
package com.zalbelor.skymonitoring.model;

public class NetRecordResponse {

    private String uuid;
    private String startDateString;
    private String endDateString;
    private String requestRULString;
    private String relativeURLString;
    /**
     * Numeric values such as the timeout, and below the expected content length and status code,
     * are kept as text, so a caller needing a number must parse them and handle null or malformed
     * strings.
     */
    private String requestTimeoutInterval;
    private String requestAllHTTPHeaderFields;
    private String requestHTTPBody;
    private String responseMIMEType;
    private String responseExpectedContentLength;
    private String responseTextEncodingName;
    private String responseSuggestedFileName;
    private String responseStatusCode;
    /**
     * Response headers are one string rather than a map, so any structure inside is up to the code
     * that writes and reads it.
     */
    private String responseAllHeaderFields;
    /**
     * The success flag is a string too, so tests must compare text such as "true" rather than use
     * the value as a boolean.
     */
    private String isSuccess;
    /**
     * Received JSON is stored as raw text and is not parsed here.
     */
    private String receiveJSON;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getStartDateString() {
        return startDateString;
    }

    public void setStartDateString(String startDateString) {
        this.startDateString = startDateString;
    }

    public String getEndDateString() {
        return endDateString;
    }

    public void setEndDateString(String endDateString) {
        this.endDateString = endDateString;
    }

    public String getRequestRULString() {
        return requestRULString;
    }

    public void setRequestRULString(String requestRULString) {
        this.requestRULString = requestRULString;
    }

    public String getRelativeURLString() {
        return relativeURLString;
    }

    public void setRelativeURLString(String relativeURLString) {
        this.relativeURLString = relativeURLString;
    }

    public String getRequestTimeoutInterval() {
        return requestTimeoutInterval;
    }

    public void setRequestTimeoutInterval(String requestTimeoutInterval) {
        this.requestTimeoutInterval = requestTimeoutInterval;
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

    public String getResponseExpectedContentLength() {
        return responseExpectedContentLength;
    }

    public void setResponseExpectedContentLength(String responseExpectedContentLength) {
        this.responseExpectedContentLength = responseExpectedContentLength;
    }

    public String getResponseTextEncodingName() {
        return responseTextEncodingName;
    }

    public void setResponseTextEncodingName(String responseTextEncodingName) {
        this.responseTextEncodingName = responseTextEncodingName;
    }

    public String getResponseSuggestedFileName() {
        return responseSuggestedFileName;
    }

    public void setResponseSuggestedFileName(String responseSuggestedFileName) {
        this.responseSuggestedFileName = responseSuggestedFileName;
    }

    public String getResponseStatusCode() {
        return responseStatusCode;
    }

    public void setResponseStatusCode(String responseStatusCode) {
        this.responseStatusCode = responseStatusCode;
    }

    public String getResponseAllHeaderFields() {
        return responseAllHeaderFields;
    }

    public void setResponseAllHeaderFields(String responseAllHeaderFields) {
        this.responseAllHeaderFields = responseAllHeaderFields;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getReceiveJSON() {
        return receiveJSON;
    }

    public void setReceiveJSON(String receiveJSON) {
        this.receiveJSON = receiveJSON;
    }
}
