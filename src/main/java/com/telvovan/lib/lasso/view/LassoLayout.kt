/*
 * Overlays a draggable floating handle on its content and lets the user point it at a view to pick
 * that view's content. While the handle is dragged, the parent TrackLayout is asked which views
 * lie under it. For a SystemWebView the point, made relative to the web view, is passed to the
 * page's getPosition script; for any other view its window bounds become rect, which dispatchDraw
 * paints as a filled, outlined box. Ending a drag clears the box and, for a native view, captures
 * screenshots and opens LassoChooseContentActivity with the view's path and label, while a double
 * click opens a continue/cancel dialog.
 */
package com.telvovan.lib.lasso.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.telvovan.lib.lasso.LassoHub
import com.telvovan.lib.lasso.R
import com.telvovan.lib.lasso.activity.LassoChooseContentActivity
import com.telvovan.lib.lasso.util.ScreenUtil
import com.telvovan.lib.tracker.Tracker
import com.telvovan.lib.tracker.layout.TrackLayout
import com.telvovan.lib.tracker.utils.DeviceInfo
import com.telvovan.lib.tracker.utils.TrackerEvents
import java.lang.ref.WeakReference
import org.apache.cordova.engine.SystemWebView

class LassoLayout : FrameLayout {

    /**
     * Fill paint for the highlight box; setupFloatView gives it the border's RGB colour with an
     * added alpha byte, so the fill is partly transparent.
     */
    val paint: Paint = Paint()
    val paintBorder: Paint = Paint()

    /**
     * Added to LassoHub's layout list whenever a child is added and removed whenever a child is
     * removed; the same reference object is used both times, so remove can match what add stored.
     */
    lateinit var weakLassoLayout: WeakReference<LassoLayout>

    /**
     * Window-space bounds of the view under the handle while dragging; null means no highlight is
     * drawn.
     */
    var rect: Rect? = null

    val logTag: String = this@LassoLayout.javaClass.name

