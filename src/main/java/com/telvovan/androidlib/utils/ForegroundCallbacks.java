/*
 * Counts activities between onActivityStarted and onActivityStopped; the move from 0 to 1 notifies
 * listeners of the foreground with the starting activity, and the move from 1 to 0 notifies them
 * of the background. When one activity opens another, the new one starts before the old one stops,
 * so the count goes 1, 2, 1 and no event fires.
 */
package com.telvovan.androidlib.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the app comes to the foreground (its first activity starts) and goes to
 * the background (its last started activity stops).
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground(Activity activity);

        void onBecameBackground();
    }

    private static ForegroundCallbacks sInstance;

    /**
     * Copy-on-write, so a listener may add another during a dispatch without
     * ConcurrentModificationException; the new one is not called in that loop.
     */
    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
    private int mStartedCount;

    /**
     * Registers with the first Application passed; later calls return the same instance and ignore
     * their argument.
     */
    public static synchronized ForegroundCallbacks init(Application application) {
        if (sInstance == null) {
            sInstance = new ForegroundCallbacks();
            application.registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
        if (mStartedCount == 1) {
            for (Listener listener : mListeners) {
                listener.onBecameForeground(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedCount--;
        if (mStartedCount == 0) {
            for (Listener listener : mListeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
