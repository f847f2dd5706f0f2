/*
 * Draws coloured dividers between RecyclerView items and reserves room for them. getItemOffsets
 * adds dividerSize below each item, or to its right for a non-vertical orientation, except for the
 * last adapter item. onDraw fills a ColorDrawable into that gap for each attached child. It picks
 * drawVertical or drawHorizontal from the orientation field.
 */
package com.telvovan.ui.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

/**
 * RecyclerView 分割线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    // list direction
    private int orientation;
    // divider height or width
    private int dividerSize;

    /**
     * dividerSize is in pixels and serves both as the reserved offset and as the drawn thickness.
     */
    public DividerItemDecoration(Context context, int orientation, int dividerColor, int dividerSize) {
        // set direction
        setOrientation(orientation);
        // set divider color
        setDividerColor(dividerColor);

        this.dividerSize = dividerSize;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    private void setDividerColor(int dividerColor) {
        divider = new ColorDrawable(dividerColor);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only LinearLayout.VERTICAL gives horizontal lines under the items; any other value draws
        // vertical lines to the right of them.
        if (orientation == LinearLayout.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas canvas, RecyclerView recyclerView) {
        final int left = recyclerView.getPaddingLeft();
        final int right = recyclerView.getWidth() - recyclerView.getPaddingRight();

        final int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = recyclerView.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Starts at the child's bottom plus its bottom margin plus its rounded Y translation,
            // so the line follows animating items. Example: bottom 200, margin 8, translation 0
            // and size 2 give a line from y 208 to 210, spanning the list width inside its
            // padding.
            final int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
            final int bottom = top + dividerSize;
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    public void drawHorizontal(Canvas canvas, RecyclerView recyclerView) {
        final int top = recyclerView.getPaddingTop();
        final int bottom = recyclerView.getHeight() - recyclerView.getPaddingBottom();

        final int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = recyclerView.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirrors drawVertical on the X axis: right edge plus right margin plus rounded X
            // translation, spanning the list height inside its top and bottom padding.
            final int left = child.getRight() + params.rightMargin + Math.round(ViewCompat.getTranslationX(child));
            final int right = left + dividerSize;
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last adapter item gets no offset, so no gap trails the list.
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1)
            return;
        if (orientation == LinearLayout.VERTICAL)
            outRect.set(0, 0, 0, dividerSize);
        else
            outRect.set(0, 0, dividerSize, 0);
    }
}
