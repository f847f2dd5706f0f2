/*
 * Supplies a track name and properties for a context; either may be null.
 */
package com.telvovan.lib.tracker.lifecycle

import android.content.Context

internal interface ITrackerHelper {

    fun getTrackName(context: Context): String?

    fun getTrackProperties(context: Context): Map<String, *>?

}
