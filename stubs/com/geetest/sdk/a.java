// Stand-in for the Geetest captcha SDK's config bean under the obfuscated name com.geetest.sdk.a that JYVerify uses (the served sensebot does not fit).
package com.geetest.sdk;

import org.json.JSONObject;

/**
 * Captcha settings, in JYVerify's order: {@code c(int)} pattern, {@code b(boolean)} cancel on
 * outside touch, {@code a(boolean)} debug, {@code b(String)} language, {@code a(int)} timeout,
 * {@code b(int)} web view timeout (ms), {@code a(d)} listener, {@code a(JSONObject)} the app
 * server's challenge data. Only the listener and challenge data matter to this stand-in.
 */
public class a {

    private d listener;
    private JSONObject api1Json;

    public void c(int pattern) {
    }

    public void b(boolean canceledOnTouchOutside) {
    }

    public void a(boolean debug) {
    }

    public void b(String lang) {
    }

    public void a(int timeout) {
    }

    public void b(int webviewTimeout) {
    }

    public void a(d listener) {
        this.listener = listener;
    }

    d getListener() {
        return listener;
    }

    public void a(JSONObject api1Json) {
        this.api1Json = api1Json;
    }

    JSONObject getApi1Json() {
        return api1Json;
    }
}
