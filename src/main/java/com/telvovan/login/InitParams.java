/*
 * Carries the options the SDK is started with. Callers set values on the nested Builder through
 * chained setters and then call build. build hands the builder to a private constructor that
 * copies every field once. The resulting object offers getters only, so its values are fixed from
 * then on. build does no checking, so any setter left uncalled leaves null for strings and false
 * for booleans, including productCode and appCode, which the field comments mark as required.
 */
package com.telvovan.login;

public class InitParams {
    /**
     * The builder default is false, so debug mode stays off unless setDebugMode(true) is called.
     */
    private boolean debugMode;
    //-------- SDK必填参数 ---------
    private String productCode;   //产品标识
    private String appCode; //用户端标识  活动唯一标识，初始化时必传
    //-------- SDK非必填参数 -------
    //渠道号
    private String channelCode;
    //渠道标识
    private String source;
    //邀请码
    private String inviteUid;
    //一键登录账号可用时，用户无需绑定动作
    private boolean loginReg;
    //是否需要登录 true需要，登录才可使用;false，无需登录就可使用
    private boolean needLogin;
    //是否打开一键登录功能
    private boolean oneKeyEnable;

    private String cmccAppId; //移动appid
    private String cmccAppKey; //移动appkey
    private String cuccAppKey; //联通appkey
    private String cuccPublicKey; //联通publickey
    private String ctccAppId; //电信appid
    private String ctccAppSecret; //电信AppSecret

    private String protocolUrlRegister;//注册协议的URL

    /**
     * Host setting: when set, every server call goes to this base URL (ending in "/") instead of
     * the fixed hosts of the API interfaces.
     */
    private String baseUrl;

    /**
     * Holds the same UIConfig object that was passed to the builder, not a copy, so a later
     * setViewBeanList call on that object shows here too.
     */
    private UIConfig uiConfig;

    /**
     * Private, so build is the only way to create an instance. It copies each builder field in
     * turn, taking a snapshot: calling a setter on the builder afterwards changes neither this
     * object nor any one built earlier.
     */
    private InitParams(Builder builder) {
        debugMode = builder.debugMode;
        productCode = builder.productCode;
        appCode = builder.appCode;
        channelCode = builder.channelCode;
        source = builder.source;
        inviteUid = builder.inviteUid;
        loginReg = builder.loginReg;
        needLogin = builder.needLogin;
        oneKeyEnable = builder.oneKeyEnable;

        cmccAppId = builder.cmccAppId;
        cmccAppKey = builder.cmccAppKey;
        cuccAppKey = builder.cuccAppKey;
        cuccPublicKey = builder.cuccPublicKey;
        ctccAppId = builder.ctccAppId;
        ctccAppSecret = builder.ctccAppSecret;
        protocolUrlRegister = builder.protocolUrlRegister;
        baseUrl = builder.baseUrl;
        uiConfig = builder.uiConfig;
    }


