// Stand-in for MPAndroidChart 3.0's com.github.mikephil.charting.components.ComponentBase (unserved).
package com.github.mikephil.charting.components;

import android.content.res.Resources;
import android.graphics.Color;

/**
 * What every chart component has: enabled, text colour, text size (dp), x/y offset of its labels
 * (dp).
 */
public abstract class ComponentBase {

    boolean enabled = true;
    int textColor = Color.BLACK;
    float textSize = dp(10f);
    float xOffset = dp(5f);
    float yOffset = dp(5f);

    static float dp(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextSize(float size) {
        // The library clamps size to between 6 and 24 dp before converting it; this stub converts
        // any value.
        textSize = dp(size);
    }

    public float getTextSize() {
        return textSize;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = dp(xOffset);
    }

    public float getXOffset() {
        return xOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = dp(yOffset);
    }

    public float getYOffset() {
        return yOffset;
    }
}
