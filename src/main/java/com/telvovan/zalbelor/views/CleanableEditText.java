/*
 * EditText with a clear button taken from its right compound drawable. The button shows while the
 * field has text and is hidden whenever focus is lost. A tap released inside the drawable's
 * horizontal band empties the text, and the text watcher then hides the button. A label attached
 * with setInputStringShow mirrors the text and is animated in or out as the text becomes non-empty
 * or empty.
 */
package com.telvovan.zalbelor.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import com.telvovan.zalbelor.helper.CommonHelper;

public class CleanableEditText extends EditText {

    /**
     * Captured once in initView from the layout's right drawable. It is kept here because
     * setClearDrawableVisible swaps the view's right drawable for null.
     */
    private Drawable clearDrawable;

    private TextView inputStringView;

    private boolean focused;

    public CleanableEditText(Context context) {
        super(context);
        initView();
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void setInputStringShow(TextView inputStringView) {
        this.inputStringView = inputStringView;
    }

    private void initView() {
        // This must be read before setClearDrawableVisible(false) removes the drawable from the
        // view.
        clearDrawable = getCompoundDrawables()[2];
        setOnFocusChangeListener(new FocusChangeListenerImpl());
        addTextChangedListener(new TextWatcherImpl());
        setClearDrawableVisible(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Only x is tested. With width 400, total right padding 60 and right padding 10, a
                // release between x 340 and 390 clears. When the drawable is hidden, both bounds
                // are equal, so no tap clears.
                boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight()))
                        && (event.getX() < (getWidth() - getPaddingRight()));
                if (isInnerWidth) {
                    this.setText("");
                }
                break;
            default:
                break;
        }

        // The event still goes to EditText so that cursor and focus handling continue.
        return super.onTouchEvent(event);
    }


    protected void setClearDrawableVisible(boolean visible) {
        Drawable rightDrawable;
        if (visible) {
            rightDrawable = clearDrawable;
        } else {
            rightDrawable = null;
        }
        // The clear drawable is reattached with the bounds it already carries from the layout.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], rightDrawable, getCompoundDrawables()[3]);
    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        this.setAnimation(createShakeAnimation(5));
    }

    /**
     * 创建晃动动画
     *
     * @param counts 1秒钟晃动多少下
     */
    public Animation createShakeAnimation(int counts) {
        // Moves up to 10 px right and down together. CycleInterpolator(counts) swings it both ways
        // counts times within the 1000 ms.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 10);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    private class FocusChangeListenerImpl implements OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            focused = hasFocus;
            if (focused) {
                // On gaining focus, the button shows only for non-empty text. afterTextChanged
                // does not check focus, so a text change while unfocused still shows it.
                boolean willDraw = getText().toString().length()>=1;
                setClearDrawableVisible(willDraw);
            } else {
                setClearDrawableVisible(false);
            }
        }
    }

    private class TextWatcherImpl implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (inputStringView != null) {
                // Empty text starts the hide animation every time. Non-empty text starts the show
                // animation only when the label is not yet visible, and always copies the text.
                if (s.length() == 0) {
                    inputStringView.startAnimation(
                            CommonHelper.createHideAnimation(inputStringView));
                } else { // 无论是否有焦点都显示文字
                    if (inputStringView.getVisibility() != View.VISIBLE) {
                        inputStringView.startAnimation(
                                CommonHelper.createShowAnimation(inputStringView));
                    }
                    inputStringView.setText(s);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean isVisible = getText().toString().length() >= 1;
            setClearDrawableVisible(isVisible);
        }
    }


}
