package com.telvovan.zalbelor.model.bean;

/**
 * 获取短信验证码
 */
public class GetPhoneCodeBean {

    /**
     * 期望类型 (可为空 VOICE为语音验证码 MSG为短信验证码)
     */
    public String type;
    /**
     * 验证码过期时间
     */
    public String expiredTime;
    /**
     * 短信验证Token
     */
    public String token;
}
