/*
 * The outer class only namespaces an empty ResponseBody and a RequestBody that is built with the
 * verifyCode and token to submit.
 */
package com.telvovan.zalbelor.model.bean;

public class VerifyPhoneCodeBean {

    public VerifyPhoneCodeBean() {
    }

    public static class ResponseBody {
    }

    public static class RequestBody {
        public String verifyCode;
        public String token;

        /**
         * Takes verifyCode first and token second; swapping two Strings still compiles without any
         * warning.
         */
        public RequestBody(String verifyCode, String token) {
            this.verifyCode = verifyCode;
            this.token = token;
        }
    }
}
