/*
 * Packages network-log records for sending: a device-property object plus a list of
 * NetworkLogDataBean entries, each describing one request and its response as strings. A caller
 * creates one bean per exchange, whose constructor stamps the start and end strings with the
 * current time, sets the other fields and may overwrite those times, then puts the beans in a list
 * and hands it to setNetworkLogData. The bean carries the same values as NetRecordResponse plus
 * deviceUUID, with no copy method between the two.
 */
package com.zalbelor.skymonitoring.model;

import com.zalbelor.skymonitoring.screen.DataFormatter;

import java.util.List;

public class NetWorkDataVO {

    /**
     * deviceProperty : {}
     * networkLogData : [{"deviceUUID":"device UUID","uuid":"network uuid","startDateString":"request start time string","endDateString":"request end time string","requestRULString":"request URL string","relativeURLString":"string","requestTimeoutInterval":"string","requestAllHTTPHeaderFields":"request http header json string","requestHTTPBody":"request http body","responseMIMEType":"string","responseExpectedContentLength":"string","responseTextEncodingName":"string","responseSuggestedFileName":"string","responseStatusCode":"response http code","responseAllHeaderFields":"response http header string","isSuccess":"true|false","receiveJSON":"..."}]
     */

    private DevicePropertyBean deviceProperty;
    /**
     * The list starts null and is not created on demand, so callers must set it before reading
     * entries.
     */
    private List<NetworkLogDataBean> networkLogData;

    public DevicePropertyBean getDeviceProperty() {
        return deviceProperty;
    }

    public void setDeviceProperty(DevicePropertyBean deviceProperty) {
        this.deviceProperty = deviceProperty;
    }

    public List<NetworkLogDataBean> getNetworkLogData() {
        return networkLogData;
    }

    /**
     * Stores the given list itself, so entries added to it later also appear here.
     */
    public void setNetworkLogData(List<NetworkLogDataBean> networkLogData) {
        this.networkLogData = networkLogData;
    }

    /**
     * One request and response pair; every value is a string, including the timeout, status code,
     * expected length and the true|false success flag.
     */
    public static class NetworkLogDataBean {
        /**
         * deviceUUID : device UUID
         * uuid : network uuid
         * startDateString : request start time string
         * endDateString : request end time string
         * requestRULString : request URL string
         * relativeURLString : string
         * requestTimeoutInterval : string
         * requestAllHTTPHeaderFields : request http header json string
         * requestHTTPBody : request http body
         * responseMIMEType : string
         * responseExpectedContentLength : string
         * responseTextEncodingName : string
         * responseSuggestedFileName : string
         * responseStatusCode : response http code
         * responseAllHeaderFields : response http header string
         * isSuccess : true|false
         * receiveJSON : ...
         */

        private String deviceUUID;
        private String uuid;
        private String startDateString;
        private String endDateString;

        // Net Records
        private String requestRULString;
        private String relativeURLString;
        private String requestTimeoutInterval;
        /**
         * Headers are held as one JSON string, per the sample, not as a map, so they are not
         * merged or validated here.
         */
        private String requestAllHTTPHeaderFields;
        private String requestHTTPBody;

        // Response Records
        private String responseMIMEType;
        private String responseExpectedContentLength;
        private String responseTextEncodingName;
        private String responseSuggestedFileName;
        /**
         * The status code is text, e.g. "200", so comparing it with an int needs Integer.parseInt
         * and a guard for null.
         */
        private String responseStatusCode;
        private String responseAllHeaderFields;

        // response detail info
        private String isSuccess;//true|false
        /**
         * Received JSON text is stored as given and never parsed.
         */
        private String receiveJSON;

        /**
         * Both date strings get the same yyyy-MM-dd HH:mm:ss pattern from two separate
         * System.currentTimeMillis() calls, so a fresh bean shows a start and end that are equal
         * or a second apart, e.g. 09:15:30 and 09:15:30; real timing comes only from calling the
         * date setters afterwards.
         */
        public NetworkLogDataBean() {
            this.startDateString = DataFormatter.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
            this.endDateString = DataFormatter.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
        }

        public String getReceiveJSON() {
            return receiveJSON;
        }

        public void setReceiveJSON(String receiveJSON) {
            this.receiveJSON = receiveJSON;
        }

        public String getDeviceUUID() {
            return deviceUUID;
        }

        public void setDeviceUUID(String deviceUUID) {
            this.deviceUUID = deviceUUID;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getStartDateString() {
            return startDateString;
        }

        /**
         * Replaces the constructor's timestamp; the string is stored as given, so its format need
         * not match the default pattern.
         */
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
    }
}
