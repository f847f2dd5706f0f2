/*
 * Draws thin divider lines between the children of a RecyclerView and reserves room for them. The
 * divider drawable comes from the theme's listDivider attribute and is tinted grey once in the
 * constructor. onDraw picks the vertical or horizontal drawing routine from the orientation, and
 * getItemOffsets reserves matching space for each item so the lines do not cover content.
 */
package com.telvovan.zalbelor.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvovan.androidlib.utils.DisplayUtils;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Context context;
    private Drawable divider;
    private int orientation;


    public DividerDecoration(Context context, int orientation) {
        // The drawable must be read from the TypedArray before recycle is called. The MULTIPLY
        // filter scales the drawable's colours by the grey while leaving transparent pixels
        // transparent.
        final TypedArray array = context.obtainStyledAttributes(ATTRS);
        this.context = context;
        divider = array.getDrawable(0);
        divider.setColorFilter(Color.parseColor("#eaeaea"), PorterDuff.Mode.MULTIPLY);
        array.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Only the two LinearLayoutManager constants are accepted and anything else throws, so
        // after construction orientation always holds one of them.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Each line sits directly under a child, below its bottom margin, within the parent's
     * horizontal padding. The one drawable instance is given new bounds and drawn once for each
     * visible child.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView v = new RecyclerView(parent.getContext());
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            // 分割线固定 1px 高，左右各缩进 15dp
            final int bottom = top + 1;
            divider.setBounds(left + DisplayUtils.dp2px(context, 15f), top, right - DisplayUtils.dp2px(context, 15f), bottom);
            divider.draw(c);
        }
    }

    /**
     * Lines run the parent's full height inside its padding and start at each child's right edge
     * plus its right margin.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // One pixel is reserved below each item to match the line drawVertical paints there;
            // in horizontal mode the gap to the right is the drawable's intrinsic width.
            outRect.set(0, 0, 0, 1);
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
