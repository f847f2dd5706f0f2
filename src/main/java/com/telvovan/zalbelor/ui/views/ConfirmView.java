/*
 * Draws a tick inside a circle, sized to the smaller side of the view and centred in it.
 */
package com.telvovan.zalbelor.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round confirmation mark: a circle with a tick in it.
 */
public class ConfirmView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();

    public ConfirmView(Context context) {
        this(context, null);
    }

    public ConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#2B7BE5"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Every length scales with size. For example, a 160 by 200 view gives size 160, a stroke
        // of 10 and a radius of 70, so the stroke's outer edge sits 5 inside the view.
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(size / 16);
        canvas.drawCircle(cx, cy, size / 2 - size / 16, paint);
        // The path is reused and its points depend on the current size, so it is cleared on every
        // draw.
        tick.reset();
        // The tick runs from a quarter left of centre, down to just left of centre, then up to a
        // quarter right of centre.
        tick.moveTo(cx - size / 4, cy);
        tick.lineTo(cx - size / 16, cy + size / 6);
        tick.lineTo(cx + size / 4, cy - size / 6);
        canvas.drawPath(tick, paint);
    }
}