    /**
     * Runs for the addView call in setupFloatView, so weakLassoLayout must already be assigned
     * there or reading the lateinit property would throw.
     */
    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        LassoHub.ApiConfig.getLayouts().add(weakLassoLayout)
    }

    override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)
        LassoHub.ApiConfig.getLayouts().remove(weakLassoLayout)
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
        : super(context, attrs, defStyleAttr)

    /**
     * Runs after the property initializers above it, so paint, paintBorder, rect and logTag
     * already exist when setupFloatView uses them.
     */
    init {
        setupFloatView()
    }

    private fun setupFloatView() {

        weakLassoLayout = WeakReference(this@LassoLayout)

        paint.color = Color.parseColor("#334F7AFF")
        paintBorder.color = Color.parseColor("#4F7AFF")
        paintBorder.style = Paint.Style.STROKE

        val floatView = FloatView(context)

        floatView.setBackgroundResource(R.drawable.ic_lasso_select_circle)

        // The handle is 44 dp square and sits 50 dp from the top; dpToPx rounds to the nearest
        // pixel, so at density 2.625, 44 dp gives 115.5 + 0.5 = 116 px.
        val params = FrameLayout.LayoutParams(dpToPx(44), dpToPx(44))
        params.topMargin = dpToPx(50)

        floatView.layoutParams = params

        floatView.mListener = (object : FloatView.OnFloatEventListener {
            override fun onDoubleClick() {
                showCancelDialog()
            }

            override fun onDrag(x: Float, y: Float) {
                // Assumes this layout sits directly inside a TrackLayout; any other parent makes
                // the cast throw ClassCastException.
                val trackLayout: TrackLayout = parent as TrackLayout

                val rootView = rootView

                val findViews = trackLayout.findViewsAt(rootView, x.toInt(), y.toInt())

                if (findViews.isNotEmpty()) {
                    val view = findViews.first()

                    val locationInWindow = IntArray(2)

                    view.getLocationInWindow(locationInWindow)

                    if (view is SystemWebView) {
                        // Coordinates are made relative to the web view: a point at x = 300 over a
                        // web view whose left edge is at 100 gives getPosition(200.0,…), since
                        // concatenating a Float keeps the decimal.
                        val injectJS = "getPosition(" + (x - locationInWindow[0]) + "," + (y - locationInWindow[1]) + ")"

                        Log.wtf(logTag, injectJS)
                        // evaluateJavascript exists from KITKAT on; older versions run the same
                        // script as a javascript: URL instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            view.evaluateJavascript(injectJS, null)
                        } else {
                            val javascriptJS = "javascript:$injectJS"

                            view.loadUrl(javascriptJS)

                            VdsAgent.loadUrl(view, javascriptJS)
                        }
                    } else {
                        // Only the first view found is highlighted, at its window position and
                        // size.
                        setRectBounds(locationInWindow[0], locationInWindow[1], view.width, view.height)
                    }
                } else {
                    // Nothing under the point, so the highlight is dropped and the layout redrawn
                    // to erase the old box.
                    rect = null
                    invalidate()
                }
            }

            override fun onDragEnd(x: Float, y: Float) {
                val trackLayout: TrackLayout = parent as TrackLayout

                val rootView = rootView

                val findViews = trackLayout.findViewsAt(rootView, x.toInt(), y.toInt())

                // The highlight is cleared before the hit test, so the box disappears whether or
                // not a view is found.
                rect = null
                invalidate()

                if (findViews.isNotEmpty()) {
                    val view = findViews.first()

                    val locationInWindow = IntArray(2)

                    view.getLocationInWindow(locationInWindow)

                    if (view is SystemWebView) {
                        // Same script as during the drag, with a third argument true added.
                        val injectJS = "getPosition(" + (x - locationInWindow[0]) + "," + (y - locationInWindow[1]) + ",true)"

                        Log.wtf(logTag, injectJS)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            view.evaluateJavascript(injectJS, null)
                        } else {
                            val javascriptJS = "javascript:$injectJS"

                            view.loadUrl(javascriptJS)

                            VdsAgent.loadUrl(view, javascriptJS)
                        }
                    } else {
                        // The full screenshot comes from the root view's first child, and the
                        // selection screenshot from the chosen view itself.
                        val rootViewChild = (rootView as ViewGroup).getChildAt(0)

                        val screenshot = ScreenUtil.captureView(rootViewChild)
                        val screenshotSelect = ScreenUtil.captureView(view)

                        // A synthetic ACTION_DOWN at the drop point lets findTrackInfo be used
                        // here as it is for a real touch.
                        val trackInfo = TrackerEvents.findTrackInfo(view, MotionEvent.obtain(10, 10, MotionEvent.ACTION_DOWN, x, y, 0))

                        val sessionId = DeviceInfo.normalizePackageName(Tracker.sessionId)

                        if (trackInfo != null) {
                            // Same path rule as Tracker.trackClick: the tag when it is set,
                            // otherwise the view tree.
                            val viewTree = if (TextUtils.isEmpty(trackInfo.tag)) {
                                trackInfo.viewTree
                            } else {
                                trackInfo.tag
                            }
                            LassoChooseContentActivity.launch(this@LassoLayout.context, screenshot, screenshotSelect, sessionId, viewTree, trackInfo.label)
                        } else {
                            // Without track info, only the full screenshot is sent, with an empty
                            // path and label.
                            LassoChooseContentActivity.launch(this@LassoLayout.context, screenshot, null, sessionId, "", "")
                        }
                    }
                }
            }
        })
        addView(floatView)
    }

    private fun setRectBounds(left: Int, top: Int, width: Int, height: Int) {
        // Turns width and height into right and bottom edges, e.g. left 10, top 20, 100×50 gives
        // Rect(10, 20, 110, 70).
        rect = Rect(left, top, left + width, top + height)
        invalidate()
    }

    private fun dpToPx(dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5).toInt()

    /**
     * Children are drawn first, so the box covers them; the fill is drawn before the stroke, which
     * keeps the outline on top.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)

        rect?.let {
            canvas?.drawRect(it, paint)

            canvas?.drawRect(it, paintBorder)
        }
    }

    private fun showCancelDialog() {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.view_cancel_dialog, null)
        val dialog = AlertDialog.Builder(context).setView(dialogView).show()

        // The width is set after show(), once the dialog's window exists, and fixes the dialog at
        // 280 dp wide.
        dialog.window.attributes =
                dialog.window.attributes.apply {
                    width = ScreenUtil.dpToPx(context, 280f)
                }

        with(dialogView) {
            findViewById<View>(R.id.btn_continue).setOnClickListener(DismissClickListener(dialog))
            findViewById<View>(R.id.btn_cancel).setOnClickListener(CancelClickListener(dialog))
        }
    }

    private class DismissClickListener(private val dialog: AlertDialog) : View.OnClickListener {
        @Instrumented
        override fun onClick(v: View?) {
            VdsAgent.onClick(this, v)
            dialog.dismiss()
        }
    }

    /**
     * Differs from DismissClickListener only by the clearLayouts call after dismissing.
     */
    private class CancelClickListener(private val dialog: AlertDialog) : View.OnClickListener {
        @Instrumented
        override fun onClick(v: View?) {
            VdsAgent.onClick(this, v)
            dialog.dismiss()
            LassoHub.ApiConfig.clearLayouts()
        }
    }
}
