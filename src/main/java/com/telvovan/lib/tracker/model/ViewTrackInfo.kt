/*
 * Mutable holder for a view, its viewTree string and its label, tag, position and depth; maxDepth
 * defaults to 3.
 */
package com.telvovan.lib.tracker.model

import android.view.View

class ViewTrackInfo(var view: View, var viewTree: String) {

    var label: String = ""

    var tag: String = ""

    var position: Int = 0

    var depth: Int = 0

    var maxDepth: Int = 3

    var parentView: View? = null

}
