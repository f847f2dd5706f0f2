/*
 * Request and response types for msgLogin: BaseReq nests Req under httpMsgLoginParamDTO, and Resp
 * is the payload carried inside BaseUCResponse.
 */
package com.telvovan.login.data.model;

import static com.telvovan.login.data.http.ILoginUCServerApi.APP_TYPE;
import static com.telvovan.login.data.http.ILoginUCServerApi.CIVIL_SYBJECT_TYPE_PERSON;

/**
 * @描述 短信验证码登录
 */

public class MsgLoginBean {

    public static class BaseReq {
        public BaseReq(Req req) {
            this.httpMsgLoginParamDTO= req;
        }

        private Req httpMsgLoginParamDTO;
    }

    /**
     * appType and civilSubjectType start at the android and natural-person constants; loginReg is
     * a primitive boolean, so it is false unless the caller sets it.
     */
    public static class Req {
        /* 账号 */
        public String account;

        /* 产品code */
        public String productCode;

        /* 渠道 */
        public String channelCode;

        /* AppToken */
        public String mobileToken;

        /* 来源app平台 默认为android*/
        public String appType = APP_TYPE;

        /* 来源 */
        public String source;

        /* 自然人类型 1:自然人 2:法人机构 */
        public int civilSubjectType = CIVIL_SYBJECT_TYPE_PERSON;

        /* 邀请人uid */
        public String inviteUid;

        /* 当调用注册接口时，传入渠道平台，取值：android、ios、malllogin、wjcxlogin、jtzslogin、chzclogin*/
        public String platformSource;

        /* 是否自动注册 */
        public boolean loginReg;
    }

    /**
     * Unlike FastLoginBean.Resp it has no mobile field, only the token and the two upgrade flags.
     */
    public static class Resp {
        /*AppToken*/
        public String token;

        /*是否升级已存在用户 默认false(如果存在媒体认领，升级用户，然后直接跳转到密码设置页面) true(如果存在媒体认领，升级用户，并且修改了手机号)*/
        public boolean upgrade;

        /*是否修改手机号*/
        public boolean modifyMobile;
    }
 }
