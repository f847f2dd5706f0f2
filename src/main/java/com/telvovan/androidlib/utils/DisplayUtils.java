/*
 * Static helpers for views: converting dp and sp to pixels with the display metrics, building a
 * SpannableStringBuilder with one colored or resized range, and setting up EditText fields with a
 * size switch, a cursor rule, an amount filter and keyboard calls. Each group has one working
 * method plus aliases that forward their arguments unchanged, so a change to the working method
 * reaches every alias.
 */
package com.telvovan.androidlib.utils;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Unit conversion, styled text and input-field helpers. Several names stand for the same helper;
 * each calls the one that does the work.
 */
public class DisplayUtils {

    // ---- units ----

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3 dp at
        // density 1.5 is 4.5, plus 0.5 gives 5. Negative results are truncated toward zero
        // instead, so -1 dp at density 1.5 gives -1.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity includes the user's font-size setting, so the same sp gives more pixels
        // when that setting is larger; rounding is as in dp2px.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        return sp2px(context, sp);
    }

    /**
     * A size in pixels expressed in sp, for TextView.setTextSize.
     */
    public static float scaleTextSize(Context context, int px) {
        // Inverse of sp2px without rounding: 30 px at scaledDensity 3 gives 10 sp.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // ---- styled text ----

    /**
     * The text with the characters from start (inclusive) to end (exclusive) drawn in color and
     * at sizeDp; a color or size of 0 leaves that property as it is.
     */
    public static SpannableStringBuilder buildColoredText(Context context, String text, int color, int sizeDp,
                                                          int start, int end) {
        // A null text becomes an empty builder, so the result is never null.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        // An out-of-range or empty range returns the plain text rather than letting setSpan throw;
        // e.g. text "abc" with start 1 and end 5 fails because 5 > 3.
        if (start < 0 || end > builder.length() || start >= end) {
            return builder;
        }
        // Since 0 means unset, fully transparent black cannot be applied as a color.
        if (color != 0) {
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (sizeDp != 0) {
            // The true flag makes AbsoluteSizeSpan read sizeDp as dp; EXCLUSIVE_EXCLUSIVE leaves
            // text later typed at either edge of the range unstyled.
            builder.setSpan(new AbsoluteSizeSpan(sizeDp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * This and every method below up to the input-field helpers pass their arguments straight to
     * buildColoredText.
     */
    public static SpannableStringBuilder getStyledText(Context c, String t, int color, int size, int start, int end) {
        return buildColoredText(c, t, color, size, start, end);
    }

    public static SpannableStringBuilder highlightText(Context c, String t, int color, int size, int start, int end) {
        return buildColoredText(c, t, color, size, start, end);
    }

    public static SpannableStringBuilder buildSpannable(Context c, String t, int color, int size, int start, int end) {
        return buildColoredText(c, t, color, size, start, end);
    }

    public static SpannableStringBuilder buildStyledText(Context c, String t, int color, int size, int start, int end) {
        return buildColoredText(c, t, color, size, start, end);
    }

    public static SpannableStringBuilder buildSizeSpan(Context c, String t, int color, int size, int start, int end) {
        return buildColoredText(c, t, color, size, start, end);
    }

    public static SpannableStringBuilder buildSpannableText(Context c, String t, int color, int size, int start, int end) {
        return buildColoredText(c, t, color, size, start, end);
    }

    public static SpannableStringBuilder createColoredSpannable(Context c, String t, int color, int size, int start, int end) {
        return buildColoredText(c, t, color, size, start, end);
    }

    public static SpannableStringBuilder createSpannable(Context c, String t, int color, int size, int start, int end) {
        return buildColoredText(c, t, color, size, start, end);
    }

    public static SpannableStringBuilder getColorSpannable(Context c, String t, int color, int size, int start, int end) {
        return buildColoredText(c, t, color, size, start, end);
    }

    public static SpannableStringBuilder buildColorSpan(Context c, String t, int color, int size, int start, int end) {
        return buildColoredText(c, t, color, size, start, end);
    }

    public static SpannableStringBuilder createColorSizeSpan(Context c, String t, int color, int size, int start, int end) {
        return buildColoredText(c, t, color, size, start, end);
    }

    public static SpannableStringBuilder getSpannableText(Context c, String t, int color, int size, int start, int end) {
        return buildColoredText(c, t, color, size, start, end);
    }

    public static SpannableStringBuilder getTxtColorFromString(Context c, String t, int color, int size, int start, int end) {
        return buildColoredText(c, t, color, size, start, end);
    }

    public static SpannableStringBuilder styleText(Context c, String t, int color, int size, int start, int end) {
        return buildColoredText(c, t, color, size, start, end);
    }

    public static SpannableStringBuilder applyColorSpan(Context c, String t, int color, int size, int start, int end) {
        return buildColoredText(c, t, color, size, start, end);
    }

    // ---- input fields ----

    /**
     * Typed text is shown at sizeSp; an empty field shows its hint at the size its layout gives.
     */
    public static void setEditTextSize(final EditText editText, final float sizeSp) {
        // Captured once, in pixels, when this is called; a second call on a field that holds text
        // would capture sizeSp and add a second watcher.
        final float hintSizePx = editText.getTextSize();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked after every edit, so clearing the field restores the hint size and
                // typing the first character switches to sizeSp.
                if (TextUtils.isEmpty(s)) {
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintSizePx);
                } else {
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
                }
            }
        });
        // The watcher fires only on later edits, so text already present gets sizeSp here.
        if (!TextUtils.isEmpty(editText.getText())) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        }
    }

    /**
     * Like the four aliases after it, only forwards to setEditTextSize.
     */
    public static void applyTextSize(EditText editText, float sizeSp) {
        setEditTextSize(editText, sizeSp);
    }

    public static void setHintTextSize(EditText editText, float sizeSp) {
        setEditTextSize(editText, sizeSp);
    }

    public static void setHintSize(EditText editText, float sizeSp) {
        setEditTextSize(editText, sizeSp);
    }

    public static void setInputTextSize(EditText editText, float sizeSp) {
        setEditTextSize(editText, sizeSp);
    }

    public static void setTextSize(EditText editText, float sizeSp) {
        setEditTextSize(editText, sizeSp);
    }

    /**
     * Puts the cursor after the text whenever the field takes focus.
     */
    public static void setupEditText(final EditText editText) {
        // setOnFocusChangeListener replaces any focus listener set before on this field.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Selecting the length puts the cursor after the last character without
                    // selecting a range.
                    editText.setSelection(editText.getText().length());
                }
            }
        });
    }

    public static void configureEditText(EditText editText) {
        setupEditText(editText);
    }

    public static void applyStyle(EditText editText) {
        setupEditText(editText);
    }

    /**
     * Amount input: digits with at most one point and at most two digits after it.
     */
    public static void setAmountInputFilter(EditText editText) {
        // setFilters replaces the field's existing filters, such as a maximum length from its
        // layout.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Builds the text the edit would produce: what precedes the replaced range, the
                // new characters, and what follows it.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                // null accepts the edit as typed and "" drops all of it. With "12.3", typing 4
                // gives "12.34" and passes, then typing 5 gives "12.345" and is dropped; ".5" and
                // an empty field pass, and a paste of "1a" is dropped whole. Deleting never fails,
                // since removing characters from matching text still matches.
                return result.matches("\\d*(\\.\\d{0,2})?") ? null : "";
            }
        }});
    }

    public static void setInputFilter(EditText editText) {
        setAmountInputFilter(editText);
    }

    public static void limitDecimalInput(EditText editText) {
        setAmountInputFilter(editText);
    }

    public static void applyAmountFormat(EditText editText) {
        setAmountInputFilter(editText);
    }

    public static void applyAmountInputFilter(EditText editText) {
        setAmountInputFilter(editText);
    }

    public static void showSoftInput(EditText editText) {
        // Focus comes first, since the input method shows only for the focused view; SHOW_IMPLICIT
        // marks the request as not explicitly made by the user.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void focusAndShowKeyboard(EditText editText) {
        showSoftInput(editText);
    }

    public static void hideSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the field's window; the field need not have focus.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
