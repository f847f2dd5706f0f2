package com.telvovan.login.data.model;

import static com.telvovan.login.data.http.ILoginUCServerApi.APP_TYPE;

/**
 * @描述 验证手机号和账号是否一致
 */

public class IsRegisterBean {

    /**
     * The request is wrapped under "httpIsRegParamDTO". The field name is the JSON key.
     */
    public static class BaseReq {
        public BaseReq(Req req) {
            this.httpIsRegParamDTO = req;
        }

        private Req httpIsRegParamDTO;
    }

    /**
     * Fill either imageCode together with imageUUID, or jiYanToken, depending on which
     * verification the previous Resp.flag asked for.
     */
    public static class Req {
        /* 账号 */
        public String account;

        /* 来源app平台 默认为android */
        public String appType = APP_TYPE;

        /* 产品code */
        public String productCode;

        /* 渠道 */
        public String channelCode;

        /* 图形验证码 */
        public String imageCode;

        /* 标识[EVENT_LOGIN EVENT_REG] */
        public String event;

        /* 极验验证token（验证成功后提供） */
        public String jiYanToken;

        /* 图片验证码标识 */
        public String imageUUID;
    }

    /**
     * freezeTime and flag are strings, not numbers: compare them with "1" or "0", not with ints.
     */
    public static class Resp {
        /* 1：有数据 0：无数据 */
        public String freezeTime;

        /* 命中结果 true：命中 false：未命中 */
        public boolean hitResult;

        /* 需要验证 1：需集齐图片验证码 0：极验验证 */
        public String flag;
    }
}
