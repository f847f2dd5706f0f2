/*
 * Read-only holder of the captcha init reply; with no setters or constructor it is filled only
 * reflectively, and anything absent stays null or 0.
 */
package com.telvovan.login.data.model;

/**
 * @描述 极验初始化返回：challenge, gt id, the uuid to send back with the answer, and success
 * (1 when the captcha service is up).
 */
public class InitCaptchaBean {
    private String challenge;
    private String gt;
    private String uuid;
    /**
     * An int, not a boolean; a reply that omits it also leaves 0 here.
     */
    private int success;

    public String getChallenge() {
        return challenge;
    }

    public String getGt() {
        return gt;
    }

    public String getUuid() {
        return uuid;
    }

    public int getSuccess() {
        return success;
    }
}
