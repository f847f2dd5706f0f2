/*
 * Builds one analytics event. Its fields copy the current Tracker state when the event is created,
 * in declaration order, before init runs. init rejects the name if it contains Chinese characters,
 * copies the non-null global attributes and builds the utm string. putProperties adds caller
 * values, build2 merges them into a map, and toJson2 serializes that map with Gson. Equality and
 * hashing use only the event name.
 */
package com.telvovan.lib.tracker.model

import com.google.gson.annotations.SerializedName
import com.telvovan.lib.tracker.Tracker
import com.telvovan.lib.tracker.utils.DeviceInfo
import com.telvovan.lib.tracker.utils.TrackerEvents

class TrackerEvent(event: String) {

    @SerializedName("key")
    val eventName: String = event


    @SerializedName("utm")
    private var utm: String = ""

    @SerializedName("vid")
    var visitorId: String = ""

    @SerializedName("properties")
    private val properties: HashMap<String, Any> = HashMap<String, Any>()

    @SerializedName("time")
    var time: Long = (System.currentTimeMillis())


    @SerializedName("screenName")
    private var screenName: String? = Tracker.sessionId

    @SerializedName("screenTitle")
    private var screenTitle: String? = Tracker.instance.screenTitle()

    @SerializedName("screenClass")
    private var screenClass: String? = Tracker.instance.screenClass()

    @SerializedName("referer")
    private var referer: String? = Tracker.utmRef

    @SerializedName("refererClass")
    private var refererClass: String? = Tracker.instance.refererClass()


    @SerializedName("parent")
    private var parent: String? = Tracker.instance.parentScreen()

    @SerializedName("parentClass")
    private var parentClass: String? = Tracker.instance.parentClass()

    @SerializedName("branch")
    private var branch: String? = Tracker.pageName

    init {
        // eventName is already assigned here because property initializers run before this block.
        // A name that DeviceInfo.containsChinese flags aborts construction.
        if (DeviceInfo.containsChinese(eventName)) {
            throw RuntimeException("事件:$eventName 不支持中文字符")
        }
        val attrs = Tracker.attributes
        // Null values are filtered out first, so the `!!` cannot throw.
        attrs.filterValues { null != it }.forEach {
            properties[it.key] = it.value!!
        }
        // deviceId.projectName..normalized session id
        utm = "${Tracker.deviceId}.${Tracker.projectName}..${if (Tracker.projectName != null) DeviceInfo.normalizePackageName(Tracker.sessionId) else null}"
    }

    /**
     * A null map is ignored. Null values are skipped, and a key that already exists is
     * overwritten.
     */
    fun putProperties(values: Map<String, Any?>?) {
        values?.filterValues { null != it }?.forEach {
            properties[it.key] = it.value!!
        }
    }

    /**
     * Only utm, key, time and a non-empty branch are sent at the top level. visitorId and the
     * screen fields are not added to this map.
     */
    fun build2(): Map<String, Any?> {
        val result = HashMap<String, Any?>()
        result["utm"] = utm
        result["key"] = eventName
        result["time"] = time
        if (!branch.isNullOrEmpty()) {
            result["branch"] = branch
        }

        val extras = HashMap<String, Any?>()
        extras["referrer"] = Tracker.utmRef
        extras.putAll(DeviceInfo.getLocalInfo())
        val trackerContext = Tracker.trackContext
        val context = trackerContext.applicationContext
        extras["networkType"] = DeviceInfo.getNetworkType2(context).desc()
        // The carrier is added only when the network type is not WIFI.
        if (DeviceInfo.getNetworkType2(context) != TrackerNetworkType.WIFI) {
            extras["carrier"] = DeviceInfo.getCarrier(context).desc()
        }
        // Added last, so event properties override local-info or network keys with the same name.
        extras.putAll(properties)
        result["extra"] = extras
        return result
    }

    fun toJson2(): String =
            TrackerEvents.prettyGson().toJson(build2())

    /**
     * Events with the same name but different properties or times compare as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is TrackerEvent) return false

        return eventName == other.eventName
    }

    override fun hashCode(): Int = eventName.hashCode()

    override fun toString(): String = "TrackerEvent(event=$eventName)"
}
