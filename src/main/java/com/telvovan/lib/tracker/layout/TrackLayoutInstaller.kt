/*
 * Attaches a TrackLayout overlay to an Activity's decor view and routes its click and item-click
 * callbacks to Tracker, so taps in that window get recorded.
 */
package com.telvovan.lib.tracker.layout

import android.app.Activity
import android.support.v4.view.ViewCompat
import android.view.ViewGroup

import com.telvovan.lib.tracker.Tracker

/**
 * 在 decorView 上添加 一个 透视触摸 蒙板
 */
internal object TrackLayoutInstaller {
    fun install(activity: Activity) {
        val decorView = activity.window.decorView
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        if (decorView != null && decorView is ViewGroup) {
            val trackLayout = TrackLayout(activity)
            trackLayout.setClickCallback { view, ev, timestamp ->
                Tracker.trackClick(view, ev, timestamp)
            }
            trackLayout.setItemClickCallback { adapterView, view, position, id, ev, timestamp ->
                Tracker.trackItemClick(adapterView, view, position, id, ev, timestamp)
            }
            // Added last at full size and given elevation 999, the overlay sits above the other
            // decor children, so it sees each touch first.
            decorView.addView(trackLayout, lp)
            ViewCompat.setElevation(trackLayout, 999f)
        }
    }
}
