/*
 * Records a page switch each time a support-library fragment becomes the page the user sees, and
 * writes its page id, class and parent page into the shared Tracker fields. Resume callbacks from
 * the fragment manager and shown notices through onFragmentVisibilityChanged both lead to
 * trackFragment. trackFragment skips any fragment already marked in visibleFragments, so one
 * stretch of visibility is recorded once. fragmentRefs holds every resumed fragment weakly, so
 * that when a container is shown, its visible resumed descendants can be recorded in its place.
 * Pausing or hiding clears the marks, so the next showing is recorded again.
 */
package com.telvovan.lib.tracker.lifecycle

import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import com.telvovan.lib.tracker.Tracker
import com.telvovan.lib.tracker.utils.ThirdPartyClassFilter
import com.telvovan.lib.tracker.utils.TrackerEvents
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * 跟踪Fragment页面的可见性并记录页面切换
 */
open class FragmentVisibilityTracker : FragmentManager.FragmentLifecycleCallbacks(), ITrackerFragmentVisible {

    /**
     * A value of true marks a fragment as already recorded. Weak keys let a discarded fragment
     * drop out even if no pause or hide clears it.
     */
    private val visibleFragments = WeakHashMap<Fragment, Boolean>()

    private val fragmentRefs: ArrayList<WeakReference<Fragment>> = ArrayList()

    /**
     * The fragment is kept in fragmentRefs even when it is not recorded now, so a later show of an
     * ancestor can still find it. It is recorded only if it is not a dialog, is itself visible, is
     * not opted out, and every ancestor is shown with a true user-visible hint.
     */
    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        if (f != null) {
            fragmentRefs.add(WeakReference(f))
        }
        if (f != null && isParentVisible(f)
                && !isFragmentIgnored(f)
                && isUserVisible(f)
                && f !is DialogFragment) {
            trackFragment(f)
        }
    }

    override fun onFragmentVisibilityChanged(visible: Boolean, f: Fragment?) {
        if (visible) {
            if (f != null) {
                // Showing a container records its qualifying resumed descendants, or the container
                // itself when none qualify.
                for (vFragment in findVisibleFragments(f)) {
                    trackFragment(vFragment)
                }
            }
        } else {
            if (f != null) {
                visibleFragments.remove(f)
                // Removing through the key view drops those entries from the map, so every hidden
                // descendant is recorded again when next shown.
                visibleFragments.keys.removeAll { isDescendantOf(it, f) }
            }
        }
    }

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        // Removes only the first reference to f. Breaking right after the removal stops the
        // iterator before it can see the changed list.
        for (fragmentRef in fragmentRefs) {
            if (fragmentRef.get() == f) {
                fragmentRefs.remove(fragmentRef)
                break
            }
        }
        if (f != null) {
            visibleFragments.remove(f)
        }
    }

    private fun trackFragment(fragment: Fragment) {
        if (visibleFragments[fragment] == true) {
            return
        }
        val className: String = fragment.javaClass.canonicalName
        // Third-party fragments are neither recorded nor marked, so they are checked again on
        // every call.
        if (!ThirdPartyClassFilter.isThirdPartyClass(className)) {
            val pageId = TrackerEvents.getPageId(fragment = fragment)
            // utmRef and utmContent must take sessionId and utmSource before the next lines
            // overwrite them, so they describe the page shown before this one.
            Tracker.utmRef = Tracker.sessionId
            Tracker.getInstance().utmContent = Tracker.getInstance().utmSource
            Tracker.sessionId = pageId
            Tracker.getInstance().utmSource = fragment.javaClass.canonicalName
            Tracker.getInstance().utmMedium = TrackerEvents.getPageMedium(fragment = fragment)

            var parentPageId = ""
            var parentPageReferrer = ""
            val parentFragment = fragment.parentFragment
            if (parentFragment != null) {
                parentPageId = TrackerEvents.getPageId(fragment = parentFragment)
                parentPageReferrer = parentFragment.javaClass.canonicalName
            } else {
                val activity = fragment.activity
                if (activity != null) {
                    parentPageId = TrackerEvents.getPageId(activity = activity)
                    parentPageReferrer = activity.javaClass.canonicalName
                }
            }

            Tracker.getInstance().utmCampaign = parentPageId
            Tracker.getInstance().utmTerm = parentPageReferrer
            Tracker.getInstance().utmSource = TrackerEvents.getPageSource(fragment = fragment)
            // 设置已访问
            visibleFragments[fragment] = true
        }
    }

    /**
     * Collects resumed fragments nested at any depth under parent that are not opted out, not
     * hidden, user-visible and have all ancestors visible. The parent itself never matches,
     * because isDescendantOf is strict. For A containing B containing C, all visible, showing A
     * returns B and C. If none qualify and A is not opted out, the result is just A.
     */
    private fun findVisibleFragments(parent: Fragment): List<Fragment> {
        val visibles: ArrayList<Fragment> = java.util.ArrayList()
        fragmentRefs.filter {
            !(it.get() is ITrackerIgnore && (it.get() as ITrackerIgnore).isIgnored())
        }.filter {
            it.get() != null && isDescendantOf(it.get()!!, parent)
        }.filter {
            (it.get() != null
                    && !it.get()!!.isHidden
                    && it.get()!!.userVisibleHint
                    && isParentVisible(it.get()!!))
        }.forEach {
            if (it.get() != null) {
                visibles.add(it.get()!!)
            }
        }
        if (visibles.isEmpty() && !isFragmentIgnored(parent)) {
            visibles.add(parent)
        }
        return visibles
    }

    /**
     * 是否可见
     */
    private fun isUserVisible(fragment: Fragment): Boolean {
        return !fragment.isHidden && fragment.userVisibleHint
    }

    /**
     * 父Fragment是否可见
     */
    private fun isParentVisible(child: Fragment): Boolean {
        val parent: Fragment? = child.parentFragment
        return parent == null || !parent.isHidden && parent.userVisibleHint && isParentVisible(parent)
    }

    /**
     * 当前Fragment是否忽略采集
     */
    private fun isFragmentIgnored(fragment: Fragment): Boolean {
        return fragment is ITrackerIgnore && (fragment as ITrackerIgnore).isIgnored()
    }

    /**
     * Follows the parentFragment chain upward. A fragment is not its own descendant, and a
     * top-level child gives false.
     */
    private fun isDescendantOf(child: Fragment, parent: Fragment): Boolean {
        val p: Fragment? = child.parentFragment
        if (p != null) {
            if (p == parent) return true
            return isDescendantOf(p, parent)
        }
        return false
    }

}
