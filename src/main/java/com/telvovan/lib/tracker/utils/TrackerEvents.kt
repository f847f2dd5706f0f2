/*
 * report stamps the visitor id, serializes the event and, on an io thread, inserts it into the
 * Event table. It then calls upload with the new row's id, or with null for the whole table.
 * upload reads the rows and posts them as one JSON array through a Retrofit TrackerServerApi,
 * which serverApi builds and caches. It deletes the rows only after a successful response. The
 * page helpers and findTrackInfo turn an activity, fragment or touched view into the ids, titles,
 * paths and labels an event carries.
 */
package com.telvovan.lib.tracker.utils

import android.app.Activity
import android.content.ContentValues
import android.support.v4.app.Fragment
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.telvovan.lib.tracker.Tracker
import com.telvovan.lib.tracker.db.eventDatabase
import com.telvovan.lib.tracker.lifecycle.ITrackerHelper
import com.telvovan.lib.tracker.model.TrackerEvent
import com.telvovan.lib.tracker.model.TrackerMode
import com.telvovan.lib.tracker.model.ViewTrackInfo
import com.telvovan.lib.tracker.service.PlainTextConverterFactory
import com.telvovan.lib.tracker.service.TrackerServerApi
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

/**
 * 事件上报: every event is stored in the event database first, then sent to the upload address
 * (Tracker's base url and upload path); rows are deleted once the server took them, so events
 * that could not be sent go out with the next report that includes the cache.
 */
object TrackerEvents {

    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()

    /**
     * The cached service and the base url it was built for; serverApi replaces both when the url
     * changes.
     */
    private var api: TrackerServerApi? = null
    private var apiBaseUrl: String? = null

    fun prettyGson(): Gson = gson

    /**
     * Stores the event and uploads it; with includeCache every stored event is sent with it.
     * Nothing happens while the tracker is disabled. Storing and sending run on the io scheduler;
     * a failed upload leaves the rows stored.
     */
    fun report(event: TrackerEvent, includeCache: Boolean = false) {
        // Disabled mode drops the event before anything is stored.
        if (Tracker.getMode() == TrackerMode.DISABLE) {
            return
        }
        // Set before serializing, so the stored JSON carries the visitor id.
        event.visitorId = Tracker.getVisitorId()
        // Serialized on the calling thread; the background action only stores this string.
        val data = event.toJson2()
        val context = Tracker.trackContext.applicationContext
        Completable.fromAction {
            val db = context.eventDatabase.writableDatabase
            val values = ContentValues()
            values.put("data", data)
            values.put("time", event.time)
            val rowId = db.insert("Event", null, values)
            // Runs in the same background action right after the insert. An exception from either
            // ends in the error callback, which only prints it.
            upload(if (includeCache) null else rowId)
        }.subscribeOn(Schedulers.io()).subscribe({}, { it.printStackTrace() })
    }

