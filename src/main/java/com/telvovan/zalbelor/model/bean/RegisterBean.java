/*
 * Registration request body with mobile, password and member type; the response type has no
 * fields.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 用来描述注册页面
 */

public class RegisterBean {

    public static class RequestBody {

        public String mobile;
        public String password;
        public int memberType; // 用户注册type：1 个人 2 企业

        /**
         * memberType goes in unchecked, so values other than 1 or 2 are accepted as is.
         */
        public RequestBody(String mobile, String password, int memberType) {
            this.mobile = mobile;
            this.password = password;
            this.memberType = memberType;
        }
    }

    public static class ResponseBody {
    }
}
