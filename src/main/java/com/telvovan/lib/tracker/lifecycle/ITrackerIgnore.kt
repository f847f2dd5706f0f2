/*
 * Lets a page opt out of tracking when isIgnored returns true.
 */
package com.telvovan.lib.tracker.lifecycle

interface ITrackerIgnore {
    fun isIgnored():Boolean
}
