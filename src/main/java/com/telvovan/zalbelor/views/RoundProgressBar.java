/*
 * Draws a circular progress indicator: a full ring in circleColor, then an arc in
 * circleProgressColor that starts at the top and runs clockwise for 360 * value / maxProgress
 * degrees. Style 0 strokes the arc and shows a centred percentage label; style 1 fills a pie wedge
 * with no label. setProgress clamps the value, resets the animated value and posts a redraw. With
 * animation on, each onDraw pass advances the animated value by progressStep (at least 1) and
 * invalidates until it reaches the target.
 */
package com.telvovan.zalbelor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.helper.CommonHelper;

/**
 * 自定义的圆环进度条
 */
public class RoundProgressBar extends View {
    /**
     * 画笔对象
     */
    private Paint paint;
    
    
    /**
     * 圆环的颜色
     */
    private int circleColor;
    
    /**
     * 圆环进度的颜色
     */
    private int circleProgressColor;
    
    /**
     * 中间进度百分比的字符串的颜色
     */
    private int textColor;
    
    /**
     * 中间进度百分比的字符串的字体
     */
    private float textSize;
    
    /**
     * 圆环的宽度
     */
    private float roundWidth;
    
    /**
     * 进度的最大值
     */
    private long maxProgress;
    
    /**
     * 当前进度
     */
    private long progress;
    
    
    /**
     * 是否显示中间的进度
     */
    private boolean showText;
    
    /**
     * 填充的样式
     */
    private int style;
    
    
    private long animatedProgress;//真正用来显示动画的progress
    
    
    private boolean animated;
    
    
    private RectF arcRect;
    
    
    /**
     * Only setMaxProgress sets this, to maxProgress / 100, so it stays zero until then and onDraw
     * uses a step of 1.
     */
    private long progressStep;
    
    
    private Context context;
    
    
    public RoundProgressBar(Context context) {
        this(context, null);
    }
    
    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * Attributes are read by index into the RoundProgressBar styleable, so the numbers must follow
     * that declaration; dimension defaults are raw pixels.
     */
    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        paint = new Paint();
        
        
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        
        //获取自定义属性和默认值
        circleColor = mTypedArray.getColor(0, 0xFFFF0000);
        circleProgressColor = mTypedArray.getColor(1, 0xFF00FF00);
        textColor = mTypedArray.getColor(3, 0xFF00FF00);
        textSize = mTypedArray.getDimension(4, 15);
        roundWidth = mTypedArray.getDimension(2, 5);
        maxProgress = mTypedArray.getInt(5, 100);
        showText = mTypedArray.getBoolean(6, true);
        style = mTypedArray.getInt(8, 0);
        animated = mTypedArray.getBoolean(7, false);
        mTypedArray.recycle();
        
        arcRect = new RectF();
        animatedProgress = 0;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**
         * 获取宽度
         */
        float centre = this.getWidth() / 2; //获取圆心的x坐标
        // Half the stroke is subtracted so the outer edge touches the view edge; with width 200
        // and roundWidth 10 the radius is 95. The y of the centre is also half the width.
        float radius = centre - roundWidth / 2; //圆环的半径
    
        if (!animated) {
            animatedProgress = progress;
        }
        
        
        // This clamps any overshoot from the last animation step.
        animatedProgress = animatedProgress > progress ? progress : animatedProgress;
        
        /**
         * 画最外层的大圆环
         */
        paint.setColor(circleColor); //设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setAntiAlias(true);  //消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); //画出圆环
        
        /**
         * 画进度百分比
         */
        paint.setColor(textColor);
        paint.setStrokeWidth(0);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT); //设置字体
        // The float division keeps fractions until the cast truncates them: 37 of 100 gives 37%,
        // and 1 of 1000 gives 0%.
        int percent = (int) (((float) (animatedProgress * 100)) / maxProgress);
        String progressText = percent + "%";
        float textWidth = paint.measureText(progressText);  //测量字体宽度，我们需要根据字体的宽度设置在圆环中间
        // The label is drawn only for style 0 with showText on, its baseline half a text size
        // below the centre and raised by 3 dp.
        if (showText && style == 0) {
            canvas.drawText(progressText, centre - textWidth / 2, textSize / 2 + centre - CommonHelper.dip2px(context, 3), paint); //画出进度百分比
        }
        
        
        paint.setColor(circleProgressColor);
        paint.setStrokeWidth(roundWidth);
        
        arcRect.set(centre - radius, centre - radius, centre + radius, centre + radius); //用于定义的圆弧的形状和大小的界限
        // The integer division truncates: 250 of 1000 gives 90 degrees and 1 of 1000 gives 0. A
        // zero maximum gives no sweep instead of a division.
        long sweep = maxProgress == 0 ? 0 : 360 * animatedProgress / maxProgress;
        //设置进度是实心还是空心
        switch (style) {
            // 270 degrees is 12 o'clock. A style other than 0 or 1 draws no arc.
            case 0: {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawArc(arcRect, 270, sweep, false, paint);  //根据进度画圆弧
                break;
            }
            case 1: {
                // useCenter set to true joins the arc ends to the centre, which gives a filled
                // wedge.
                paint.setStyle(Paint.Style.FILL);
                canvas.drawArc(arcRect, 270, sweep, true, paint);  //根据进度画圆弧
                break;
            }
        }
        
        
        // The step is added after drawing, so the first frame shows zero, and each invalidate
        // queues another pass.
        if (animated && animatedProgress < progress) {
            //这里需要对进度条进行增加,步长至少为1
            animatedProgress += Math.max(progressStep, 1L) * 1;
            invalidate();
        }
    }
    
    
    public synchronized long getMaxProgress() {
        return maxProgress;
    }
    
    /**
     * The current progress is neither clamped nor redrawn here.
     */
    public synchronized void setMaxProgress(long max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.maxProgress = max;
        progressStep = maxProgress / 100;
    }
    
    public synchronized long getProgress() {
        return progress;
    }
    
    /**
     * Clamping uses the current maximum, so a value clipped now stays clipped even if the maximum
     * is raised later; postInvalidate allows calls off the UI thread.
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
    
    
    public int getCricleColor() {
        return circleColor;
    }
    
    /**
     * This and the other setters below only store their value, which shows at the next redraw.
     */
    public void setCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
    }
    
    public int getCricleProgressColor() {
        return circleProgressColor;
    }
    
    public void setCricleProgressColor(int cricleProgressColor) {
        this.circleProgressColor = cricleProgressColor;
    }
    
    public int getTextColor() {
        return textColor;
    }
    
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
    
    public float getTextSize() {
        return textSize;
    }
    
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
    
    public float getRoundWidth() {
        return roundWidth;
    }
    
    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }
    
}
