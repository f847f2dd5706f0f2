// Stand-in for Flexbox's com.google.android.flexbox.FlexboxLayoutManager on the support-library RecyclerView (the served 3.0.0 is AndroidX-only).
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays items out in rows, left to right, starting a new row when the next item does not fit
 * ({@link FlexWrap#WRAP}); each row's items are aligned to its top ({@link AlignItems#FLEX_START})
 * and the row is centred when {@link JustifyContent#CENTER} is set, else it starts at the left.
 * Only the row direction is laid out. Scrolls vertically when the rows are taller than the view.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int flexDirection = FlexDirection.ROW;
    private int flexWrap = FlexWrap.WRAP;
    /**
     * The library starts at STRETCH; this stub starts at FLEX_START, and its layout top-aligns
     * each row whatever this value is.
     */
    private int alignItems = AlignItems.FLEX_START;
    private int justifyContent;

    private int scrollOffset;
    private int contentHeight;

    public FlexboxLayoutManager(Context context) {
    }

    public int getFlexDirection() {
        return flexDirection;
    }

    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public int getFlexWrap() {
        return flexWrap;
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public int getAlignItems() {
        return alignItems;
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }

    public int getJustifyContent() {
        return justifyContent;
    }

    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // The library returns its own LayoutParams that carry flex grow, shrink and basis; these
        // plain ones carry none, so items keep their measured size.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every item is bound, measured and laid out on each pass, visible or not; the library
        // fills only the visible area and recycles the rest.
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        int lineHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = outerWidth(child);
            if (flexWrap == FlexWrap.WRAP && !line.isEmpty() && lineWidth + w > width) {
                layoutLine(line, left, top, width, lineWidth);
                top += lineHeight;
                line.clear();
                lineWidth = 0;
                lineHeight = 0;
            }
            line.add(child);
            lineWidth += w;
            lineHeight = Math.max(lineHeight, outerHeight(child));
        }
        layoutLine(line, left, top, width, lineWidth);
        contentHeight = top + lineHeight + getPaddingBottom();
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll()));
        offsetChildrenVertical(-scrollOffset);
    }

    private void layoutLine(List<View> line, int left, int top, int width, int lineWidth) {
        int x = justifyContent == JustifyContent.CENTER ? left + (width - lineWidth) / 2 : left;
        for (View child : line) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int l = x + lp.leftMargin;
            int t = top + lp.topMargin;
            layoutDecorated(child, l, t, l + getDecoratedMeasuredWidth(child), t + getDecoratedMeasuredHeight(child));
            x += outerWidth(child);
        }
    }

    private int outerWidth(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
    }

    private int outerHeight(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
    }

    private int maxScroll() {
        return Math.max(0, contentHeight - getHeight());
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int consumed = Math.max(-scrollOffset, Math.min(dy, maxScroll() - scrollOffset));
        scrollOffset += consumed;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
