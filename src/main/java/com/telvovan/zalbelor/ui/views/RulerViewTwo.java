/*
 * Everything hangs on offset, the distance in px from the minimum to the centre line. Touch moves
 * change it directly; a fling hands it to an OverScroller, which computeScroll reads each frame;
 * onDraw uses it to draw only the marks near the centre. result() turns offset back into a value
 * rounded to a small mark, using step (scaleLimit / 10) and the pixel spacing scaleGap. Listeners
 * get onScrollResult during moves, flings and computeScrollTo, and get onEndResult once after a
 * fling settles and snaps.
 */
package com.telvovan.zalbelor.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

/**
 * Horizontal ruler scrolled by the finger. The value under the centre line runs from the minimum
 * to the maximum scale; a large scale mark (with its number) stands every scale limit, with nine
 * small marks between (the middle one longer). Scrolling reports the value; when the ruler comes
 * to rest it snaps to the nearest small mark and reports the end value.
 */
public class RulerViewTwo extends View {

    public interface OnChooseResulterListener {
        void onScrollResult(String result);

        void onEndResult(String result);
    }

    private final Paint smallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint largePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint midPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint numPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint resultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Runs the fling after the finger lifts; its current x becomes the offset.
     */
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private OnChooseResulterListener listener;

    private int maxScale = 100;
    private int minScale = 0;
    private int scaleLimit = 10;
    private float scaleGap;
    /**
     * Length in px of the large marks; the middle and small marks are 0.7 and 0.5 of it.
     */
    private float rulerHeight;
    private int rulerToResultGap;
    private boolean showScaleResult = true;
    private int bgColor = Color.WHITE;
    /** Distance in px from the minimum to the value under the centre line. */
    private float offset;
    private float lastX;
    /**
     * True from finger up until the snap in computeScroll; while it is false, computeScroll does
     * nothing.
     */
    private boolean scrolling;

    public RulerViewTwo(Context context) {
        this(context, null);
    }

