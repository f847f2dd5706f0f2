/*
 * Converts density-independent sizes into whole pixels using the density that the context's
 * display metrics report.
 */
package com.telvovan.ui.decoration;

import android.content.Context;

/**
 * Converts dp to pixels with the display density of the given context.
 */
public class DensityUtil {

    /**
     * Rounds to the nearest pixel, so 0.5dp on a 3x screen is 2px.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds instead of truncating. For example, 16dp at
        // density 2.75 gives 44.0 + 0.5, which casts to 44.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Int overload that widens dp to float and uses the same rounding.
     */
    public static int dpToPx(Context context, int dp) {
        return dp2px(context, dp);
    }
}
