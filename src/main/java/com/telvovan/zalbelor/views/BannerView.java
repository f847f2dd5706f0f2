/*
 * Image banner built from a ViewPager and a row of dot indicators, which advances one page at a
 * time on a Handler. setImageUrls builds one dot per item and installs the adapter and listeners.
 * setRefreshView must be called before any auto-scroll starts, because starting and stopping call
 * into the PullToRefreshLayout. autoScrollTask advances the pager and reposts itself while
 * autoPlaying holds. After the first start, touches pause it and lifting the finger restarts it.
 */
package com.telvovan.zalbelor.views;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.l.pulltorefreshlibrary.PullToRefreshLayout;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.adapters.BannerPagerAdapter;
import com.telvovan.zalbelor.models.AdUrlsBean;

import java.util.List;

/**
 * 首页banner图UI效果
 */
public class BannerView extends LinearLayout {

    private final int dotLeftMargin = 5;
    private final int dotRightMargin = 5;
    /**
     * Has one dot per banner item. Dot i is highlighted when the page position modulo the item
     * count equals i.
     */
    ImageView imageViews[];
    Handler handler;
    Runnable autoScrollTask;
    /**
     * Gates autoScrollTask, so clearing it alone ends the loop at its next run. stopAutoScroll
     * also removes the pending post.
     */
    boolean autoPlaying;
    private PullToRefreshLayout refreshLayout;
    /**
     * Set by the first startAutoScroll and never cleared. Until then, dispatchTouchEvent neither
     * pauses nor resumes.
     */
    private boolean started = false;
    private long interval;
    private ViewPager viewPager;
    private ViewGroup indicatorLayout;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
        autoScrollTask = new Runnable() {

            @Override
            public void run() {
                // 如果允许自动播放
                if (viewPager != null && autoPlaying) {
                    // The index advances here without wrapping. onPageSelected takes it modulo the
                    // item count, so page 7 of 3 items lights dot 1.
                    int nextPage = viewPager.getCurrentItem() + 1;
                    // 设置当前页，并切换
                    viewPager.setCurrentItem(nextPage);
                    // 继续执行
                    handler.postDelayed(autoScrollTask, interval);
                }
            }
        };

        View view = LayoutInflater.from(context).inflate(R.layout.bannerview, this);
        viewPager = (ViewPager) view.findViewById(R.id.main_viewpager);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.di);
    }

    public void setImageUrls(final List<AdUrlsBean.AdUrl> list)// 加载数据
    {

        imageViews = new ImageView[list.size()];

        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            imageViews[i] = imageView;
            // Only the first dot starts highlighted, matching page 0.
            if (i == 0) {
                imageView.setBackgroundResource(R.mipmap.banner_idx_front);
            } else {
                imageView.setBackgroundResource(R.mipmap.banner_idx_back);
            }
            params.rightMargin = dotRightMargin;
            params.leftMargin = dotLeftMargin;
            imageView.setLayoutParams(params);
            indicatorLayout.addView(imageView);
        }
        viewPager.setAdapter(new BannerPagerAdapter(getContext(), list));

        viewPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // 开始自动播放
                        startAutoScroll(3000);
                        break;
                }
                // Returning false leaves the event to the ViewPager's own paging.
                return false;
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                setImageBackground(position % imageViews.length);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            private void setImageBackground(int selectItems) {
                for (int i = 0; i < imageViews.length; i++) {
                    if (i == selectItems) {
                        imageViews[i].setBackgroundResource(R.mipmap.banner_idx_front);
                    } else {
                        imageViews[i].setBackgroundResource(R.mipmap.banner_idx_back);
                    }
                }
            }
        });
    }

    public void startAutoScroll(long interval) {
        // Stopping first keeps at most one autoScrollTask post pending at a time.
        if (autoPlaying)
        {
            stopAutoScroll();
        }
        // refreshLayout must already have been set through setRefreshView.
        refreshLayout.onAutoScrollStart();
        started = true;
        this.interval = interval;
        autoPlaying = true;
        handler.postDelayed(autoScrollTask, interval);
    }

    public void setRefreshView(PullToRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public void stopAutoScroll() {
        autoPlaying = false;
        refreshLayout.onAutoScrollStop();
        handler.removeCallbacks(autoScrollTask);
    }

    /**
     * Runs before the children see the event. Once started is true, DOWN and MOVE pause
     * auto-scroll, and UP or CANCEL resume it with the last interval. The event is always passed
     * on unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 如果手指离开屏幕
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // 重新开始自动播放
            if (started)
                startAutoScroll(interval);
        }
        // 如果事件被中断
        else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // 重新开始自动播放
            if (started)
                startAutoScroll(interval);
        }
        // 如果手指在屏幕上移动
        else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // 停止自动播放
            if (started)
                stopAutoScroll();
        }
        // 如果手指接触到屏幕
        else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 停止自动播放
            if (started)
                stopAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }
}
