// Stand-in for MPAndroidChart 3.0's com.github.mikephil.charting.components.YAxis (unserved).
package com.github.mikephil.charting.components;

/** A y axis, with a zero line and a label position. */
public class YAxis extends AxisBase {

    /** Labels left of the chart area, or inside it. */
    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    boolean drawZeroLine;
    YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return position;
    }
}
