/*
 * Supplies two identifiers: the system's Android id, read on each call, and a random UUID cached
 * in a static field.
 */
package com.telvovan.androidlib.utils;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * Device identity sent with each request.
 */
public class DeviceUtils {

    private static String sUuid;

    /**
     * The device's Android id.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A random id made once per process run.
     */
    public static synchronized String getUuid() {
        // synchronized makes concurrent first calls agree on one value, which lives only in
        // memory, so a new process gets a new one.
        if (sUuid == null) {
            sUuid = UUID.randomUUID().toString();
        }
        return sUuid;
    }
}
