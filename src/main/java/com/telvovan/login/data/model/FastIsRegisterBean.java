/*
 * Request body for fastIsRegister, nesting Req under httpFastIsRegisterParDTO. appType starts at
 * the android constant, while operType is an int that stays 0 until set, and 0 is none of the
 * operator codes.
 */
package com.telvovan.login.data.model;

import static com.telvovan.login.data.http.ILoginUCServerApi.APP_TYPE;

/**
 * @描述 快速登录匹配是否注册接口
 */

public class FastIsRegisterBean {

    public static class BaseReq {
        public BaseReq(Req req) {
            this.httpFastIsRegisterParDTO = req;
        }

        private Req httpFastIsRegisterParDTO;
    }

    public static class Req {
        /* 产品code */
        public String productCode;

        /* 渠道code */
        public String channelCode;

        /* 运营商类型 1:电信 2:联通 3:移动*/
        public int operType;

        /* app信息 */
        public String appId;

        /* 运营商code */
        public String accessToken;

        /* 来源app平台 */
        public String appType = APP_TYPE;
    }

}
