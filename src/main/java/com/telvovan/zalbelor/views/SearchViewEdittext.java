/*
 * Draws an icon and a hint string, centred together as one group, over an EditText while its text
 * is empty. The constructor reads the styled size, colour, hint and drawable, then builds the hint
 * paint from them. The drawable is copied into icon with square bounds when the view is attached,
 * and released on detach.
 */
package com.telvovan.zalbelor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.telvovan.zalbelor.R;

/**
 * 自定义搜索框样式
 */
public class SearchViewEdittext extends EditText {
    
    /**
     * 图片的尺寸大小，必须为正方形
     */
    
    float iconSize = 0f;
    
    
    /**
     * 提示字符的大小
     */
    float hintTextSize = 0f;
    
    
    /**
     * 提示字符的颜色
     */
    int hintColor = 0xFF000000;
    
    
    /**
     * 画笔对象
     */
    Paint hintPaint;
    
    
    /**
     * 搜索框为空时显示的提示字符
     */
    private String hint;
    
    
    /**
     * 搜索框左方的图片
     */
    Drawable icon;
    
    
    /**
     * This is kept for the view's lifetime, and icon is copied from it on each attach, because
     * detaching clears icon.
     */
    private Drawable searchIcon;
    // icon should be a square
    
    
    public SearchViewEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        // readAttributes must run first because initPaint reads hintColor and hintTextSize.
        readAttributes(context, attrs);
        initPaint();
    }
    
    
    private void readAttributes(Context context, AttributeSet attrs) {
        
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.searchedit);
        
        float scale = context.getResources().getDisplayMetrics().density;
        
        // The defaults are 18 dp and 14 dp in pixels plus half a pixel; at density 2 they are 36.5
        // and 28.5.
        iconSize = typedArray.getDimension(0, 18 * scale + 0.5f);
        hintColor = typedArray.getColor(1, 0XFF848484);
        hintTextSize = typedArray.getDimension(2, 14 * scale + 0.5f);
        // A missing hint becomes an empty string, so measureText and drawText never receive null.
        hint = typedArray.getString(3) == null ? "" : typedArray.getString(3);
        
        searchIcon = typedArray.getDrawable(4);
        
        
        typedArray.recycle();
    }
    
    
    private void initPaint() {
        hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hintPaint.setColor(hintColor);
        hintPaint.setTextSize(hintTextSize);
    }
    
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawHint(canvas);
    }
    
    
    private void drawHint(Canvas canvas) {
        
        if (getText().toString().length() == 0) {
            // 计算(getWidth() - iconSize - hintTextWidth - 8)/2 作为左右居中
            float hintTextWidth = hintPaint.measureText(hint);
            float hintTextHeight = measureTextHeight(hintPaint);
            // This centres the icon, an 8 px gap and the text as one block: width 400, icon 36 and
            // text 100 give (400 - 36 - 100 - 8) / 2 = 128.
            float leftOffset = (getWidth() - iconSize - hintTextWidth - 8) / 2;
            float topOffset = (getHeight() - iconSize) / 2;
            
            
            canvas.save();
            
            // Adding the scroll offsets keeps the group in the visible area when the content
            // scrolls; restore later undoes this shift.
            canvas.translate(leftOffset + getScrollX(), topOffset + getScrollY());
            
            // drawIcon
            if (icon != null) {
                icon.draw(canvas);
            }
            
            //drawHint
            
            float hintLeftOffset = getScrollX() + iconSize + 8;
            // The text's line box is centred in the view, then the bottom metric is subtracted for
            // the baseline, and topOffset undoes the translate. Example: height 100, line height
            // 40, bottom 8 and topOffset 32 give 70 - 8 - 32 = 30.
            float hintTopOffset = (getHeight() - (getHeight() - hintTextHeight) / 2 + getScrollY()) - hintPaint.getFontMetrics().bottom - topOffset;
            
            canvas.drawText(hint, hintLeftOffset, hintTopOffset, hintPaint);
            
            canvas.restore();
        }
        
        
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // With no drawable attribute, searchIcon is null, so setBounds throws, the catch
            // absorbs it, and icon stays null, which means drawHint skips the icon.
            if (icon == null) {
                icon = searchIcon;
                icon.setBounds(0, 0, (int) iconSize, (int) iconSize);
            }
        } catch (Exception e) {
        }
        
    }
    
    
    @Override
    protected void onDetachedFromWindow() {
        if (icon != null) {
            // Clearing the callback removes the drawable's link back to this view before it is
            // released.
            icon.setCallback(null);
            icon = null;
        }
        super.onDetachedFromWindow();
    }
    
    
    public float measureTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The top metric is negative, so this is the full line height; top -40 and bottom 10 give
        // 50.
        return fontMetrics.bottom - fontMetrics.top;
    }
    
    
}
