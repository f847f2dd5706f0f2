/*
 * Drives session and page tracking from activity lifecycle events, then forwards every event to
 * the wrapped callback after its own work. Creation installs TrackLayoutInstaller on
 * non-third-party activities and registers the shared FragmentVisibilityTracker on each
 * FragmentActivity; destruction unregisters it. activityRefs holds activities that are started but
 * not yet stopped. The first start after a session ends opens a session, the last stop
 * deactivates, and a destroy with none started closes. Resume records the activity as the current
 * page, and the paused and resumed flags, with a delayed handler check, tell listeners about
 * foreground and background moves.
 */
package com.telvovan.lib.tracker.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.util.Log
import com.telvovan.lib.tracker.Tracker
import com.telvovan.lib.tracker.layout.TrackLayoutInstaller
import com.telvovan.lib.tracker.utils.ThirdPartyClassFilter
import com.telvovan.lib.tracker.utils.TrackerEvents
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

internal class TrackerActivityLifeCycle(callback: Application.ActivityLifecycleCallbacks) : Application.ActivityLifecycleCallbacks {

    /**
     * Activity引用列表
     */
    private val activityRefs: ArrayList<WeakReference<Activity>> = ArrayList()

    /**
     * Fragment页面状态回调
     */
    val fragmentCallbacks = FragmentVisibilityTracker()

    /**
     * ==================== 生命周期监听 ====================
     */
    private var paused = true
    private var resumed = false
    /**
     * Even with zero delay, the background check waits until the handler's queue reaches it, so a
     * resume already queued ahead of it runs first.
     */
    private var backgroundDelay = 0L  //延时时间
    /**
     * Handler() binds to the looper of the constructing thread, and the posted background check
     * runs on that thread.
     */
    private val handler = Handler()
    private var pendingBackgroundCheck: Runnable? = null
    private val listeners = CopyOnWriteArrayList<Listener>()
    private var callback: Application.ActivityLifecycleCallbacks? = callback
    /**
     * Notified when the app moves to the foreground or background. Exceptions thrown by a listener
     * are caught and dropped, so the other listeners still run.
     */
    interface Listener {
        fun onBecameForeground(activity:Activity)
        fun onBecameBackground()
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        activity?.let {
            val className: String = it.javaClass.canonicalName
            if (!ThirdPartyClassFilter.isThirdPartyClass(className)) {
                TrackLayoutInstaller.install(it)
            }
        }
        // 添加Fragment生命周期回调监听
        if (activity is FragmentActivity) {
            // Fragment生命周期回调监听
            val fm: FragmentManager = activity.supportFragmentManager
            // One tracker instance serves every activity. Passing true also delivers callbacks for
            // fragments nested inside fragments.
            fm.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
        }
        callback?.onActivityCreated(activity, savedInstanceState)
    }

    override fun onActivityStarted(activity: Activity?) {
        // A new session opens only when the previous one has ended and no activity is started.
        // sessionId is set to this activity's page id first.
        if (Tracker.getInstance().isSessionEnded() && activityRefs.isEmpty()) {
            activity?.let {
                Tracker.sessionId = TrackerEvents.getPageId(activity = activity)
            }

            Tracker.getInstance().openSession()
        }
        if (activity != null) {
            // The activity is added after the check, so the emptiness test sees the state before
            // this start.
            activityRefs.add(WeakReference(activity))
        }
        callback?.onActivityStarted(activity)
    }

    override fun onActivityResumed(activity: Activity?) {
        if (activity != null) {
            paused = false
            val wasResumed = resumed
            resumed = true

            pendingBackgroundCheck?.let {
                handler.removeCallbacks(it)
            }

            if (!wasResumed) {
                // Foreground is reported only when resumed flips from false and this is the only
                // started activity. For example, on returning from background, the last stop
                // emptied activityRefs and this start added one.
                if (activityRefs.size == 1) {
                    Log.e("=======>","went foreground")
                    Tracker.getInstance().activate()
                    for (value in listeners) {
                        try {
                            value.onBecameForeground(activity)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            // 忽略标记为不采集的页面
            if (activity is ITrackerIgnore) {
                if (!activity.isIgnored()) {
                    trackActivity(activity)
                }
            } else {
                trackActivity(activity)
            }
        }
        callback?.onActivityResumed(activity)
    }

    override fun onActivityPaused(activity: Activity?) {
        paused = true

        pendingBackgroundCheck?.let {
            handler.removeCallbacks(it)
        }

        // If another activity resumes before this runs, paused is false again and nothing is
        // reported. For example, A pauses, B resumes, and the check sees resumed but not paused.
        handler.postDelayed(
                {
                    if (resumed && paused) {
                        resumed = false
                        for (listener in listeners) {
                            try {
                                listener.onBecameBackground()
                            } catch (e: Exception) {
                            }
                        }
                    }
                },
                backgroundDelay
        )

        callback?.onActivityPaused(activity)
    }

    override fun onActivityStopped(activity: Activity?) {
        activity?.let { fActivity ->
            for (activityRef in activityRefs) {
                if (activityRef.get() == fActivity) {
                    activityRefs.remove(activityRef)
                    break
                }
            }
        }

        // When the last started activity stops, sessionId becomes its page id, or empty if the
        // activity is null, and the tracker deactivates.
        if (activityRefs.isEmpty()) {
            Log.e("=======>","went background")
            Tracker.sessionId = activity?.let { TrackerEvents.getPageId(activity = it) } ?: ""
            Tracker.getInstance().deactivate()
        }
        callback?.onActivityStopped(activity)
    }

    override fun onActivityDestroyed(activity: Activity?) {
        // Closes the tracker only when no started activity remains, setting sessionId the same way
        // as on stop.
        if (activityRefs.isEmpty()) {
            Tracker.sessionId = activity?.let { TrackerEvents.getPageId(activity = it) } ?: ""
            Tracker.getInstance().close()
        }
        if (activity is FragmentActivity) {
            // Fragment生命周期回调移除监听
            val fm: FragmentManager = activity.supportFragmentManager
            fm.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
        }

        callback?.onActivityDestroyed(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
        callback?.onActivitySaveInstanceState(activity, outState)
    }

    /**
     * Uses the same ordering as for fragments: utmRef and utmContent take the outgoing page's
     * values first. utmCampaign and utmTerm are cleared because no parent page is recorded for an
     * activity.
     */
    private fun trackActivity(activity: Activity) {
        val className: String = activity.javaClass.canonicalName
        if (!ThirdPartyClassFilter.isThirdPartyClass(className)) {
            Tracker.utmRef = Tracker.sessionId
            Tracker.getInstance().utmContent = Tracker.getInstance().utmSource
            Tracker.sessionId = TrackerEvents.getPageId(activity = activity)
            Tracker.getInstance().utmSource = activity.javaClass.canonicalName
            Tracker.getInstance().utmMedium = TrackerEvents.getPageMedium(activity = activity)
            Tracker.getInstance().utmCampaign = ""
            Tracker.getInstance().utmTerm = ""
            Tracker.getInstance().utmSource = TrackerEvents.getPageSource(activity = activity)
        }
    }

}
