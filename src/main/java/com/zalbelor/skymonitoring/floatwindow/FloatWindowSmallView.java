/*
 * A draggable overlay whose layout and root view ids come from the caller. The constructor takes
 * the window size from the root's declared layout size and starts the window at the screen's right
 * edge, halfway down. onTouchEvent drives everything: DOWN records where the finger is inside the
 * view and on screen, MOVE repositions the window so the grabbed point stays under the finger, and
 * UP with at most 10 px of travel on each axis opens MainActivity. Raw Y values have the status
 * bar height, read by reflection, subtracted before use.
 */
package com.zalbelor.skymonitoring.floatwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zalbelor.skymonitoring.activity.MainActivity.MainActivity;
import com.zalbelor.skymonitoring.screen.ScreenUtils;

import java.lang.reflect.Field;

/**
 * 小悬浮窗
 *
 */
public class FloatWindowSmallView extends LinearLayout {
    /**
     * 记录小悬浮窗的宽度
     */
    public int width;

    /**
     * 记录小悬浮窗的高度
     */
    public int height;

    /**
     * 记录系统状态栏的高度
     */
    private static int statusBarHeight;

    /**
     * 用于更新小悬浮窗的位置
     */
    private WindowManager windowManager;


    private OnClickListener onClickListener;

    /**
     * 小悬浮窗的参数
     */
    public WindowManager.LayoutParams layoutParams;

    /**
     * 记录当前手指位置在屏幕上的横坐标值
     */
    private float rawX;

    /**
     * 记录当前手指位置在屏幕上的纵坐标值
     */
    private float rawY;

    /**
     * 记录手指按下时在屏幕上的横坐标的值
     */
    private float downRawX;

    /**
     * 记录手指按下时在屏幕上的纵坐标的值
     */
    private float downRawY;

    /**
     * 记录手指按下时在小悬浮窗的View上的横坐标的值
     */
    private float touchOffsetX;

    /**
     * 记录手指按下时在小悬浮窗的View上的纵坐标的值
     */
    private float touchOffsetY;

    /**
     * Inflated root found by the caller's id; its size sets the window size, and long-click
     * listeners are forwarded to it.
     */
    View rootView;

    /**
     * 小悬浮窗的构造函数
     */
    public FloatWindowSmallView(Context context,int layoutResId,int rootLayoutId) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(layoutResId, this);
        rootView = findViewById(rootLayoutId);
        width = rootView.getLayoutParams().width;
        height = rootView.getLayoutParams().height;
        // Static, so every construction overwrites the value shared by all instances.
        statusBarHeight = getStatusBarHeight();
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = width;
        layoutParams.height = height;
        // On a 1080x1920 screen this gives x = 1080, y = 960, before the user drags the window.
        layoutParams.x = ScreenUtils.getScreenWidth(context);
        layoutParams.y = ScreenUtils.getScreenHeight(context) / 2;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY() - statusBarHeight;
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY() - statusBarHeight;
                // Continuing the example, MOVE to raw (600, 900) gives rawY = 840, so the window
                // moves to x = 580, y = 810.
                updatePosition();
                break;
            case MotionEvent.ACTION_UP:
                // 手指移动的距离，在一定范围内，认为是发生点击事件。
                if (downRawX - event.getRawX() <= 10 && downRawX - event.getRawX() >= -10 && downRawY - (event.getRawY() - getStatusBarHeight()) <= 10 && downRawY - (event.getRawY() - getStatusBarHeight()) >= -10) {
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    // Needed when starting an activity from a context that is not an Activity,
                    // such as the service that shows this view.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
                break;
            default:
                break;
        }
        // Consuming every event, DOWN included, is what keeps MOVE and UP coming to this view.
        return true;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // Long presses are registered on the inflated root instead of on this wrapper.
        rootView.setOnLongClickListener(l);
    }

    /**
     * Takes the nested interface type, so it overloads rather than overrides the View method, and
     * only stores the listener.
     */
    public void setOnClickListener(OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void click();
    }

    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    private void updatePosition() {
        // Subtracting the grab offset keeps the point first touched under the finger instead of
        // snapping the window's corner to it.
        layoutParams.x = (int) (rawX - touchOffsetX);
        layoutParams.y = (int) (rawY - touchOffsetY);
        // The view must already be added to this WindowManager, otherwise updateViewLayout throws
        // IllegalArgumentException.
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * 用于获取状态栏的高度。
     *
     * @return 返回状态栏高度的像素值。
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            // Looks up the platform's internal status_bar_height dimen by reflection; any failure
            // is caught and leaves 0, so Y values are then used unshifted.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = (Integer) field.get(o);
            // The field holds a resource id, which is resolved to a pixel size here.
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }


}
