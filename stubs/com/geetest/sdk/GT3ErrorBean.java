// Stand-in for the Geetest captcha SDK's error bean com.geetest.sdk.GT3ErrorBean that JYVerify uses (the served sensebot does not fit).
package com.geetest.sdk;

/** Why the captcha failed: an error code and a description. */
public class GT3ErrorBean {

    private final String errorCode;
    private final String errorDesc;

    public GT3ErrorBean(String errorCode, String errorDesc) {
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
    }

    @Override
    public String toString() {
        return "{errorCode: " + errorCode + ", errorDesc: " + errorDesc + "}";
    }
}
