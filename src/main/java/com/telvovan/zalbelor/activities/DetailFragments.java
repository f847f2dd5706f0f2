/*
 * Shows two detail pages in a swipeable pager under two text tabs, with a thin cursor strip
 * beneath the chosen tab. A tab click and a swipe both reach selectTab, which recolours the tabs
 * and reports an event, and onPageSelected also slides the cursor. currentPosition is the state
 * they share, holding the page the cursor sits under.
 */
package com.telvovan.zalbelor.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.ZalbeLor;
import com.telvovan.zalbelor.fragments.DetailDueIn;
import com.telvovan.zalbelor.fragments.DetailReceived;
import com.telvovan.zalbelor.helper.CommonHelper;

import java.util.ArrayList;

public class DetailFragments extends BaseFragmentActivity {

    private ViewPager viewPager;
    private TextView firstTab;
    private TextView secondTab;
    private RelativeLayout secondTabLayout;
    /**
     * Built once in initViews; the adapter hands out these same two instances rather than creating
     * fragments, so getCount is 2.
     */
    ArrayList<Fragment> fragments;
    private FragmentPagerAdapter pagerAdapter;
    public ImageView cursorView;

    /**
     * Index of the page the cursor was last moved to; it starts at 0, matching the initial
     * selectTab(0), and is the start point of the next cursor animation.
     */
    public int currentPosition;
    private int selectedColor;
    private int unselectedColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragments_detial);
        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        ImageView ivTitle = (ImageView) findViewById(R.id.iv_title);
        ImageView back = (ImageView) findViewById(R.id.ibtn_back);
        tvTitle.setVisibility(View.GONE);
        ivTitle.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initCommon();
    }

    private void initViews() {
        cursorView = (ImageView) findViewById(R.id.cursor);
        initCursor();
        viewPager = (ViewPager) findViewById(R.id.vp_detals);
        firstTab = (TextView) findViewById(R.id.tv_tab1);
        secondTab = (TextView) findViewById(R.id.tv_tab2);
        secondTabLayout = (RelativeLayout) findViewById(R.id.rl_tab2);

        fragments = new ArrayList<>();
        fragments.add(new DetailDueIn());
        fragments.add(new DetailReceived());

        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();

            }

            @Override
            public Fragment getItem(int index) {
                return fragments.get(index);
            }
        };

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            private int one = CommonHelper.getScreenWidth(DetailFragments.this) / 2; // 两个相邻页面的偏移量

            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                // Animates from the old page's X to the new one's: on a 1080 px wide screen one is
                // 540, so going from page 0 to 1 moves the strip from 0 to 540 px. currentPosition
                // must be read here before the next line overwrites it.
                Animation animation = new TranslateAnimation(one * currentPosition, one * index , 0, 0);
                currentPosition = index;
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(200);
                cursorView.startAnimation(animation);
                selectTab(index);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Each tab carries its page index; clicking it recolours the tabs and asks the pager for
        // that page, and a real page change then comes back through onPageSelected to move the
        // cursor.
        firstTab.setOnClickListener(new txListener(0));
        secondTab.setOnClickListener(new txListener(1));
        firstTab.setText("待收明细");
        secondTab.setText(context.getString(R.string.received_detail));
        // Colours are read before the selectTab(0) call below, which applies them; until then both
        // fields hold 0.
        selectedColor = context.getColor(R.color.light_blue);
        unselectedColor = context.getColor(R.color.black);
        selectTab(0);

    }

    /**
     * 游标宽度为屏幕的一半，位于标签底部
     */
    private void initCursor() {
        // Height is one density-independent pixel and the image is a plain colour resource, so the
        // cursor draws as a thin bar in the light_blue colour across one tab.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(CommonHelper.getScreenWidth(this) / 2,
                CommonHelper.dpToPx((Context) this, 1.0F));
        params.gravity = Gravity.BOTTOM;
        cursorView.setLayoutParams(params);
        cursorView.setImageResource(R.color.light_blue);
    }

    public class txListener implements View.OnClickListener {
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            selectTab(index);
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * Only indexes 0 and 1 are handled; any other value changes nothing and reports no event. Each
     * branch reports its own event code through ZalbeLor.onEvent.
     */
    private void selectTab(int index) {
        switch (index) {
            case 0:
                firstTab.setTextColor(selectedColor);
                secondTab.setTextColor(unselectedColor);
                ZalbeLor.onEvent(activity, "10003");
                break;
            case 1:
                firstTab.setTextColor(unselectedColor);
                secondTab.setTextColor(selectedColor);
                ZalbeLor.onEvent(activity, "10004");
                break;
        }
    }
}
