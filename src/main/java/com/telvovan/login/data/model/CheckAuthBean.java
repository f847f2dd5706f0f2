/*
 * Request body for checkAuth: BaseReq nests mobile, mobileToken and productCode under
 * ucAuthParamDTO, the key the recovery check reads.
 */
package com.telvovan.login.data.model;

/**
 * @描述 找回密码的账号认证接口
 */

public class CheckAuthBean {

    public static class BaseReq {
        public BaseReq(Req req) {
            this.ucAuthParamDTO = req;
        }

        private Req ucAuthParamDTO;
    }

    public static class Req {
        /* 账号 */
        public String mobile;

        /* 验证码token */
        public String mobileToken;

        /* 产品code */
        public String productCode;

    }
}
