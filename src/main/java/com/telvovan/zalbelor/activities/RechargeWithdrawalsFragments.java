/*
 * Shows recharge and withdrawal records on two swipeable pages, with a two-tab row above them and
 * a cursor bar beneath that is half the screen wide. onCreate sets the layout, then sets up the
 * title bar, then builds the pager, cursor and tabs. Tab clicks and swipes both end in the
 * ViewPager's page-change listener, which slides the cursor from the old page's slot to the new
 * one and recolours the tabs. currentPage holds the page the cursor was last moved to, and each
 * animation starts from there.
 */
package com.telvovan.zalbelor.activities;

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
import com.telvovan.zalbelor.fragments.RecordRecharge;
import com.telvovan.zalbelor.fragments.RecordWithdrawal;
import com.telvovan.zalbelor.helper.CommonHelper;

import java.util.ArrayList;

public class RechargeWithdrawalsFragments extends BaseFragmentActivity
{
    private TextView tabOne;
    private TextView tabTwo;
    private RelativeLayout tabTwoLayout;
    private ViewPager viewPager;
    /**
     * Holds the page fragments in tab order, and the adapter serves them straight from this list,
     * so index 0 must stay the recharge page to match the first tab.
     */
    ArrayList<Fragment> fragments;
    /**
     * Starts at 0, which matches the page the pager opens on and the cursor's start at the left
     * edge; onPageSelected reads it as the animation's start and then overwrites it.
     */
    public int currentPage;
    private FragmentPagerAdapter pagerAdapter;
    public ImageView cursor;
    private int unselectedColor;
    private int selectedColor;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragments_record);
        initTitleBar();
        initViews();
    }

    private void initTitleBar()
    {
        TextView title = (TextView) findViewById(R.id.tv_title);
        ImageView button = (ImageView) findViewById(R.id.ibtn_back);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        title.setText(context.getString(R.string.recharge_withdrawals_record));
        applyTitleBar();
    }

    private void initViews()
    {
        cursor = (ImageView) findViewById(R.id.cursor);
        initCursor();
        viewPager = (ViewPager) findViewById(R.id.vp_records);
        tabOne = (TextView) findViewById(R.id.tv_tab1);
        tabTwo = (TextView) findViewById(R.id.tv_tab2);
        tabTwoLayout = (RelativeLayout) findViewById(R.id.rl_tab2);
        fragments = new ArrayList<Fragment>();
        fragments.add(new RecordRecharge());
        fragments.add(new RecordWithdrawal());
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager())
        {
            @Override
            public int getCount()
            {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position)
            {
                return fragments.get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // Each tab slot is half the screen wide, so page n's cursor offset is n * one; on a
        // 1080-pixel screen one is 540.
        final int one = CommonHelper.getScreenWidth(this) / 2;
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                // Offsets are absolute pixels, so going from page 0 to page 1 on that 1080-pixel
                // screen slides the cursor from 0 to 540. The start must be read before
                // currentPage is overwritten on the next line.
                Animation animation = new TranslateAnimation(one * currentPage, one * position, 0, 0);
                currentPage = position;
                // Keeps the cursor drawn at its end position after the animation, because the
                // animation does not move the view's layout.
                animation.setFillAfter(true);
                animation.setDuration(200);
                cursor.startAnimation(animation);
                updateTabColors(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });

        tabOne.setOnClickListener(new txListener(0));
        tabTwo.setOnClickListener(new txListener(1));
        tabOne.setText(context.getString(R.string.recharge_record));
        tabTwo.setText(context.getString(R.string.withdrawals_record));

        selectedColor = context.getColor(R.color.light_blue);
        unselectedColor = context.getColor(R.color.black);
        // Both colours must be loaded before this call; it marks the first tab as selected to
        // match the pager's starting page.
        updateTabColors(0);
    }

    /**
     * 初始化游标
     */
    private void initCursor()
    {
        // Sizes the cursor to one tab's width (half the screen) and 1dp tall, pinned to the bottom
        // of its FrameLayout parent. It rests at the left under the first tab until a page change
        // animates it.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(CommonHelper.getScreenWidth(this) / 2, CommonHelper.dip2px(this, 1f));
        lp.gravity = Gravity.BOTTOM;
        cursor.setLayoutParams(lp);
        cursor.setImageResource(R.color.light_blue);
    }

    private void updateTabColors(int index)
    {
        // Only indexes 0 and 1 are handled; any other value leaves both tab colours as they are.
        switch (index)
        {
            case 0:
                tabOne.setTextColor(selectedColor);
                tabTwo.setTextColor(unselectedColor);
                break;
            case 1:
                tabOne.setTextColor(unselectedColor);
                tabTwo.setTextColor(selectedColor);
                break;
            default:
                break;
        }
    }

    public class txListener implements View.OnClickListener
    {
        private int index = 0;

        public txListener(int i)
        {
            index = i;
        }

        @Override
        public void onClick(View view)
        {
            // Colours change at once. The cursor moves through onPageSelected, which
            // setCurrentItem fires when the page changes.
            updateTabColors(index);
            viewPager.setCurrentItem(index);
        }
    }
}
