// Stand-in for the Getui push SDK's com.igexin.sdk.PushManager (unserved): there is no push service here.
package com.igexin.sdk;

import android.content.Context;

/**
 * The push client. This host has no Getui service: initialising starts nothing, and the calls
 * that would reach the service (alias binding, feedback) send nothing and return false.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> pushService) {
    }

    public void registerPushIntentService(Context context, Class<?> intentService) {
    }

    public boolean bindAlias(Context context, String alias) {
        return false;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSeft) {
        return false;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
