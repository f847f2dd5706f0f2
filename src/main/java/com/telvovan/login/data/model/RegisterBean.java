/*
 * Request and response types for register, with Req nested under httpRegParamDTO and Resp as the
 * BaseUCResponse payload.
 */
package com.telvovan.login.data.model;

import static com.telvovan.login.data.http.ILoginUCServerApi.APP_TYPE;
import static com.telvovan.login.data.http.ILoginUCServerApi.CIVIL_SYBJECT_TYPE_PERSON;

/**
 * @描述 注册
 */

public class RegisterBean {

    public static class BaseReq {
        public BaseReq(Req req) {
            this.httpRegParamDTO = req;
        }

        private Req httpRegParamDTO;
    }

    /**
     * needLogin is a primitive boolean, so it is false unless set even though its comment marks it
     * required; appType and civilSubjectType start at the android and natural-person constants.
     */
    public static class Req {
        /* 账号 */
        public String account;

        /* 产品code */
        public String productCode;

        /* 密码 */
        public String password;

        /* 渠道 */
        public String channelCode;

        /* 来源app平台 默认为android */
        public String appType = APP_TYPE;

        /* 自然人类型 1:自然人 2:法人机构 */
        public int civilSubjectType = CIVIL_SYBJECT_TYPE_PERSON;

        /* 是否自动登录(默认false, true-登录, false-不登录） （非空）*/
        public boolean needLogin;

        /* 邀请人uid */
        public String inviteUid;

        /* 来源 */
        public String source;

        /* app注册使用 */
        public String mobileToken;

        /* 联系人ID */
        public String contactId;

        /* 当调用注册接口时，传入渠道平台，取值：android、ios、malllogin、wjcxlogin、jtzslogin、chzclogin*/
        public String platformSource;

        /* 允许跳转的页面参数编号 */
        public String jumpPage;
    }

    /**
     * Unlike FastRegisterBean.Resp there is no mobile field; token is the only string returned.
     */
    public static class Resp {
        /* 注册结果true：成功 false：失败 */
        public boolean regResult;

        /* 密码凭证 */
        public String token;
    }
}
