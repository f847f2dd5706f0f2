/*
 * Request body for checkIdCard: the same three fields as the account check plus certNo, nested
 * under ucAuthCheckDTO rather than ucAuthParamDTO.
 */
package com.telvovan.login.data.model;

/**
 * @描述 找回密码的校验身份证号接口
 */

public class CheckIdCardBean {

    public static class BaseReq {
        public BaseReq(Req req) {
            this.ucAuthCheckDTO = req;
        }

        private Req ucAuthCheckDTO;
    }

    public static class Req {
        /* 账号 */
        public String mobile;

        /* 验证码token */
        public String mobileToken;

        /* 产品code */
        public String productCode;

        /* 身份证号 */
        public String certNo;

    }
}
