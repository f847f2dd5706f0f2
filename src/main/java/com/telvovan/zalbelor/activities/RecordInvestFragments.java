/*
 * Shows investment records on two swipeable pages, normal bids first and asset packets second,
 * under a two-tab row. The title bar shows an image in place of title text. onCreate sets the
 * layout and prepares the title bar, then initViews builds the pager, cursor and tabs. Swipes and
 * tab clicks meet in the page-change listener, which animates the half-width cursor from the slot
 * stored in currentPage to the new one and recolours the tabs.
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
import com.telvovan.zalbelor.fragments.RecordInvestAssetPacket;
import com.telvovan.zalbelor.fragments.RecordInvestNormalBid;
import com.telvovan.zalbelor.helper.CommonHelper;

import java.util.ArrayList;

public class RecordInvestFragments extends BaseFragmentActivity
{
    private TextView tabOne;
    private TextView tabTwo;
    private RelativeLayout tabTwoLayout;
    private ViewPager viewPager;
    ArrayList<Fragment> fragments;
    public int currentPage;
    private FragmentPagerAdapter pagerAdapter;
    public ImageView cursor;
    private int unselectedColor;
    private int selectedColor;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragments_record_invest);
        initTitleBar();
        initViews();
    }

    private void initTitleBar()
    {
        TextView title = (TextView) findViewById(R.id.tv_title);
        ImageView titleImg = (ImageView) findViewById(R.id.iv_title);
        ImageView button = (ImageView) findViewById(R.id.ibtn_back);
        // The text title is hidden and the image title is shown in its place, so no title text is
        // set.
        title.setVisibility(View.GONE);
        titleImg.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        applyTitleBar();
    }

    private void initViews()
    {
        // initCursor works on the cursor field, so the field must be assigned first.
        cursor = (ImageView) findViewById(R.id.cursor);
        initCursor();
        viewPager = (ViewPager) findViewById(R.id.vp_detals);
        tabOne = (TextView) findViewById(R.id.tv_tab1);
        tabTwo = (TextView) findViewById(R.id.tv_tab2);
        tabTwoLayout = (RelativeLayout) findViewById(R.id.rl_tab2);
        // A fragment's position in this list is its page index, so the tabs bound to 0 and 1 below
        // must keep the same order.
        fragments = new ArrayList<Fragment>();
        fragments.add(new RecordInvestNormalBid());
        fragments.add(new RecordInvestAssetPacket());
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
        // Width of one tab slot in pixels, so page n sits at n * one; on a 1080-pixel-wide screen
        // that is 540 per slot.
        final int one = CommonHelper.getScreenWidth(this) / 2;
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                // Slides from the old slot to the new one; on that screen, page 1 to page 0 goes
                // from 540 to 0. currentPage is read here before it is replaced.
                Animation animation = new TranslateAnimation(one * currentPage, one * position, 0, 0);
                currentPage = position;
                // Leaves the cursor at its end offset once the 200 ms run is over.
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
        // The tab labels here are fixed strings rather than string resources.
        tabOne.setText("全部标的");
        tabTwo.setText("优选计划");

        selectedColor = context.getColor(R.color.light_blue);
        unselectedColor = context.getColor(R.color.black);
        // Runs after both colours are loaded, so the first tab starts highlighted to match page 0.
        updateTabColors(0);
    }

    /**
     * 初始化游标
     */
    private void initCursor()
    {
        // The cursor is one tab wide and 1dp tall, anchored to the bottom of the FrameLayout.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(CommonHelper.getScreenWidth(this) / 2, CommonHelper.dip2px(this, 1f));
        lp.gravity = Gravity.BOTTOM;
        cursor.setLayoutParams(lp);
        cursor.setImageResource(R.color.light_blue);
    }

    private void updateTabColors(int index)
    {
        // An index other than 0 or 1 changes nothing.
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
            // Recolours at once; setCurrentItem then fires onPageSelected when the page actually
            // changes, and that moves the cursor.
            updateTabColors(index);
            viewPager.setCurrentItem(index);
        }
    }
}
