// Stand-in for MPAndroidChart 3.0's com.github.mikephil.charting.interfaces.datasets.ILineDataSet (unserved).
package com.github.mikephil.charting.interfaces.datasets;

/** A data set a line chart draws (here always a LineDataSet). */
public interface ILineDataSet {
}
