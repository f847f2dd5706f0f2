// Stand-in for MPAndroidChart 3.0's com.github.mikephil.charting.charts.LineChart (unserved): draws its data plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * A line chart: the left axis's grid lines, labels and limit lines, the x axis labels below, each
 * data set's line (with its fill, circles, values and icons), and the marker at the highlighted
 * point. Without data it shows the no-data text. Touch, drag and zoom are not offered, and
 * {@link #animateX(int)} draws at once.
 */
public class LineChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * The right axis, legend and description are only held for their setters and never drawn,
     * whereas MPAndroidChart draws all three by default.
     */
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private LineData data;
    private IMarker marker;
    private Highlight highlight;
    private String noDataText = "No chart data available.";
    private boolean drawGridBackground;
    private final float[] extraOffsets = new float[4];

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    /**
     * These gesture switches are ignored and this view takes no touch at all, while the library's
     * chart handles touch, drag and zoom when they are enabled, as they are by default.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    /** Extra room (dp) around the chart area. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        float density = getResources().getDisplayMetrics().density;
        extraOffsets[0] = left * density;
        extraOffsets[1] = top * density;
        extraOffsets[2] = right * density;
        extraOffsets[3] = bottom * density;
        invalidate();
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    /** Highlights the first entry at {@code x} of the given data set. */
    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        // The callListener argument is ignored because this stub has no selection listener, unlike
        // the library, which tells its listener of the selection when callListener is true.
        highlight = null;
        if (data != null && dataSetIndex >= 0 && dataSetIndex < data.getDataSetCount()) {
            for (Entry e : ((LineDataSet) data.getDataSetByIndex(dataSetIndex)).getValues()) {
                if (e.getX() == x) {
                    highlight = new Highlight(x, e.getY(), dataSetIndex);
                    break;
                }
            }
        }
        invalidate();
    }

    /**
     * Redraws at once with no animation, whereas the library reveals the lines along x over the
     * given duration.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }

    private boolean hasData() {
        if (data == null) {
            return false;
        }
        for (int i = 0; i < data.getDataSetCount(); i++) {
            if (!((LineDataSet) data.getDataSetByIndex(i)).getValues().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private void textStyle(ComponentBase component) {
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setColor(component.getTextColor());
        paint.setTextSize(component.getTextSize());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasData()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12 * getResources().getDisplayMetrics().density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        // Value ranges of all data sets, unless an axis fixes them.
        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;
        float yMin = Float.MAX_VALUE;
        float yMax = -Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = (LineDataSet) data.getDataSetByIndex(i);
            for (Entry e : set.getValues()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
            }
            yMin = Math.min(yMin, set.getYMin());
            yMax = Math.max(yMax, set.getYMax());
        }
        // The range is the bare data extent or the fixed axis limits; the library's default ten
        // percent space above and below the data is not added here.
        if (axisLeft.getAxisMinimum() != null) {
            yMin = axisLeft.getAxisMinimum();
        }
        if (axisLeft.getAxisMaximum() != null) {
            yMax = axisLeft.getAxisMaximum();
        }
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        if (xMax <= xMin) {
            xMax = xMin + 1;
        }
        // Only the x-axis labels get room reserved here, while the library also sizes its offsets
        // for y-axis labels outside the chart and for the legend.
        float bottomRoom = xAxis.isEnabled() ? xAxis.getTextSize() + xAxis.getYOffset() * 2 : 0;
        RectF area = new RectF(getPaddingLeft() + extraOffsets[0], getPaddingTop() + extraOffsets[1],
                getWidth() - getPaddingRight() - extraOffsets[2],
                getHeight() - getPaddingBottom() - extraOffsets[3] - bottomRoom);
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(area, paint);
        }
        float sx = area.width() / (xMax - xMin);
        float sy = area.height() / (yMax - yMin);

        if (axisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, area, yMin, sy);
        }
        if (axisLeft.isEnabled()) {
            drawLeftAxis(canvas, area, yMin, yMax, sy);
        }
        if (xAxis.isEnabled()) {
            drawXAxis(canvas, area, xMin, xMax, sx);
        }
        for (int i = 0; i < data.getDataSetCount(); i++) {
            drawDataSet(canvas, (LineDataSet) data.getDataSetByIndex(i), area, xMin, yMin, sx, sy);
        }
        if (!axisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, area, yMin, sy);
        }
        if (highlight != null) {
            LineDataSet set = (LineDataSet) data.getDataSetByIndex(highlight.getDataSetIndex());
            float px = area.left + (highlight.getX() - xMin) * sx;
            float py = area.bottom - (highlight.getY() - yMin) * sy;
            if (set.isDrawHighlightIndicators()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setPathEffect(null);
                paint.setColor(set.getHighlightColor());
                // Only the vertical highlight line is drawn, whereas the library by default also
                // draws a horizontal one through the point.
                canvas.drawLine(px, area.top, px, area.bottom, paint);
            }
            if (marker != null) {
                for (Entry e : set.getValues()) {
                    if (e.getX() == highlight.getX()) {
                        marker.refreshContent(e, highlight);
                        marker.draw(canvas, px, py);
                        break;
                    }
                }
            }
        }
    }

    private void drawLeftAxis(Canvas canvas, RectF area, float yMin, float yMax, float sy) {
        // Labels are spread evenly from the minimum to the maximum, whereas the library rounds the
        // step to tidy values unless labels are forced.
        int count = Math.max(2, axisLeft.getLabelCount());
        for (int i = 0; i < count; i++) {
            float value = yMin + (yMax - yMin) * i / (count - 1);
            float y = area.bottom - (value - yMin) * sy;
            if (axisLeft.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(axisLeft.getGridColor());
                paint.setPathEffect(axisLeft.getGridDashPathEffect());
                Path grid = new Path();
                grid.moveTo(area.left, y);
                grid.lineTo(area.right, y);
                canvas.drawPath(grid, paint);
            }
            if (axisLeft.isDrawZeroLineEnabled() && value == 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setPathEffect(null);
                paint.setColor(axisLeft.getGridColor());
                canvas.drawLine(area.left, y, area.right, y, paint);
            }
            textStyle(axisLeft);
            boolean inside = axisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
            paint.setTextAlign(inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
            float x = inside ? area.left + axisLeft.getXOffset() : area.left - axisLeft.getXOffset();
            canvas.drawText(axisLeft.getFormattedLabel(value), x, y - axisLeft.getYOffset(), paint);
        }
        if (axisLeft.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(null);
            paint.setColor(axisLeft.getAxisLineColor());
            canvas.drawLine(area.left, area.top, area.left, area.bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas, RectF area, float xMin, float xMax, float sx) {
        // Without forced labels there is one label per whole x unit in the range, not the spacing
        // the library computes.
        int count = xAxis.isForceLabelsEnabled() ? xAxis.getLabelCount() : (int) (xMax - xMin) + 1;
        for (int i = 0; i < count; i++) {
            float value = count == 1 ? xMin : xMin + (xMax - xMin) * i / (count - 1);
            float x = area.left + (value - xMin) * sx;
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setPathEffect(xAxis.getGridDashPathEffect());
                paint.setColor(xAxis.getGridColor());
                canvas.drawLine(x, area.top, x, area.bottom, paint);
            }
            textStyle(xAxis);
            paint.setTextAlign(i == 0 ? Paint.Align.LEFT : i == count - 1 ? Paint.Align.RIGHT : Paint.Align.CENTER);
            canvas.drawText(xAxis.getFormattedLabel(value), x, area.bottom + xAxis.getYOffset() + xAxis.getTextSize(), paint);
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(null);
            paint.setColor(xAxis.getAxisLineColor());
            canvas.drawLine(area.left, area.bottom, area.right, area.bottom, paint);
        }
    }

    private void drawLimitLines(Canvas canvas, RectF area, float yMin, float sy) {
        List<LimitLine> lines = axisLeft.getLimitLines();
        for (LimitLine line : lines) {
            float y = area.bottom - (line.getLimit() - yMin) * sy;
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(null);
            paint.setColor(line.getLineColor());
            canvas.drawLine(area.left, y, area.right, y, paint);
            if (line.getLabel() != null && !line.getLabel().isEmpty()) {
                textStyle(line);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(line.getLabel(), area.right - line.getXOffset(), y - line.getYOffset(), paint);
            }
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, RectF area, float xMin, float yMin, float sx,
            float sy) {
        List<Entry> values = set.getValues();
        if (values.isEmpty()) {
            return;
        }
        Path line = new Path();
        for (int i = 0; i < values.size(); i++) {
            float x = area.left + (values.get(i).getX() - xMin) * sx;
            float y = area.bottom - (values.get(i).getY() - yMin) * sy;
            if (i == 0) {
                line.moveTo(x, y);
            } else {
                line.lineTo(x, y);
            }
        }
        if (set.isDrawFilled()) {
            Path fill = new Path(line);
            fill.lineTo(area.left + (values.get(values.size() - 1).getX() - xMin) * sx, area.bottom);
            fill.lineTo(area.left + (values.get(0).getX() - xMin) * sx, area.bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                int saveId = canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) area.left, (int) area.top, (int) area.right, (int) area.bottom);
                drawable.draw(canvas);
                canvas.restoreToCount(saveId);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
        canvas.drawPath(line, paint);
        paint.setStrokeWidth(0);
        float density = getResources().getDisplayMetrics().density;
        for (Entry e : values) {
            float x = area.left + (e.getX() - xMin) * sx;
            float y = area.bottom - (e.getY() - yMin) * sy;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getCircleColor());
            canvas.drawCircle(x, y, set.getCircleRadius() * density, paint);
            if (set.isDrawCircleHole()) {
                paint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, set.getCircleRadius() * density / 2, paint);
            }
            if (set.isDrawValues()) {
                paint.setColor(Color.BLACK);
                paint.setTextSize(set.getValueTextSize() * density);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(String.valueOf(e.getY()), x, y - set.getCircleRadius() * density * 2, paint);
            }
            Drawable icon = e.getIcon();
            if (set.isDrawIcons() && icon != null) {
                int w = icon.getIntrinsicWidth() / 2;
                int h = icon.getIntrinsicHeight() / 2;
                icon.setBounds((int) x - w, (int) y - h, (int) x + w, (int) y + h);
                icon.draw(canvas);
            }
        }
    }
}
