/*
 * Draws a ruler whose value under the centre line is curScale, with marks markGap pixels apart and
 * each mark one factor of value. Dragging converts finger movement in pixels into value, releasing
 * snaps to the nearest multiple of factor, and both report through the adapter's scale listener.
 * Tag views come from the adapter once per rebuild and are laid out at the x that xOf gives their
 * value, so changing curScale moves them through relayout.
 */
package com.telvovan.zalbelor.ui.views.ruler;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal ruler dragged under a fixed centre indicator. One mark stands for one factor (a
 * step of value), every tenth mark is long. The adapter supplies tag views drawn at some values;
 * its scale listener is told the value while the ruler is dragged and, snapped to a whole step,
 * when it is let go.
 */
public class RulerView extends FrameLayout {

    /** How many steps from 0 the adapter is asked for tags. */
    private static final int TAG_STEPS = 10000;

    /**
     * Pixel distance between marks, fixed at 10 dp: 20 px at density 2.
     */
    private final float markGap;
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<View> tagViews = new ArrayList<>();
    /**
     * Parallel to tagViews: index i holds the value of the tag view at index i.
     */
    private final List<Float> tagPositions = new ArrayList<>();
    /**
     * Rebuilds all tags whenever the adapter calls notifyData.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildTags();
        }
    };

    private RulerAdapter adapter;
    private Drawable indicateDrawable;
    /**
     * Value of one mark; it is a divisor in xOf and onDraw, so it is expected to be non-zero.
     */
    private float factor = 1f;
    /**
     * Value under the centre indicator, kept at or above 0 by setCurScale.
     */
    private float curScale;
    /**
     * Last finger x, so each move applies only the distance since the previous event.
     */
    private float lastTouchX;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        markGap = 10 * getResources().getDisplayMetrics().density;
        markPaint.setColor(0xFF999999);
        markPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setAdapter(RulerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // Expects a non-null adapter; the observer moves from the old adapter to the new one.
        adapter.registerDataSetObserver(observer);
        rebuildTags();
    }

    /** The value of one mark. */
    public void setFactor(float factor) {
        this.factor = factor;
        invalidate();
        requestLayout();
    }

    /** Moves the ruler so that the value is under the indicator. */
    public void setCurScale(float scale) {
        // Negative values clamp to 0 and there is no upper bound; relayout moves the tag views,
        // invalidate redraws the marks.
        curScale = Math.max(0f, scale);
        requestLayout();
        invalidate();
    }

    public void setIndicateDrawable(Drawable drawable) {
        indicateDrawable = drawable;
        invalidate();
    }

    private void rebuildTags() {
        // Only views this ruler added as tags are removed, leaving any other children in place.
        for (View view : tagViews) {
            removeView(view);
        }
        tagViews.clear();
        tagPositions.clear();
        if (adapter == null) {
            return;
        }
        // Candidates are every multiple of factor from 0 to TAG_STEPS times factor: with factor
        // 0.5 that is 0, 0.5, up to 5000.
        for (int i = 0; i <= TAG_STEPS; i++) {
            float position = i * factor;
            if (!adapter.hasTag(position)) {
                continue;
            }
            View tag = adapter.createView(this, position);
            // A null view is skipped even when hasTag was true, keeping the two lists aligned.
            if (tag == null) {
                continue;
            }
            adapter.bindView(tag, position);
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tagViews.add(tag);
            tagPositions.add(position);
        }
    }

    private float xOf(float value) {
        // Maps a value to its x: centre plus the value's distance in marks times markGap. Example:
        // width 400, curScale 12, factor 1, markGap 20 puts value 15 at 200 + 3 * 20 = 260.
        return getWidth() / 2f + (value - curScale) / factor * markGap;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < tagViews.size(); i++) {
            View tag = tagViews.get(i);
            // Each tag is centred on its value and pinned to the top edge.
            int x = (int) (xOf(tagPositions.get(i)) - tag.getMeasuredWidth() / 2f);
            tag.layout(x, 0, x + tag.getMeasuredWidth(), tag.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        // Only marks that can be on screen are drawn: with the example numbers first = floor(12 -
        // 10) = 2 and last = ceil(12 + 10) = 22; first is never below 0.
        long first = (long) Math.max(0, Math.floor(curScale / factor - getWidth() / 2f / markGap));
        long last = (long) Math.ceil(curScale / factor + getWidth() / 2f / markGap);
        for (long i = first; i <= last; i++) {
            float x = xOf(i * factor);
            // Every tenth mark index is half the height, the rest a quarter, all rising from the
            // bottom edge.
            float markHeight = i % 10 == 0 ? height / 2f : height / 4f;
            canvas.drawLine(x, height - markHeight, x, height, markPaint);
        }
        if (indicateDrawable != null) {
            // Falls back to markGap as the width for drawables with no intrinsic width, such as a
            // colour drawable.
            int w = indicateDrawable.getIntrinsicWidth() > 0 ? indicateDrawable.getIntrinsicWidth() : (int) markGap;
            int left = getWidth() / 2 - w / 2;
            indicateDrawable.setBounds(left, 0, left + w, height);
            indicateDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Taking every touch keeps tag views from swallowing drags.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                // Keeps a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging right lowers the value. Example: a move of 40 px with markGap 20 and
                // factor 0.5 subtracts 1.
                setCurScale(curScale - (event.getX() - lastTouchX) / markGap * factor);
                lastTouchX = event.getX();
                if (listener() != null) {
                    listener().onScaleChanging(curScale);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the nearest multiple of factor: 3.7 with factor 0.5 rounds 7.4 to 7,
                // giving 3.5.
                setCurScale(Math.round(curScale / factor) * factor);
                if (listener() != null) {
                    listener().onScaleChanged(curScale);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private RulerAdapter.IScaleChangingListener listener() {
        return adapter == null ? null : adapter.getScaleChangingListener();
    }
}
