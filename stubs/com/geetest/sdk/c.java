// Stand-in for the Geetest captcha SDK's captcha utils under the obfuscated name com.geetest.sdk.c that JYVerify uses (the served sensebot does not fit): never succeeds by itself.
package com.geetest.sdk;

import android.content.Context;

/**
 * Runs the captcha flow: {@code a(a)} takes the settings, {@code b()} starts the flow (the
 * listener's onButtonClick asks the app for challenge data), {@code a()} would then show the
 * captcha, {@code d()} / {@code e()} show the app server's verdict, {@code c()} ends it all.
 * The captcha itself needs the Geetest service, which this host cannot reach: {@code a()}
 * reports a failure and no answer is ever produced, so success only follows {@code d()}, which
 * the app calls on its server's approval of an answer.
 */
public class c {

    private a config;

    public c(Context context) {
    }

    public void a(a config) {
        this.config = config;
    }

    public void b() {
        if (config != null && config.getListener() != null) {
            config.getListener().onButtonClick();
        }
    }

    public void a() {
        if (config != null && config.getListener() != null) {
            config.getListener().onFailed(new b("-1", config.getApi1Json() == null
                    ? "no challenge data" : "captcha service not available"));
        }
    }

    public void d() {
        if (config != null && config.getListener() != null) {
            config.getListener().onSuccess("");
        }
    }

    public void e() {
        if (config != null && config.getListener() != null) {
            config.getListener().onFailed(new b("-1", "verification failed"));
        }
    }

    public void c() {
        config = null;
    }
}
