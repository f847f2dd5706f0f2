/*
 * Cycles adapter items in a FrameLayout that holds exactly two views, current and next, which swap
 * roles after each slide. A main-thread Handler runs the switcher every INTERVAL ms while running
 * is true. The started flag marks that the first item has been bound, so resume continues instead
 * of restarting. On each tick showNext reads the adapter count afresh, may call the load-more
 * listener, binds the next item into the hidden view and animates both views over DURATION ms.
 */
package com.telvovan.zalbelor.ui.views.switchview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * Shows one adapter item at a time and switches to the next every few seconds, the new item
 * sliding up in place of the old. When it leaves the item at which the load-more factor's share of
 * the items has been shown, the load-more listener is asked for more (once per start); data that
 * restarts the switcher then shows from its first item, else it goes on, after the last item from
 * the first again.
 */
public class SwitchView extends FrameLayout {
    private static final long INTERVAL = 3000;
    private static final long DURATION = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ISwitchAdapter adapter;
    private ISwitchLoadMoreListener loadMoreListener;
    private float loadMoreFactor = 1f;
    /**
     * Set when the listener is called and cleared only by startSwitch, so more is asked for at
     * most once per start.
     */
    private boolean loadMoreAsked;
    private boolean running;
    private boolean started;
    private int index;
    private View current;
    private View next;

    private final Runnable switcher = new Runnable() {
        @Override
        public void run() {
            // Reposts itself before switching so the cycle keeps going. If showNext restarts
            // through the listener, startSwitch's pause removes this post and posts afresh.
            handler.postDelayed(this, INTERVAL);
            showNext();
        }
    };

    public SwitchView(Context context) {
        super(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ISwitchAdapter adapter) {
        this.adapter = adapter;
        // Two views from makeView replace any children. The adapter must be non-null, and next
        // stays hidden until its first slide.
        removeAllViews();
        current = adapter.makeView();
        next = adapter.makeView();
        next.setVisibility(GONE);
        addView(current);
        addView(next);
    }

    public ISwitchAdapter getAdapter() {
        return adapter;
    }

    public void setLoadMoreFactor(float factor) {
        loadMoreFactor = factor;
    }

    public void setLoadMoreListener(ISwitchLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Shows the first item and starts switching (for new data). */
    @SuppressWarnings("unchecked")
    public void startSwitch() {
        // An empty or missing adapter leaves the state as it is, so a later call with data starts
        // from item 0.
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        index = 0;
        loadMoreAsked = false;
        started = true;
        adapter.bindView(current, adapter.getItem(index));
        current.setVisibility(VISIBLE);
        next.setVisibility(GONE);
        // Pausing first makes the post below the only pending tick, even when this is called while
        // running.
        pauseSwitch();
        resumeSwitch();
    }

    /** Goes on switching from the item shown, or starts with the first if none is shown yet. */
    public void resumeSwitch() {
        // The running check guards against a second pending post, which would switch twice per
        // interval.
        if (running || adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Nothing bound yet: startSwitch binds item 0 and calls back here with started now true.
        if (!started) {
            startSwitch();
            return;
        }
        running = true;
        handler.postDelayed(switcher, INTERVAL);
    }

    public void pauseSwitch() {
        // started is kept, so a later resumeSwitch continues from the shown item after a full
        // INTERVAL.
        running = false;
        handler.removeCallbacks(switcher);
    }

    public void releaseSwitch() {
        pauseSwitch();
        // Both views are null before setAdapter and both exist afterwards, so checking one is
        // enough.
        if (current != null) {
            current.clearAnimation();
            next.clearAnimation();
        }
    }

    /**
     * The four -Switching methods are alternate names for the -Switch ones.
     */
    public void resumeSwitching() {
        resumeSwitch();
    }

    public void pauseSwitching() {
        pauseSwitch();
    }

    public void releaseSwitching() {
        releaseSwitch();
    }

    public void restartSwitching() {
        startSwitch();
    }

    @SuppressWarnings("unchecked")
    private void showNext() {
        int count = adapter.getCount();
        if (count == 0) {
            return;
        }
        // With 10 items and factor 0.8, more is asked for when leaving index 7, since 7 + 1 >= 8.
        // Factor 1 asks when leaving the last item.
        if (!loadMoreAsked && loadMoreListener != null && index + 1 >= count * loadMoreFactor) {
            loadMoreAsked = true;
            loadMoreListener.loadMore();
            // A loadMore that restarts the switcher resets this flag. The restart has already
            // bound item 0, so sliding on would skip it.
            if (!loadMoreAsked) {
                return;
            }
        }
        // The count is read on each tick, so items added by loadMore are reached: with 20 items
        // now, index 9 moves to 10 instead of wrapping to 0.
        index = (index + 1) % count;
        adapter.bindView(next, adapter.getItem(index));
        next.setVisibility(VISIBLE);
        // The new item comes up from one own height below. The old one leaves upward by its height
        // and is hidden only when its animation ends.
        next.startAnimation(slide(1f, 0f));
        Animation out = slide(0f, -1f);
        final View old = current;
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                old.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        old.startAnimation(out);
        // Roles swap at once, so the view just hidden becomes the one bound on the next tick.
        current = next;
        next = old;
    }

    private Animation slide(float from, float to) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        animation.setDuration(DURATION);
        return animation;
    }
}
