package com.telvovan.login.data.model;

import static com.telvovan.login.data.http.ILoginUCServerApi.APP_TYPE;
import static com.telvovan.login.data.http.ILoginUCServerApi.CIVIL_SYBJECT_TYPE_PERSON;

/**
 * @描述 快捷注册短信接口注册用户
 */

public class FastRegisterBean {

    /**
     * The request is wrapped under "httpFastRegisterParDTO". The field name is the JSON key.
     */
    public static class BaseReq {
        public BaseReq(Req req) {
            this.httpFastRegisterParDTO = req;
        }

        private Req httpFastRegisterParDTO;
    }

    /**
     * operType has no default, so set it from the OPER_TYPE_* constants, or 0 is sent. autoLogin
     * defaults to false.
     */
    public static class Req {
        /*产品唯一Code  (非空)*/
        public String productCode;

        /*渠道Code (非空)*/
        public String channelCode;

        /*运营商类型 1:电信 2:联通 3:移动 (非空)*/
        public int operType;

        /*app信息 */
        public String appId;

        /*运营商code */
        public String accessToken;

        /*是否自动登录 true 是 false 否 */
        public boolean autoLogin;

        /*来源 */
        public String source;

        /*来源app平台 默认为android */
        public String appType = APP_TYPE;

        /*邀请人uid */
        public String inviteUid;

        /*自然人类型 1:自然人 2:法人机构 (非空) */
        public int civilSubjectType = CIVIL_SYBJECT_TYPE_PERSON;

        /*渠道 */
        public String contactId;

        /*当调用注册接口时，传入渠道平台，取值：android、ios、malllogin、wjcxlogin、jtzslogin、chzclogin*/
        public String platformSource;

        /*允许跳转的页面参数编号 */
        public String jumpPage;
    }

    /**
     * Check regResult before using token, since a failed registration may still return a response
     * body.
     */
    public static class Resp {
        /*注册结果true：成功 false：失败 */
        public boolean regResult;

        /*token信息 */
        public String token;

        public String mobile;
    }
}
