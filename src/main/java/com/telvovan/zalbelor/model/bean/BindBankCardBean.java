/*
 * Pairs an empty response type with the bind-card request body.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 绑卡 参数model
 *
 */

public class BindBankCardBean {
    /**
     * idCard : a628cdde31a3d36f35ed8acaf967f638
     * realName : d587c1de17c20fc22f8114da5b14ad441b4c0397f11bebd9f85152450216cb1b
     * bankCode : BOC
     * mobile : fd8cbcf4ac7f0749ac66d1f943f05618
     */
    public static class ResponseBody {

    }

    public static class RequestBody {
        public String idCard;

        public String realName;

        public String bankCode;

        public String mobile;

        /**
         * Parameters come in the order realName, bankCode, idCard, mobile, which differs from the
         * field order, so arguments must follow this signature.
         */
        public RequestBody(String realName, String bankCode,String idCard ,String mobile) {
            this.realName = realName;
            this.bankCode = bankCode;
            this.idCard = idCard;
            this.mobile = mobile;
        }
    }


}
