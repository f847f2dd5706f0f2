// Stand-in for MPAndroidChart 3.0's com.github.mikephil.charting.data.LineData (unserved).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** The data sets of a line chart. */
public class LineData {

    private final List<ILineDataSet> dataSets;

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public ILineDataSet getDataSetByIndex(int index) {
        // The library returns null for an index out of range; here List.get throws.
        return dataSets.get(index);
    }

    /** Nothing is cached from the values (the chart reads them when it draws), so nothing to redo. */
    public void notifyDataChanged() {
    }
}
