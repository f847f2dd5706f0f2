/*
 * Pairs a request for investment payment info, carrying identity, bank card, pay password and
 * recharge amount, with a response that returns a post URL, the payment parameters as a
 * LianlianPayBean, an order id, and a code with its message.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 获取投资支付信息
 */

public class InvestPayInfoBean {

    public static class Request {
        public String idCardNo;
        public String userName;
        public String mobile;
        public String bankName;
        public String bankCardNo;
        public String payPassword;
        public String bankCode;
        public String cardType;

        public double rechargeAmount;

    }

    public static class Response {
        public String postUrl;
        public LianlianPayBean postParams;
        public String orderId;
        public String code;
        public String msg;
    }
}
