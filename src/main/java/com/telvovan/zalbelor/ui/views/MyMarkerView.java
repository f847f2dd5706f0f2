/*
 * Marker shown over a highlighted chart entry. The constructor finds the value TextView in the
 * inflated layout once, and refreshContent writes the entry's y value before handing over to
 * MarkerView.
 */
package com.telvovan.zalbelor.ui.views;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.telvovan.zalbelor.R;

import java.util.Locale;

/**
 * Chart marker that shows the highlighted point's value with two decimals. The layout must hold a
 * TextView with id tv_marker_value.
 */
public class MyMarkerView extends MarkerView {
    private final TextView valueView;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        valueView = (TextView) findViewById(R.id.tv_marker_value);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale; for example,
        // 3.14159 shows as 3.14.
        valueView.setText(String.format(Locale.US, "%.2f", e.getY()));
        super.refreshContent(e, highlight);
    }
}
