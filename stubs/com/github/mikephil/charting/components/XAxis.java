// Stand-in for MPAndroidChart 3.0's com.github.mikephil.charting.components.XAxis (unserved).
package com.github.mikephil.charting.components;

/** The x axis; {@code setPosition} places its labels. */
public class XAxis extends AxisBase {

    /** Where the labels go (only below the chart is drawn). */
    public enum XAxisPosition {
        BOTTOM
    }

    /**
     * The position argument is ignored here, unlike the library.
     */
    public void setPosition(XAxisPosition position) {
    }
}
