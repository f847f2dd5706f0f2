/*
 * Draws nine circles placed like GestureDrawline's points: a circle is filled when its digit
 * appears in the last string given to setPath, and outlined otherwise. No connecting lines are
 * drawn, so the order of the path does not show.
 */
package com.telvovan.zalbelor.views.gesture_password;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small 3x3 grid that shows which points a gesture (digits 1 to 9) passes.
 */
public class LockIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String path = "";

    public LockIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF2096FE);
    }

    public void setPath(String path) {
        // null is stored as the empty string so that onDraw can call indexOf; characters other
        // than 1 to 9 have no effect.
        this.path = path == null ? "" : path;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 10f;
        for (int i = 0; i < 9; i++) {
            paint.setStyle(path.indexOf(String.valueOf(i + 1)) >= 0 ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(getWidth() * (i % 3 * 2 + 1) / 6f, getHeight() * (i / 3 * 2 + 1) / 6f, radius, paint);
        }
    }
}