    /**
     * This class has no setters and assigns each field only in the constructor, so every getter
     * returns the value the builder held at build time.
     */
    public boolean isDebugMode() {
        return debugMode;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getSource() {
        return source;
    }

    public String getInviteUid() {
        return inviteUid;
    }

    public boolean isLoginReg() {
        return loginReg;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public boolean isOneKeyEnable() {
        return oneKeyEnable;
    }

    public String getCmccAppId() {
        return cmccAppId;
    }

    public String getCmccAppKey() {
        return cmccAppKey;
    }

    public String getCuccAppKey() {
        return cuccAppKey;
    }

    public String getCuccPublicKey() {
        return cuccPublicKey;
    }

    public String getCtccAppId() {
        return ctccAppId;
    }

    public String getCtccAppSecret() {
        return ctccAppSecret;
    }

    public String getProtocolUrlRegister() {
        return protocolUrlRegister;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public UIConfig getUiConfig() {
        return uiConfig;
    }

    /**
     * One builder can make several objects. Each build call snapshots the current values, so
     * changing one field between two calls gives two instances that differ only in that field.
     */
    public static class Builder {

        /**
         * Every builder field starts at its Java default: false for booleans and null for strings
         * and uiConfig. No value is preset.
         */
        private boolean debugMode;
        private String productCode;
        private String appCode;
        private String channelCode;
        private String source;
        private String inviteUid;
        private boolean loginReg;
        private boolean needLogin;
        private boolean oneKeyEnable;
        private String cmccAppId;
        private String cmccAppKey;
        private String cuccAppKey;
        private String cuccPublicKey;
        private String ctccAppId;
        private String ctccAppSecret;
        private String protocolUrlRegister;
        private String baseUrl;

        private UIConfig uiConfig;

        /**
         * Nothing to set up; every field keeps its Java default until a setter runs.
         */
        public Builder() {

        }

        /**
         * 是否打开SDK调试模式
         *
         * @param bol
         * @return
         */
        public Builder setDebugMode(boolean bol) {
            // Each setter overwrites its one field and returns this builder, so calls chain, as in
            // new Builder().setDebugMode(true).setProductCode(code).build(). Calling the same
            // setter twice keeps the last value.
            this.debugMode = bol;
            return this;
        }

        /**
         * 产品标识
         *
         * @param productCode
         * @return
         */
        public Builder setProductCode(String productCode) {
            // Stored exactly as passed; null or an empty string is accepted here, and build does
            // not reject it either.
            this.productCode = productCode;
            return this;
        }

        /**
         * 用户端标识  活动唯一标识，初始化时必传
         *
         * @param appCode
         * @return
         */
        public Builder setAppCode(String appCode) {
            this.appCode = appCode;
            return this;
        }

        /**
         * 渠道号
         *
         * @param channelCode
         * @return
         */
        public Builder setChannelCode(String channelCode) {
            this.channelCode = channelCode;
            return this;
        }

        /**
         * 渠道标识
         *
         * @param source
         * @return
         */
        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        /**
         * 邀请码
         *
         * @param inviteUid
         * @return
         */
        public Builder setInviteUid(String inviteUid) {
            this.inviteUid = inviteUid;
            return this;
        }

        /**
         * 验证码登录是否需要注册流程
         *
         * @param loginReg
         * @return
         */
        public Builder setLoginReg(boolean loginReg) {
            this.loginReg = loginReg;
            return this;
        }

        /**
         * 是否需要登录 true需要，登录才可使用;false，无需登录就可使用
         *
         * @param needLogin
         * @return
         */
        public Builder setNeedLogin(boolean needLogin) {
            this.needLogin = needLogin;
            return this;
        }

        /**
         * 是否打开一键登录功能
         *
         * @param oneKeyEnable
         * @return
         */
        public Builder setOneKeyEnable(boolean oneKeyEnable) {
            // Only stored here; nothing in this class writes it into CommonInfo.ONE_KEY_ENABLE,
            // which is a separate static field.
            this.oneKeyEnable = oneKeyEnable;
            return this;
        }

        /**
         * 移动appid
         *
         * @param appId
         * @return
         */
        public Builder setCmccAppId(String appId) {
            // Each carrier key is a plain string with no pairing check, so setting an app id
            // without its matching key or secret still builds.
            this.cmccAppId = appId;
            return this;
        }

        /**
         * 移动appkey
         *
         * @param appKey
         * @return
         */
        public Builder setCmccAppKey(String appKey) {
            this.cmccAppKey = appKey;
            return this;
        }

        /**
         * 联通appkey
         *
         * @param appKey
         * @return
         */
        public Builder setCuccAppKey(String appKey) {
            this.cuccAppKey = appKey;
            return this;
        }

        /**
         * 联通publicKey
         *
         * @param publicKey
         * @return
         */
        public Builder setCuccPublicKey(String publicKey) {
            this.cuccPublicKey = publicKey;
            return this;
        }

        /**
         * 电信appId
         *
         * @param appId
         * @return
         */
        public Builder setCtccAppId(String appId) {
            this.ctccAppId = appId;
            return this;
        }

        /**
         * 电信AppSecret
         *
         * @param appSecret
         * @return
         */
        public Builder setCtccAppSecret(String appSecret) {
            this.ctccAppSecret = appSecret;
            return this;
        }

        /**
         * 注册协议的URL
         *
         * @param url
         * @return
         */
        public Builder setProtocolUrlRegister(String url) {
            this.protocolUrlRegister = url;
            return this;
        }

        /**
         * 服务地址（为空时用各接口的固定地址）
         *
         * @param baseUrl
         * @return
         */
        public Builder setBaseUrl(String baseUrl) {
            // Stored exactly as passed; nothing here adds or checks the trailing "/". If this is
            // never called, getBaseUrl returns null.
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * ui model
         * @param uiConfig
         * @return
         */
        public Builder setUiConfig(UIConfig uiConfig) {
            // Keeps the reference rather than a copy, so the same UIConfig object reaches the
            // built InitParams.
            this.uiConfig = uiConfig;
            return this;
        }


        /**
         * Each call makes a new InitParams, so two calls return distinct objects even when no
         * value changed.
         */
        public InitParams build() {
            return new InitParams(this);
        }

    }
}
