/*
 * Inflates a layout holding two TextViews into this LinearLayout, styles them from XML attributes,
 * and lets callers later change their text, gravity and typeface style. The one- and two-argument
 * constructors chain to the three-argument one, which calls initViews once, so both TextView
 * fields are set before any setter can run.
 */
package com.telvovan.zalbelor.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;

public class DoubleTextView extends LinearLayout {

    private TextView leftTextView;
    private TextView rightTextView;

    private String leftText;
    private String rightText;

    private int leftTextColor;
    private int rightTextColor;

    private int leftTextSize;
    private int rightTextSize;

    public DoubleTextView(Context context) {
        this(context, null);
    }

    public DoubleTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_double_textview, this);
        leftTextView = (TextView) findViewById(R.id.tv_left);
        rightTextView = (TextView) findViewById(R.id.tv_right);
        // Attributes are read by index into the DoubleTextView styleable: 0 and 3 are the left and
        // right text, 1 and 4 the colors, and 2 and 5 the sizes. These indexes must match the
        // positions in the generated R.styleable.DoubleTextView array.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DoubleTextView);
        leftText = array.getString(0);
        rightText = array.getString(3);
        // A missing color falls back to the app's default gray for the left label and its default
        // black for the right label.
        leftTextColor = array.getColor(1,
                getResources().getColor(R.color.textDefaultGrayColor1));
        rightTextColor = array.getColor(4,
                getResources().getColor(R.color.textDefaultBlackColor));
        // Sizes come back in whole pixels, with 13dp converted by DisplayUtils.dp2px as the
        // default. They are applied below with COMPLEX_UNIT_PX so they are not scaled a second
        // time.
        leftTextSize = array.getDimensionPixelOffset(2,
                DisplayUtils.dp2px(context, 13.0F));
        rightTextSize = array.getDimensionPixelOffset(5,
                DisplayUtils.dp2px(context, 13.0F));
        leftTextView.setTextColor(leftTextColor);
        rightTextView.setTextColor(rightTextColor);
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        // Empty or absent attribute text leaves whatever text the inflated layout already gave the
        // TextView.
        if (!TextUtils.isEmpty(leftText)) {
            leftTextView.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightTextView.setText(rightText);
        }
    }

    public void setLeftText(CharSequence text) {
        leftTextView.setText(text);
    }

    public void setRightText(CharSequence text) {
        rightTextView.setText(text);
    }

    public void setRightTextGravity(int gravity) {
        rightTextView.setGravity(gravity);
    }

    /**
     * Passes the current typeface so that only the style, such as bold or italic, changes.
     */
    public void setLeftTextStyle(int style) {
        leftTextView.setTypeface(leftTextView.getTypeface(), style);
    }

    public void setRightTextStyle(int style) {
        rightTextView.setTypeface(rightTextView.getTypeface(), style);
    }

}
