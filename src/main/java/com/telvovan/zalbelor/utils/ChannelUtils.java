/*
 * Reads the channel name from the application's meta-data bundle on each call and falls back to
 * the caller's default on any gap.
 */
package com.telvovan.zalbelor.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * The distribution channel of this build, from the manifest's UMENG_CHANNEL meta-data.
 */
public class ChannelUtils {

    private static final String CHANNEL_KEY = "UMENG_CHANNEL";

    /**
     * The channel, or defaultChannel when the manifest names none.
     */
    public static String getChannel(Context context, String defaultChannel) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none; an empty value also falls through
            // to the default.
            if (info.metaData != null) {
                String channel = info.metaData.getString(CHANNEL_KEY);
                if (!TextUtils.isEmpty(channel)) {
                    return channel;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the own package is not found, the error is only logged and the default is
            // returned.
            LogUtils.logError("ChannelUtils", e.toString());
        }
        return defaultChannel;
    }

    /**
     * Alternate name of getChannel.
     */
    public static String getChannelName(Context context, String defaultChannel) {
        return getChannel(context, defaultChannel);
    }
}
