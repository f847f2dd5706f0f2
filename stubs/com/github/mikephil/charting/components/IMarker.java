// Stand-in for MPAndroidChart 3.0's com.github.mikephil.charting.components.IMarker (unserved).
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/** Drawn at the highlighted point. */
public interface IMarker {
    /**
     * The library interface also declares two offset getters.
     */
    void refreshContent(Entry e, Highlight highlight);

    void draw(Canvas canvas, float posX, float posY);
}
