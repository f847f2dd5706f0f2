/*
 * Request carrying only a new login password, set through the constructor; the response type has
 * no fields.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 重置登陆密码
 */

public class ResetLoginPsdBean {

    public static class Request {

        /**
         * password : 新登录密码
         */

        public String password;

        public Request(String password) {
            this.password = password;
        }
    }

    public static class Response {
    }
}
