// Stand-in for ExpandTabView of the project's local expand-tab module (com.example.l): a row of tabs that each drop down a view.
package com.example.l.expandtabview.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs; tapping one drops its view down below the row (tapping it again, or
 * {@link #closePopup()}, puts it away).
 */
public class ExpandTabView extends LinearLayout {
    private final List<TextView> tabs = new ArrayList<>();
    private final List<View> views = new ArrayList<>();
    private PopupWindow popup;
    private int shownIndex = -1;

    public ExpandTabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Makes one tab per title, each dropping down the view at the same index. */
    public void setValue(List<String> titles, List<View> tabViews) {
        closePopup();
        removeAllViews();
        tabs.clear();
        views.clear();
        views.addAll(tabViews);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, pad, 0, pad);
            tab.setTextColor(0xFF333333);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shownIndex == index) {
                        closePopup();
                    } else {
                        showPopup(index);
                    }
                }
            });
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            tabs.add(tab);
        }
    }

    public void setTitle(String title, int index) {
        if (index < tabs.size()) {
            tabs.get(index).setText(title);
        }
    }

    public String getTitle(int index) {
        return index < tabs.size() ? tabs.get(index).getText().toString() : "";
    }

    public void closePopup() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
        shownIndex = -1;
    }

    private void showPopup(int index) {
        closePopup();
        if (index >= views.size()) {
            return;
        }
        View view = views.get(index);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                shownIndex = -1;
            }
        });
        popup.showAsDropDown(this);
        shownIndex = index;
    }
}
