/*
 * Adds colour and tap handling to parts of the text already set on the view. addClickableSpan
 * copies the current text into a spannable builder, finds or appends the part, puts a colouring
 * clickable span over it and sets the builder back, so each call keeps the spans of earlier calls.
 * The other add, set and append methods all pass straight to it. setKeywordColor colours every
 * match of a keyword without making it clickable.
 */
package com.telvovan.zalbelor.ui.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

/**
 * Text view whose parts can be coloured and made clickable. A part is found in the current text
 * by its first occurrence; a part that is not in the text yet is appended to it.
 */
public class CSSTextView extends AppCompatTextView {

    /** Called with the part's text when a clickable part is tapped. */
    public interface OnClickSpan {
        void onClick(String text);
    }

    public CSSTextView(Context context) {
        super(context);
    }

    public CSSTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CSSTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Colours the part and calls the listener when it is tapped. */
    public void addClickableSpan(final String part, final int color, final OnClickSpan listener) {
        // Null or empty parts are ignored, so no zero-length span is ever made.
        if (part == null || part.length() == 0) {
            return;
        }
        // Copying getText keeps the spans already set, so repeated calls add to them instead of
        // replacing them.
        SpannableStringBuilder builder = new SpannableStringBuilder(getText());
        // Only the first match gets the span; for example, part "ab" in "xabab" covers 1 to 3.
        int start = builder.toString().indexOf(part);
        if (start < 0) {
            // The part is appended at the end, so the span starts at the old length; for example,
            // "Hi" with part "OK" spans 2 to 4.
            start = builder.length();
            builder.append(part);
        }
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClick(part);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the part in the given colour and removes the underline that ClickableSpan
                // draws by default.
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(builder);
        // Without a link movement method, taps on a ClickableSpan are not delivered.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void addClickSpan(String part, int color, OnClickSpan listener) {
        addClickableSpan(part, color, listener);
    }

    public void setClickableSpan(String part, int color, OnClickSpan listener) {
        addClickableSpan(part, color, listener);
    }

    public void setClickSpan(String part, int color, OnClickSpan listener) {
        addClickableSpan(part, color, listener);
    }

    public void setClickableText(String part, int color, OnClickSpan listener) {
        addClickableSpan(part, color, listener);
    }

    public void appendSpan(String part, int color, OnClickSpan listener) {
        addClickableSpan(part, color, listener);
    }

    public void appendClickableText(String part, int color, OnClickSpan listener) {
        addClickableSpan(part, color, listener);
    }

    /** Colours every occurrence of the keyword in the current text. */
    public void setKeywordColor(String keyword, int color) {
        if (keyword == null || keyword.length() == 0) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(getText());
        String text = builder.toString();
        // The search resumes after the end of each match, so overlapping matches are skipped: "aa"
        // in "aaa" colours only 0 to 2.
        for (int i = text.indexOf(keyword); i >= 0; i = text.indexOf(keyword, i + keyword.length())) {
            builder.setSpan(new ForegroundColorSpan(color), i, i + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Setting the builder back keeps the earlier spans, clickable ones included.
        setText(builder);
    }
}
