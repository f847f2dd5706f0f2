/*
 * Adds a right-side clear icon to an AppCompat edit field: the icon shows while the field has
 * focus and holds text, and tapping it empties the field. The constructors pick the icon drawable
 * and register the focus and text listeners. Those listeners feed setClearDrawablesVisible, which
 * changes only the right compound drawable. onTouchEvent treats an ACTION_UP near the right edge
 * as a tap on the icon and passes it to rightImageClickListener, whose default clears the text.
 * The shared hasFocus and alwaysVisible flags gate every icon change, and alwaysVisible keeps the
 * icon shown in every case.
 */
package com.telvovan.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.res.R;

public class ClearableEditText extends AppCompatEditText implements TextWatcher
{  
    private Drawable rightDrawable;   
    private boolean hasFocus = false;
    private boolean alwaysVisible = false;
    /**
     * Registered in bindListeners and also returned by getOnFocusChangeListener; it reports the
     * change to VdsAgent, then updates the icon, printing any exception instead of letting it
     * propagate.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener()
    {
        @Override
        @Instrumented
        public void onFocusChange(View v, boolean hasFocus)
        {
            VdsAgent.onFocusChange(this,v,hasFocus);
            try { setHasFocus(hasFocus); } catch (Exception e) {
                ThrowableExtension.printStackTrace(e); } 
        }  
    };   
    /**
     * The default tap action clears non-empty text and hides the icon, and leaves an empty field
     * untouched; setOnRightImageClickListener replaces it entirely, so a custom listener no longer
     * clears anything.
     */
    private OnRightImageClickListener rightImageClickListener = new OnRightImageClickListener()
    {
        @Override
        public void onRightImageClick()
        {
            if (!TextUtils.isEmpty(getText().toString()))
            {
                setText("");  
                setClearDrawablesVisible(false);
            }
        }
    };
    public interface OnRightImageClickListener
    {
        void onRightImageClick();
    }
    public ClearableEditText(Context context)
    {  
        this(context, null);  
    }  
    /**
     * Reads the right drawable before init, so loadClearDrawable falls back to the bundled clear
     * icon only when the wd_ui_edit_img_right attribute was absent.
     */
    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClearableEditText);
        rightDrawable = typedArray.getDrawable(R.styleable.ClearableEditText_wd_ui_edit_img_right);
        init(context);
        typedArray.recycle();
    }

    /**
     * This overload skips the styled attribute lookup, so rightDrawable comes from the bundled
     * clear icon here.
     */
    public ClearableEditText(Context context, AttributeSet attrs, int defStyle)
    {  
        super(context, attrs, defStyle);  
        loadClearDrawable(context,attrs);  
    }

    private void init(Context context)
    {
        loadClearDrawable(context,null);
    }
    /**
     * Fills rightDrawable only if it is still null, then registers the listeners; a failure is
     * printed and leaves the view without them.
     */
    private void loadClearDrawable(Context context,AttributeSet attrs)
    {
        try{
            if (rightDrawable==null)
            {
                rightDrawable = context.getResources().getDrawable(R.drawable.wd_ui_ic_clear); }

            setup(); } catch (Exception e) {
            ThrowableExtension.printStackTrace(e); }
    }   
    private void setup()
    {
        try{
            bindListeners(); } catch (Exception e) {
            ThrowableExtension.printStackTrace(e); }
    }
    private void bindListeners()
    {
        try{
            setOnFocusChangeListener(focusChangeListener);
            addTextChangedListener(this); } catch (Exception e) {
            ThrowableExtension.printStackTrace(e); }
    }  
    @Override  
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    /**
     * Keeps the current left, top and bottom drawables (indices 0, 1 and 3) and only sets or
     * removes the right one; alwaysVisible overrides a false request.
     */
    private void setClearDrawablesVisible(boolean visible)
    {
        Drawable leftDrawable = getCompoundDrawables()[0];  
        Drawable topDrawable = getCompoundDrawables()[1];  
        Drawable bottomD = getCompoundDrawables()[3];  
        if (visible || alwaysVisible)
            setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable, rightDrawable,bottomD);
        else
            setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable,null,bottomD);
    }
    /**
     * Runs for every text change made in code, including the clear done by the default tap
     * listener, and shows the icon for non-empty text whether or not the field is focused.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type)
    {
        if (!TextUtils.isEmpty(text))
            setClearDrawablesVisible(true);
        else
            setClearDrawablesVisible(false);

        super.setText(text, type);
    }
    @Override  
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {  
        // Typed edits toggle the icon only while the field is focused, so an unfocused field keeps
        // whatever state setText or setHasFocus left.
        if (hasFocus)
        {  
            if (TextUtils.isEmpty(s))
            {
                setClearDrawablesVisible(false);
            }
            else
            {
                setClearDrawablesVisible(true);
            }
        }  
    }  
    @Override  
    public boolean onTouchEvent(MotionEvent event)
    {  
        try{
            switch (event.getAction())
            {
                case MotionEvent.ACTION_UP:  
                    int eventX = (int) event.getX();  

                    // tap inside the right compound padding, with a small extra area
                    if (getWidth() - eventX <= getCompoundPaddingRight() + 3)
                    {
                        // A null listener set through setOnRightImageClickListener throws here;
                        // the catch prints it and the event goes on to super.onTouchEvent.
                        rightImageClickListener.onRightImageClick();
                        // Returning true consumes the ACTION_UP so the base class does not also
                        // handle it; other actions, including ACTION_DOWN, fall through to super.
                        return true;
                    }
                    break;
            }  

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e); }

        return super.onTouchEvent(event);  
    }  
    @Override  
    public void afterTextChanged(Editable s) {}
    @Override
    public View.OnFocusChangeListener getOnFocusChangeListener()
    {
        return focusChangeListener;
    }
    public void setOnRightImageClickListener(OnRightImageClickListener listener)
    {
        rightImageClickListener = listener;
    }
    public OnRightImageClickListener getOnRightImageClickListener()
    {
        return rightImageClickListener;
    }
    /**
     * Losing focus hides the icon, and gaining focus shows it only when text is present;
     * alwaysVisible still takes precedence in both cases.
     */
    public void setHasFocus(boolean hasFocus)
    {
        this.hasFocus = hasFocus;
        if (hasFocus)
        {
            if (!TextUtils.isEmpty(getText().toString()))
            {
                setClearDrawablesVisible(true);
            }
            else
            {
                setClearDrawablesVisible(false);
            }
        }
        else
            setClearDrawablesVisible(false);
    }
    /**
     * Only stores the flag; the icon changes on the next setClearDrawablesVisible call, such as
     * one caused by a text or focus change.
     */
    public void setDrawableAlwaysVisible(boolean visible)
    {
        alwaysVisible = visible;
    }
}
