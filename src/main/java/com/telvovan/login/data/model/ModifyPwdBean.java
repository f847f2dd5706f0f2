/*
 * Request body for modifyPwd: BaseReq nests the old password, new password and token under
 * httpPwdModifyParamDTO; nothing here checks their values.
 */
package com.telvovan.login.data.model;

/**
 * @描述 修改密码
 */

public class ModifyPwdBean {

    public static class BaseReq {
        public BaseReq(Req req) {
            this.httpPwdModifyParamDTO = req;
        }

        private Req httpPwdModifyParamDTO;
    }

    public static class Req {
        /*旧密码*/
        public String oldPassword;

        /*新密码*/
        public String newPassword;

        /*密码凭证*/
        public String token;
    }
}
