/*
 * Implements a draggable floating view that moves itself by rewriting its margin layout params
 * from raw screen coordinates. Touch handling separates taps from drags with a 20 px threshold and
 * reports a double tap when two taps end within one second. Drag positions are streamed to an
 * OnFloatEventListener. Positions are clamped so the view stays below the status bar, above the
 * computed navigation bar height and inside the parent's width.
 */
package com.telvovan.lib.lasso.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.telvovan.lib.lasso.util.ScreenUtil

/**
 * 自定义浮窗
 */
class FloatView : View {

    var mListener: OnFloatEventListener? = null

    private var downX = 0f
    private var downY = 0f
    private var viewWidth = 0
    private var viewHeight = 0
    private var statusBarHeight = 0
    private var navBarHeight = 0
    private var dragging = false
    /**
     * Time of the last unpaired tap; 0 means no tap is waiting for a second one.
     */
    private var lastClickTime = 0L

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }


    private fun init() {
        statusBarHeight = ScreenUtil.getStatusBarHeight(context)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val defaultDisplay = windowManager.defaultDisplay
            val point = Point()
            defaultDisplay.getRealSize(point)
            // Whatever the real display height exceeds the app height plus the status bar counts
            // as navigation bar; for example, 2340 real, 80 status and 2160 app give 100.
            navBarHeight = point.y - statusBarHeight - context.resources.displayMetrics.heightPixels
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth=measuredWidth
        viewHeight=measuredHeight
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                // moveView resets downX and downY, so once dragging starts, each MOVE that passes
                // 20 px from the previous position moves the view again.
                if (Math.abs(event.rawX - downX)>20||Math.abs(event.rawY - downY)>20) {
                    dragging = true
                    moveView(event.rawX, event.rawY)
                    mListener?.onDrag(downX, downY)
                }
            }
            MotionEvent.ACTION_CANCEL,MotionEvent.ACTION_UP -> {
                if (!dragging) {
                    // Resetting to 0 after a double tap keeps a third quick tap from counting as
                    // another double tap.
                    if (System.currentTimeMillis() - lastClickTime < 1000) {
                        mListener?.onDoubleClick()
                        lastClickTime = 0L
                    } else {
                        lastClickTime = System.currentTimeMillis()
                    }
                } else {
                    dragging = false
                    moveView(event.rawX, event.rawY)
                    mListener?.onDragEnd(downX, downY)
                }
            }
            else -> {

            }
        }
        // Returning true for ACTION_DOWN is what makes Android deliver the rest of the gesture to
        // this view.
        return true
    }

    private fun moveView(x: Float, y: Float) {
        val params = layoutParams as (ViewGroup.MarginLayoutParams)
        // Centers the view on the finger; for example, a finger at x 50 with a width of 120 gives
        // -10, which the next check clamps to 0.
        params.leftMargin = x.toInt() - viewWidth / 2
        params.topMargin = y.toInt() - viewHeight / 2
        downX = x
        downY = y

        //调整X,Y
        if (params.leftMargin < 0) {
            params.leftMargin = 0
        }

        if (params.topMargin < statusBarHeight) {
            params.topMargin = statusBarHeight
        }

        if (params.leftMargin + width > (parent as View).width) {
            params.leftMargin = (parent as View).width-width
        }

        if (params.topMargin + height > (parent as View).height - navBarHeight) {
            params.topMargin = (parent as View).height - height - navBarHeight
        }

        requestLayout()
    }


    interface OnFloatEventListener {
        fun onDoubleClick()

        fun onDrag(x: Float, y: Float)

        fun onDragEnd(x: Float, y: Float)
    }

}
