/*
 * Request to set or change the pay password, with real name, id card number, and new and old
 * passwords; the response has no fields.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 支付密码
 */

public class PayPasswordBean {

    public static class Request {
        public String realName;     //真实姓名
        public String idCardNo;     //身份证号码
        public String password;     //新交易密码
        public String oldPassword;  //原交易密码
    }

    public static class Response {
    }
}
