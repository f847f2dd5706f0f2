/*
 * Pairs a request that carries a single assetId with an empty response type.
 */
package com.telvovan.zalbelor.model.bean;

public class TransferCannelBean {
    public static class Request {
        /**
         * 债权ID，唯一流水号
         */
        public String assetId;
    }

    public static class Response {
    }
}
