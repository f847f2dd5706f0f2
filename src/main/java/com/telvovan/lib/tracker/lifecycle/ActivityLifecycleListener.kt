/*
 * Implements every ActivityLifecycleCallbacks method with an empty body, so a subclass overrides
 * only the callbacks it cares about. The override members stay open in Kotlin, and every Activity
 * and Bundle parameter is nullable.
 */
package com.telvovan.lib.tracker.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * The callbacks TrackerActivityLifeCycle forwards to after its own tracking work; the tracker
 * needs nothing more, so each one does nothing.
 */
open class ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity?) {
    }

    override fun onActivityResumed(activity: Activity?) {
    }

    override fun onActivityPaused(activity: Activity?) {
    }

    override fun onActivityStopped(activity: Activity?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity?) {
    }
}
