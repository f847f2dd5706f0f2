/*
 * Reports whether the app is debuggable, using the context stored by ArchitectureUtils.
 */
package com.telvovan.base.architecture.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Debug state of the app: true when it is built debuggable.
 */
public class DebugUtil {

    public static boolean isDebug() {
        Context context = ArchitectureUtils.getContext();
        // Returns false before ArchitectureUtils.init has run. Otherwise it tests the
        // FLAG_DEBUGGABLE bit of the application's flags, which reflects the manifest's debuggable
        // setting.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