    /**
     * Sends the row with the given id, or every stored row when rowId is null, and deletes what
     * the server accepted.
     */
    private fun upload(rowId: Long?) {
        val baseUrl = Tracker.getBaseUrl()
        // With reporting off or no base url, rows stay stored until a later upload can send them.
        if (!Tracker.isReportEnabled() || baseUrl.isNullOrEmpty()) {
            return
        }
        val db = Tracker.trackContext.applicationContext.eventDatabase.writableDatabase
        val ids = ArrayList<Long>()
        val logs = ArrayList<String>()
        val cursor = if (rowId == null) {
            // A null rowId means the whole table, oldest row first by _id.
            db.rawQuery("SELECT _id, data FROM Event ORDER BY _id", null)
        } else {
            db.rawQuery("SELECT _id, data FROM Event WHERE _id = ?", arrayOf(rowId.toString()))
        }
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0))
                logs.add(cursor.getString(1))
            }
        } finally {
            // Closed even when reading a row throws.
            cursor.close()
        }
        if (ids.isEmpty()) {
            return
        }
        // The url is the base without trailing slashes plus the upload path, which is empty when
        // none is set. The logs join into one JSON array text, so two rows {a} and {b} go as
        // [{a},{b}]. blockingFirst holds this io thread until the reply arrives.
        val response = serverApi(baseUrl)
                .report(baseUrl.trimEnd('/') + (Tracker.getUploadPath() ?: ""), Tracker.getVisitorId(),
                        Tracker.pageName, logs.joinToString(",", "[", "]"))
                .blockingFirst()
        if (response.isSuccessful) {
            // Only the ids read above are deleted, so rows inserted during the request stay for a
            // later upload.
            for (id in ids) {
                db.delete("Event", "_id = ?", arrayOf(id.toString()))
            }
        }
    }

    /**
     * Synchronized because report actions can run on several io threads at once and share the
     * cached api.
     */
    @Synchronized
    private fun serverApi(baseUrl: String): TrackerServerApi {
        if (api == null || apiBaseUrl != baseUrl) {
            // Connect and read timeouts both come from Tracker's setting, in milliseconds.
            val client = OkHttpClient.Builder()
                    .connectTimeout(Tracker.getTimeoutMillis(), TimeUnit.MILLISECONDS)
                    .readTimeout(Tracker.getTimeoutMillis(), TimeUnit.MILLISECONDS)
                    .build()
            api = Retrofit.Builder()
                    .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
                    .client(client)
                    .addConverterFactory(PlainTextConverterFactory())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(TrackerServerApi::class.java)
            apiBaseUrl = baseUrl
        }
        return api!!
    }

    /**
     * The page's id: its class name.
     */
    fun getPageId(activity: Activity? = null, fragment: Fragment? = null): String {
        // The activity wins when both are given; with neither, the id is empty.
        val page: Any = activity ?: fragment ?: return ""
        // canonicalName is null for anonymous and local classes, so the binary name is used
        // instead.
        return page.javaClass.canonicalName ?: page.javaClass.name
    }

    /**
     * The page's title: the activity's title, for a fragment its activity's.
     */
    fun getPageMedium(activity: Activity? = null, fragment: Fragment? = null): String {
        // A missing title, or a fragment not attached to an activity, gives an empty string.
        return (activity ?: fragment?.activity)?.title?.toString() ?: ""
    }

    /**
     * The page's track name (ITrackerHelper.getTrackName), or its class name when it gives none.
     */
    fun getPageSource(activity: Activity? = null, fragment: Fragment? = null): String {
        val context = activity ?: fragment?.context
        val page: Any? = activity ?: fragment
        if (page is ITrackerHelper && context != null) {
            // A null track name falls through to the class name below.
            page.getTrackName(context)?.let { return it }
        }
        return getPageId(activity, fragment)
    }

    /**
     * The touch point and the clicked view's class.
     */
    fun buildProperties(view: View, ev: MotionEvent): Map<String, Any> {
        val properties = HashMap<String, Any>()
        // Raw coordinates are relative to the screen, truncated to whole pixels.
        properties["x"] = ev.rawX.toInt()
        properties["y"] = ev.rawY.toInt()
        properties["element"] = view.javaClass.simpleName
        return properties
    }

    /**
     * Where the view sits: its path from the window's root as Class[index] steps, its String tag
     * and the text it shows (its own, or the first text within maxDepth levels below it).
     */
    fun findTrackInfo(view: View, ev: MotionEvent): ViewTrackInfo? {
        val steps = ArrayList<String>()
        var child: View = view
        var parent = child.parent
        // Walks up while the parent is a ViewGroup, so it stops at the root, whose parent is not a
        // view group.
        while (parent is ViewGroup) {
            // Each step is prepended. A FrameLayout root holding a LinearLayout at index 0, which
            // holds a Button at index 2, gives FrameLayout/LinearLayout[0]/Button[2].
            steps.add(0, "${child.javaClass.simpleName}[${parent.indexOfChild(child)}]")
            child = parent
            parent = child.parent
        }
        // The root has no parent to index it, so its step has no index.
        steps.add(0, child.javaClass.simpleName)
        val info = ViewTrackInfo(view, steps.joinToString("/"))
        info.parentView = view.parent as? View
        info.position = (view.parent as? ViewGroup)?.indexOfChild(view) ?: 0
        // Counts the root too, so the example path has depth 3.
        info.depth = steps.size
        // A tag that is not a String gives an empty tag.
        info.tag = view.tag as? String ?: ""
        info.label = findLabel(view, info.maxDepth)
        return info
    }

    /**
     * Depth-first search for the first non-empty text. The TextView test runs before the depth
     * test, so with depth 1 a group's direct TextView children are read but nothing below them.
     * Buttons and EditTexts count as TextViews.
     */
    private fun findLabel(view: View, depth: Int): String {
        if (view is TextView) {
            // A TextView's text is returned even when empty, and an empty result lets the caller's
            // loop move on to the next sibling.
            return view.text?.toString() ?: ""
        }
        if (view is ViewGroup && depth > 0) {
            for (i in 0 until view.childCount) {
                val label = findLabel(view.getChildAt(i), depth - 1)
                if (label.isNotEmpty()) {
                    return label
                }
            }
        }
        return ""
    }
}
