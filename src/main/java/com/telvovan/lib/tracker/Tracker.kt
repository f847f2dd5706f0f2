/*
 * Holds the tracker's global state in one object: page and campaign fields, session id, device
 * identity and configuration. It turns app calls into named TrackerEvent objects that it hands to
 * TrackerEvents.report. initialize must run first, because it stores the ITrackerContext that
 * trackLogout and getBaseUrl read and registers the lifecycle callbacks that the fragment
 * visibility calls go through. DISABLE mode makes initialize, setProjectName, setDeviceId,
 * trackLogin, trackLogout and trackEvent return at once, so setMode must come before initialize to
 * stop setup; the other tracking and session calls ignore the mode. openSession and deactivate
 * bracket a session.
 */
package com.telvovan.lib.tracker

import android.content.pm.PackageManager
import android.support.v4.app.Fragment
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import com.telvovan.lib.tracker.lifecycle.ActivityLifecycleListener
import com.telvovan.lib.tracker.lifecycle.ITrackerContext
import com.telvovan.lib.tracker.lifecycle.TrackerActivityLifeCycle
import com.telvovan.lib.tracker.model.TrackerEvent
import com.telvovan.lib.tracker.model.TrackerMode
import com.telvovan.lib.tracker.utils.DeviceInfo
import com.telvovan.lib.tracker.utils.TrackerEvents
import com.telvovan.lib.tracker.utils.TrackerSpfUtils
import java.util.WeakHashMap

object Tracker {
    /**
     * Campaign and page fields; the accessor functions at the end expose them under page-oriented
     * names, and deactivate resets every one except utmMedium.
     */
    var utmSource = ""
    var utmMedium = ""
    var utmCampaign = ""
    var utmTerm = ""
    @JvmField
    var utmContent = ""
    @JvmField
    var utmRef = ""

    @JvmField
    var pageName = ""
    /**
     * Emptied by deactivate; LassoLayout passes it through DeviceInfo.normalizePackageName before
     * using it.
     */
    @JvmField
    var sessionId = ""
    @JvmField
    var deviceId: String? = null
    @JvmField
    var projectName: String? = null
    /**
     * Set by openSession to the wall-clock time in milliseconds, even when the tracker has not
     * been initialized.
     */
    private var openTime: Long = 0
    lateinit var trackContext: ITrackerContext

    /**
     * The tracker itself, for callers that reach it as Tracker.instance.
     */
    @JvmField
    val instance = this

    /**
     * Gives Java and Kotlin callers the same object as instance.
     */
    fun getInstance() = this

    val attributes = hashMapOf<String, Any>()

    /**
     * Keys are held weakly, so an entry goes away once nothing else references its view.
     */
    val viewData = WeakHashMap<View, Map<String, Any?>>()

    private var initialized: Boolean = false
    private var lifeCycle: TrackerActivityLifeCycle? = null

    @JvmStatic
    fun initialize(app: ITrackerContext) {
        TrackerSpfUtils.initialize(app.applicationContext)
        // Preferences are set up before the mode check, so they are ready even in DISABLE mode.
        if (isDisabled) {
            return
        }
        this.trackContext = app

        DeviceInfo.initBuildInfo(app.applicationContext)

        // A device id already given through setDeviceId is kept; only a null one falls back to the
        // channel.
        deviceId = deviceId ?: DeviceInfo.getChannel(app.applicationContext)

        lifeCycle = TrackerActivityLifeCycle(ActivityLifecycleListener())
        app.registerActivityLifecycleCallbacks(lifeCycle!!)

        // Only from here on do deactivate and openSession report their events.
        initialized = true
    }

    private var mode = TrackerMode.RELEASE
    private var sessionEnded: Boolean = true

    @JvmStatic
    fun setProjectName(projectName: String) {
        if (isDisabled) {
            return
        }
        this.projectName = projectName
    }

    @JvmStatic
    fun setMode(mode: TrackerMode) {
        this.mode = mode
    }

