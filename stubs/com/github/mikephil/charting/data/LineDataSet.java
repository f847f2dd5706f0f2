// Stand-in for MPAndroidChart 3.0's com.github.mikephil.charting.data.LineDataSet (unserved), with the obfuscated setters the code calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * The points of one line and how it is drawn. The letters follow the order of MPAndroidChart's
 * own sample: {@code c(int)} line colour, {@code d(int)} circle colour, {@code d(float)} line
 * width, {@code c(float)} circle radius, {@code b(boolean)} circle hole, {@code a(Drawable)} fill
 * drawable, {@code e(int)} fill colour; {@code a(int)} highlight colour and {@code a(boolean)}
 * highlight indicators; {@code b(float)}, {@code a(DashPathEffect)}, {@code a(float)} style the
 * legend form, which this chart does not draw.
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
        this.values = values;
    }

    public List<Entry> getValues() {
        return values;
    }

    /** Replaces the points. */
    public void b(List<Entry> values) {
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
        valueTextSize = size;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public void a(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    public void a(boolean enabled) {
        drawHighlightIndicators = enabled;
    }

    public void c(int color) {
        this.color = color;
    }

    public void d(int circleColor) {
        this.circleColor = circleColor;
    }

    public void d(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void c(float circleRadius) {
        this.circleRadius = circleRadius;
    }

    public void b(boolean drawCircleHole) {
        this.drawCircleHole = drawCircleHole;
    }

    public void b(float formLineWidth) {
    }

    public void a(DashPathEffect formLineDashEffect) {
    }

    public void a(float formSize) {
    }

    public void a(Mode mode) {
    }

    public void a(Drawable fillDrawable) {
        this.fillDrawable = fillDrawable;
    }

    public void e(int fillColor) {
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
