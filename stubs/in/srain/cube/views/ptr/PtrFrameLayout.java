// Stand-in for PtrFrameLayout of the in-house fork of ultra-ptr (in.srain.cube:ultra-ptr).
package in.srain.cube.views.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a header above one content view. Pulling the content down (when the {@link PtrHandler}
 * allows it) brings the header out; releasing it past the header's height starts a refresh, which
 * keeps the header out until {@link #refreshComplete()}.
 */
public class PtrFrameLayout extends ViewGroup {
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /** The content moves by the finger's distance divided by this. */
    private static final float RESISTANCE = 1.7f;
    /**
     * One duration for every slide here; ultra-ptr keeps two, by default 200 ms back to the
     * refresh position and 1000 ms to close the header.
     */
    private static final int SCROLL_DURATION = 250;

    private View headerView;
    private View contentView;
    private PtrHandler ptrHandler;
    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private final PtrIndicator indicator = new PtrIndicator();
    private byte status = PTR_STATUS_INIT;
    private int loadingMinTime = 500;
    private long loadingStartTime;
    private PullViewListener pullViewListener;

    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean underTouch;
    private boolean pulling;
    private ValueAnimator scroller;
    private final Runnable completeTask = new Runnable() {
        @Override
        public void run() {
            performRefreshComplete();
        }
    };

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only the view itself gets the attributes; ultra-ptr also reads its ptr_ attributes from
        // them (resistance, durations, refresh ratio, header and content ids), which this stub
        // ignores.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Told when the header comes out of the top ({@link #pullViewShow()}) and when it is back
     * ({@link #pullViewHide()}).
     */
    public interface PullViewListener {
        void pullViewShow();

        void pullViewHide();
    }

    protected void setHeaderView(View header) {
        if (headerView != null && headerView != header) {
            removeView(headerView);
        }
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        headerView = header;
        addView(header);
    }

    public View getHeaderView() {
        return headerView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header is added in the subclass constructor, so it is already a child here. The
        // first child that is not the header becomes the content, and any later child is never
        // measured or laid out. Ultra-ptr instead throws when it holds more than two children, and
        // it can pick the header and content by their ptr_ ids.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                contentView = child;
                break;
            }
        }
    }

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (!uiHandlers.contains(handler)) {
            uiHandlers.add(handler);
        }
    }

    public void setPullViewListener(PullViewListener listener) {
        pullViewListener = listener;
    }

    /** The shortest time, in ms, that a refresh keeps the header out. */
    public void setLoadingMinTime(int time) {
        loadingMinTime = time;
    }

    /** Ends the running refresh, but not before the loading minimum time has passed. */
    public void refreshComplete() {
        if (status != PTR_STATUS_LOADING) {
            return;
        }
        long left = loadingMinTime - (System.currentTimeMillis() - loadingStartTime);
        removeCallbacks(completeTask);
        if (left > 0) {
            postDelayed(completeTask, left);
        } else {
            performRefreshComplete();
        }
    }

    /** Ends the running refresh at once, without waiting for the loading minimum time. */
    public void refreshCompleteNow() {
        if (status == PTR_STATUS_LOADING) {
            removeCallbacks(completeTask);
            performRefreshComplete();
        }
    }

    /** Starts a refresh without a pull: the header slides out and the handler is called. */
    public void autoRefresh() {
        startRefresh(false, indicator.getHeaderHeight());
    }

    /**
     * Starts a refresh without a pull, bringing the header out by {@code offset} pixels, at once or
     * sliding.
     */
    public void startRefresh(boolean atOnce, int offset) {
        if (status != PTR_STATUS_INIT) {
            return;
        }
        changeStatus(PTR_STATUS_PREPARE);
        beginRefresh();
        if (atOnce) {
            stopScroll();
            movePos(offset);
        } else {
            scrollTo(offset);
        }
    }

    private void changeStatus(byte newStatus) {
        status = newStatus;
        if (newStatus == PTR_STATUS_PREPARE) {
            for (PtrUIHandler h : new ArrayList<>(uiHandlers)) {
                h.onUIRefreshPrepare(this);
            }
        }
    }

    private void beginRefresh() {
        status = PTR_STATUS_LOADING;
        loadingStartTime = System.currentTimeMillis();
        for (PtrUIHandler h : new ArrayList<>(uiHandlers)) {
            h.onUIRefreshBegin(this);
        }
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    private void performRefreshComplete() {
        if (status != PTR_STATUS_LOADING) {
            return;
        }
        status = PTR_STATUS_COMPLETE;
        for (PtrUIHandler h : new ArrayList<>(uiHandlers)) {
            h.onUIRefreshComplete(this);
        }
        if (indicator.getCurrentPosY() == 0) {
            notifyReset();
        } else if (!underTouch) {
            scrollTo(0);
        }
    }

    private void notifyReset() {
        status = PTR_STATUS_INIT;
        for (PtrUIHandler h : new ArrayList<>(uiHandlers)) {
            h.onUIReset(this);
        }
    }

    /** Moves the header and content so that the content sits {@code to} pixels below the top. */
    private void movePos(int to) {
        if (to < 0) {
            to = 0;
        }
        int from = indicator.getCurrentPosY();
        if (to == from) {
            return;
        }
        indicator.setCurrentPos(to);
        if (from == 0) {
            if (status == PTR_STATUS_INIT) {
                changeStatus(PTR_STATUS_PREPARE);
            }
            if (pullViewListener != null) {
                pullViewListener.pullViewShow();
            }
        }
        if (headerView != null) {
            headerView.offsetTopAndBottom(to - from);
        }
        if (contentView != null) {
            contentView.offsetTopAndBottom(to - from);
        }
        invalidate();
        for (PtrUIHandler h : new ArrayList<>(uiHandlers)) {
            h.onUIPositionChange(this, underTouch, status, indicator);
        }
        if (to == 0) {
            if (pullViewListener != null) {
                pullViewListener.pullViewHide();
            }
            if (!underTouch && (status == PTR_STATUS_PREPARE || status == PTR_STATUS_COMPLETE)) {
                notifyReset();
            }
        }
    }

    private void scrollTo(int to) {
        stopScroll();
        int from = indicator.getCurrentPosY();
        if (from == to) {
            return;
        }
        scroller = ValueAnimator.ofInt(from, to);
        scroller.setDuration(SCROLL_DURATION);
        scroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                movePos((Integer) animation.getAnimatedValue());
            }
        });
        scroller.start();
    }

    private void stopScroll() {
        if (scroller != null) {
            scroller.cancel();
            scroller = null;
        }
    }

    private void onRelease() {
        int pos = indicator.getCurrentPosY();
        int headerHeight = indicator.getHeaderHeight();
        // A release at exactly the header's height already starts a refresh. Ultra-ptr's default
        // threshold is 1.2 times that height: with a 100 px header it needs 120 px, where this
        // code starts at 100.
        if (status == PTR_STATUS_PREPARE && headerHeight > 0 && pos >= headerHeight) {
            beginRefresh();
            scrollTo(headerHeight);
        } else if (status == PTR_STATUS_LOADING) {
            scrollTo(Math.min(pos, headerHeight));
        } else {
            scrollTo(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || contentView == null || headerView == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = e.getY();
                underTouch = true;
                pulling = false;
                stopScroll();
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - lastY;
                lastY = e.getY();
                int pos = indicator.getCurrentPosY();
                if (!pulling) {
                    if (Math.abs(e.getY() - downY) < touchSlop) {
                        return super.dispatchTouchEvent(e);
                    }
                    boolean canPull = pos > 0 || (dy > 0
                            && (ptrHandler == null || ptrHandler.checkCanDoRefresh(this, contentView, headerView)));
                    if (!canPull) {
                        return super.dispatchTouchEvent(e);
                    }
                    pulling = true;
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                movePos((int) (pos + dy / RESISTANCE));
                if (indicator.getCurrentPosY() == 0 && dy < 0) {
                    // back at the top while moving up: the content scrolls again
                    pulling = false;
                    MotionEvent down = MotionEvent.obtain(e);
                    down.setAction(MotionEvent.ACTION_DOWN);
                    super.dispatchTouchEvent(down);
                    down.recycle();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                underTouch = false;
                if (pulling) {
                    pulling = false;
                    onRelease();
                    return true;
                }
                if (indicator.getCurrentPosY() > 0) {
                    onRelease();
                }
                return super.dispatchTouchEvent(e);
            default:
                return super.dispatchTouchEvent(e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChildWithMargins(headerView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            indicator.setHeaderHeight(headerView.getMeasuredHeight());
        }
        if (contentView != null) {
            measureChildWithMargins(contentView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = indicator.getCurrentPosY();
        if (headerView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin + offset - headerView.getMeasuredHeight();
            headerView.layout(left, top, left + headerView.getMeasuredWidth(), top + headerView.getMeasuredHeight());
        }
        if (contentView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin + offset;
            contentView.layout(left, top, left + contentView.getMeasuredWidth(), top + contentView.getMeasuredHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScroll();
        removeCallbacks(completeTask);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
