/*
 * Shows a guide overlay over an activity and removes it again. show resolves the target, builds an
 * Overlay, a FrameLayout added to the window's decor view, and reports onShown; the Overlay
 * inflates every component, waits in onLayout until the target has a size, then computes the hole
 * and places each component around it. Taps, component clicks and the back key all end in dismiss,
 * which detaches the overlay and reports onDismiss. The builder is held, not copied, so most of
 * its settings are read live during layout, drawing and touches.
 */
package com.telvovan.zalbelor.ui.views.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

/**
 * A guide over an activity: a dark mask with a highlighted hole around the target view and the
 * builder's components placed next to it. Made by {@link GuideBuilder#createGuide()}.
 */
public class GuideView {
    private final GuideBuilder config;
    /**
     * Defaults to true; when false an unplaced overlay is not retried, so it stays a plain mask
     * until something else triggers a layout.
     */
    private boolean shouldCheckLocInWindow = true;
    /**
     * Defaults to false, so the back key is not handled by the overlay.
     */
    private boolean cancelable;
    /**
     * Non-null exactly while a guide is shown; show and dismiss both test it so repeated calls do
     * nothing.
     */
    private Overlay overlay;

    GuideView(GuideBuilder config) {
        this.config = config;
    }

    /** True waits until the target has been laid out in the window before placing the guide. */
    public void setShouldCheckLocInWindow(boolean check) {
        shouldCheckLocInWindow = check;
    }

    /** True lets the back key close the guide. */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /** Adds the guide on top of the activity's window content. */
    public void show(Activity activity) {
        // A second show while one is up does nothing.
        if (overlay != null || activity == null) {
            return;
        }
        // target may be null if the id matches no view; measureHole then always reports false.
        View target = config.targetView != null ? config.targetView : activity.findViewById(config.targetViewId);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        overlay = new Overlay(activity, target);
        // Added to the decor view rather than the content view so it spans the whole window and
        // sits above every existing child.
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (config.enterAnimationId != 0) {
            overlay.startAnimation(AnimationUtils.loadAnimation(activity, config.enterAnimationId));
        }
        if (config.listener != null) {
            config.listener.onShown();
        }
    }

    public void dismiss() {
        if (overlay == null) {
            return;
        }
        // Clearing the field before anything else makes a re-entrant dismiss, from a listener or a
        // second click, return early and lets show run again.
        final Overlay shown = overlay;
        overlay = null;
        if (config.exitAnimationId != 0) {
            shown.startAnimation(AnimationUtils.loadAnimation(shown.getContext(), config.exitAnimationId));
        }
        // parent may be null if the overlay was already detached.
        ViewGroup parent = (ViewGroup) shown.getParent();
        if (parent != null) {
            parent.removeView(shown);
        }
        if (config.listener != null) {
            config.listener.onDismiss();
        }
    }

    /**
     * Converts dp to pixels, rounding: 4 dp at density 2.0 gives 8, at 1.5 gives 6.
     */
    private int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    /** The mask with the hole, holding the component views. */
    private class Overlay extends FrameLayout {
        private final View target;
        /**
         * Hole rectangle in overlay coordinates, valid only once placed is true.
         */
        private final RectF hole = new RectF();
        private final Paint maskPaint = new Paint();
        /**
         * CLEAR erases the mask's pixels where the hole is drawn, so the activity shows through.
         */
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Set once the first hole is measured; until then onDraw draws only the mask and every
         * touch counts as outside.
         */
        private boolean placed;

