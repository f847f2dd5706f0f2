/*
 * Gives tracking code an application context and a way to register activity lifecycle callbacks.
 */
package com.telvovan.lib.tracker.lifecycle

import android.app.Application
import android.content.Context

interface ITrackerContext {

    val applicationContext: Context

    fun registerActivityLifecycleCallbacks(callbacks: Application.ActivityLifecycleCallbacks)

}
