/*
 * Java face of the NetSecurity native library. The library loads when the class is first used, and
 * the package-private constructor initialises it with a Context and the debug flag before any
 * getter is called.
 */
package com.telvovan.zalbelor.services;

import android.content.Context;

import com.telvovan.zalbelor.AppLogger;

public class NetSecurity {

    static {
        System.loadLibrary("NetSecurity");
    }

    private native void initNetSecurityNdk(Context context, boolean isDebug);

    NetSecurity(Context context) {
        initNetSecurityNdk(context, AppLogger.isDebug());
    }

    public native String getAppId();

    public native String getAccessTokenTag();

    public native String getAccessTokenSign();

    // 在native中加密AccessToken
    public native void encodeAccessTokenBefore();

    public native String getSecret();
}
