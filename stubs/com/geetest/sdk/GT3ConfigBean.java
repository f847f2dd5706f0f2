// Stand-in for the Geetest captcha SDK's config bean com.geetest.sdk.GT3ConfigBean that JYVerify uses (the served sensebot does not fit).
package com.geetest.sdk;

import org.json.JSONObject;

/**
 * Captcha settings, in JYVerify's order: pattern, cancel on outside touch, debug, language,
 * timeout, web view timeout (ms), listener, and {@code setApi1Json} the app server's challenge
 * data. Only the listener and challenge data matter to this stand-in.
 */
public class GT3ConfigBean {

    private GT3Listener listener;
    private JSONObject api1Json;

    /**
     * These settings are dropped here, whereas the SDK's bean keeps them for its captcha dialog.
     */
    public void setPattern(int pattern) {
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
    }

    public void setDebug(boolean debug) {
    }

    public void setLang(String lang) {
    }

    public void setTimeout(int timeout) {
    }

    public void setWebviewTimeout(int webviewTimeout) {
    }

    public void setListener(GT3Listener listener) {
        this.listener = listener;
    }

    GT3Listener getListener() {
        return listener;
    }

    public void setApi1Json(JSONObject api1Json) {
        this.api1Json = api1Json;
    }

    JSONObject getApi1Json() {
        return api1Json;
    }
}
