/*
 * Clickable span drawn in the wd_font_blue colour with no underline. Subclasses supply onClick.
 */
package com.telvovan.login.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import com.telvovan.login.R;
import com.telvovan.login.utils.LUtils;

public abstract class ClickableSpanBlue extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        ds.setColor(LUtils.getColor(R.color.wd_font_blue));
    }
}
