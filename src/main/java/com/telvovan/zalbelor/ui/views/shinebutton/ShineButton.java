/*
 * Image button that a tap always checks: performClick tints it, optionally floats a random pool
 * text upward from it, tells the check listener, then runs the normal click handling. The floating
 * text is a TextView added to the window's decor view, animated up and faded, then removed when
 * the animation ends. init must be called with an activity before any text can appear; setChecked
 * changes only the tint and tells no one.
 */
package com.telvovan.zalbelor.ui.views.shinebutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Random;

/**
 * Like button. Each tap checks it (drawn tinted), tells the check listener, and, while the shine
 * is on, floats one of the pool's texts up from the button over the activity set by
 * {@link #init(Activity)}.
 */
public class ShineButton extends AppCompatImageView {
    /**
     * Used both as the checked tint and as the colour of the floating text.
     */
    private static final int CHECKED_COLOR = Color.parseColor("#FF6A4D");

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View view, boolean checked);
    }

    private final Random random = new Random();
    private Activity activity;
    private List<String> textPools;
    /**
     * Only turned false through setChecked; taps never uncheck.
     */
    private boolean checked;
    private boolean shineClickable = true;
    private OnCheckedChangeListener listener;

    public ShineButton(Context context) {
        this(context, null);
    }

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so taps reach performClick even without an OnClickListener.
        setClickable(true);
    }

    /** The activity whose window the floating text is drawn in. */
    public void init(Activity activity) {
        this.activity = activity;
    }

    /** Texts to float up on a tap, one picked at random; null or empty floats none. */
    public void setTextPools(List<String> textPools) {
        this.textPools = textPools;
    }

    public void setOnCheckStateChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /** False keeps the taps but stops the floating text. */
    public void setShineButtonClickable(boolean clickable) {
        shineClickable = clickable;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            setColorFilter(CHECKED_COLOR);
        } else {
            clearColorFilter();
        }
    }

    @Override
    public boolean performClick() {
        // A tap on an already checked button checks it again and reports true again.
        setChecked(true);
        if (shineClickable) {
            shine();
        }
        if (listener != null) {
            listener.onCheckedChanged(this, true);
        }
        // super runs after the check listener, so any OnClickListener sees the checked state.
        return super.performClick();
    }

    private void shine() {
        // No activity, or no texts, means no floating text and no error.
        if (activity == null || textPools == null || textPools.isEmpty()) {
            return;
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final TextView text = new TextView(activity);
        // Uniform pick; a one-item pool always floats that item.
        text.setText(textPools.get(random.nextInt(textPools.size())));
        text.setTextColor(CHECKED_COLOR);
        int[] loc = new int[2];
        getLocationInWindow(loc);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Window coordinates work as margins since the decor view spans the window; the text
        // starts one button height above the button's top. Example: a button at (50, 600), 40 px
        // high, puts the text at (50, 560).
        params.leftMargin = loc[0];
        params.topMargin = loc[1] - getHeight();
        decor.addView(text, params);
        // Rises another button height and fades out over 800 ms; removing it at the end keeps
        // finished texts from piling up in the decor view.
        text.animate().translationY(-getHeight()).alpha(0f).setDuration(800)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        decor.removeView(text);
                    }
                }).start();
    }
}
