/*
 * Forwards analytics events from the older screens to MobclickAgent, under two method names.
 */
package com.telvovan.zalbelor;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * The older version's analytics calls: each event is passed on to the analytics agent.
 */
public class ZalbeLor {

    /**
     * Private constructor, so only the static methods are used.
     */
    private ZalbeLor() {
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void trackEvent(Activity activity, String eventId) {
        // An Activity is a Context, so this sends the same event as onEvent.
        MobclickAgent.onEvent(activity, eventId);
    }
}
