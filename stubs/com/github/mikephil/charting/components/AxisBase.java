// Stand-in for MPAndroidChart 3.0's com.github.mikephil.charting.components.AxisBase (unserved), with the obfuscated setters the code calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * An axis: {@code a(boolean)} grid lines, {@code b(boolean)} axis line, {@code a(int)} grid colour,
 * {@code b(int)} axis line colour, {@code a(float,float,float)} dashed grid, {@code a(int,boolean)}
 * label count (forced: labels evenly from minimum to maximum), {@code a(IAxisValueFormatter)},
 * {@code a(LimitLine)} / {@code s()} add / remove all limit lines, {@code c(boolean)} limit lines
 * behind the data, {@code b(float)} / {@code a(float)} fixed maximum / minimum.
 */
public abstract class AxisBase extends ComponentBase {

    boolean drawGridLines = true;
    boolean drawAxisLine = true;
    int gridColor = Color.GRAY;
    int axisLineColor = Color.GRAY;
    DashPathEffect gridDashEffect;
    int labelCount = 6;
    boolean forceLabels;
    IAxisValueFormatter valueFormatter;
    final List<LimitLine> limitLines = new ArrayList<>();
    boolean drawLimitLinesBehindData;
    Float axisMaximum;
    Float axisMinimum;

    public void a(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void b(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void a(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void b(int color) {
        axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void a(float lineLength, float spaceLength, float phase) {
        gridDashEffect = new DashPathEffect(new float[] {lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDashEffect;
    }

    public void a(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    public void a(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The label of a value: the formatter's text, or the value itself. */
    public String getFormattedLabel(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value, this) : String.valueOf(value);
    }

    public void a(LimitLine limitLine) {
        limitLines.add(limitLine);
    }

    public void s() {
        limitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    public void c(boolean enabled) {
        drawLimitLinesBehindData = enabled;
    }

    public boolean isDrawLimitLinesBehindDataEnabled() {
        return drawLimitLinesBehindData;
    }

    public void b(float max) {
        axisMaximum = max;
    }

    public void a(float min) {
        axisMinimum = min;
    }

    /** The fixed maximum, or null when the data decides. */
    public Float getAxisMaximum() {
        return axisMaximum;
    }

    /** The fixed minimum, or null when the data decides. */
    public Float getAxisMinimum() {
        return axisMinimum;
    }
}
