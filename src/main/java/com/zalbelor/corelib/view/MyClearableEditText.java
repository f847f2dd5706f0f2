/*
 * Edit text with a clear icon at its right end. The icon shows while the field has text and, on
 * focus changes, only while it is focused and enabled. Releasing a touch over the icon empties the
 * text. The right compound drawable is set to the icon or to null, and onTouchEvent reads it to
 * tell whether the icon is showing. A static helper builds a horizontal shake animation.
 */
package com.zalbelor.corelib.view;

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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zalbelor.corelib.CoreResources;

/***
 * 自定义控件
 * MyClearEditText 带删除按钮的输入框
 */

public class MyClearableEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {

    //删除按钮的引用
    private Drawable clearIcon;
    /**
     * Set in the three-argument constructor before initClearIcon reads it; the other constructors
     * chain there.
     */
    private Context context;

    //这三个函数我理解为是在创建editText的时候调用的三个不同的函数
    public MyClearableEditText(Context context) {
        this(context, null);
        this.context = context;
    }

    public MyClearableEditText(Context context, AttributeSet attrs) {
        // 这里构造方法也很重要，不加这个很多属性不能再XML里面定义  可以尝试除去这里
        // 第二个参数attrs是一个接口，所以当有文件使用该类的时候，可以从layout中传递进来一些自定义的属性
        // 并且在AttributeSet中保存。
        // 第三个参数defStyle是当前Theme中的一个 attribute，是对 attrs 的补充，如果在 attrs 中
        // 没有定义某个屬性时，defStyle 会起作用。
        // 如果不需要使用defStyle 的話， defStyle 可以直接传入 0
        this(context, attrs, android.R.attr.editTextStyle);
        this.context = context;
    }

    public MyClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initClearIcon();
    }

    private void initClearIcon() {
        //获取EditText的DrawableRight,假如没有设置我们就是用默认的图片,获得图片
        clearIcon = getCompoundDrawables()[2];
        // Falls back to the library's default icon when no right drawable was given in XML.
        if (clearIcon == null) {
            clearIcon = context.getResources().getDrawable(CoreResources.Drawables.monitor_ic_et_cancel);
        }
        //为这个图片设置大小
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        //默认设置隐藏图标
        setClearIconVisible(false);
        //设置焦点变化的监听
        this.setOnFocusChangeListener(this);
        //设置输入框里面的内容发生改变的监听
        this.addTextChangedListener(this);
    }

    //点击右侧清除图标时清空输入内容，其余触摸交给super.onTouchEvent处理
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The right drawable is non-null only while the icon is visible, so hidden icons ignore
        // taps.
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Hit when the x position lies strictly inside the icon's span. For example, with
                // width 400, right padding 20 and icon width 48, x must be between 332 and 380.
                // Clearing triggers onTextChanged, which hides the icon, and the event still
                // reaches super.
                boolean b = (event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth())) && (event.getX() < ((getWidth() - getPaddingRight())));
                if (b) {
                    this.setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    @Instrumented
    public void onFocusChange(View v, boolean hasFocus) {
        VdsAgent.onFocusChange(this, v, hasFocus);
        // This works only while this view remains its own focus listener; a listener set from
        // outside replaces this behavior.
        if (hasFocus && v.isEnabled()) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     *
     * @param visible
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // Keeps the left, top and bottom drawables. setCompoundDrawables draws the icon only
        // because its bounds were set in initClearIcon.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    //监听输入框里面的内容发生改变的监听
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checks text and enabled state but not focus, so programmatic text on an unfocused field
        // also shows the icon.
        if (s.length() > 0 && isEnabled()) {
            setClearIconVisible(true);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        this.setAnimation(createShakeAnimation(5));
    }

    /**
     * 晃动动画
     *
     * @param counts 圈次
     * @return 动画
     */
    public static Animation createShakeAnimation(int counts) {
        // The interpolator maps progress to sin(2π·counts·t), giving offsets from -10 to +10 px.
        // With counts 5 and 1000 ms, that is five full swings of 200 ms each.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        //正弦运动插值器0→2PI
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        //设置动画时长
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

}
