// Stand-in for the China Unicom one-key login SDK's com.sdk.base.module.manager.SDKManager (vendor jar, unserved).
package com.sdk.base.module.manager;

import android.content.Context;

/** Sets the SDK up (there is no carrier to reach on this host, so nothing to prepare). */
public class SDKManager {

    public static void setDebug(boolean debug) {
    }

    public static void init(Context context, String appKey, String publicKey) {
    }
}
