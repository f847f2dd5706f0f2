package com.telvovan.login.data.model;

import static com.telvovan.login.data.http.ILoginUCServerApi.APP_TYPE;
import static com.telvovan.login.data.http.ILoginUCServerApi.CIVIL_SYBJECT_TYPE_PERSON;

/**
 * @描述 快捷登录短信接口注册用户
 */

public class FastLoginBean {

    /**
     * The request is wrapped under "httpFastLoginParDTO". The field name is the JSON key.
     */
    public static class BaseReq {
        public BaseReq(Req req) {
            this.httpFastLoginParDTO = req;
        }

        private Req httpFastLoginParDTO;
    }

    /**
     * The primitives operType, autoRegister and civilSubjectType are always serialized. Unset,
     * they send 0, false, and the default of 1 (a natural person).
     */
    public static class Req {
        /* 产品唯一Code  (非空) */
        public String productCode;

        /* 渠道Code  (非空) */
        public String channelCode;

        /* 运营商类型 1:电信 2:联通 3:移动  (非空) */
        public int operType;

        /* app信息 */
        public String appId;

        /* 运营商code */
        public String accessToken;

        /* 是否自动注册 true 是 false 否  (非空) */
        public boolean autoRegister;

        /* 来源 */
        public String source;

        /* 来源app平台 默认为android */
        public String appType = APP_TYPE;

        /* 邀请人uid */
        public String inviteUid;

        /* 自然人类型 1:自然人 2:法人机构  (非空) */
        public int civilSubjectType = CIVIL_SYBJECT_TYPE_PERSON;

        /* 当调用注册接口时，传入渠道平台，取值：android、ios、malllogin、wjcxlogin、jtzslogin、chzclogin */
        public String platformSource;
    }

    /**
     * Both upgrade and modifyMobile default to false when the server omits them.
     */
    public static class Resp {
        public String token;

        public String mobile;

        /*是否升级已存在用户 默认false(如果存在媒体认领，升级用户，然后直接跳转到密码设置页面) true(如果存在媒体认领，升级用户，并且修改了手机号)*/
        public boolean upgrade;

        /*是否修改手机号*/
        public boolean modifyMobile;
    }
}
