/*
 * Tracks the library's open activities in the order they were added and remembers the application
 * context of the last one added. The list gives startActivity its top activity. getContext is what
 * ServiceFactory and ToastUtil use instead of a context of their own.
 */
package com.zalbelor.corelib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities of the core library (each BaseActivity adds itself when created and
 * removes itself when destroyed), so screens can be opened without a context at hand.
 */
public class ActivityNavigator {

    private static final ActivityNavigator INSTANCE = new ActivityNavigator();

    private final List<Activity> activities = new ArrayList<>();
    /**
     * Set on every add and never cleared, so the context stays known after all activities are
     * removed.
     */
    private Context appContext;

    public static ActivityNavigator getInstance() {
        return INSTANCE;
    }

    public void add(Activity activity) {
        activities.add(activity);
        appContext = activity.getApplicationContext();
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The application context, known once an activity has been added; null before.
     */
    public Context getContext() {
        return appContext;
    }

    /**
     * Opens cls from the most recently opened activity, or as a new task from the application when
     * no activity is open.
     */
    public void startActivity(Class<?> cls) {
        if (!activities.isEmpty()) {
            // The last activity added counts as the top.
            Activity top = activities.get(activities.size() - 1);
            top.startActivity(new Intent(top, cls));
        } else if (appContext != null) {
            Intent intent = new Intent(appContext, cls);
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK. When neither an activity nor the context is known, nothing
            // is opened.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        }
    }
}