    fun trackLogin(userId: String, properties: Map<String, Any?>?) {
        if (isDisabled) {
            return
        }
        val trackerEvent = TrackerEvent("user.login")
        trackerEvent.putProperties(properties)
        // uid is added after the caller's properties.
        trackerEvent.putProperties(mutableMapOf("uid" to userId))
        TrackerEvents.report(trackerEvent)
    }

    @JvmStatic
    fun trackLogout(userId: String, properties: Map<String, Any?>?) {
        if (isDisabled) {
            return
        }
        // Fails when the tracker has not been initialized
        trackContext
        val trackerEvent = TrackerEvent("user.logout")
        trackerEvent.putProperties(properties)
        TrackerEvents.report(trackerEvent)
    }

    @JvmStatic
    fun setDeviceId(deviceId: String?) {
        if (isDisabled) {
            return
        }
        this.deviceId = deviceId
    }

    fun getVisitorId(): String {
        return TrackerSpfUtils.getInstance().getString("vid", "")
    }

    fun trackEvent(name: String, properties: Map<String, Any?>?) {
        if (isDisabled) {
            return
        }
        val trackerEvent = TrackerEvent(name)
        trackerEvent.putProperties(properties)
        TrackerEvents.report(trackerEvent)
    }

    fun onFragmentHidden(fragment: Fragment, hidden: Boolean) {
        // Both fragment calls do nothing until initialize has created lifeCycle; hidden is negated
        // so that both pass visibility onward.
        lifeCycle?.fragmentCallbacks?.onFragmentVisibilityChanged(!hidden, fragment)
    }

    fun onFragmentShown(fragment: Fragment, show: Boolean) {
        lifeCycle?.fragmentCallbacks?.onFragmentVisibilityChanged(show, fragment)
    }

    fun trackPipeEnter(properties: Map<String, Any?>?) {
        val trackerEvent = TrackerEvent("pipe.enter")
        trackerEvent.putProperties(properties)
        trackerEvent.putProperties(mapOf(
                "viewWidth" to DeviceInfo.getBuildInfo()["viewWidth"],
                "viewHeight" to DeviceInfo.getBuildInfo()["viewHeight"]
        ))
        TrackerEvents.report(trackerEvent)
    }

    fun trackClick(view: View, ev: MotionEvent, time: Long) {
        val properties = TrackerEvents.buildProperties(view, ev)
        // Only a Boolean true skips the event; any other value, or no value, still reports it.
        if (properties["ignoreClick"] != null && properties["ignoreClick"] == true) {
            return
        }
        val viewName = DeviceInfo.getViewName(view)
        val trackInfo = TrackerEvents.findTrackInfo(view, ev)
        if (trackInfo != null) {
            // The path is the tag when it is non-empty, else the view tree; a non-null view name
            // replaces it whenever there is no view tree, including when there is no track info.
            // For example, tag "buy" gives "buy", while no track info and view name "btn" gives
            // "btn". The casts assume buildProperties returns a HashMap.
            if (trackInfo.tag.isNullOrEmpty()) {
                (properties as HashMap<String, Any>)["path"] = trackInfo.viewTree
            } else {
                (properties as HashMap<String, Any>)["path"] = trackInfo.tag
            }
            if (trackInfo.label.isNotEmpty()) {
                properties["content"] = trackInfo.label
            }
        }
        if (viewName != null && trackInfo?.viewTree == null) {
            (properties as HashMap<String, Any>)["path"] = viewName
        }

        val trackerEvent = TrackerEvent("event.click").apply {
            // The event carries the time the caller passed in.
            this.time = time
            putProperties(properties)
        }
        TrackerEvents.report(trackerEvent)
    }

