/*
 * wrap puts a new StatusLayout in a view's place and moves the view into it. The layout then shows
 * one of three things: the content, the empty state or the error state. Each state is a StateView
 * that creates its view only when first shown, either by inflating a layout id given to it or by
 * building a default box of icon, text, hint and button. The setters only change fields and call
 * update, which copies them into the default view once it exists. The many setters with other
 * names all call the same few setters.
 */
package com.telvovan.zalbelor.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Takes the place of a content view in its parent and switches between that content, an empty
 * state and an error state. Each state is a default view (icon, text, hint, button) unless a
 * layout is given for it, which is inflated the first time the state is shown.
 */
public class StatusLayout extends FrameLayout {

    /** Called once when a state's own layout has been inflated. */
    public interface OnInflateListener {
        void onInflate(View inflatedView);
    }

    private final View contentView;
    private final StateView emptyState = new StateView();
    private final StateView errorState = new StateView();
    /** Inflated state layouts by layout id, for findViewInLayout. */
    private final SparseArray<View> inflatedLayouts = new SparseArray<>();

    /**
     * Private, so a StatusLayout is made only by wrap, which also moves the content into it.
     */
    private StatusLayout(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
    }

    /**
     * Puts a new StatusLayout where the view was in its parent (same index and layout params) and
     * the view inside it. The content is shown.
     */
    public static StatusLayout wrap(View view) {
        StatusLayout layout = new StatusLayout(view.getContext(), view);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            // The index and layout params are read before the view is removed, so the layout takes
            // the view's exact slot and sizing among its siblings.
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(layout, index, params);
        }
        // The content fills the layout. If the view had no parent, the layout is returned
        // unattached for the caller to add.
        layout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return layout;
    }

    public static StatusLayout attachTo(View view) {
        return wrap(view);
    }

    public static StatusLayout attach(View view) {
        return wrap(view);
    }

    public static StatusLayout create(View view) {
        return wrap(view);
    }

    // ---- empty state ----

    public void setEmptyImage(int resId) {
        // A field set before the state is first shown is kept and applied when the default view is
        // built; after that, update applies it at once.
        emptyState.icon = resId;
        emptyState.update();
    }

    public void setEmptyIcon(int resId) {
        setEmptyImage(resId);
    }

    public void setStatusImage(int resId) {
        setEmptyImage(resId);
    }

    public void setEmptyText(String text) {
        emptyState.text = text;
        emptyState.update();
    }

    public String getEmptyText() {
        return emptyState.text;
    }

    public void setEmptyMessage(String text) {
        setEmptyText(text);
    }

    public void setEmptyTitle(String text) {
        setEmptyText(text);
    }

    public void setStatusText(String text) {
        setEmptyText(text);
    }

    /** The second, smaller line under the empty text; an empty hint is hidden. */
    public void setEmptyHint(String hint) {
        emptyState.hint = hint;
        emptyState.update();
    }

    public String getEmptyDesc() {
        return emptyState.hint;
    }

    public void setEmptyDesc(String hint) {
        setEmptyHint(hint);
    }

    public void setEmptyDescription(String hint) {
        setEmptyHint(hint);
    }

    public void setEmptySubText(String hint) {
        setEmptyHint(hint);
    }

    public void setStatusHint(String hint) {
        setEmptyHint(hint);
    }

    /** The empty state's button; an empty text hides it. */
    public void setEmptyButtonText(String text) {
        emptyState.buttonText = text;
        emptyState.update();
    }

    public void setActionText(String text) {
        setEmptyButtonText(text);
    }

    public void setEmptyButtonListener(View.OnClickListener listener) {
        emptyState.listener = listener;
        emptyState.update();
    }

    public void setActionClickListener(View.OnClickListener listener) {
        setEmptyButtonListener(listener);
    }

    public void setOnActionClickListener(View.OnClickListener listener) {
        setEmptyButtonListener(listener);
    }

    // ---- error state ----

    public void setErrorIcon(int resId) {
        errorState.icon = resId;
        errorState.update();
    }

    public void setIcon(int resId) {
        setErrorIcon(resId);
    }

    public void setErrorMessage(String text) {
        errorState.text = text;
        errorState.update();
    }

    public void setErrorText(String text) {
        setErrorMessage(text);
    }

    public void setMessage(String text) {
        setErrorMessage(text);
    }

    /** The error state's retry button; an empty text hides it. */
    public void setRetryText(String text) {
        errorState.buttonText = text;
        errorState.update();
    }

    public void setButtonText(String text) {
        setRetryText(text);
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        errorState.listener = listener;
        errorState.update();
    }

    public void setRetryListener(View.OnClickListener listener) {
        setOnRetryClickListener(listener);
    }

    // ---- own layouts ----

    public void setEmptyLayout(int layoutId) {
        // Any view the state already made, default or inflated, is removed, so the new layout is
        // inflated the next time the state is shown.
        emptyState.setLayout(layoutId);
    }

    public void setErrorLayout(int layoutId) {
        errorState.setLayout(layoutId);
    }

    public void setOnEmptyInflateListener(OnInflateListener listener) {
        emptyState.inflateListener = listener;
    }

    public void setOnErrorInflateListener(OnInflateListener listener) {
        errorState.inflateListener = listener;
    }

    /** A view of a state layout given by setEmptyLayout/setErrorLayout; null until it is inflated. */
    public View findViewInLayout(int layoutId, int viewId) {
        // Entries are keyed by layout id, so two states given the same layout id share one entry,
        // holding the view inflated last.
        View layout = inflatedLayouts.get(layoutId);
        return layout == null ? null : layout.findViewById(viewId);
    }

    // ---- switching ----

    public void showContent() {
        // null stands for no state, which shows the content and hides both states.
        show(null);
    }

    public void showEmpty() {
        show(emptyState);
    }

    public void showError() {
        show(errorState);
    }

    /** Shows the empty state when the content is a list with no rows, else the content. */
    public void showStatus() {
        // Only AdapterView content is checked; any other content counts as having data and is
        // shown.
        if (contentView instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) contentView).getAdapter();
            // A missing adapter counts as empty.
            if (adapter == null || adapter.isEmpty()) {
                showEmpty();
                return;
            }
        }
        showContent();
    }

    public void hideStatus() {
        showContent();
    }

    private void show(StateView state) {
        contentView.setVisibility(state == null ? VISIBLE : GONE);
        // The identity comparison turns on exactly the requested state and turns the other off.
        emptyState.setShown(state == emptyState);
        errorState.setShown(state == errorState);
    }

    private int dp(float value) {
        // Converts dp to px with the display metrics; for example, 16 dp at density 2 is 32 px,
        // cut to an int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** One state: a default view built from its fields, or an inflated layout of its own. */
    private class StateView {
        int icon;
        String text;
        String hint;
        String buttonText;
        View.OnClickListener listener;
        int layoutId;
        OnInflateListener inflateListener;
        View view;
        ImageView iconView;
        TextView textView;
        TextView hintView;
        TextView buttonView;

        void setLayout(int id) {
            if (view != null) {
                removeView(view);
                view = null;
            }
            // An id of 0 sends the state back to the built-in default view the next time it is
            // shown.
            layoutId = id;
        }

        void setShown(boolean shown) {
            // A state that was never shown has no view, so hiding it creates nothing.
            if (!shown) {
                if (view != null) {
                    view.setVisibility(GONE);
                }
                return;
            }
            if (view == null) {
                if (layoutId != 0) {
                    // Inflated with this layout as parent for its layout params but not attached,
                    // so the addView below adds it exactly once.
                    view = LayoutInflater.from(getContext()).inflate(layoutId, StatusLayout.this, false);
                    addView(view);
                    inflatedLayouts.put(layoutId, view);
                    // The inflate listener runs only on this first inflation. update is not called
                    // because an own layout has none of the default child views.
                    if (inflateListener != null) {
                        inflateListener.onInflate(view);
                    }
                } else {
                    view = buildDefaultView();
                    addView(view);
                    // update fills the new default view with the fields set before it existed.
                    update();
                }
            }
            view.setVisibility(VISIBLE);
        }

        private View buildDefaultView() {
            Context context = getContext();
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            iconView = new ImageView(context);
            box.addView(iconView);
            textView = newText(context, 15, Color.parseColor("#333333"));
            box.addView(textView);
            hintView = newText(context, 12, Color.parseColor("#999999"));
            box.addView(hintView);
            buttonView = newText(context, 14, Color.parseColor("#2B7BE5"));
            buttonView.setPadding(dp(16), dp(6), dp(16), dp(6));
            box.addView(buttonView);
            return box;
        }

        private TextView newText(Context context, int sp, int color) {
            TextView view = new TextView(context);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            view.setTextColor(color);
            view.setGravity(Gravity.CENTER);
            view.setPadding(dp(16), dp(8), dp(16), 0);
            return view;
        }

        /** Applies the fields to the default view, if it is built. */
        void update() {
            // textView is set only by buildDefaultView, so until the default view exists the
            // fields are just stored.
            if (textView == null) {
                return;
            }
            // An icon of 0 hides the icon view rather than clearing its image.
            if (icon != 0) {
                iconView.setImageResource(icon);
            }
            iconView.setVisibility(icon != 0 ? VISIBLE : GONE);
            textView.setText(text);
            textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
            hintView.setText(hint);
            hintView.setVisibility(TextUtils.isEmpty(hint) ? GONE : VISIBLE);
            buttonView.setText(buttonText);
            buttonView.setOnClickListener(listener);
            // The button is shown only when it has text, whatever listener is set.
            buttonView.setVisibility(TextUtils.isEmpty(buttonText) ? GONE : VISIBLE);
        }
    }
}
