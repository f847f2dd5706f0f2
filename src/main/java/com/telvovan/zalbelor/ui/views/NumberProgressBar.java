/*
 * Draws a progress line with its percentage text sitting at the end of the reached part.
 * setPrecent stores progress and max, percent() turns them into a whole percent from 0 to 100, and
 * onDraw lays out the reached line, the text and the unreached line from left to right. The height
 * comes from the text size plus padding.
 */
package com.telvovan.zalbelor.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar with the percentage written at the end of the reached part.
 */
public class NumberProgressBar extends View {
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long progress;
    private long max = 100;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        reachedPaint.setColor(Color.parseColor("#FF7E00"));
        reachedPaint.setStrokeWidth(3 * density);
        unreachedPaint.setColor(Color.parseColor("#E5E5E5"));
        unreachedPaint.setStrokeWidth(3 * density);
        textPaint.setColor(Color.parseColor("#FF7E00"));
        textPaint.setTextSize(11 * density);
    }

    /** Sets progress out of max; a max of zero or less shows 0%. */
    public void setPrecent(long progress, long max) {
        this.progress = progress;
        this.max = max;
        invalidate();
    }

    private int percent() {
        if (max <= 0) {
            return 0;
        }
        // Integer division rounds down, then the result is clamped. For example, progress 150 of
        // max 400 gives 37, 500 of 400 gives 100, and a negative progress gives 0.
        return (int) Math.max(0, Math.min(100, progress * 100 / max));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 1.6 times the text size leaves room for the text around the line. resolveSize lets an
        // exact or smaller parent height win.
        int height = (int) (textPaint.getTextSize() * 1.6f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = percent() + "%";
        float textWidth = textPaint.measureText(text);
        float gap = textPaint.getTextSize() / 3;
        float left = getPaddingLeft();
        // The line's length leaves out the text and a gap on each side, so at 100% the text still
        // ends at the right padding.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - 2 * gap;
        float cy = getHeight() / 2f;
        // Example: a width of 200 at 25% puts the reached end 50 px after the left padding.
        float reachedEnd = left + width * percent() / 100f;
        // At 0% the reached line would have no length, so it is skipped.
        if (reachedEnd > left) {
            canvas.drawLine(left, cy, reachedEnd, cy, reachedPaint);
        }
        float textStart = reachedEnd + gap;
        // Ascent is negative, so subtracting half of descent plus ascent centres the text
        // vertically on the line.
        canvas.drawText(text, textStart, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + gap;
        // Near 100% the text reaches the right edge and no unreached line is left to draw.
        if (unreachedStart < getWidth() - getPaddingRight()) {
            canvas.drawLine(unreachedStart, cy, getWidth() - getPaddingRight(), cy, unreachedPaint);
        }
    }
}
