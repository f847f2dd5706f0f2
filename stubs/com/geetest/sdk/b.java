// Stand-in for the Geetest captcha SDK's error bean under the obfuscated name com.geetest.sdk.b that JYVerify uses (the served sensebot does not fit).
package com.geetest.sdk;

/** Why the captcha failed: an error code and a description. */
public class b {

    private final String errorCode;
    private final String errorDesc;

    public b(String errorCode, String errorDesc) {
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
    }

    @Override
    public String toString() {
        return "{errorCode: " + errorCode + ", errorDesc: " + errorDesc + "}";
    }
}
