/*
 * Body for getPublicKey, sent unwrapped; isTemp is false unless set.
 */
package com.telvovan.login.data.model;

/**
 * @描述 请求加密公钥
 */

public class PublicKeyBean {


    public static class Req {
        public String account;

        /* 产品code */
        public String productCode;

        /* 是否是临时公钥 */
        public boolean isTemp;
    }

}
