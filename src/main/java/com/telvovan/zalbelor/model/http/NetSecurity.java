/*
 * Process-wide holder for native access-token helpers. The native library loads on first use of
 * the class, and the first getInstance call initializes the native side with a context. Callers
 * then read the tag and sign after calling encodeAccessTokenBefore.
 */
package com.telvovan.zalbelor.model.http;

import android.content.Context;

public class NetSecurity {

    static {
        System.loadLibrary("NetSecurity");
    }

    private static NetSecurity instance;

    private NetSecurity(Context context) {
        initNetSecurityNdk(context, false);
    }

    private native void initNetSecurityNdk(Context context, boolean isSaveToFile);

    public static NetSecurity getInstance(Context context) {
        if (instance == null) {
            // Only the first call needs a context; later calls ignore the argument, so passing
            // null works once an instance exists.
            if (context == null) throw new NullPointerException("context不能为空");
            instance = new NetSecurity(context);
        }
        return instance;
    }

    public native void encodeAccessTokenBefore();

    public native String getAccessTokenTag();

    public native String getAccessTokenSign();
}
