// Stand-in for MPAndroidChart 3.0's com.github.mikephil.charting.components.LimitLine (unserved).
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** A horizontal line at a value with a label, in its line colour. */
public class LimitLine extends ComponentBase {

    private final float limit;
    private final String label;
    private int lineColor = Color.rgb(237, 91, 91);

    /**
     * The library's limit line also carries a width, a dash effect and a label position, which
     * this stub lacks.
     */
    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public int getLineColor() {
        return lineColor;
    }
}
