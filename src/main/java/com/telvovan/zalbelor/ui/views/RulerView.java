/*
 * Adapts RulerViewTwo for numeric use. setValue sets the range and step and moves the ruler to a
 * value. setOnValueChangeListener turns the string results from scrolling and from coming to rest
 * into floats for a single listener.
 */
package com.telvovan.zalbelor.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Ruler set by value, range and step, reporting the value under its centre line as a number
 * while it is scrolled and when it comes to rest.
 */
public class RulerView extends RulerViewTwo {

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    public RulerView(Context context) {
        super(context);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hides the value written above the ruler, so the listener is the way to read the value.
        setShowScaleResult(false);
    }

    public void setOnValueChangeListener(final OnValueChangeListener listener) {
        setOnChooseResulterListener(new OnChooseResulterListener() {
            @Override
            public void onScrollResult(String result) {
                // RulerViewTwo builds its results from a long with String.valueOf, so parseFloat
                // always reads them.
                listener.onValueChange(Float.parseFloat(result));
            }

            @Override
            public void onEndResult(String result) {
                listener.onValueChange(Float.parseFloat(result));
            }
        });
    }

    /** Range min..max with a small mark every step; the ruler is moved to value. */
    public void setValue(int value, int min, int max, int step) {
        setMinScale(min);
        setMaxScale(max);
        // The scale limit is ten small marks, so a step of 5 puts large marks every 50.
        // RulerViewTwo raises limits below 10 to 10, so steps below 1 act as 1.
        setScaleLimit(step * 10);
        // Called after the range is set, so the offset is clamped against the new range.
        computeScrollTo(value);
    }
}
