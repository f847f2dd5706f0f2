/*
 * Static entry point of the architecture layer. It stores the application context that other
 * utilities such as DebugUtil read, and it hands out the layer's interceptors.
 */
package com.telvovan.base.architecture.utils;

import android.content.Context;

import okhttp3.Interceptor;

/**
 * Entry point of the architecture layer: init keeps the application context that the other
 * utilities read; getInterceptors gives the interceptors this layer puts on every client.
 */
public class ArchitectureUtils {

    /**
     * Null until init runs. Only the application context is kept, so no activity is held by this
     * static field.
     */
    private static Context sContext;

    /** The layer adds none of its own; the helper's network check and error check always apply. */
    private static final Interceptor[] INTERCEPTORS = new Interceptor[0];

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static Interceptor[] getInterceptors() {
        // A clone is returned, so a caller that changes its array cannot change what later callers
        // get.
        return INTERCEPTORS.clone();
    }
}
