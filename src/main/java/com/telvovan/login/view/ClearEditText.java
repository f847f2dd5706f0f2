/*
 * EditText with a clear icon in its right compound-drawable slot that empties the field when a tap
 * ends over it. Text changes show the icon while the field is enabled and non-empty, and losing
 * focus hides it. The icon lives in mClearDrawable and is shown or hidden by moving it into or out
 * of slot 2, and onTouchEvent treats a non-null slot as the visible flag.
 */
package com.telvovan.login.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.login.R;

public class ClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {
    private Context mContext;
    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
        mContext = context;
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
        mContext = context;
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be set before init(), which loads the default icon through mContext. The
        // assignments in the shorter constructors run after this one and change nothing.
        mContext = context;
        init();
    }

    private void init() {
        // A drawable given for the right slot (index 2) in layout attributes becomes the clear
        // icon, and otherwise the packaged default is used. Bounds are set because
        // setCompoundDrawables draws at them.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = mContext.getResources().getDrawable(R.drawable.wd_edit_cancel_icon);
        }
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);

        // Because the view is its own focus listener, a caller's setOnFocusChangeListener replaces
        // this one, and focus changes then stop hiding the icon.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCompoundDrawables()[2] == null) {
            return super.onTouchEvent(event);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The hit zone is the icon's width just inside the right padding. For example, width
            // 600, padding 20 and a 40-px icon accept x strictly between 540 and 580. Clearing
            // triggers onTextChanged, which hides the icon, and the event still goes to super.
            boolean touchable = event.getX() > (getWidth() - getPaddingRight() - mClearDrawable.getIntrinsicWidth()) && (event.getX() < ((getWidth() - getPaddingRight())));
            if (touchable) {
                this.setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    @Instrumented
    public void onFocusChange(View v, boolean hasFocus) {
        VdsAgent.onFocusChange(this, v, hasFocus);
        if (hasFocus && v.isEnabled()) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置mClearDrawable,它即是一个图标
     *
     * @param resourceId
     */
    public void setClearIcon(int resourceId) {
        mClearDrawable = getCompoundDrawables()[2];
        mClearDrawable = mContext.getResources().getDrawable(resourceId);
        // Only replaces the stored drawable, so a visible icon keeps showing the old one until the
        // next visibility change.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     *
     * @param visible
     */
    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // Re-reads slots 0, 1 and 3 so the left, top and bottom drawables survive the toggle.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 当输入框里的内容大于0，并且输入框可用的时候图标才显示
     *
     * @param s
     * @param start
     * @param count
     * @param after
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        if (s.length() > 0 && isEnabled()) {
            setClearIconVisible(true);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }

    /**
     * 设置晃动动画
     *
     * @param counts
     */
    public static Animation shakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        // CycleInterpolator swings the 10-px offset back and forth counts times within 1000 ms, so
        // shakeAnimation(5) gives five shakes of 200 ms each.
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public void setShakeAnimation() {
        this.setAnimation(shakeAnimation(5));
    }

    @Override
    public void afterTextChanged(Editable s) {
        
    }
}
