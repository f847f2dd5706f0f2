/*
 * Records taps from a transparent overlay. On each finger-down it hit-tests the window's view tree
 * at the touch point. For each clickable view found it swaps the click listener, and for an
 * AdapterView the item listener, for a wrapper that runs the original listener and then reports to
 * the callbacks set through setClickCallback and setItemClickCallback. Because wrapping happens on
 * the down event, the click fired when the same gesture is released already passes through the
 * wrapper.
 */
package com.telvovan.lib.tracker.layout

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.FrameLayout

import com.telvovan.lib.tracker.R
import com.telvovan.lib.tracker.Tracker

/**
 * 根触摸透视层，根据Touch事件，找到可见的触摸目标View，拦截其点击事件
 * 1. 被拦截的点击事件，会直接将事件分发给被拦截的View处理
 * 2. 只能处理点击事件，不能处理长按事件
 */
internal class TrackLayout : FrameLayout {

    private val visibleRect = Rect()

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event ?: return super.onTouchEvent(event)
        // 按下手指时，动态注册被触摸的View的事件监听器
        if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            val root = rootView // decorView
            // event.x/y are local to this overlay but are compared with global visible rects; they
            // agree because the installer stretches the overlay over the whole decor view.
            findViewsAt(root, event.x.toInt(), event.y.toInt())
                .forEach {
                    when (it) {
                        is AdapterView<*> -> wrapItemClickListener(it, event)
                        else -> wrapClickListener(it, event)
                    }
                }
        }
        // As long as this overlay is not clickable, super leaves the event unconsumed, so the
        // touch still reaches the views below.
        return super.onTouchEvent(event)
    }

    /**
     * View的mListenerInfo字段
     */
    private val listenerInfoField by lazy {
        View::class.java.getDeclaredField("mListenerInfo").apply { isAccessible = true }
    }

    /**
     * View点击事件回调
     */
    private var clickCallback: ((view: View, ev: MotionEvent, timestamp: Long) -> Unit)? = null

    /**
     * AdapterView的item点击事件回调
     */
    private var itemClickCallback: ((adapterView: AdapterView<*>, view: View, position: Int, id: Long, ev: MotionEvent, timestamp: Long) -> Unit)? = null

    fun setClickCallback(func: (view: View, ev: MotionEvent, timestamp: Long) -> Unit) {
        clickCallback = func
    }

    fun setItemClickCallback(func: (adapterView: AdapterView<*>, view: View, position: Int, id: Long, ev: MotionEvent, timestamp: Long) -> Unit) {
        itemClickCallback = func
    }

    /**
     * 获取透视层By TouchPoint下，所有可见的触摸目标View
     */
    fun findViewsAt(root: View, x: Int, y: Int): ArrayList<View> {
        val arr = arrayListOf<View>()
        // A ViewGroup root is only searched, never added itself, while an AdapterView is both
        // added and searched so its clickable children get wrapped too.
        if (isVisible(root) && isPointInside(root, x, y)) {
            when (root) {
                is AdapterView<*> -> {
                    arr.add(root)
            collectViewsAt(root, x, y, arr)
        }
                is ViewGroup -> {
                    collectViewsAt(root, x, y, arr)
                }
                else -> {
                    if (root !is ViewGroup && root.isClickable) {
                        arr.add(root)
                    }
                }
            }
        }
        return arr
    }

    private fun collectViewsAt(viewGroup: ViewGroup, x: Int, y: Int, arr: ArrayList<View>) {
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            val children = findViewsAt(child, x, y)
            // A child ViewGroup is added only when nothing inside it was found, so the deepest
            // clickable view wins: a clickable card with a clickable button under the finger
            // yields just the button, while touching the card's plain text yields the card.
            if (children.isNotEmpty()) {
                arr.addAll(children)
            } else if (isVisible(child) && child.isClickable && isPointInside(child, x, y)) {
                arr.add(child)
            }
        }
    }

    /**
     * View是否可见
     */
    private fun isVisible(view: View): Boolean {
        return view.visibility == View.VISIBLE
    }

    /**
     * x,y是否在View内
     */
    private fun isPointInside(view: View, x: Int, y: Int): Boolean {
        view.getGlobalVisibleRect(visibleRect)
        return visibleRect.contains(x, y)
    }

    /**
     * 包装View的onClickEvent事件
     */
    private fun wrapClickListener(view: View, ev: MotionEvent) {
        // The listener is read from View's private listener holder by reflection, since View has
        // no public getter for it.
        if (view.hasOnClickListeners()) {
            val li = listenerInfoField.get(view)
            val field = li?.javaClass?.getDeclaredField("mOnClickListener")?.apply { isAccessible = true }
            val source = field?.get(li) as? View.OnClickListener ?: return
            // Already wrapped on an earlier touch: only store this gesture's event for the coming
            // click.
            if (source is ClickWrapper) {
                source.touchEvent = MotionEvent.obtain(ev)
                return
            }

            // The wrapper is kept in a view tag so that, after the app sets a new listener over
            // it, the same wrapper is reused with the new listener as its target.
            var wrapper = view.getTag(R.id.android_tracker_click_listener)
            if (wrapper is ClickWrapper) {
                if (wrapper.wrappedListener != source) wrapper.wrappedListener = source
                wrapper.touchEvent = MotionEvent.obtain(ev)
            } else {
                wrapper = ClickWrapper(source, ev)
                view.setTag(R.id.android_tracker_click_listener, wrapper)
            }

            field?.apply {
                this.isAccessible = true
                set(li, wrapper)
            }
        } else if (view.isClickable && view is CheckBox) { // 没有点击监听的CheckBox，直接记录点击
            listenerInfoField.get(view)
            // A CheckBox without a click listener is tracked at once at finger-down, with the
            // current time.
            Tracker.trackClick(view, ev, System.currentTimeMillis())
        }
    }

    /**
     * 包装AdapterView的item点击事件
     */
    private fun wrapItemClickListener(view: AdapterView<*>, ev: MotionEvent) {
        val source = view.onItemClickListener ?: return
        if (source is ItemClickWrapper) {
            source.touchEvent = MotionEvent.obtain(ev)
            return
        }

        // The item listener has a public setter, so no reflection is needed here.
        view.onItemClickListener = ItemClickWrapper(source, ev)
    }

    /**
     * Forwards each item click to the app's listener, then reports it with the time taken before
     * that listener ran and the event of the latest finger-down.
     */
    private inner class ItemClickWrapper(source: AdapterView.OnItemClickListener, ev: MotionEvent) : AdapterView.OnItemClickListener {
        private val wrappedListener = source
        var touchEvent: MotionEvent = MotionEvent.obtain(ev)


        /**
         * View的Item点击事件注册和处理
         */
        override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
            val timestamp = System.currentTimeMillis()

            wrappedListener.onItemClick(parent, view, position, id)
                itemClickCallback?.invoke(parent, view, position, id, touchEvent, timestamp)
        }
    }

    /**
     * 点击事件封装类
     */
    private inner class ClickWrapper(source: View.OnClickListener?, ev: MotionEvent) : View.OnClickListener {
        var wrappedListener: View.OnClickListener? = source // 封装可能动态更换
        /**
         * Copy of the latest finger-down event, replaced on each new touch so a report carries the
         * gesture that caused the click.
         */
        var touchEvent: MotionEvent = MotionEvent.obtain(ev)

        /**
         * View点击事件注册和处理
         */
        override fun onClick(view: View) {
            if (wrappedListener == null) return

            val timestamp = System.currentTimeMillis()

            wrappedListener?.onClick(view)
                clickCallback?.invoke(view, touchEvent, timestamp)
        }
    }
}
