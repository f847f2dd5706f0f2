/*
 * Process-wide singleton connecting the caller with OauthActivity. login stores the masked number
 * that the page later reads through getMobile, and openActivity stores the listener that
 * requestAccessCode and cancel report to, so openActivity must run before the page's buttons are
 * used. Each result reaches the listener as a Result paired with an OauthUiHandler for the page.
 * login always reports failure and clears the number, and requestAccessCode always reports
 * failure, so the page never yields an access code.
 */
package com.telvovan.login.onekey.cucc;

import android.content.Context;
import android.content.Intent;

import com.sdk.base.api.CallBack;
import com.sdk.base.api.UiOauthListener;
import com.sdk.base.framework.bean.OauthResultMode;
import com.sdk.mobile.manager.login.UiConfig;

/**
 * China Unicom one-key login: login pre-fetches the masked number of the SIM, openActivity shows
 * OauthActivity, whose login button asks the carrier for the access code and reports the result to
 * the listener.
 *
 * Both carrier exchanges run over the Unicom data network through the vendor SDK, which this build
 * has only as a stand-in without them: they report failure, never success.
 */
public class UiOauthManager {

    /** Result code of a failed exchange; 0 is success. */
    public static final int CODE_FAILED = 1;
    /** Status of an exchange the carrier SDK cannot make here. */
    public static final int STATUS_UNAVAILABLE = -1;
    /** Status when the user closes the auth page; OneKeyLoginByCUCC shows no error for it. */
    public static final int STATUS_USER_CANCEL = 100018;

    /**
     * volatile so the unlocked read in getInstance sees a fully constructed instance.
     */
    private static volatile UiOauthManager instance;

    private final Context context;
    private String mobile;
    private UiOauthListener listener;

    private UiOauthManager(Context context) {
        // Only the application context is kept, so the singleton does not hold on to whichever
        // activity first called getInstance.
        this.context = context.getApplicationContext();
    }

    public static UiOauthManager getInstance(Context context) {
        // The context of the first call wins; contexts passed later are ignored.
        if (instance == null) {
            synchronized (UiOauthManager.class) {
                if (instance == null) {
                    instance = new UiOauthManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Pre-login: fetches the masked number within timeout seconds.
     */
    public void login(int timeout, CallBack callBack) {
        // Cleared first, so the page shows nothing rather than a number from an earlier pre-login.
        mobile = null;
        if (callBack != null) {
            // A null callback is allowed and simply gets no report; the failure carries
            // CODE_FAILED and STATUS_UNAVAILABLE.
            callBack.onFailed(CODE_FAILED, STATUS_UNAVAILABLE, "联通取号不可用");
        }
    }

    /**
     * Opens the auth page; the listener gets the page's result.
     */
    public void openActivity(UiConfig uiConfig, UiOauthListener listener) {
        // Replaces any earlier listener; only the newest caller receives the page's results.
        this.listener = listener;
        Intent intent = new Intent(context, OauthActivity.class);
        // Needed because the stored context is the application's, which is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The masked number of the last pre-login, or null. */
    String getMobile() {
        return mobile;
    }

    /**
     * Asks the carrier for the access code of the shown number.
     */
    void requestAccessCode(OauthActivity activity) {
        // Hides the progress at once, before the listener runs.
        activity.disMiss();
        if (listener != null) {
            // Without a listener from openActivity nothing is reported and the page stays open.
            listener.onFailed(new Result(CODE_FAILED, STATUS_UNAVAILABLE, null, "联通认证不可用"), new OauthUiHandler(activity));
        }
    }

    void cancel(OauthActivity activity) {
        if (listener != null) {
            // The cancel arrives through onSuccess, marked by STATUS_USER_CANCEL together with
            // CODE_FAILED, so a listener tells it apart by status rather than by which method ran.
            listener.onSuccess(new Result(CODE_FAILED, STATUS_USER_CANCEL, null, "用户取消"), new OauthUiHandler(activity));
        }
    }

    /** A result of the auth page in the carrier SDK's form. */
    private static class Result extends OauthResultMode {
        /**
         * Fixed at construction; msg has no getter and appears only in toString.
         */
        private final int code;
        private final int status;
        private final Object object;
        private final String msg;

        Result(int code, int status, Object object, String msg) {
            this.code = code;
            this.status = status;
            this.object = object;
            this.msg = msg;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public int getStatus() {
            return status;
        }

        @Override
        public Object getObject() {
            return object;
        }

        @Override
        public String toString() {
            return "code=" + code + ", status=" + status + ", msg=" + msg;
        }
    }
}
