/*
 * Draggable floating image that follows the finger and, on release, glides to the nearer side of
 * the screen. onTouchEvent records the finger's offset on DOWN and moves the view within screen
 * limits on MOVE. On UP it picks a side and sets sliding. onDraw then steps getX by slideSpeed and
 * invalidates every frame until the edge is reached. Screen and step sizes are read once at
 * construction.
 */
package com.telvovan.zalbelor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * 悬浮按钮拖拽及吸边效果的实现
 */
public class FloatImageView extends ImageView {

    // 触碰点相对控件的x 和y偏移
    private float touchOffsetX;
    private float touchOffsetY;

    // 手机屏幕的宽高
    private int screenWidth;
    private int screenHeight;

    // 是否吸附左边
    private boolean snapToLeft = true;

    /**
     * Pixels moved per frame. initScreenSize triples it to 18 on screens wider than 750 px and
     * doubles it to 12 otherwise.
     */
    private int slideSpeed = 6;

    private boolean sliding;

    public FloatImageView(Context context) {
        super(context);
        initScreenSize();
    }

    public FloatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenSize();
    }

    public FloatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenSize();
    }

    private void initScreenSize() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        if (screenWidth > 750) {
            slideSpeed = slideSpeed * 3;
        } else {
            slideSpeed = slideSpeed * 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sliding) {
            float currentX = this.getX();
            if (snapToLeft) {
                if (currentX > 0) {
                    // A step may overshoot: from x 10 with step 12 the view lands at -2, and the
                    // next frame stops because x is no longer above 0.
                    this.setX(currentX - slideSpeed);
                    invalidate();
                } else {
                    sliding = false;
                }
            } else {
                if (currentX < (screenWidth - this.getWidth())) {
                    this.setX(currentX + slideSpeed);
                    invalidate();
                } else {
                    sliding = false;
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float currentX;
        float currentY;
        boolean ret = true;

        // ACTION_MASK strips the pointer index, so the pointer-indexed variants of these actions
        // reach the same cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-based, so this offset keeps the grab point fixed
                // under the finger as the view moves.
                touchOffsetX = event.getRawX() - this.getX();
                touchOffsetY = event.getRawY() - this.getY();
                // Stops any glide still running so that it does not fight the drag.
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = event.getRawX();
                currentY = event.getRawY();
                Log.e("222222", "currx:" + currentX + ", currY:" + currentY + ", offsetx:" + touchOffsetX + ", offy:" + touchOffsetY);
                // X follows only while the finger is more than half a view width from both screen
                // edges. Y follows only while it is more than the grab offset from the top and
                // bottom.
                if (currentX > this.getWidth() / 2 && currentX < (screenWidth - this.getWidth() / 2)) {
                    this.setX(currentX - touchOffsetX);
                }
                if (currentY > touchOffsetY && currentY < (screenHeight - touchOffsetY)) {
                    this.setY(currentY - touchOffsetY);
                }
                break;
            case MotionEvent.ACTION_UP:
                currentX = event.getRawX();

                // The side is chosen by the finger, not the view: on a 1080 px screen, a release
                // at x 600 glides right.
                if (currentX > screenWidth / 2) {
                    snapToLeft = false;
                } else {
                    snapToLeft = true;
                }
                sliding = true;
                invalidate();

                // 松手位置不在屏幕两侧边缘时直接消费事件
                if (currentX > this.getWidth() && currentX < (screenWidth - this.getWidth())) {
                    return ret;
                }
                break;

            default:
                break;
        }

        ret = super.onTouchEvent(event);
        return ret;
    }
}
