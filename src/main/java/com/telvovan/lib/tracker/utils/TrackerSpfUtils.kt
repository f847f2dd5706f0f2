/*
 * A lazily made singleton over one private preference file. initialize creates it from the
 * application context and ensures a visitor id exists; getInstance hands it out afterwards.
 * Strings are read and written directly, objects as Gson JSON text.
 */
package com.telvovan.lib.tracker.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import java.util.UUID

/**
 * The tracker's own preference file. It holds the visitor id ("vid"), made once per install, and
 * objects stored as JSON (DeviceInfo's "build-in-lib" map).
 */
class TrackerSpfUtils private constructor(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences("android_tracker", Context.MODE_PRIVATE)

    companion object {
        private var instance: TrackerSpfUtils? = null

        @Synchronized
        fun initialize(context: Context) {
            // Repeated calls reuse the first instance and ignore the context they pass.
            if (instance == null) {
                instance = TrackerSpfUtils(context.applicationContext)
            }
            val spf = instance!!
            // A new random UUID is stored only when vid is missing or empty, so an existing id is
            // kept across later starts.
            if (spf.getString("vid", "").isEmpty()) {
                spf.putString("vid", UUID.randomUUID().toString())
            }
        }

        /**
         * Throws before initialize has run.
         */
        fun getInstance(): TrackerSpfUtils = instance!!
    }

    /**
     * The elvis fallback keeps the Kotlin result non-null.
     */
    fun getString(key: String, defValue: String): String = prefs.getString(key, defValue) ?: defValue

    fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    /**
     * Objects are stored as JSON objects (maps) and read back as a HashMap; null when the key was
     * never stored.
     */
    fun getObject(key: String): Any? {
        val json = prefs.getString(key, null) ?: return null
        // Gson reads JSON numbers into a HashMap as Doubles, so a stored 3 comes back as 3.0.
        return Gson().fromJson(json, HashMap::class.java)
    }

    fun putObject(key: String, value: Any) {
        // Any object is written through Gson, but getObject reads values back only as maps, so a
        // value has to serialize to a JSON object.
        prefs.edit().putString(key, Gson().toJson(value)).apply()
    }
}
