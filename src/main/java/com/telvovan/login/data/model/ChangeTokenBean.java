/*
 * Request body for changeToken: BaseReq nests the Req fields under httpChangeTokenParamDTO, and
 * needCreate stays false unless the caller sets it.
 */
package com.telvovan.login.data.model;

/**
 * @描述 解密token信息 商城使用
 */

public class ChangeTokenBean {

    public static class BaseReq {
        public BaseReq(Req req) {
            this.httpChangeTokenParamDTO = req;
        }

        private Req httpChangeTokenParamDTO;
    }

    public static class Req {
        public String token;
        public String channelCode;
        public String productCode;
        public String platformSource;
        public boolean needCreate;
    }
}
