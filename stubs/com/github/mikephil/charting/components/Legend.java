// Stand-in for MPAndroidChart 3.0's com.github.mikephil.charting.components.Legend (unserved).
package com.github.mikephil.charting.components;

/** The chart's legend (this chart draws none; the code turns it off). */
public class Legend extends ComponentBase {
}
