/*
 * Holds a guide's settings in package-private fields that GuideView reads directly; createGuide
 * hands over this same builder, so the guide reads it live rather than a snapshot. Setters return
 * the builder for chaining, except addComponent and setOnVisibilityChangedListener, which return
 * void. Alpha and the component list are read when the overlay is built at show time; padding,
 * corner, shape and touch flags are read again on each layout, draw or touch, so changing them
 * after show takes effect.
 */
package com.telvovan.zalbelor.ui.views.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the settings of a guide overlay (target, mask, highlight, components, touch
 * behaviour) and creates the {@link GuideView}. Sizes are in dp.
 */
public class GuideBuilder {

    /** Told when the guide has been shown and when it has gone. */
    public interface OnVisibilityChangedListener {
        /**
         * Called right after the overlay is added to the window, before it is laid out or any
         * enter animation finishes.
         */
        void onShown();

        /**
         * Called after the overlay has been removed from its parent, whatever triggered the
         * dismissal.
         */
        void onDismiss();
    }

    /** Highlight shapes for setHighTargetGraphStyle. */
    public static final int SHAPE_RECTANGLE = 0;
    /**
     * Any value other than SHAPE_CIRCLE draws a rounded rectangle.
     */
    public static final int SHAPE_CIRCLE = 1;

    /**
     * Takes precedence over targetViewId when both are set.
     */
    View targetView;
    /**
     * With NO_ID and no targetView, findViewById returns null and the guide never gets a hole.
     */
    int targetViewId = View.NO_ID;
    /**
     * Full opacity by default; becomes the alpha of the mask's black paint.
     */
    int alpha = 255;
    /**
     * Corner radius in dp, used only for the rectangle shape.
     */
    int corner;
    int graphStyle = SHAPE_RECTANGLE;
    /**
     * Padding values are in dp and may be negative, which shrinks the hole instead of widening it.
     */
    int paddingLeft;
    int paddingTop;
    int paddingRight;
    int paddingBottom;
    int enterAnimationId;
    int exitAnimationId;
    boolean overlayTarget;
    boolean outsideTouchable;
    boolean autoDismiss = true;
    boolean touchOutsideDismiss = true;
    final List<Component> components = new ArrayList<>();
    OnVisibilityChangedListener listener;

    public GuideBuilder setTargetView(View view) {
        targetView = view;
        return this;
    }

    /** The target is looked up by id in the activity the guide is shown in. */
    public GuideBuilder setTargetViewId(int id) {
        targetViewId = id;
        return this;
    }

    /** Alpha (0-255) of the dark mask around the target. */
    public GuideBuilder setAlpha(int alpha) {
        // Clamped so Color.argb gets a value in range: 300 becomes 255, -5 becomes 0.
        this.alpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    public GuideBuilder setHighTargetCorner(int corner) {
        this.corner = corner;
        return this;
    }

    public GuideBuilder setHighTargetGraphStyle(int style) {
        graphStyle = style;
        return this;
    }

    /** Widens the highlight by the padding on every side. */
    public GuideBuilder setHighTargetPadding(int padding) {
        paddingLeft = paddingTop = paddingRight = paddingBottom = padding;
        return this;
    }

    public GuideBuilder setHighTargetPaddingLeft(int padding) {
        paddingLeft = padding;
        return this;
    }

    public GuideBuilder setHighTargetPaddingTop(int padding) {
        paddingTop = padding;
        return this;
    }

    public GuideBuilder setHighTargetPaddingRight(int padding) {
        paddingRight = padding;
        return this;
    }

    public GuideBuilder setHighTargetPaddingBottom(int padding) {
        paddingBottom = padding;
        return this;
    }

    /**
     * Same as setHighTargetPaddingLeft; the three setters below alias their setHighTarget
     * counterparts the same way.
     */
    public GuideBuilder setPaddingLeft(int padding) {
        return setHighTargetPaddingLeft(padding);
    }

    public GuideBuilder setPaddingTop(int padding) {
        return setHighTargetPaddingTop(padding);
    }

    public GuideBuilder setPaddingRight(int padding) {
        return setHighTargetPaddingRight(padding);
    }

    public GuideBuilder setPaddingBottom(int padding) {
        return setHighTargetPaddingBottom(padding);
    }

    /** Animation resources for showing and hiding; 0 for none. */
    public GuideBuilder setEnterAnimationId(int id) {
        enterAnimationId = id;
        return this;
    }

    public GuideBuilder setExitAnimationId(int id) {
        exitAnimationId = id;
        return this;
    }

    /** True lets the mask cover the target too, instead of leaving a hole over it. */
    public GuideBuilder setOverlayTarget(boolean overlay) {
        overlayTarget = overlay;
        return this;
    }

    /** True lets touches outside the highlight reach the screen below. */
    public GuideBuilder setOutsideTouchable(boolean touchable) {
        outsideTouchable = touchable;
        return this;
    }

    /** True (the default) closes the guide when the highlighted target is tapped. */
    public GuideBuilder setAutoDismiss(boolean dismiss) {
        autoDismiss = dismiss;
        return this;
    }

    /** True (the default) closes the guide when it is tapped outside the target. */
    public GuideBuilder setTouchOutsideDismiss(boolean dismiss) {
        touchOutsideDismiss = dismiss;
        return this;
    }

    /**
     * Order of addition is the order the views are added to the overlay, so later components draw
     * on top; adding one component twice inflates two views.
     */
    public void addComponent(Component component) {
        components.add(component);
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Each call makes a new GuideView sharing this builder, so later changes to the builder reach
     * every guide made from it.
     */
    public GuideView createGuide() {
        return new GuideView(this);
    }
}
