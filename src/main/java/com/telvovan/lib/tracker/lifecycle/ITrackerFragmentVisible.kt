/*
 * Receives notice that a fragment, possibly null, was shown or hidden.
 */
package com.telvovan.lib.tracker.lifecycle

import android.support.v4.app.Fragment

interface ITrackerFragmentVisible {

    fun onFragmentVisibilityChanged(visible: Boolean, f: Fragment?)

}
