/*
 * Request holding the new and old login password; the response has no fields.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 修改登录密码
 */

public class ModifyLoginPsdBean {

    public static class Request {
        public String password;
        public String oldPassword;
    }

    public static class Response {
    }

}
