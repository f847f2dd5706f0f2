/*
 * Read-only carrier of the three captcha result strings; without setters or a constructor it is
 * filled only reflectively, and an absent value stays null.
 */
package com.telvovan.login.data.model;

/**
 * @描述 极验弹框给出的结果，二次校验时原样提交
 */
public class ValidateCaptchaBean {
    private String geetest_challenge;
    private String geetest_validate;
    private String geetest_seccode;

    public String getGeetest_challenge() {
        return geetest_challenge;
    }

    public String getGeetest_validate() {
        return geetest_validate;
    }

    public String getGeetest_seccode() {
        return geetest_seccode;
    }
}
