/*
 * Runs an endlessly looping pager that advances one page on a timer and checks the matching
 * radio-button indicator. LoopPagerAdapter reports Integer.MAX_VALUE pages and maps each position
 * to a real item with position % getRealCount(). A Handler-posted Runnable moves to the next page
 * and reposts itself. Touching the pager pauses it, and touch-up, cancel or re-attaching to a
 * window resume it once startAutoScroll has been called.
 */
package com.telvovan.androidlib.views;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telvovan.androidlib.R;

public class AutoSwitchViewPager extends ViewPager {

    private Context context;
    private boolean autoScrollStarted;
    private Handler handler;
    private long intervalMillis;
    private Runnable autoScrollRunnable;

    public AutoSwitchViewPager(Context context) {
        super(context);
        this.context = context;
        intervalMillis = 3000;
    }

    public AutoSwitchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        intervalMillis = 3000;
    }

    public void setAdapter(LoopPagerAdapter adapter, RadioGroup indicatorGroup) {
        setAdapter(adapter);
        // Start far from position 0 so the pager can also be swiped backwards
        setCurrentItem(adapter.getRealCount() * 100);
        if (indicatorGroup != null) {
            setupIndicators(indicatorGroup, adapter.getRealCount());
            addOnPageChangeListener(createIndicatorListener(indicatorGroup));
        }
    }

    private RadioButton createIndicatorButton(Context context) {
        RadioButton radioButton = new RadioButton(context);
        radioButton.setButtonDrawable(R.drawable.selecteor_common_splash);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 0, 0);
        radioButton.setLayoutParams(params);
        return radioButton;
    }

    /**
     * Rebuilds the group with max(count, 1) buttons, since one button is added before the loop,
     * and checks that first button.
     */
    public void setupIndicators(RadioGroup radioGroup, int count) {
        RadioButton radioButton = createIndicatorButton(context);
        radioGroup.removeAllViews();
        radioGroup.addView(radioButton);
        for (int i = 0 ; i < count - 1 ; i ++) {
            radioGroup.addView(createIndicatorButton(context));
        }
        radioButton.setChecked(true);
    }

    private OnPageChangeListener createIndicatorListener(final RadioGroup radioGroup) {
        return new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Maps the looping position back to an indicator index: position 503 with 5 buttons
            // checks button 3.
            @Override
            public void onPageSelected(int position) {
                ((RadioButton)radioGroup.getChildAt(position % radioGroup.getChildCount())).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }

    public void startAutoScroll(long intervalMillis) {
        autoScrollStarted = true;
        postAutoScroll(intervalMillis);
    }

    /**
     * A zero interval keeps the previous one, which is how attach and touch-up resume at the last
     * chosen speed. Any pending step is cancelled first, so repeated calls never stack runnables.
     * Since stopAutoScroll drops the handler and runnable, fresh ones are built here on the
     * calling thread's looper.
     */
    private void postAutoScroll(long intervalMillis) {
        this.intervalMillis = intervalMillis == 0 ? this.intervalMillis : intervalMillis;
        stopAutoScroll();
        if (handler == null) {
            handler = new Handler();
        }
        if (autoScrollRunnable == null) {
            autoScrollRunnable = new Runnable() {
                @Override
                public void run() {
                    setCurrentItem(getCurrentItem() + 1);
                    handler.postDelayed(this, AutoSwitchViewPager.this.intervalMillis);
                }
            };
        }
        handler.postDelayed(autoScrollRunnable, this.intervalMillis);
    }

    /**
     * Leaves autoScrollStarted set, so a later touch-up or re-attach starts the timer again.
     */
    public void stopAutoScroll() {
        if (handler != null) {
            handler.removeCallbacks(autoScrollRunnable);
            handler = null;
            autoScrollRunnable = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScrollStarted) {
            postAutoScroll(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Asks ancestors not to intercept the rest of this gesture, so an enclosing scrolling
        // parent does not take over horizontal swipes.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Pauses the timer while a finger is down so pages do not jump under the user, and
        // restarts a full interval when the gesture ends.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (autoScrollStarted) {
                    stopAutoScroll();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (autoScrollStarted) {
                    postAutoScroll(0);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Presents a finite item set as Integer.MAX_VALUE pages. Subclasses supply the real items, and
     * getRealCount must be positive because it is the divisor for every position.
     */
    public static abstract class LoopPagerAdapter extends PagerAdapter {

        @Override
        public final int getCount() {
            return Integer.MAX_VALUE;
        }

        public abstract int getRealCount();

        public abstract View createRealItem(ViewGroup container, int position);

        public abstract void destroyRealItem(ViewGroup container, int position, Object object);

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
             return createRealItem(container, position % getRealCount());
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            destroyRealItem(container, position % getRealCount(), object);
        }
    }
}
