/*
 * Request and response types for pwdLogin, with Req nested under httpPwdLoginParamDTO and Resp as
 * the BaseUCResponse payload.
 */
package com.telvovan.login.data.model;

import static com.telvovan.login.data.http.ILoginUCServerApi.APP_TYPE;

/**
 * @描述 密码登陆
 */

public class PwdLoginBean {

    public static class BaseReq {
        public BaseReq(Req req) {
            this.httpPwdLoginParamDTO = req;
        }

        private Req httpPwdLoginParamDTO;
    }

    /**
     * Holds both verification routes, jiYanToken for one and imageCode with imageUUID for the
     * image-code one; nothing here picks between them, so the caller fills the fields of the route
     * it used.
     */
    public static class Req {
        /* 账号 */
        public String account;

        /* 密码 */
        public String password;

        /* 极验验证token（验证成功后提供） */
        public String jiYanToken;

        /* 图片验证码 */
        public String imageCode;

        /*图片验证码标识*/
        public String imageUUID;

        /* 产品code */
        public String productCode;

        /* 渠道 */
        public String channelCode;

        /* 来源app平台 默认为android */
        public String appType = APP_TYPE;

        /* 当调用注册接口时，传入渠道平台，取值：android、ios、malllogin、wjcxlogin、jtzslogin、chzclogin*/
        public String platformSource;
    }

    /**
     * Carries the same freezeTime and flag strings as IsRegisterBean.Resp, alongside the token and
     * the two upgrade flags.
     */
    public static class Resp {
        /* 1：有数据 0：无数据 */
        public String freezeTime;

        /* 需要验证 1：需集齐图片验证码 0：极验验证 */
        public String flag;

        /*token信息*/
        public String token;

        /*是否修改手机号 默认为false true-修改了手机号*/
        public boolean modifyMobile;

        /*是否升级已存在用户 默认false(如果存在媒体认证，升级用户，然后直接跳转到密码设置页面) true(如果存在媒体认证，升级用户，并且修改了手机号)*/
        public boolean upgrade;

    }
}
