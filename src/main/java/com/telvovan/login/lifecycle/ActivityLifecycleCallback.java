/*
 * Tracks live activities in a list ordered by creation: each is added in onActivityCreated and
 * removed in onActivityDestroyed, so the last element is the newest still alive. Every access
 * holds this object's lock. It must be registered with the Application before the activities of
 * interest are created, or they never enter the list.
 */
package com.telvovan.login.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities in start order, so the SDK knows the top one and can close the
 * screens opened after the one that started the login.
 */
public class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    private final List<Activity> activities = new ArrayList<>();

    public synchronized Activity getTopActivity() {
        // Null when nothing is tracked; this is the newest created activity, which need not be the
        // resumed one.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Finishes every activity above the latest instance of the entry class; if that class is not
     * in the stack, nothing is finished.
     */
    public synchronized void finishLoginActivities(Class<?> enterActivityCls) {
        int enterIndex = -1;
        // Searches from the newest end so the latest instance wins; getClass() == matches the
        // exact class only, so a subclass of the entry class does not count.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass() == enterActivityCls) {
                enterIndex = i;
                break;
            }
        }
        if (enterIndex < 0) {
            return;
        }
        // Iterates a copy of the tail, e.g. with [Main, Entry, Code, Verify] and Entry at index 1
        // it finishes Code and Verify; ones already finishing are skipped, and each leaves the
        // list only later, in onActivityDestroyed.
        for (Activity activity : new ArrayList<>(activities.subList(enterIndex + 1, activities.size()))) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
