package com.telvovan.zalbelor.model.bean;

/**
 * 实名认证
 */
public class IdentificationBean {
    /**
     * Its fields are private with no getters, so they can only be set through the constructor.
     */
    public static class Request {
        private String idCardNo;    //身份证号码
        private String realName;    //真实姓名
        private String securityCode;//验证码

        /**
         * Parameters come in the order realName, idCardNo, securityCode, unlike the field order,
         * so callers must pass the name first.
         */
        public Request(String realName, String idCardNo, String securityCode) {
            this.idCardNo = idCardNo;
            this.realName = realName;
            this.securityCode = securityCode;
        }
    }

    public static class Response {
        public boolean authenticated;//是否认证
        public String uid;
        public String idCardNo;     //身份证
        public String userName;     //真实姓名
    }
}