    public RulerViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        scroller = new OverScroller(context);
        scaleGap = 5 * density;
        rulerHeight = 50 * density;
        smallPaint.setColor(Color.parseColor("#C8D0D9"));
        smallPaint.setStrokeWidth(density);
        midPaint.setColor(Color.parseColor("#C8D0D9"));
        midPaint.setStrokeWidth(density);
        largePaint.setColor(Color.parseColor("#2096FE"));
        largePaint.setStrokeWidth(2 * density);
        numPaint.setColor(Color.parseColor("#BFC7D7"));
        numPaint.setTextSize(11 * density);
        numPaint.setTextAlign(Paint.Align.CENTER);
        resultPaint.setColor(Color.parseColor("#333333"));
        resultPaint.setTextSize(18 * density);
        resultPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(Color.parseColor("#2096FE"));
        centerPaint.setStrokeWidth(2 * density);
    }

    public void setOnChooseResulterListener(OnChooseResulterListener listener) {
        this.listener = listener;
    }

    public void setMaxScale(int maxScale) {
        this.maxScale = maxScale;
        invalidate();
    }

    public void setMinScale(int minScale) {
        this.minScale = minScale;
        invalidate();
    }

    /** Value between two large marks; a small mark is a tenth of it. */
    public void setScaleLimit(int scaleLimit) {
        // The limit is raised to at least 10 so the small step of scaleLimit / 10 is at least 1;
        // for example, 7 becomes 10, giving a step of 1.
        this.scaleLimit = Math.max(10, scaleLimit);
        invalidate();
    }

    /** Distance in px between two small marks. */
    public void setScaleGap(int scaleGap) {
        // At least 1 px, since offsets are divided by it when rounding to a mark.
        this.scaleGap = Math.max(1, scaleGap);
        invalidate();
    }

    public void setRulerHeight(int height) {
        rulerHeight = height;
        requestLayout();
    }

    public void setRulerToResultgap(int gap) {
        rulerToResultGap = gap;
        requestLayout();
    }

    /** Whether the value is written above the ruler. */
    public void setShowScaleResult(boolean show) {
        showScaleResult = show;
        requestLayout();
    }

    public void setBgColor(int color) {
        bgColor = color;
        invalidate();
    }

    public void setLargeScaleStroke(int stroke) {
        largePaint.setStrokeWidth(stroke);
        invalidate();
    }

    public void setLargeScaleColor(int color) {
        largePaint.setColor(color);
        invalidate();
    }

    public void setMidScaleColor(int color) {
        midPaint.setColor(color);
        smallPaint.setColor(color);
        invalidate();
    }

    public void setScaleNumColor(int color) {
        numPaint.setColor(color);
        invalidate();
    }

    private float step() {
        return scaleLimit / 10f;
    }

    private float maxOffset() {
        // Example: min 0, max 100 and limit 10 give a step of 1, and with 5 px gaps a maximum
        // offset of 500 px.
        return (maxScale - minScale) / step() * scaleGap;
    }

    /** The value under the centre line, to the nearest small mark. */
    private String result() {
        // Rounds the offset to the nearest whole small mark, then turns it into a value. For
        // example, 23 px with 5 px gaps is mark 5, which is min + 5 steps. The outer round matters
        // only when the step is fractional, such as 1.5 for a limit of 15.
        long value = Math.round(minScale + Math.round(offset / scaleGap) * step());
        return String.valueOf(value);
    }

    /** Moves the ruler so the value is under the centre line, and reports it as a scroll result. */
    public void computeScrollTo(float value) {
        // Stops a running fling so its next frame does not replace the new offset.
        scroller.forceFinished(true);
        // Values outside the range are clamped to its ends.
        offset = clamp((value - minScale) / step() * scaleGap);
        invalidate();
        if (listener != null) {
            listener.onScrollResult(result());
        }
    }

    private float clamp(float value) {
        return Math.max(0, Math.min(maxOffset(), value));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Leaves room for the ruler, then 1.5 text heights for the numbers under the large marks,
        // plus the result line and its gap when shown.
        float height = rulerHeight + numPaint.getTextSize() * 1.5f;
        if (showScaleResult) {
            height += resultPaint.getTextSize() * 1.5f + rulerToResultGap;
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(bgColor);
        float top = getPaddingTop();
        float center = getWidth() / 2f;
        if (showScaleResult) {
            canvas.drawText(result(), center, top + resultPaint.getTextSize(), resultPaint);
            // The ruler starts below the result text and its gap, matching the height set aside in
            // onMeasure.
            top += resultPaint.getTextSize() * 1.5f + rulerToResultGap;
        }
        // The number of small steps in the range; mark i stands for min + i steps.
        int count = Math.round((maxScale - minScale) / step());
        // Only marks within half the width of the offset are on screen. For example, width 300,
        // offset 500 and gap 5 draw marks 70 to 131.
        int firstMark = Math.max(0, (int) ((offset - center) / scaleGap));
        int lastMark = Math.min(count, (int) ((offset + center) / scaleGap) + 1);
        for (int i = firstMark; i <= lastMark; i++) {
            // Mark i sits i gaps from the minimum, shifted so the offset lands on the centre line.
            float x = center + i * scaleGap - offset;
            // The mark type follows the index from the minimum: every tenth mark is large and
            // numbered, and every other fifth mark is a middle mark.
            if (i % 10 == 0) {
                canvas.drawLine(x, top, x, top + rulerHeight, largePaint);
                String num = String.valueOf(Math.round(minScale + i * step()));
                // The number's baseline sits 1.2 text sizes below the bottom of the ruler.
                canvas.drawText(num, x, top + rulerHeight + numPaint.getTextSize() * 1.2f, numPaint);
            } else if (i % 5 == 0) {
                canvas.drawLine(x, top, x, top + rulerHeight * 0.7f, midPaint);
            } else {
                canvas.drawLine(x, top, x, top + rulerHeight * 0.5f, smallPaint);
            }
        }
        canvas.drawLine(center, top, center, top + rulerHeight, centerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastX = event.getX();
                // Stops parents such as a ScrollView from taking over a gesture that starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Returning true on down is what makes the view receive the move and up events
                // that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises the offset, bringing larger values under the
                // centre line.
                offset = clamp(offset + lastX - event.getX());
                lastX = event.getX();
                invalidate();
                if (listener != null) {
                    listener.onScrollResult(result());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                // Velocity is in px per second. It is negated for the fling because finger
                // movement to the left must raise the offset.
                int velocity = (int) velocityTracker.getXVelocity();
                // The tracker is recycled and cleared so the next touch obtains a fresh one.
                velocityTracker.recycle();
                velocityTracker = null;
                // The fling's x range of 0..maxOffset matches clamp; y is not used.
                scroller.fling((int) offset, 0, -velocity, 0, 0, (int) maxOffset(), 0, 0);
                // Set even after a lift with no velocity, so computeScroll still snaps and reports
                // the end value.
                scrolling = true;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void computeScroll() {
        if (!scrolling) {
            return;
        }
        // While the fling runs, each frame copies its position and asks for another frame by
        // invalidating.
        if (scroller.computeScrollOffset()) {
            offset = clamp(scroller.getCurrX());
            if (listener != null) {
                listener.onScrollResult(result());
            }
            invalidate();
            return;
        }
        // At rest: snap to the nearest small mark and report the end value.
        scrolling = false;
        // Example: 23 px with 5 px gaps snaps to 25 px, which is mark 5.
        offset = clamp(Math.round(offset / scaleGap) * scaleGap);
        invalidate();
        if (listener != null) {
            listener.onEndResult(result());
        }
    }
}
