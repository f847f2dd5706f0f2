// Stand-in for XTabLayout of com.androidkun:XTabLayout: a row of tabs for the pages of a ViewPager.
package com.androidkun.xtablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs made from a ViewPager's pages ({@link #setupWithViewPager}): each shows the page title, or a
 * custom view; tapping one turns to its page, turning a page selects its tab. The selected tab is
 * marked under its text by the indicator image ({@link #setIndicatorRes}) or else by a bar of the
 * indicator colour.
 */
public class XTabLayout extends HorizontalScrollView {
    private final TabStrip strip;
    private final List<Tab> tabs = new ArrayList<>();
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private DataSetObserver adapterObserver;
    private int selectedPosition = -1;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF333333;
    private float textSize;
    private float selectedTextSize;
    private boolean selectedBold = true;
    private int indicatorColor = 0xFF3DACF2;
    private Drawable indicator;
    private int indicatorTopOffset;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyle) {
        // attrs and defStyle only reach HorizontalScrollView. This stub reads none of the
        // library's xTab XML attributes (indicator colour, text colours and so on), which the
        // library applies; here they can be set only through the setters below.
        super(context, attrs, defStyle);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        textSize = selectedTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
        strip = new TabStrip(context);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** One tab: its page title, or a custom view in its place. */
    public final class Tab {
        private final FrameLayout view;
        private final TextView textView;
        private final int position;
        private View customView;

        private Tab(int position, CharSequence text) {
            this.position = position;
            view = new FrameLayout(getContext());
            textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText(text);
            int pad = dp(12);
            textView.setPadding(pad, pad, pad, pad);
            view.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(Tab.this.position);
                    } else {
                        selectTab(Tab.this.position);
                    }
                }
            });
        }

        /** Shows {@code custom} in place of the title. */
        public Tab setCustomView(View custom) {
            if (customView != null) {
                view.removeView(customView);
            }
            customView = custom;
            if (custom != null) {
                if (custom.getParent() instanceof ViewGroup) {
                    ((ViewGroup) custom.getParent()).removeView(custom);
                }
                view.addView(custom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            textView.setVisibility(custom == null ? VISIBLE : GONE);
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        private void styleAs(boolean selected) {
            textView.setTextColor(selected ? selectedTextColor : textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? selectedTextSize : textSize);
            textView.setTypeface(selected && selectedBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            view.setSelected(selected);
        }
    }

    /** The row holding the tabs; it draws the indicator under the selected one. */
    private final class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (selectedPosition < 0 || selectedPosition >= tabs.size()) {
                return;
            }
            Tab tab = tabs.get(selectedPosition);
            View content = tab.customView != null ? tab.customView : tab.textView;
            int centerX = tab.view.getLeft() + content.getLeft() + content.getWidth() / 2;
            if (indicator != null) {
                int w = indicator.getIntrinsicWidth();
                int h = indicator.getIntrinsicHeight();
                int top = tab.view.getTop() + content.getBottom() - content.getPaddingBottom() + dp(indicatorTopOffset);
                indicator.setBounds(centerX - w / 2, top, centerX + w / 2, top + h);
                indicator.draw(canvas);
            } else {
                paint.setColor(indicatorColor);
                int half = content.getWidth() / 2;
                canvas.drawRect(centerX - half, getHeight() - dp(2), centerX + half, getHeight(), paint);
            }
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Makes one tab per page of the pager's adapter and keeps tabs and pages in step. */
    public void setupWithViewPager(final ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (viewPager == pager) {
                    selectTab(position);
                }
            }
        });
        setPagerAdapter(pager.getAdapter());
    }

    private void setPagerAdapter(PagerAdapter adapter) {
        if (pagerAdapter != null && adapterObserver != null) {
            pagerAdapter.unregisterDataSetObserver(adapterObserver);
        }
        pagerAdapter = adapter;
        if (adapter != null) {
            adapterObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    populate();
                }
            };
            adapter.registerDataSetObserver(adapterObserver);
        }
        populate();
    }

    private void populate() {
        strip.removeAllViews();
        tabs.clear();
        selectedPosition = -1;
        int count = pagerAdapter == null ? 0 : pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            Tab tab = new Tab(i, pagerAdapter.getPageTitle(i));
            tabs.add(tab);
            strip.addView(tab.view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        if (count > 0) {
            selectTab(viewPager != null ? viewPager.getCurrentItem() : 0);
        }
    }

    private void selectTab(int position) {
        // Only restyles the tabs and redraws. Unlike the library, this stub neither scrolls the
        // selected tab into view nor moves the indicator while a page is being dragged.
        selectedPosition = position;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).styleAs(i == position);
        }
        strip.invalidate();
    }

    public int getSelectedTabPosition() {
        return selectedPosition;
    }

    /** The tab at {@code index}, or null when there is none. */
    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    /** The image drawn under the selected tab's text. */
    public void setIndicatorRes(int resId) {
        indicator = ContextCompat.getDrawable(getContext(), resId);
        strip.invalidate();
    }

    /** The gap, in dp, between the selected tab's text and the indicator image (negative: overlap). */
    public void setIndicatorTopOffset(int offset) {
        indicatorTopOffset = offset;
        strip.invalidate();
    }

    /** The colour of the bar under the selected tab, drawn when no indicator image is set. */
    public void setSelectedTabIndicatorColor(int color) {
        indicatorColor = color;
        strip.invalidate();
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        textColor = normalColor;
        selectedTextColor = selectedColor;
        selectTab(selectedPosition);
    }

    /** Text size of the tabs, in pixels. */
    public void setTabTextSize(int size) {
        textSize = size;
        selectTab(selectedPosition);
    }

    /** Text size of the selected tab, in pixels. */
    public void setTabTextSelectedSize(int size) {
        selectedTextSize = size;
        selectTab(selectedPosition);
    }

    public void setTabTextSelectedBold(boolean bold) {
        selectedBold = bold;
        selectTab(selectedPosition);
    }
}
