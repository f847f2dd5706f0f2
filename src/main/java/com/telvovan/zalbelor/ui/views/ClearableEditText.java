/*
 * Shows a clear icon at the right end of an EditText while the field is focused, enabled and not
 * empty; an ACTION_UP near the right edge empties the field. The view listens to its own focus and
 * text changes to show or hide the icon through updateClearIcon. afterTextChanged is passed on to
 * an optional TextChangedListener.
 */
package com.telvovan.zalbelor.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;

/**
 * 带删除控件的Edittext输入框
 */
public class ClearableEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {

    /**
     * Taken from the right compound drawable set in the layout, or otherwise from
     * ic_common_et_clear. Later code reads it again from the compound drawables whenever it is
     * null.
     */
    private Drawable clearDrawable;//删除控件
    private TextChangedListener textChangedListener;//字符串变化监听
    /**
     * Updated only in onFocusChange; while it is false, onTextChanged does not touch the icon.
     */
    private boolean focused = false;//输入框焦点
    private int touchX = 0;//触摸X坐标

    public interface TextChangedListener {
        void AfterTextChanged(Editable s);
    }

    public void setListener(TextChangedListener listener) {
        this.textChangedListener = listener;
    }

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        // Passes editTextStyle as the default style so the view is styled like a normal EditText.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearDrawable(context, attrs);
    }

    /**
     * 初始化删除控件
     */
    private void initClearDrawable(Context context, AttributeSet attrs) {
        try {
            // getCompoundDrawables returns left, top, right and bottom in that order, so index 2
            // is the right drawable.
            clearDrawable = getCompoundDrawables()[2];
            if (clearDrawable == null) {
                clearDrawable = context.getResources().getDrawable(R.drawable.ic_common_et_clear);
            }
            initListeners();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void initListeners() {
        try {
            registerListeners();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void registerListeners() {
        try {
            setOnFocusChangeListener(this);
            addTextChangedListener(this);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void setText(CharSequence src, BufferType type) {
        // Non-empty text arriving while clearDrawable is still null picks up whatever right
        // drawable is currently set.
        if (!TextUtils.isEmpty(src) && clearDrawable == null) {
            clearDrawable = getCompoundDrawables()[2];
        }
        super.setText(src, type);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text changes made while the field is unfocused leave the icon as it is.
        if (!focused) {
            return;
        }
        if (TextUtils.isEmpty(s)) {
            updateClearIcon(false);
            return;
        }
        if (clearDrawable == null) {
            clearDrawable = getCompoundDrawables()[2];
        }
        updateClearIcon(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    touchX = (int) event.getX();
                    // Distance from the release point to the right edge. Example: width 300 and
                    // getCompoundPaddingRight 40 mean a release at x of 257 or more clears the
                    // text, a margin of 3 px.
                    int threshold = getWidth() - touchX;
                    if (getCompoundDrawables()[2] != null && threshold <= getCompoundPaddingRight() + 3 && !TextUtils.isEmpty(getText().toString())) {
                        setText("");
                        updateClearIcon(false);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The event always reaches the superclass as well, so cursor and selection handling
        // continue even after a clear.
        return super.onTouchEvent(event);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (textChangedListener != null) {
            textChangedListener.AfterTextChanged(s);
        }
    }

    /**
     * 输入框焦点变化
     */
    @Override
    @Instrumented
    public void onFocusChange(View view, boolean focus) {
        VdsAgent.onFocusChange(this, view, focus);
        try {
            focused = focus;
            // Losing focus always hides the icon.
            if (focus == false) {
                updateClearIcon(false);
                return;
            }
            if (TextUtils.isEmpty(getText().toString())) {
                return;
            }
            if (clearDrawable == null) {
                clearDrawable = getCompoundDrawables()[2];
            }
            updateClearIcon(true);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 显示/隐藏删除控件
     */
    private void updateClearIcon(boolean flag) {
        // If any condition fails, all four compound drawables are removed, not only the right one.
        // The same happens when the icon is shown, because the left, top and bottom drawables are
        // passed as null.
        if (!flag || TextUtils.isEmpty(getText()) || !isFocused() || !isEnabled()) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            return;
        }
        setCompoundDrawablesWithIntrinsicBounds(null, null, clearDrawable, null);
    }
}
