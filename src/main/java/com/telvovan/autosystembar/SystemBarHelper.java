/*
 * Configures an activity so its content extends under the system bars and is framed by colored
 * placeholder views. SystemBarBuilder.build picks the first verified status-bar strategy and, when
 * navigation styling is configured, the first verified navigation-bar strategy. If either one
 * expanded the layout, a one-shot pre-draw listener samples the top of the window for a color,
 * wraps the content in an InternalLayout, and pushes alpha, colors, drawables and font style
 * through the helper. The helper's setters act on the builder's layout, so they do nothing until
 * that wrapping has happened.
 */
package com.telvovan.autosystembar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SystemBarHelper {
    private static final List<IStatusBar> STATUS_BARS = new ArrayList<>();
    private static final List<INavigationBar> NAVIGATION_BARS = new ArrayList<>();
    private static final List<IStatusBarFontStyle> FONT_STYLES = new ArrayList<>();

    /**
     * Shared with the builder: the helper reads its layout and activity, which the pre-draw
     * listener fills in later.
     */
    private SystemBarBuilder builder;

    private SystemBarHelper(SystemBarBuilder builder) {
        this.builder = builder;
    }

    public static class SystemBarBuilder {
        private boolean paletteEnabled = true;
        private boolean statusBarAlpha;
        private boolean navigationBarAlpha;
        private boolean hasPaletteColor;
        private boolean hasNavigationBarColor;
        private @ColorInt int navigationBarColor;
        private @ColorInt int statusBarColor;
        /**
         * Takes 1 or 2; 2 is passed on as a request for a dark font style.
         */
        private int statusBarFontStyle = 1;
        private InternalLayout layout;
        private Activity activity;

        private Drawable statusBarDrawable;
        private Drawable navigationBarDrawable;

        public SystemBarBuilder setPaletteEnabled(boolean paletteEnabled) {
            this.paletteEnabled = paletteEnabled;
            return this;
        }

        public SystemBarBuilder setStatusBarAlpha(boolean statusBarAlpha) {
            this.statusBarAlpha = statusBarAlpha;
            return this;
        }

        public SystemBarBuilder setStatusBarFontStyle(int styleKey) {
            statusBarFontStyle = styleKey;
            return this;
        }

        /**
         * Status strategies are always consulted, navigation ones only when a navigation color,
         * drawable or alpha is set. In both loops the first strategy whose verify() is true is
         * applied and the loop stops.
         */
        public SystemBarHelper build(final Activity activity) {
            this.activity = activity;
            final SystemBarHelper helper = new SystemBarHelper(this);
            boolean useLayoutExpanded = false;
            boolean useNavigationLayoutExpanded = false;
            for (IStatusBar iStatusBar : STATUS_BARS) {
                if (iStatusBar.verify()) {
                    useLayoutExpanded = iStatusBar.expandLayoutToStatusBar(activity);
                    break;
                }
            }
            if (hasNavigationBarColor || navigationBarDrawable != null || navigationBarAlpha) {
                for (INavigationBar iNavigationBar : NAVIGATION_BARS) {
                    if (iNavigationBar.verify()) {
                        useNavigationLayoutExpanded = iNavigationBar.expandLayoutToNavigationBar(activity);
                        break;
                    }
                }
            }
            applyLayout(activity, helper, useLayoutExpanded, useNavigationLayoutExpanded);
            return helper;
        }

        private void applyLayout(final Activity activity, final SystemBarHelper helper,
                                 final boolean useStatusBarLayout,
                                 final boolean useNavigationBarLayout) {
            // Neither bar was expanded, so content keeps its normal position and needs no
            // wrapping; the helper's setters then have no effect.
            if (!useStatusBarLayout && !useNavigationBarLayout) {
                return;
            }
            Window window = activity.getWindow();
            final View decorView = window.getDecorView();
            final View contentView = window.getDecorView().findViewById(android.R.id.content);
            if (contentView instanceof ViewGroup) {
                // Deferred to the first pre-draw so the content view has been laid out and can be
                // captured as a bitmap.
                contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (paletteEnabled) {
                            // Sample the top strip of the window to pick the status bar color and font style
                            decorView.setDrawingCacheEnabled(true);
                            Bitmap bitmap = null;
                            if (decorView.getDrawingCache() != null) {
                                bitmap = Bitmap.createBitmap(decorView.getDrawingCache());
                            }
                            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                                // The sample band starts 10 px down and is 48 dp tall. At density
                                // 2.0, bottom is 10 + 96 = 106, giving Rect(0, 10, width, 106).
                                int top = 10;
                                int bottom = 10 + (int) (48.0f * (decorView.getResources().getDisplayMetrics().density));
                                Rect rect = new Rect(0, top, bitmap.getWidth(), bottom);
                                PaletteHelper.Model model = new PaletteHelper(bitmap, rect).createModel();
                                // Only a successful sample sets the status color; otherwise the
                                // status view keeps whatever background it already had.
                                hasPaletteColor = true;
                                statusBarColor = model.color;
                                statusBarFontStyle = model.isDarkStyle ? 2 : 1;
                            }
                            decorView.setDrawingCacheEnabled(false);
                        }
                        ViewGroup mContentView = (ViewGroup) contentView;
                        View content = mContentView.getChildAt(0);
                        // Wrapping must come before the helper calls below, because each of them
                        // checks builder.layout and skips when it is null.
                        wrapContentInLayout(mContentView, content, activity);
                        if (layout != null) {
                            layout.setStatusViewVisible(true);
                            if (useNavigationBarLayout) {
                                layout.setNavigationViewVisible(true);
                            }
                        }
                        helper.setStatusBarAlpha(statusBarAlpha);
                        helper.setNavigationBarAlpha(navigationBarAlpha);
                        if (hasNavigationBarColor) {
                            helper.setNavigationBarColor(navigationBarColor);
                        }
                        // Each drawable is applied after its color, so when both are set the
                        // drawable replaces the color background.
                        if (navigationBarDrawable != null) {
                            helper.setNavigationBarDrawable(navigationBarDrawable);
                        }
                        if (hasPaletteColor) {
                            helper.setStatusBarColor(statusBarColor);
                        }
                        if (statusBarDrawable != null) {
                            helper.setStatusBarDrawable(statusBarDrawable);
                        }
                        helper.setStatusBarFontStyle(statusBarFontStyle);
                        // Removing the listener makes the whole setup run once; returning true
                        // lets this frame draw.
                        contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
            }
        }

        /**
         * Moves the first child of android.R.id.content into a new full-size InternalLayout, puts
         * that layout in its place, and records it for the helper's setters.
         */
        private void wrapContentInLayout(ViewGroup mContent, View content, Activity activity) {
            mContent.removeView(content);
            InternalLayout layout = new InternalLayout(activity);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.setLayoutParams(params);
            layout.addContentView(content);
            mContent.addView(layout);
            this.layout = layout;
        }
    }

    static {
        // Order sets priority, since build uses the first strategy that verifies. A device below
        // API 19 falls through to DefaultStatusBar, which reports no expansion; an API 21 device
        // that fails the ROM check gets LollipopStatusBar.
        STATUS_BARS.add(new IStatusBar.RomCheckedStatusBar());
        STATUS_BARS.add(new IStatusBar.LollipopStatusBar());
        STATUS_BARS.add(new IStatusBar.KitKatStatusBar());
        STATUS_BARS.add(new IStatusBar.DefaultStatusBar());
        Collections.unmodifiableCollection(STATUS_BARS);
    }

    static {
        // Lollipop comes first, then KitKat, with DefaultNavigationBar accepting everything else.
        NAVIGATION_BARS.add(new INavigationBar.LollipopNavigationBar());
        NAVIGATION_BARS.add(new INavigationBar.KitKatNavigationBar());
        NAVIGATION_BARS.add(new INavigationBar.DefaultNavigationBar());
        Collections.unmodifiableCollection(NAVIGATION_BARS);
    }

    static {
        // setStatusBarFontStyle walks these styles in this order.
        FONT_STYLES.add(new IStatusBarFontStyle.PrimaryFontStyle());
        FONT_STYLES.add(new IStatusBarFontStyle.SecondaryFontStyle());
        FONT_STYLES.add(new IStatusBarFontStyle.TertiaryFontStyle());
        FONT_STYLES.add(new IStatusBarFontStyle.FallbackFontStyle());
        Collections.unmodifiableCollection(FONT_STYLES);
    }

    public void setStatusBarColor(@ColorInt int color) {
        if (builder.layout != null) {
            builder.layout.setStatusBackgroundColor(color);
        }
    }

    public void setStatusBarDrawable(Drawable drawable) {
        if (builder.layout != null) {
            builder.layout.setStatusBackground(drawable);
        }
    }

    public void setStatusBarAlpha(boolean alpha) {
        if (builder.layout != null) {
            builder.layout.setStatusViewTranslucent(alpha);
        }
    }

    public void setNavigationBarAlpha(boolean alpha) {
        if (builder.layout != null) {
            builder.layout.setNavigationViewTranslucent(alpha);
        }
    }

    public void setNavigationBarDrawable(Drawable drawable) {
        if (builder.layout != null) {
            builder.layout.setNavigationBackground(drawable);
        }
    }

    public void setNavigationBarColor(@ColorInt int color) {
        if (builder.layout != null) {
            builder.layout.setNavigationBackgroundColor(color);
        }
    }

    /**
     * Tries each style whose verify() passes until one reports it finished; a false result lets
     * the next style try as well.
     */
    public void setStatusBarFontStyle(@StatusBarFontStyle int styleKey) {
        boolean dark = styleKey == 2;
        for (IStatusBarFontStyle iStatusBarFontStyle : FONT_STYLES) {
            if (iStatusBarFontStyle.verify()) {
                boolean finished = iStatusBarFontStyle.statusBarFontStyle(builder.activity, dark);
                if (finished) {
                    break;
                }
            }
        }
    }

    /**
     * Source-only marker for font style keys; it declares no allowed values, so the compiler
     * checks nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusBarFontStyle {

    }
}