        Overlay(Context context, View target) {
            super(context);
            this.target = target;
            // FrameLayout skips onDraw by default; without this the mask would never be drawn.
            setWillNotDraw(false);
            // A software layer gives the view its own bitmap, so CLEAR punches a transparent hole
            // instead of erasing to black.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            // Focusable so requestFocus in onAttachedToWindow can route the back key to
            // dispatchKeyEvent.
            setFocusableInTouchMode(true);
            maskPaint.setColor(Color.argb(config.alpha, 0, 0, 0));
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            LayoutInflater inflater = LayoutInflater.from(context);
            for (Component component : config.components) {
                View view = component.getView(inflater);
                // The tag lets onLayout find each child's component without a separate map.
                view.setTag(component);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking any component view dismisses the guide, regardless of
                        // autoDismiss and touchOutsideDismiss.
                        dismiss();
                    }
                });
                addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            requestFocus();
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // super places the children at FrameLayout's default spots; place overrides those
            // positions afterwards.
            super.onLayout(changed, left, top, right, bottom);
            if (!measureHole()) {
                if (shouldCheckLocInWindow) {
                    // Not laid out yet: place the guide once the target has a size.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            requestLayout();
                        }
                    });
                }
                return;
            }
            placed = true;
            // Each component is positioned on its own, so overlapping components are not pushed
            // apart.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                place(child, (Component) child.getTag());
            }
            // Redraws so the hole appears at the new bounds.
            invalidate();
        }

        /** Target's bounds relative to this overlay, widened by the padding; false if unknown. */
        private boolean measureHole() {
            // A zero width means the target has not been laid out yet.
            if (target == null || target.getWidth() == 0) {
                return false;
            }
            int[] own = new int[2];
            int[] loc = new int[2];
            // Both locations are window coordinates; subtracting the overlay's own gives offsets
            // inside it. Example: target at (100, 300), 200 by 80 px, overlay at (0, 0), padding 4
            // dp at density 2 gives a hole of (92, 292, 308, 388).
            getLocationInWindow(own);
            target.getLocationInWindow(loc);
            Context context = getContext();
            hole.set(loc[0] - own[0] - dp(context, config.paddingLeft),
                    loc[1] - own[1] - dp(context, config.paddingTop),
                    loc[0] - own[0] + target.getWidth() + dp(context, config.paddingRight),
                    loc[1] - own[1] + target.getHeight() + dp(context, config.paddingBottom));
            return true;
        }

        private void place(View child, Component component) {
            // Measured sizes come from the FrameLayout measure pass with WRAP_CONTENT.
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            float x;
            float y;
            // The side anchors put the view just outside the hole and fit it along that side.
            // Example: ANCHOR_BOTTOM, FIT_CENTER, hole from 92 to 308 across and 388 at the
            // bottom, view 100 wide gives x = (92 + 308 - 100) / 2 = 150 and y = 388.
            switch (component.getAnchor()) {
                case Component.ANCHOR_LEFT:
                    x = hole.left - w;
                    y = fit(component, hole.top, hole.bottom, h);
                    break;
                case Component.ANCHOR_TOP:
                    x = fit(component, hole.left, hole.right, w);
                    y = hole.top - h;
                    break;
                case Component.ANCHOR_RIGHT:
                    x = hole.right;
                    y = fit(component, hole.top, hole.bottom, h);
                    break;
                case Component.ANCHOR_BOTTOM:
                    x = fit(component, hole.left, hole.right, w);
                    y = hole.bottom;
                    break;
                // ANCHOR_OVER and any unknown anchor centre the view on the hole.
                default:
                    x = hole.centerX() - w / 2f;
                    y = hole.centerY() - h / 2f;
                    break;
            }
            // Offsets are added after rounding, in dp: an x offset of 10 at density 2 moves the
            // view 20 px, giving 170 in the example above.
            int left = Math.round(x) + dp(getContext(), component.getXOffset());
            int top = Math.round(y) + dp(getContext(), component.getYOffset());
            child.layout(left, top, left + w, top + h);
        }

        /**
         * Aligns a span of size within start to end along one axis; FIT_START and unknown values
         * align to start.
         */
        private float fit(Component component, float start, float end, int size) {
            switch (component.getFitPosition()) {
                case Component.FIT_END:
                    return end - size;
                case Component.FIT_CENTER:
                    return (start + end - size) / 2f;
                default:
                    return start;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The mask covers the whole overlay first; the hole is then erased out of it.
            canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
            // Before the first placement, or with overlayTarget set, the target stays masked.
            if (!placed || config.overlayTarget) {
                return;
            }
            if (config.graphStyle == GuideBuilder.SHAPE_CIRCLE) {
                // The circle's diameter equals the hole's longer side, so the corners of a wide
                // hole fall outside it.
                canvas.drawCircle(hole.centerX(), hole.centerY(),
                        Math.max(hole.width(), hole.height()) / 2, clearPaint);
            } else {
                float corner = dp(getContext(), config.corner);
                canvas.drawRoundRect(hole, corner, corner, clearPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Hit test uses overlay coordinates, matching the hole's.
            boolean inTarget = placed && hole.contains(event.getX(), event.getY());
            // Dismissal is decided on the up event: inside the hole autoDismiss applies, elsewhere
            // touchOutsideDismiss.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (inTarget ? config.autoDismiss : config.touchOutsideDismiss) {
                    dismiss();
                }
            }
            // Returns whether the touch is consumed: always with outsideTouchable off, otherwise
            // only inside the hole so outside touches fall to the views below.
            return !config.outsideTouchable || inTarget;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Only the up event of back closes the guide; the down event and other keys go to the
            // default dispatch.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                    && cancelable) {
                dismiss();
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
    }
}
