/*
 * Samples a region of a bitmap on a coarse grid, counts how often each opaque colour occurs, and
 * reports the most common one together with whether its luminance calls for dark icons. The bitmap
 * and the region are fixed at construction; createModel reads them and builds a new Model on each
 * call.
 */
package com.telvovan.autosystembar;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v4.graphics.ColorUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the colour that covers most of a region of a bitmap, and whether that colour is light
 * enough to need dark status bar icons.
 */
class PaletteHelper {

    /** Pixels are sampled on a grid of at most this many columns and rows. */
    private static final int SAMPLES = 24;

    private Bitmap bitmap;
    private Rect rect;

    PaletteHelper(Bitmap bitmap, Rect rect) {
        this.bitmap = bitmap;
        this.rect = rect;
    }

    Model createModel() {
        Rect area = new Rect(rect);
        // If the region does not overlap the bitmap at all, the whole bitmap is sampled instead,
        // so getPixel is never called outside the bitmap.
        if (!area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            area.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        // For example, a region 240 px wide gives a step of 10 and 24 columns, and a region 10 px
        // wide gives a step of 1 and 10 columns. The max(1, …) keeps the step from being 0 on
        // regions narrower than 24 px.
        int stepX = Math.max(1, area.width() / SAMPLES);
        int stepY = Math.max(1, area.height() / SAMPLES);
        Map<Integer, Integer> counts = new HashMap<>();
        int color = bitmap.getPixel(area.left, area.top);
        int best = 0;
        for (int y = area.top; y < area.bottom; y += stepY) {
            for (int x = area.left; x < area.right; x += stepX) {
                // Forcing full alpha makes colours that differ only in transparency count as the
                // same colour.
                int pixel = bitmap.getPixel(x, y) | 0xFF000000;
                Integer count = counts.get(pixel);
                count = count == null ? 1 : count + 1;
                counts.put(pixel, count);
                // Because the test is strictly greater, a tie goes to the colour that reached that
                // count first in scan order, from top to bottom and left to right.
                if (count > best) {
                    best = count;
                    color = pixel;
                }
            }
        }
        Model model = new Model();
        model.color = color | 0xFF000000;
        // calculateLuminance returns 0 for black and 1 for white, so any colour brighter than the
        // midpoint gets dark icons.
        model.isDarkStyle = ColorUtils.calculateLuminance(model.color) > 0.5;
        return model;
    }

    static class Model {
        int color;
        /** True for a light colour, which needs dark icons. */
        boolean isDarkStyle;
    }
}
