// Stand-in for MPAndroidChart 3.0's com.github.mikephil.charting.data.Entry (unserved).
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/** One point: x, y and an optional icon drawn at it. */
public class Entry {

    /**
     * Unlike the library, x and y have no setters here.
     */
    private final float x;
    private final float y;
    private final Drawable icon;

    public Entry(float x, float y, Drawable icon) {
        this.x = x;
        this.y = y;
        this.icon = icon;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Drawable getIcon() {
        return icon;
    }
}
