/*
 * Sizes a text view's compound drawables from XML attributes. On inflation with attributes, each
 * side's width and height are read in pixels, defaulting to 0. The drawables present at that
 * moment are then bounded to those sizes, with a missing dimension derived from the drawable's
 * aspect ratio. Sizing happens only there, so drawables set later keep their own bounds.
 */
package org.apache.cordova.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import org.apache.cordova.R;

public class TextImageView extends AppCompatTextView {
    private int drawableLeftWidth;
    private int drawableLeftHeight;
    private int drawableTopWidth;
    private int drawableTopHeight;
    private int drawableRightWidth;
    private int drawableRightHeight;
    private int drawableBottomWidth;
    private int drawableBottomHeight;

    /**
     * Views created in code skip attribute reading, so their drawables are not resized.
     */
    public TextImageView(Context context) {
        super(context);
    }

    public TextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public TextImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Reads all eight sizes, recycles the array and then resizes whatever drawables are currently
     * set.
     */
    public void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextImageView);
        drawableLeftWidth = a.getDimensionPixelOffset(R.styleable.TextImageView_drawableLeftWidth, 0);
        drawableLeftHeight = a.getDimensionPixelOffset(R.styleable.TextImageView_drawableLeftHeight, 0);
        drawableTopWidth = a.getDimensionPixelOffset(R.styleable.TextImageView_drawableTopWidth, 0);
        drawableTopHeight = a.getDimensionPixelOffset(R.styleable.TextImageView_drawableTopHeight, 0);
        drawableRightWidth = a.getDimensionPixelOffset(R.styleable.TextImageView_drawableRightWidth, 0);
        drawableRightHeight = a.getDimensionPixelOffset(R.styleable.TextImageView_drawableRightHeight, 0);
        drawableBottomWidth = a.getDimensionPixelOffset(R.styleable.TextImageView_drawableBottomWidth, 0);
        drawableBottomHeight = a.getDimensionPixelOffset(R.styleable.TextImageView_drawableBottomHeight, 0);
        a.recycle();
        applyDrawableSizes();
    }

    private void applyDrawableSizes() {
        // The array holds four slots in left, top, right, bottom order; setCompoundDrawables then
        // uses the bounds set on each.
        Drawable[] drawables = getCompoundDrawables();
        for (int index = 0; index < drawables.length; index++) {
            switch (index) {
                case 0:
                    resizeDrawable(drawables[0], drawableLeftWidth, drawableLeftHeight);
                    break;
                case 1:
                    resizeDrawable(drawables[1], drawableTopWidth, drawableTopHeight);
                    break;
                case 2:
                    resizeDrawable(drawables[2], drawableRightWidth, drawableRightHeight);
                    break;
                case 3:
                    resizeDrawable(drawables[3], drawableBottomWidth, drawableBottomHeight);
                    break;
            }
        }
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    private void resizeDrawable(Drawable drawable, int width, int height) {
        if (drawable == null) {
            return;
        }
        // Height over width of the drawable's own size, e.g. a 40×20 drawable gives 20 / 40 = 0.5.
        double ratio = drawable.getIntrinsicHeight() / (double) drawable.getIntrinsicWidth();
        // With both sizes zero nothing was configured, so the drawable keeps its current bounds.
        if (width == 0 && height == 0) {
            return;
        }
        drawable.setBounds(0, 0, width, height);
        Rect bounds = drawable.getBounds();
        if (bounds.right == 0 && bounds.bottom == 0) {
            return;
        }
        // Only a height was given: width = height / ratio, e.g. height 30 with ratio 0.5 gives 60.
        if (bounds.right == 0) {
            bounds.right = (int) (bounds.bottom / ratio);
            drawable.setBounds(bounds);
        }
        // Only a width was given: height = width × ratio, e.g. width 50 with ratio 0.5 gives 25.
        if (bounds.bottom == 0) {
            bounds.bottom = (int) (bounds.right * ratio);
            drawable.setBounds(bounds);
        }
    }
}
