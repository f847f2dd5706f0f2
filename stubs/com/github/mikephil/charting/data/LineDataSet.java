// Stand-in for MPAndroidChart 3.0's com.github.mikephil.charting.data.LineDataSet (unserved).
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * The points of one line and how it is drawn. {@code setFormLineWidth},
 * {@code setFormLineDashEffect} and {@code setFormSize} style the legend form, which this chart
 * does not draw.
 */
public class LineDataSet implements ILineDataSet {

    /** How points are joined (only straight lines are drawn). */
    public enum Mode {
        LINEAR
    }

    private List<Entry> values;
    private int color = Color.rgb(140, 234, 255);
    private int circleColor = color;
    private int highlightColor = Color.rgb(255, 187, 115);
    private int fillColor = color;
    private Drawable fillDrawable;
    private float lineWidth = 1f;
    private float circleRadius = 4f;
    private float valueTextSize = 9f;
    private boolean drawCircleHole = true;
    private boolean drawHighlightIndicators = true;
    private boolean drawIcons = true;
    private boolean drawValues = true;
    private boolean drawFilled;

    public LineDataSet(List<Entry> values, String label) {
        // The label is dropped here; the library keeps it.
        this.values = values;
    }

    public List<Entry> getValues() {
        return values;
    }

    /** Replaces the points. */
    public void setValues(List<Entry> values) {
        this.values = values;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (Entry e : values) {
            max = Math.max(max, e.getY());
        }
        return max;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (Entry e : values) {
            min = Math.min(min, e.getY());
        }
        return min;
    }

    public void setDrawIcons(boolean enabled) {
        drawIcons = enabled;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setValueTextSize(float size) {
        // The library converts this size from dp to pixels; here the number is stored as given.
        valueTextSize = size;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public void setHighLightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    public void setDrawHighlightIndicators(boolean enabled) {
        drawHighlightIndicators = enabled;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setLineWidth(float lineWidth) {
        // The library clamps the width to 0 to 10 dp and converts it to pixels; this stub stores
        // it as given.
        this.lineWidth = lineWidth;
    }

    public void setCircleRadius(float circleRadius) {
        // The library converts the radius from dp and rejects values below 1; this stub keeps any
        // value.
        this.circleRadius = circleRadius;
    }

    public void setDrawCircleHole(boolean drawCircleHole) {
        this.drawCircleHole = drawCircleHole;
    }

    public void setFormLineWidth(float formLineWidth) {
    }

    public void setFormLineDashEffect(DashPathEffect formLineDashEffect) {
    }

    public void setFormSize(float formSize) {
    }

    /**
     * The mode is ignored, so lines are always straight, while the library stores it.
     */
    public void setMode(Mode mode) {
    }

    public void setFillDrawable(Drawable fillDrawable) {
        this.fillDrawable = fillDrawable;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        fillDrawable = null;
    }

    public int getColor() {
        return color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public Drawable getFillDrawable() {
        return fillDrawable;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public boolean isDrawCircleHole() {
        return drawCircleHole;
    }

    public boolean isDrawHighlightIndicators() {
        return drawHighlightIndicators;
    }

    public boolean isDrawIcons() {
        return drawIcons;
    }

    public boolean isDrawValues() {
        return drawValues;
    }

    public boolean isDrawFilled() {
        return drawFilled;
    }
}
