/*
 * Stateless helpers. dpToPx and getStatusBarHeight read the context's resources, and captureView
 * renders a laid-out view into a bitmap.
 */
package com.telvovan.lib.lasso.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/**
 * Screen sizes and view screenshots for the lasso views.
 */
object ScreenUtil {

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 1dp at density 2.75 gives 3.25, so
     * 3.
     */
    fun dpToPx(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * The status bar height from the framework dimension, 0 when the system has none.
     */
    fun getStatusBarHeight(context: Context): Int {
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }

    /**
     * Draws the view as it is now into a new bitmap; null when the view has no size yet.
     */
    fun captureView(view: View): Bitmap? {
        if (view.width <= 0 || view.height <= 0) {
            return null
        }
        // The bitmap is as large as the view, at 4 bytes per pixel, and belongs to the caller.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
