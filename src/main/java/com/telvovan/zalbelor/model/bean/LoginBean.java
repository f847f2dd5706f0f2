/*
 * Login request with identity and password, and a response with the user id, the login crypt key
 * in auth, an expired flag of 0 or 1, and profile details.
 */
package com.telvovan.zalbelor.model.bean;

public class LoginBean {

    public static class RequestBody {
        public String identity;
        public String password;
        public RequestBody(String identity, String password) {
            this.identity = identity;
            this.password = password;
        }
    }

    public static class ResponseBody {
        public String uid;
        public String auth;     // 登录crypt_key
        public String expired;  // 是否过期, 0未过期，1已过期

        public String loginName;
        public int memberType;
        public String img;

        public String mobile;   //手机号
    }
}
