// Stand-in for PullToRefreshLayout of the project's local pull-to-refresh module (com.example.l).
package com.example.l.pulltorefreshlibrary;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds one pullable view (its child in the layout, e.g. a {@link PullableListView}) between a
 * refresh header and a load-more footer, which it makes itself, and an empty view over it.
 * Pulling the view down at its top past the header's height and letting go calls
 * {@link OnPullListener#onRefresh}; pulling it up at its end (when pull-up is enabled) calls
 * {@link OnPullListener#onLoadMore}. The header or footer stays out until
 * {@link #refreshFinish(int)} or {@link #loadMoreFinish(int)} gives the result
 * ({@link #SUCCEED} or {@link #FAIL}).
 */
public class PullToRefreshLayout extends ViewGroup {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    private static final int INIT = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;
    private static final int DONE = 3;
    private static final float RESISTANCE = 2f;
    private static final int RESULT_SHOW_TIME = 500;

    /** Told when a pull asks for a refresh or for more. */
    public interface OnPullListener {
        void onRefresh(PullToRefreshLayout layout);

        void onLoadMore(PullToRefreshLayout layout);
    }

    private final TextView headerView;
    private final TextView footerView;
    private final RelativeLayout emptyView;
    private final ImageView emptyImage;
    private final TextView emptyText;
    private View pullableView;
    private OnPullListener onPullListener;
    private boolean pullUpEnable = true;
    /** While a banner inside is being dragged, pulls are held off. */
    private boolean pullSuspended;
    private int state = INIT;
    /** How far the view is pulled down (>= 0) or up (<= 0). */
    private float pullDownY;
    private float pullUpY;

    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean pulling;
    private boolean underTouch;
    private ValueAnimator scroller;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = newTextView(context, "下拉刷新");
        addView(headerView);
        footerView = newTextView(context, "上拉加载更多");
        addView(footerView);

        emptyView = new RelativeLayout(context);
        emptyView.setVisibility(GONE);
        emptyImage = new ImageView(context);
        emptyImage.setId(View.generateViewId());
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageParams.addRule(RelativeLayout.ABOVE, com.renrun.aphone.app.R.id.tv_nodata);
        emptyView.addView(emptyImage, imageParams);
        emptyText = newTextView(context, "暂无数据");
        // the module's layout gave its empty text this id, which lives in the app's merged R
        emptyText.setId(com.renrun.aphone.app.R.id.tv_nodata);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        emptyView.addView(emptyText, textParams);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static TextView newTextView(Context context, String text) {
        TextView view = new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF666666);
        view.setText(text);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView && child != emptyView) {
                pullableView = child;
                break;
            }
        }
        emptyView.bringToFront();
    }

    public void setOnPullListener(OnPullListener listener) {
        onPullListener = listener;
    }

    /** The view held by this layout (its child in the layout file). */
    public View getPullableView() {
        return pullableView;
    }

    public void setPullUpEnable(boolean enable) {
        pullUpEnable = enable;
    }

    /** The empty view, a RelativeLayout whose text has the id {@code tv_nodata}. */
    public View getEmptyView() {
        return emptyView;
    }

    /** The empty view's image and text. */
    public void setEmptyView(int drawableRes, String text) {
        emptyImage.setImageResource(drawableRes);
        emptyText.setText(text);
    }

    public void showEmptyView(boolean show) {
        emptyView.setVisibility(show ? VISIBLE : GONE);
    }

    /** {@link #showEmptyView(boolean)} under another name. */
    public void setEmptyViewVisible(boolean visible) {
        showEmptyView(visible);
    }

    /** A banner inside starts scrolling by itself: its drag is over, pulls may start again. */
    public void onAutoScrollStart() {
        pullSuspended = false;
    }

    /** A banner inside stops scrolling by itself because it is being dragged: no pull meanwhile. */
    public void onAutoScrollStop() {
        pullSuspended = true;
    }

    /** Brings the header out and calls {@link OnPullListener#onRefresh} without a pull. */
    public void autoRefresh() {
        if (state == REFRESHING || state == LOADING) {
            return;
        }
        startRefresh();
        scrollTo(headerHeight(), 0);
    }

    /** The refresh is over with {@link #SUCCEED} or {@link #FAIL}: the header shows it, then goes. */
    public void refreshFinish(int result) {
        if (state != REFRESHING) {
            return;
        }
        headerView.setText(result == SUCCEED ? "刷新成功" : "刷新失败");
        state = DONE;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, RESULT_SHOW_TIME);
    }

    /** {@link #refreshFinish(int)} under another name. */
    public void finishRefresh(int result) {
        refreshFinish(result);
    }

    /** Loading more is over with {@link #SUCCEED} or {@link #FAIL}: the footer shows it, then goes. */
    public void loadMoreFinish(int result) {
        if (state != LOADING) {
            return;
        }
        footerView.setText(result == SUCCEED ? "加载成功" : "加载失败");
        state = DONE;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, RESULT_SHOW_TIME);
    }

    /** {@link #loadMoreFinish(int)} under another name. */
    public void finishLoadMore(int result) {
        loadMoreFinish(result);
    }

    private void hide() {
        if (state != DONE) {
            return;
        }
        state = INIT;
        if (!underTouch) {
            scrollTo(0, 0);
        }
    }

    private void startRefresh() {
        state = REFRESHING;
        headerView.setText("正在刷新…");
        if (onPullListener != null) {
            onPullListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        state = LOADING;
        footerView.setText("正在加载…");
        if (onPullListener != null) {
            onPullListener.onLoadMore(this);
        }
    }

    private int headerHeight() {
        if (headerView.getMeasuredHeight() == 0) {
            headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return headerView.getMeasuredHeight();
    }

    private int footerHeight() {
        if (footerView.getMeasuredHeight() == 0) {
            footerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return footerView.getMeasuredHeight();
    }

    private void setPull(float down, float up) {
        pullDownY = Math.max(0, down);
        pullUpY = Math.min(0, up);
        if (state == INIT) {
            headerView.setText(pullDownY >= headerHeight() ? "释放立即刷新" : "下拉刷新");
            footerView.setText(-pullUpY >= footerHeight() ? "释放立即加载" : "上拉加载更多");
        }
        requestLayout();
    }

    /** Slides to a pull of {@code down} (header side) and {@code up} (footer side). */
    private void scrollTo(final float down, final float up) {
        stopScroll();
        final float fromDown = pullDownY;
        final float fromUp = pullUpY;
        scroller = ValueAnimator.ofFloat(0f, 1f);
        scroller.setDuration(250);
        scroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                setPull(fromDown + (down - fromDown) * f, fromUp + (up - fromUp) * f);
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

    private boolean canPullDown() {
        return !pullSuspended && state != LOADING && pullableView != null
                && (emptyView.getVisibility() == VISIBLE || !pullableView.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        return pullUpEnable && !pullSuspended && state != REFRESHING && pullableView != null
                && emptyView.getVisibility() != VISIBLE && !pullableView.canScrollVertically(1);
    }

    private void onRelease() {
        if (pullDownY > 0) {
            if (state == INIT && pullDownY >= headerHeight()) {
                startRefresh();
            }
            scrollTo(state == REFRESHING || state == DONE ? Math.min(pullDownY, headerHeight()) : 0, 0);
        } else if (pullUpY < 0) {
            if (state == INIT && -pullUpY >= footerHeight()) {
                startLoadMore();
            }
            scrollTo(0, state == LOADING || state == DONE ? Math.max(pullUpY, -footerHeight()) : 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || pullableView == null) {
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
                if (!pulling) {
                    if (Math.abs(e.getY() - downY) < touchSlop) {
                        return super.dispatchTouchEvent(e);
                    }
                    boolean canPull = pullDownY > 0 || pullUpY < 0
                            || (dy > 0 && canPullDown()) || (dy < 0 && canPullUp());
                    if (!canPull) {
                        return super.dispatchTouchEvent(e);
                    }
                    pulling = true;
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (pullDownY > 0 || (pullUpY == 0 && dy > 0)) {
                    setPull(pullDownY + dy / RESISTANCE, 0);
                } else {
                    setPull(0, pullUpY + dy / RESISTANCE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                underTouch = false;
                boolean wasPulling = pulling;
                pulling = false;
                if (pullDownY > 0 || pullUpY < 0) {
                    onRelease();
                }
                return wasPulling || super.dispatchTouchEvent(e);
            default:
                return super.dispatchTouchEvent(e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int freeHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        headerView.measure(exactWidth, freeHeight);
        footerView.measure(exactWidth, freeHeight);
        int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        emptyView.measure(exactWidth, exactHeight);
        if (pullableView != null) {
            pullableView.measure(exactWidth, exactHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int offset = getPaddingTop() + (int) (pullDownY + pullUpY);
        int width = headerView.getMeasuredWidth();
        headerView.layout(left, offset - headerView.getMeasuredHeight(), left + width, offset);
        int contentHeight = emptyView.getMeasuredHeight();
        emptyView.layout(left, offset, left + width, offset + contentHeight);
        if (pullableView != null) {
            pullableView.layout(left, offset, left + width, offset + contentHeight);
        }
        footerView.layout(left, offset + contentHeight, left + width, offset + contentHeight + footerView.getMeasuredHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScroll();
    }
}
