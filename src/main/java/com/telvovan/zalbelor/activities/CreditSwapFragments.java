/*
 * Hosts three credit fragments in a ViewPager under three text tabs, with a sliding cursor one
 * third of the screen wide. Tapping a tab and swiping both end in selectTab, which recolors the
 * tabs and reports a per-tab event id through ZalbeLor.onEvent. A tap calls selectTab directly and
 * then moves the pager, so a tap that changes the page runs selectTab a second time through
 * onPageSelected. The cursor moves only in onPageSelected, which animates from the stored
 * pageIndex to the new page.
 */
package com.telvovan.zalbelor.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.ZalbeLor;
import com.telvovan.zalbelor.fragments.CreditDueIn;
import com.telvovan.zalbelor.fragments.CreditTransfer;
import com.telvovan.zalbelor.fragments.CreditUndertake;
import com.telvovan.zalbelor.helper.CommonHelper;

import java.util.ArrayList;

/**
 * 债权转让页面
 *
 */
public class CreditSwapFragments extends BaseFragmentActivity {
    /**
     * pageIndex is the current page and the starting point of the next cursor animation. It begins
     * at 0, matching the default tab.
     */
    public int pageIndex;
    public ImageView cursorView;
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    ArrayList<Fragment> fragments;
    private TextView tab1View, tab2View, tab3View;
    private int selectedColor, normalColor;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_fragments_credit_swap);
        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        TextView tv = (TextView) findViewById(R.id.tv_title);
        ImageView backImageView = (ImageView) findViewById(R.id.ibtn_back);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv.setText(context.getString(R.string.credit_swap));
        applyTitleBarStyle();
    }

    private void initViews() {
        //初始化游标、ViewPager等
        cursorView = (ImageView) findViewById(R.id.cursor);
        // This needs cursorView, which is assigned on the line above.
        initCursor();
        viewPager = (ViewPager) findViewById(R.id.vp_credits);
        tab1View = (TextView) findViewById(R.id.tv_tab1);
        tab2View = (TextView) findViewById(R.id.tv_tab2);
        tab3View = (TextView) findViewById(R.id.tv_tab3);

        // The list order defines the page indices 0 to 2 that the tabs and selectTab rely on.
        fragments = new ArrayList<>();
        fragments.add(new CreditDueIn());
        fragments.add(new CreditTransfer());
        fragments.add(new CreditUndertake());
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int arg0) {
                return fragments.get(arg0);
            }
        };

        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 with three pages keeps every fragment alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // This is the cursor step per page; for example, a 1080 px wide screen gives 360 px.
            private int one = CommonHelper.getScreenWidth(CreditSwapFragments.this) / 3;// 页卡1 -> // 页卡2 偏移量

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // The cursor slides from the old page's offset to the new one; for example, going
                // from page 0 to page 2 on a 1080 px screen moves it from 0 to 720. pageIndex is
                // updated afterwards so that the next change starts from here.
                TranslateAnimation animation = new TranslateAnimation(pageIndex * one, one * arg0, 0, 0);
                pageIndex = arg0;
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(200);
                cursorView.startAnimation(animation);
                selectTab(arg0);
            }
        });

        // Each listener holds its tab's page index.
        tab1View.setOnClickListener(new txListener(0));
        tab2View.setOnClickListener(new txListener(1));
        tab3View.setOnClickListener(new txListener(2));
        tab1View.setText(context.getString(R.string.due_in_bid));
        tab2View.setText(context.getString(R.string.swap_credit));
        tab3View.setText(context.getString(R.string.undertake_credit));

        //设置颜色
        selectedColor = context.getColor(R.color.light_blue);
        normalColor = context.getColor(R.color.black);

        // The pager already shows page 0, so onPageSelected does not fire. This call sets the
        // initial colors and reports tab 0's event.
        selectTab(0);//默认选中第一个

    }

    /**
     * 初始化Tab选中时的游标
     */
    private void initCursor() {
        // The cursor is one third of the screen wide and 1 dp high, pinned to the bottom of its
        // frame.
        FrameLayout.LayoutParams cursorLp = new FrameLayout.LayoutParams(CommonHelper
                .getScreenWidth(this) / 3, CommonHelper.dpToPx(this, 1f));
        cursorLp.gravity = Gravity.BOTTOM;
        cursorView.setLayoutParams(cursorLp);
        cursorView.setImageResource(R.color.light_blue);
    }

    /**
     * 选中Tab
     *
     * @param index tab的位置（从0开始）
     */
    private void selectTab(int index) {
        // An index outside 0 to 2 leaves the colors unchanged and reports nothing.
        switch (index) {
            case 0:
                tab1View.setTextColor(selectedColor);
                tab2View.setTextColor(normalColor);
                tab3View.setTextColor(normalColor);
                ZalbeLor.onEvent(analyticsContext, "10000");
                break;
            case 1:
                tab1View.setTextColor(normalColor);
                tab2View.setTextColor(selectedColor);
                tab3View.setTextColor(normalColor);
                ZalbeLor.onEvent(analyticsContext, "10001");
                break;
            case 2:
                tab1View.setTextColor(normalColor);
                tab2View.setTextColor(normalColor);
                tab3View.setTextColor(selectedColor);
                ZalbeLor.onEvent(analyticsContext, "10002");
                break;
        }
    }

    public class txListener implements View.OnClickListener {
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // The tab is recolored immediately. If the page then changes, onPageSelected recolors
            // again and animates the cursor.
            selectTab(index);
            viewPager.setCurrentItem(index);

        }
    }

}
