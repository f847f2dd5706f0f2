/*
 * Draws a ring gauge that opens at the bottom, with a title, a split-size base rate and an
 * optional extra rate as text in its middle. Callers set the rate strings and either a raw
 * progress or a percentage. The synchronized setters store the value, reset the animated value to
 * zero and post a redraw. Each onDraw pass draws the text, then the background arc, a gradient arc
 * sized by the animated value, and a thin white ring on top. With animation on, each pass advances
 * the animated value by progressStep (at least 1) and invalidates again until it reaches progress.
 */
package com.telvovan.zalbelor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.helper.CommonHelper;

/**
 * 首页竞价标显示的圆环
 */
public class HomeBidShow extends View {
    private String baseRate;
    /**
     * Drawn below the base rate as "+value%" unless it is null or exactly the string "0.00"; other
     * zero spellings such as "0" are still drawn.
     */
    private String extraRate;
    private int backgroundColor;
    private int progressColor;
    private int gradientStartColor;
    private int gradientEndColor;
    private int baseRateTextColor;
    private int extraRateTextColor;
    private float roundWidth;
    
    
    private Paint textPaint;
    private Context context;
    /**
     * Only setMaxProgress sets this, to maxProgress / 100, so it stays zero until then; onDraw
     * treats anything below 1 as 1.
     */
    private long progressStep;
    /**
     * Half the view width, recomputed on every draw and used for both the x and y of the ring
     * centre, so the layout depends on the width alone.
     */
    private float centerX;
    private float radius;//radius有效区域的半径
    
    
    /**
     * All three arc passes share this paint, and each pass sets its own stroke width before
     * drawing.
     */
    private Paint arcPaint;
    private final int defaultBackgroundColor = 0xFFC2EDFF;
    /**
     * Angles run clockwise from 3 o'clock: 155 + 230 ends at 385, that is 25 degrees. The arc is
     * therefore symmetric about the top (155 + 115 = 270) and leaves a 130-degree gap at the
     * bottom.
     */
    private final float startAngle = 155.0f;
    private final float sweepAngle = 230.0f;
    /**
     * 进度的最大值
     */
    private long maxProgress;
    
    
    /**
     * 显示进度
     */
    private long progress;
    
    
    private long animatedProgress;//真正用来显示动画的progress
    
    
    private boolean animated;
    
    
    private RectF arcRect;
    
    /**
     * Both values are starting points, because the constructor adds the styled dimensions to them;
     * the offset therefore ends up 2 px above its attribute (default 2 + 6 = 8).
     */
    private float innerRingWidth = 0.0f;
    private float innerRingOffset = 2f;
    
    public HomeBidShow(Context context) {
        this(context, null);
    }
    
