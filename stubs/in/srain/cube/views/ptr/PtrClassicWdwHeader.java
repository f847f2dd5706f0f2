// Stand-in for PtrClassicWdwHeader, the header of the in-house fork of ultra-ptr (in.srain.cube:ultra-ptr).
package in.srain.cube.views.ptr;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * The header of a {@link PtrClassicFrameLayout}, in one of two looks:
 * <ul>
 * <li>the pull view (the default, and after {@link #applyPullView()}): an optional logo above a row of a
 * rotating image, a progress image shown while refreshing, and a text;</li>
 * <li>the refresh view (after {@link #applyRefreshViewHeight()}): an empty area
 * {@link #setRefreshViewHeight(int) refreshViewHeight} pixels high, for screens that draw their own
 * refresh animation behind it.</li>
 * </ul>
 */
public class PtrClassicWdwHeader extends LinearLayout implements PtrUIHandler {
    private final ImageView logoView;
    private final ImageView rotateView;
    private final ImageView progressView;
    private final TextView textView;
    private CharSequence pullText;
    private int pullLogoRes;
    private int pullProgressRes;
    private int pullRotateViewRes;
    private int refreshViewHeight;
    private boolean refreshViewMode;

    public PtrClassicWdwHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        int pad = dp(10);
        setPadding(0, pad, 0, pad);
        refreshViewHeight = dp(60);

        logoView = new ImageView(context);
        logoView.setVisibility(GONE);
        addView(logoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        rotateView = new ImageView(context);
        rotateView.setVisibility(GONE);
        row.addView(rotateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        progressView = new ImageView(context);
        progressView.setVisibility(GONE);
        row.addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setTextColor(0xFF666666);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setPadding(dp(8), 0, dp(8), 0);
        row.addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        showText("下拉刷新");
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The text of the pull view; it replaces the pull/release/refreshing texts. */
    public void setPullText(CharSequence text) {
        pullText = text;
        textView.setText(text);
    }

    public void setPullLogoRes(int resId) {
        pullLogoRes = resId;
    }

    public void setPullProgressRes(int resId) {
        pullProgressRes = resId;
    }

    public void setPullRotateViewRes(int resId) {
        pullRotateViewRes = resId;
    }

    /** Shows the pull view with the logo, rotating and progress images set before. */
    public void applyPullView() {
        refreshViewMode = false;
        setChildrenVisible(true);
        bindImage(logoView, pullLogoRes, true);
        bindImage(rotateView, pullRotateViewRes, true);
        bindImage(progressView, pullProgressRes, false);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Adds {@code top} pixels (the status bar's height under a see-through bar) to the top padding. */
    public void setExtraTopPadding(int top) {
        setPadding(getPaddingLeft(), dp(10) + top, getPaddingRight(), getPaddingBottom());
    }

    /** The height of the refresh view; applied at once when that look is showing. */
    public void setRefreshViewHeight(int height) {
        refreshViewHeight = height;
        if (refreshViewMode) {
            setHeight(height);
        }
    }

    /** Shows the refresh view: an empty area of the refresh view's height. */
    public void applyRefreshViewHeight() {
        refreshViewMode = true;
        setChildrenVisible(false);
        setHeight(refreshViewHeight);
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        lp.height = height;
        setLayoutParams(lp);
    }

    private void setChildrenVisible(boolean visible) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private static void bindImage(ImageView view, int resId, boolean show) {
        if (resId != 0) {
            view.setImageResource(resId);
        }
        view.setVisibility(resId != 0 && show ? VISIBLE : GONE);
    }

    private void showText(String stateText) {
        textView.setText(pullText != null ? pullText : stateText);
    }

    private void showProgress(boolean loading) {
        if (pullProgressRes != 0) {
            progressView.setVisibility(loading ? VISIBLE : GONE);
            Drawable d = progressView.getDrawable();
            if (d instanceof Animatable) {
                if (loading) {
                    ((Animatable) d).start();
                } else {
                    ((Animatable) d).stop();
                }
            }
        }
        if (pullRotateViewRes != 0) {
            rotateView.setVisibility(loading ? GONE : VISIBLE);
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        rotateView.setRotation(0);
        showProgress(false);
        showText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        showText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        showProgress(true);
        showText("正在刷新…");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        showProgress(false);
        showText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        float percent = indicator.getCurrentPercent();
        rotateView.setRotation(percent * 360);
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            showText(percent >= 1 ? "释放刷新" : "下拉刷新");
        }
    }
}
