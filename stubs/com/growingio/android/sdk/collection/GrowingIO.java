// Stand-in for GrowingIO's collection.GrowingIO (vds-android-agent); no analytics service is reached.
package com.growingio.android.sdk.collection;

import android.app.Application;
import android.view.View;

import org.json.JSONObject;

import java.util.List;

/**
 * The GrowingIO agent: one instance, made by {@link #startWithConfiguration}; its tracking calls
 * do nothing here.
 */
public class GrowingIO {
    private static GrowingIO instance;

    private GrowingIO() {
    }

    public static synchronized GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        // Both the application and the configuration are ignored here, while GrowingIO starts its
        // agent from them.
        return getInstance();
    }

    public static synchronized GrowingIO getInstance() {
        if (instance == null) {
            instance = new GrowingIO();
        }
        return instance;
    }

    public void setUserId(String userId) {
    }

    public void track(String eventName) {
    }

    public void track(String eventName, JSONObject variables) {
    }

    /** Static: callers use it both on the instance and on the class. */
    public static void trackBanner(View banner, List<String> descriptions) {
    }
}
