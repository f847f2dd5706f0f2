/*
 * One forwarder: getHighlightText passes every argument to DisplayUtils.buildColoredText, so null
 * text, an invalid range and zero color or size behave as there.
 */
package com.telvovan.androidlib.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;

/**
 * Styled text; the same helper as DisplayUtils.buildColoredText.
 */
public class SpanUtils {

    public static SpannableStringBuilder getHighlightText(Context context, String text, int color, int sizeDp,
                                                          int start, int end) {
        return DisplayUtils.buildColoredText(context, text, color, sizeDp, start, end);
    }
}
