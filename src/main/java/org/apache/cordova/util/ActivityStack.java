/*
 * Tracks web activities in push order together with their page ids, so pages can be closed by id.
 * pushPage tags an activity with an id and appends it. finishPage removes and finishes every
 * activity with that id, while removePage only removes them. finishPagesAbove finishes the
 * activities above the newest match. The stack is a static field shared by all callers; the
 * singleton itself holds no state.
 */
package org.apache.cordova.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.apache.cordova.BaseCordovaWebActivity;

public class ActivityStack {
    private static ActivityStack instance;

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }
    
    protected static Stack<Activity> activities = new Stack<>();
    
    public void pushPage(String id, BaseCordovaWebActivity activity) {
        if (activities == null) {
            activities = new Stack<>();
        }
        activity.mPageId = id;
        // Duplicate ids are accepted; finishPage and removePage act on every entry with the id.
        activities.add(activity);
    }
    
    public void finishPage(String id) {
        Iterator<Activity> ite = activities.iterator();
        while (ite.hasNext()) {
            Activity activity = ite.next();
            if (activity instanceof BaseCordovaWebActivity
                    && ((BaseCordovaWebActivity) activity).mPageId.equals(id)) {
                ite.remove();
                activity.finish();
            }
        }
    }
    
    public void removePage(String id) {
        Iterator<Activity> ite = activities.iterator();
        while (ite.hasNext()) {
            Activity activity = ite.next();
            if (activity instanceof BaseCordovaWebActivity
                    && ((BaseCordovaWebActivity) activity).mPageId.equals(id)) {
                // The activity keeps running; it is only dropped from tracking.
                ite.remove();
            }
        }
    }
    
    /**
     * Scans from the top down. Example: for [A(id1), B, C, D(top)] and id1, it collects C and B,
     * skipping D, then finishes C and B and returns true. D keeps running and nothing is removed
     * from the stack. If no id matches, it returns false and finishes nothing.
     */
    public boolean finishPagesAbove(String id) {
        List<Activity> upperActivities = new ArrayList<>();
        int size = activities.size();
        for (int i = size - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity instanceof BaseCordovaWebActivity && ((BaseCordovaWebActivity) activity).mPageId
                    .equals(id)) {
                for (Activity activity0 : upperActivities) {
                    activity0.finish();
                }
                return true;
            }
            // the topmost activity is not collected
            if (i != size - 1) {
                upperActivities.add(activity);
            }
        }
        return false;
    }
}