    fun trackItemClick(adapterView: AdapterView<*>, view: View,
                       pos: Int, id: Long, ev: MotionEvent, time: Long) {
        val trackerEvent = TrackerEvent("event.click")
        trackerEvent.time = time
        val properties = TrackerEvents.buildProperties(adapterView, ev)
        val viewName = DeviceInfo.getViewName(adapterView)
        val trackInfo = TrackerEvents.findTrackInfo(adapterView, ev)
        if (trackInfo != null) {
            // The position is appended to the path, and a non-null view name always wins in the
            // end. View name "list" at pos 3 gives "list[3]"; without a view name, tag "feed"
            // gives "feed[3]" and an empty tag gives the view tree followed by "[3]".
            if (trackInfo.tag.isNullOrEmpty()) {
                (properties as HashMap<String, Any>)["path"] = viewName ?: "${trackInfo.viewTree}[$pos]"
            } else {
                (properties as HashMap<String, Any>)["path"] = (trackInfo.tag + "[$pos]")
            }
        }
        if (viewName != null) {
            (properties as HashMap<String, Any>)["path"] = "$viewName[$pos]"
        }
        trackerEvent.putProperties(properties)
        TrackerEvents.report(trackerEvent)
    }

    fun deactivate() {
        if (initialized) {
            val trackerEvent = TrackerEvent("pipe.deactive")
            trackerEvent.putProperties(hashMapOf())
            TrackerEvents.report(trackerEvent, true)
        }

        val startNewSession = autoTrackEnabled
        // The reset runs whether or not the tracker was initialized; utmMedium and pageName keep
        // their values.
        sessionId = ""
        utmSource = ""
        utmCampaign = ""
        utmTerm = ""
        utmRef = ""
        utmContent = ""
    }

    fun openSession() {
        openTime = System.currentTimeMillis()
        if (initialized) {
            val trackerEvent = TrackerEvent("pipe.open")
            trackerEvent.putProperties(hashMapOf())
            // Changed device info is merged only when there is some.
            if (DeviceInfo.getChangedInfo().isNotEmpty()) {
                trackerEvent.putProperties(DeviceInfo.getChangedInfo())
            }
            TrackerEvents.report(trackerEvent, includeCache = true)
        }

        // From here isSessionEnded reports false; nothing in this object sets it back to true.
        sessionEnded = false
    }

    fun close() {
        val trackerEvent = TrackerEvent("pipe.close")
        TrackerEvents.report(trackerEvent)
    }

    fun activate() {
        val trackerEvent = TrackerEvent("pipe.active")
        TrackerEvents.report(trackerEvent, includeCache = true)
    }

    /**
     * Derived from mode on each read, so a later setMode takes effect at once for the guarded
     * methods.
     */
    private val isDisabled: Boolean
        get() = mode == TrackerMode.DISABLE

    private var autoTrackEnabled: Boolean = true

    /**
     * A fixed path returned by getUploadPath; nothing in this object changes it.
     */
    private var uploadPath: String? = "/receive_data/v1/action/UtmCustomAction"

    private var debugEnabled: Boolean = true

    private var reportEnabled = true

    /**
     * Default of 3000 ms, that is 3 seconds, returned by getTimeoutMillis.
     */
    private var timeoutMillis: Long = 3000

    fun getMode() = mode

    fun isSessionEnded() = sessionEnded

    /**
     * The upload address: the app's setting, the manifest meta-data TRACKER_BASE_URL, read at each upload.
     */
    fun getBaseUrl(): String? = trackContext.applicationContext.let {
        // Needs initialize to have run, since it reads trackContext; it returns null when the
        // manifest has no meta-data bundle or no such key.
        it.packageManager.getApplicationInfo(it.packageName, PackageManager.GET_META_DATA).metaData?.getString("TRACKER_BASE_URL")
    }

    fun getUploadPath() = uploadPath

    fun isReportEnabled() = reportEnabled

    fun getTimeoutMillis() = timeoutMillis

    /**
     * The current page's title (utmMedium).
     */
    fun screenTitle() = utmMedium

    /**
     * The current page's source, its track name or class (utmSource).
     */
    fun screenClass() = utmSource

    /**
     * The previous page's source (utmContent).
     */
    fun refererClass() = utmContent

    /**
     * The id of the page holding the current fragment (utmCampaign).
     */
    fun parentScreen() = utmCampaign

    /**
     * The class of the page holding the current fragment (utmTerm).
     */
    fun parentClass() = utmTerm
}
