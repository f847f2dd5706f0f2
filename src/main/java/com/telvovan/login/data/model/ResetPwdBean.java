/*
 * Request body for resetPwd: BaseReq nests mobile, mobileToken, productCode and the new password
 * under ucPasswordResetDTO, the same wrapping the other recovery steps use.
 */
package com.telvovan.login.data.model;

/**
 * @描述 找回密码的重置密码接口
 */

public class ResetPwdBean {

    public static class BaseReq {
        public BaseReq(Req req) {
            this.ucPasswordResetDTO = req;
        }

        private Req ucPasswordResetDTO;
    }

    public static class Req {
        /* 账号 */
        public String mobile;

        /* 验证码token */
        public String mobileToken;

        /* 产品code */
        public String productCode;

        /* 密码 */
        public String password;

    }
}
