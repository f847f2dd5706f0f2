/*
 * Supplies the empty row for a RecyclerViewWithFooter list. onCreateView builds a vertical box
 * holding an icon, a message text and a retry text. onBindView then fills the icon and the
 * message, finding them by child position. The retry text passes clicks to whatever listener is
 * set at click time, so the listener may be set before or after the view is built.
 */
package com.telvovan.zalbelor.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.RecyclerViewWithFooter.EmptyItem;

/**
 * The empty item of the position list: an icon, the empty message and a retry button that calls
 * the retry listener.
 */
public class MarksTypeListEmptyView extends EmptyItem {

    public interface IRetryClickListener {
        void onRetryBtnClick();
    }

    private IRetryClickListener retryClickListener;

    public void setRetryClickListener(IRetryClickListener listener) {
        retryClickListener = listener;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        Context context = parent.getContext();
        // The density is cut to an int, so on a 1.5 density screen one dp counts as 1 px and the
        // 60 dp padding becomes 60 px.
        int dp = (int) context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(0, 60 * dp, 0, 60 * dp);
        box.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The child order is icon, message, retry. onBindView reads the icon at index 0 and the
        // message at index 1, so this order must stay as it is.
        box.addView(new ImageView(context));
        TextView text = new TextView(context);
        text.setTextColor(Color.parseColor("#999999"));
        text.setPadding(0, 8 * dp, 0, 0);
        box.addView(text);
        TextView retry = new TextView(context);
        retry.setText("重新加载");
        retry.setTextColor(Color.parseColor("#2B7BE5"));
        retry.setPadding(16 * dp, 12 * dp, 16 * dp, 6 * dp);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked on each click because the field can be set or cleared
                // after the view exists.
                if (retryClickListener != null) {
                    retryClickListener.onRetryBtnClick();
                }
            }
        });
        box.addView(retry);
        return box;
    }

    @Override
    public void onBindView(View view, CharSequence message, int iconRes) {
        ViewGroup box = (ViewGroup) view;
        ImageView icon = (ImageView) box.getChildAt(0);
        // A resource id of 0 means no icon: the image is left unchanged and the icon view is
        // hidden instead.
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        }
        icon.setVisibility(iconRes != 0 ? View.VISIBLE : View.GONE);
        ((TextView) box.getChildAt(1)).setText(message);
    }
}
