/*
 * Styles bottom-tab RadioButtons. A StateListDrawable and a ColorStateList pick the checked or
 * default icon and colour from the button's state. The network variant fetches both icons with
 * Glide and applies them the same way once both have arrived. getResourceIds reads a resource
 * array into plain ids.
 */
package com.telvovan.zalbelor.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.RadioButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Icons and text colours of the bottom tabs: one look when checked, another when not.
 */
public class RadioButtonUtils {

    /**
     * Sets the tab's top icon to normal/selected and its text to normalColor/selectedColor.
     */
    public static void setStateDrawables(Drawable normal, Drawable selected, int normalColor, int selectedColor,
                                         RadioButton button) {
        StateListDrawable icon = new StateListDrawable();
        // The checked entry goes before the empty catch-all because a StateListDrawable uses the
        // first entry that matches. In the other order the default would always win.
        icon.addState(new int[]{android.R.attr.state_checked}, selected);
        icon.addState(new int[]{}, normal);
        // The icon goes in the top slot, sized to its own bounds, and the other three slots are
        // cleared.
        button.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        // The same order rule applies here: each colour belongs to the state at the same position,
        // checked first, then any state.
        button.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{selectedColor, normalColor}));
    }

    /**
     * Loads the two icons from the web and, once both are in, sets them as with setStateDrawables.
     * If either fails the tab keeps its icons; tag names the caller in the log.
     */
    public static void setNetworkCompoundDrawables(final Class<?> tag, String normalUrl, String selectedUrl,
                                                   final int normalColor, final int selectedColor,
                                                   final RadioButton button) {
        final Context context = button.getContext();
        // Index 0 holds the normal icon and index 1 the selected one. Either download may arrive
        // first. Each callback fills its own slot, and only the callback that finds both filled
        // applies them.
        final Drawable[] icons = new Drawable[2];
        String[] urls = {normalUrl, selectedUrl};
        for (int i = 0; i < urls.length; i++) {
            final int index = i;
            Glide.with(context).load(urls[i]).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    icons[index] = new BitmapDrawable(context.getResources(), resource);
                    // The pair is applied once, by whichever callback completes it.
                    if (icons[0] != null && icons[1] != null) {
                        setStateDrawables(icons[0], icons[1], normalColor, selectedColor, button);
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // A failure is only logged, with nothing retried; the failed slot stays null.
                    LogUtils.logError(tag.getSimpleName(), "tab icon failed: " + e);
                }
            });
        }
    }

    /**
     * The resource ids listed in an array resource.
     */
    public static int[] getResourceIds(Context context, int arrayRes) {
        TypedArray array = context.getResources().obtainTypedArray(arrayRes);
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            // Entries that are not resources become 0.
            ids[i] = array.getResourceId(i, 0);
        }
        // The TypedArray goes back to the system here, after all reads, and must not be used after
        // recycle.
        array.recycle();
        return ids;
    }
}
