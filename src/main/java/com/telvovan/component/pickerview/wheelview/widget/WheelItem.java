/*
 * A fixed-height wheel row built in code, with a hidden image view ahead of a single-line text
 * view, both centred horizontally. setImage shows or hides the image, and setText fills the text.
 */
package com.telvovan.component.pickerview.wheelview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One wheel row, 45dp high: an optional image followed by a single line of centred text.
 */
public class WheelItem extends LinearLayout {

    private ImageView imageView;
    private TextView textView;

    public WheelItem(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // dp is converted to pixels with the device density; at density 2, for example, the row is
        // 90 px high.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
                context.getResources().getDisplayMetrics());
        // The params type is from AbsListView because list-type parents require their own
        // LayoutParams on rows.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));

        imageView = new ImageView(context);
        // Hidden at first, so text-only rows reserve no space for an image.
        imageView.setVisibility(View.GONE);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        textView = new TextView(context);
        // Single-line text keeps long labels from making a row taller than its fixed height.
        textView.setSingleLine();
        // The size is in sp, so it follows the user's font scale setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    /**
     * 0 hides the image.
     */
    public void setImage(int resId) {
        if (resId != 0) {
            imageView.setImageResource(resId);
            imageView.setVisibility(View.VISIBLE);
        } else {
            // Hiding the view also clears any image left from an earlier entry when the row is
            // reused.
            imageView.setVisibility(View.GONE);
        }
    }
}