    public HomeBidShow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    
    /**
     * Attributes are read by index into the HomeBidShow styleable, so each number must match its
     * position there; dimension defaults such as 60 are raw pixels.
     */
    public HomeBidShow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeBidShow);
        backgroundColor = typedArray.getColor(7, defaultBackgroundColor);
        progressColor = typedArray.getColor(8, 0xFFFFFF00);//默认黄色
        roundWidth = typedArray.getDimension(0, 60);
        maxProgress = typedArray.getInt(9, 100);
        gradientStartColor = typedArray.getColor(1, 0xFFFF5300);
        gradientEndColor = typedArray.getColor(2, 0xFFFFD734);
        baseRateTextColor = typedArray.getColor(3, 0xFFFF0000);
        extraRateTextColor = typedArray.getColor(4, 0xFFFF0000);
        animated = typedArray.getBoolean(10, false);
        innerRingWidth += typedArray.getDimension(5, 8);
        innerRingOffset += typedArray.getDimension(6, 6);
        typedArray.recycle();
        
        arcRect = new RectF();
        animatedProgress = 0;
    
        arcPaint = new Paint();
        textPaint = new Paint();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // The integer division happens before the conversion to float. Example: width 300 and
        // roundWidth 60 give centerX 150 and radius 150 - 30 - 2 = 118, so the stroke covers radii
        // 88 to 148.
        centerX = this.getWidth() / 2; //获取圆心的x坐标
        radius = centerX - roundWidth / 2 - 2;
    
        if (!animated) {
            animatedProgress = progress;
        }
        
        
        // The last animation step can overshoot: with progress 3750 and step 100 the value goes
        // 3700, 3800, then is held at 3750.
        animatedProgress = animatedProgress > progress ? progress : animatedProgress;
        
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);
        
        drawTitle(canvas);
        
        drawBaseRate(canvas);
        
        if (extraRate != null && !extraRate.equals("0.00")) {
            drawExtraRate(canvas);
        }
    
        drawBackgroundArc(canvas);
        
        drawGradientArc(canvas);
        
        // The white ring is drawn last so that it lies on top of the gradient arc.
        drawInnerRing(canvas);
        
        // The step is added after drawing, so the first frame shows zero, and each invalidate
        // queues the next frame until the target is reached.
        if (animated && animatedProgress < progress) {
            //这里需要对进度条进行增加,步长至少为1
            animatedProgress += Math.max(progressStep, 1L) * 1;
            invalidate();
        }
    }
    
    /**
     * 绘制背景圆环
     *
     * @param canvas
     */
    private void drawBackgroundArc(Canvas canvas) {
        // arcPaint carries no shader here, because it starts without one and drawInnerRing clears
        // it at the end of every frame.
        arcPaint.setColor(backgroundColor);
        arcPaint.setStrokeWidth(roundWidth);
        arcRect.set(centerX - radius, centerX - radius, centerX + radius, centerX + radius);
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, arcPaint);
    }
    
    private void drawInnerRing(Canvas canvas) {
        // This clears the gradient set by drawGradientArc; otherwise the white ring and the next
        // frame's background arc would be painted with the gradient.
        arcPaint.setShader(null);
        arcPaint.setColor(0xFFFFFFFF);
        arcPaint.setStrokeWidth(innerRingWidth);
        // With width 300 and the default width 8 and offset 8, r = 150 - (4 + 8) = 138, so the
        // white stroke covers radii 134 to 142, inside the thick arc band.
        float r = centerX - (innerRingWidth / 2 + innerRingOffset);
        arcRect.set(centerX - r, centerX - r, centerX + r, centerX + r);
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, arcPaint);
    }
    
    /**
     * 绘制进度圆环
     *
     * @param canvas
     */
    private void drawGradientArc(Canvas canvas) {
        
        // Create linear gradient
        final int gradientColors[] = {gradientStartColor, gradientEndColor};
        final float[] position = new float[]{0, 1};
        // A horizontal gradient spans the ring's diameter, start colour at the left edge and end
        // colour at the right; MIRROR repeats it reversed outside that span.
        Shader shader = new LinearGradient(centerX - radius, 0, centerX + radius, 0, gradientColors, position, Shader.TileMode.MIRROR);
        
        // This is float division: 3750 of 10000 gives 230 * 0.375 = 86.25 degrees.
        float sweep = sweepAngle * animatedProgress / maxProgress;
        // An exact zero is swapped for a tiny positive sweep, so drawArc still receives a nonzero
        // angle when progress is zero.
        if (sweep == 0) {
            sweep = 0.0001f;
        }
        
        
        arcPaint.setShader(shader);
        arcPaint.setStrokeWidth(roundWidth);
        arcRect.set(centerX - radius, centerX - radius, centerX + radius, centerX + radius);
        canvas.drawArc(arcRect, startAngle, sweep, false, arcPaint);
    }
    
    /**
     * 绘制标题 年化利率
     *
     * @param canvas
     */
    private void drawTitle(Canvas canvas) {
        int textSize = CommonHelper.sp2px(context, 12);
        textPaint.setColor(0xFF898989);
        textPaint.setStrokeWidth(0);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.DEFAULT);
        String textTitle = "年化利率";
        float textTitleWidth = textPaint.measureText(textTitle);
        // The baseline lies halfway between half the text size and the centre line; with a 36 px
        // size and centerX 150 it is 0.5 * (18 + 150) = 84.
        canvas.drawText(textTitle, centerX - textTitleWidth / 2, (float) (0.5 * (textSize / 2 + centerX)), textPaint);
    }
    
    /**
     * 绘制基础利率
     *
     * @param canvas
     */
    private void drawBaseRate(Canvas canvas) {
        int baseInteger = CommonHelper.sp2px(context, 40);
        int baseDecimal = CommonHelper.sp2px(context, 28);
        textPaint.setColor(baseRateTextColor);
        textPaint.setStrokeWidth(0);
        textPaint.setTypeface(Typeface.DEFAULT);
        String integer = "";
        String decimal = "";
        // The string is split at the first dot: "8.50" gives "8" and ".50%", "12" gives "12" and
        // "%", and null leaves both parts empty.
        if (baseRate != null) {
            int i = baseRate.indexOf(".");
            if (i >= 0) {
                integer = baseRate.substring(0, i);
                decimal = "." + baseRate.substring(i + 1) + "%";
            } else {
                integer = baseRate;
                decimal = "%";
            }
        }
        // Each part is measured at its own size so the pair can be centred as one line; the size
        // must be switched back before each drawText.
        textPaint.setTextSize(baseInteger);
        float integerWidth = textPaint.measureText(integer);
        textPaint.setTextSize(baseDecimal);
        float decimalWidth = textPaint.measureText(decimal);
        textPaint.setTextSize(baseInteger);
        float start = centerX - (integerWidth + decimalWidth) / 2;
        canvas.drawText(integer, start, centerX, textPaint);
        textPaint.setTextSize(baseDecimal);
        canvas.drawText(decimal, start + integerWidth, centerX, textPaint);
    }
    
    /**
     * 绘制额外利率
     *
     * @param canvas
     */
    private void drawExtraRate(Canvas canvas) {
        int textSize = CommonHelper.sp2px(context, 14);
        textPaint.setColor(extraRateTextColor);
        textPaint.setStrokeWidth(0);
        textPaint.setTypeface(Typeface.DEFAULT);
        String textExtra = "+" + extraRate + "%";
        textPaint.setTextSize(textSize);
        float extraWidth = textPaint.measureText(textExtra);
        // The baseline is one text size below 1.1 times centerX; with centerX 150 and a 42 px size
        // it is 42 + 165 = 207.
        canvas.drawText(textExtra, centerX - extraWidth / 2, textSize + (centerX + 0.1f * centerX), textPaint);
    }
    
    /**
     * The step uses integer division, so 100 gives 1 and 50 gives 0, which onDraw raises to 1. The
     * current progress is neither rescaled nor redrawn.
     */
    public synchronized void setMaxProgress(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max progress not less than 0");
        }
        this.maxProgress = max;
        this.progressStep = maxProgress / 100;
    }
    
    public synchronized long getProgress() {
        return progress;
    }
    
    /**
     * Values above maxProgress are clamped. postInvalidate lets this be called off the UI thread.
     */
    public synchronized void setProgress(long progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > maxProgress) {
            progress = maxProgress;
        }
        
        this.animatedProgress = 0;
        this.progress = progress;
        
        this.postInvalidate();
    }
    
    /**
     * The value is a percentage. The maximum is reset to 10000 with step 100, so 25.0 maps to 2500
     * and anything over 100 clamps to 10000.
     */
    public synchronized void setProgress(float value) {
        if (value < 0.0f) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        this.setMaxProgress(10000);
        long progress = (long) (maxProgress * (value / 100.0f));
        if (progress > maxProgress) {
            progress = maxProgress;
        }
        
        this.animatedProgress = 0;
        this.progress = progress;
        
        this.postInvalidate();
    }
    
    
    public int getBackgroundColor() {
        return backgroundColor;
    }
    
    /**
     * This does not call View's setter, so only the track colour changes, and the change shows at
     * the next redraw.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
    
    public int getProgressColor() {
        return progressColor;
    }
    
    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }
    
    public int getBaseRateTextColor() {
        return baseRateTextColor;
    }
    
    public void setBaseRateTextColor(int baseRateTextColor) {
        this.baseRateTextColor = baseRateTextColor;
    }
    
    public int getExtraRateTextColor() {
        return extraRateTextColor;
    }
    
    public void setExtraRateTextColor(int extraRateTextColor) {
        this.extraRateTextColor = extraRateTextColor;
    }
    
    public float getRoundWidth() {
        return roundWidth;
    }
    
    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }
    
    public String getBaseRate() {
        return baseRate;
    }
    
    public void setBaseRate(String baseRate) {
        this.baseRate = baseRate;
    }
    
    public String getExtraRate() {
        return extraRate;
    }
    
    public void setExtraRate(String extraRate) {
        this.extraRate = extraRate;
    }
}
