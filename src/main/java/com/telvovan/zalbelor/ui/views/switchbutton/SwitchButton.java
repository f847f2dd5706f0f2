/*
 * Draws an on/off switch itself instead of the CompoundButton's box. The constructor removes the
 * stock button drawable and background, onMeasure asks for 50 by 30 dp, and onDraw paints the
 * track and thumb from isChecked and isEnabled on every redraw. The checked-change listener is
 * kept in a field as well as in the superclass, so that setChecked(checked, false) can detach it
 * for one change and then put it back.
 */
package com.telvovan.zalbelor.ui.views.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch drawn as a rounded track with a round thumb; a tap toggles it.
 */
public class SwitchButton extends CompoundButton {
    /**
     * Track colour when checked; COLOR_OFF is the track colour when unchecked. The thumb is always
     * white.
     */
    private static final int COLOR_ON = Color.parseColor("#4CD964");
    private static final int COLOR_OFF = Color.parseColor("#E5E5E5");

    /**
     * Reused by every onDraw; its colour and alpha are set afresh for each shape.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Own copy of the listener, needed because the silent setChecked must reattach it after
     * passing null to the superclass.
     */
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clickable so a tap reaches CompoundButton's click handling, which toggles the checked
        // state.
        setClickable(true);
        // Without these two calls the stock check mark and the default background would draw under
        // the custom track.
        setButtonDrawable(null);
        setBackground(null);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /** Sets the state; with notify false the checked-change listener is not called. */
    public void setChecked(boolean checked, boolean notify) {
        // Notifying path: a plain setChecked, which calls the listener only when the state
        // actually changes.
        if (notify) {
            setChecked(checked);
            return;
        }
        // Detach, change, reattach: the listener is null only for this one setChecked call, so a
        // value set by code does not echo back as a user change.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 50 x 30 dp scaled by density, so density 2 gives 100 x 60 px.
        // resolveSize keeps an exact spec as given and caps the default at an at-most spec.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // Half the inner height, so the track ends are semicircles and the thumb fills the height;
        // an inner height of 60 px gives radius 30.
        float radius = h / 2;
        paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        // Half alpha greys out the track of a disabled switch. The next setColor resets alpha, so
        // it does not carry over to the thumb or to the next draw.
        if (!isEnabled()) {
            paint.setAlpha(128);
        }
        rect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // When checked, the thumb centre sits one radius in from the right end, otherwise from the
        // left end. Using radius - 2 leaves a 2 px ring of track around the thumb.
        float cx = isChecked() ? left + w - radius : left + radius;
        canvas.drawCircle(cx, top + radius, radius - 2, paint);
    }
}
