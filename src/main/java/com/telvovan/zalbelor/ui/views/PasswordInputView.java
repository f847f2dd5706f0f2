/*
 * Six-digit numeric password field that draws its own boxes instead of its text. The constructor
 * limits input to six digits and hides the cursor and background. onTextChanged reports the text
 * once it is six characters long, and onDraw draws the grid and one dot per character entered.
 */
package com.telvovan.zalbelor.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * Six-digit password field drawn as six boxes with a dot for each digit entered. When the sixth
 * digit is entered the listener gets the password.
 */
public class PasswordInputView extends AppCompatEditText {
    private static final int LENGTH = 6;

    public interface OnInputFinishListener {
        void onInputFinish(String userInputPasswd);
    }

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnInputFinishListener listener;

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The length filter keeps the text from ever going past six characters, so the dot loop in
        // onDraw never runs past the last box.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setCursorVisible(false);
        setBackground(null);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#CCCCCC"));
        borderPaint.setStrokeWidth(2);
        dotPaint.setColor(Color.parseColor("#333333"));
    }

    public void setOnInputFinishListener(OnInputFinishListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // This fires on every change that leaves exactly six characters, so deleting the sixth
        // digit and typing it again reports the password again.
        if (text.length() == LENGTH && listener != null) {
            listener.onInputFinish(text.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the digits themselves are never drawn; only the boxes and
        // dots appear.
        float w = getWidth();
        float h = getHeight();
        float cell = w / LENGTH;
        // The rectangle is inset by one pixel so the two-pixel stroke, which is centred on the
        // edge, is not clipped by the view bounds.
        canvas.drawRect(1, 1, w - 1, h - 1, borderPaint);
        for (int i = 1; i < LENGTH; i++) {
            canvas.drawLine(cell * i, 0, cell * i, h, borderPaint);
        }
        int count = getText() == null ? 0 : getText().length();
        // An eighth of the smaller of cell width and height keeps each dot inside its box. For
        // example, 60 px cells in a 48 px tall view give radius 6.
        float radius = Math.min(cell, h) / 8;
        for (int i = 0; i < count; i++) {
            // Dot i is centred in box i, half a cell past that box's left edge.
            canvas.drawCircle(cell * i + cell / 2, h / 2, radius, dotPaint);
        }
    }
}
