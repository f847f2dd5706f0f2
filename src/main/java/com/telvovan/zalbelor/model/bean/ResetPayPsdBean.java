/*
 * Reset-pay-password request with real name, ID card number and new password; the response has no
 * fields.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 重置支付密码
 */

public class ResetPayPsdBean {

    public static class Request {

        /**
         * password : 密码
         */

        public String password;
        public String idCardNo;
        public String realName;

        /**
         * Arguments come as realName, idCardNo, password, which differs from the field order; all
         * three are Strings, so a swap still compiles.
         */
        public Request(String realName, String idCardNo, String password) {
            this.password = password;
            this.idCardNo = idCardNo;
            this.realName = realName;
        }
    }

    public static class Response {
    }
}
