// Stand-in for the Geetest captcha SDK's captcha utils com.geetest.sdk.GT3GeetestUtils that JYVerify uses (the served sensebot does not fit): never succeeds by itself.
package com.geetest.sdk;

import android.content.Context;

/**
 * Runs the captcha flow: {@code init} takes the settings, {@code startCustomFlow()} starts the
 * flow (the listener's onButtonClick asks the app for challenge data), {@code getGeetest()} would
 * then show the captcha, {@code showSuccessDialog()} / {@code showFailedDialog()} show the app
 * server's verdict, {@code destory()} ends it all. The captcha itself needs the Geetest service,
 * which this host cannot reach: {@code getGeetest()} reports a failure and no answer is ever
 * produced, so success only follows {@code showSuccessDialog()}, which the app calls on its
 * server's approval of an answer.
 */
public class GT3GeetestUtils {

    private GT3ConfigBean config;

    public GT3GeetestUtils(Context context) {
    }

    public void init(GT3ConfigBean config) {
        this.config = config;
    }

    public void startCustomFlow() {
        if (config != null && config.getListener() != null) {
            config.getListener().onButtonClick();
        }
    }

    public void getGeetest() {
        if (config != null && config.getListener() != null) {
            config.getListener().onFailed(new GT3ErrorBean("-1", config.getApi1Json() == null
                    ? "no challenge data" : "captcha service not available"));
        }
    }

    /**
     * Calls onSuccess with an empty string and shows nothing, whereas the SDK shows its success
     * state in a dialog.
     */
    public void showSuccessDialog() {
        if (config != null && config.getListener() != null) {
            config.getListener().onSuccess("");
        }
    }

    public void showFailedDialog() {
        if (config != null && config.getListener() != null) {
            config.getListener().onFailed(new GT3ErrorBean("-1", "verification failed"));
        }
    }

    public void destory() {
        config = null;
    }
}
