// Stand-in for MPAndroidChart 3.0's com.github.mikephil.charting.components.Description (unserved).
package com.github.mikephil.charting.components;

/** The chart's description text (this chart draws none; the code turns it off). */
public class Description extends ComponentBase {
}
