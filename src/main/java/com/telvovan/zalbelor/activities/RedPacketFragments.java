/*
 * Lists the user's red packets on three swipeable pages (usable, used and expired), each a
 * RedPacketFragment given type 1, 2 or 3. Three tab TextViews sit in the tabs list in the same
 * order as the pages, so a list index is also a page index. A tab click restyles the tabs,
 * switches the page and passes a fixed event code to ZalbeLor.onEvent, while a swipe restyles the
 * tabs through the page-change listener. A separate rule link opens a web page.
 */
package com.telvovan.zalbelor.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.ZalbeLor;
import com.telvovan.zalbelor.fragments.RedPacketFragment;
import com.telvovan.zalbelor.helper.CommonHelper;

import java.util.ArrayList;
import java.util.List;

public class RedPacketFragments extends BaseFragmentActivity implements View.OnClickListener
{
    private ViewPager viewPager;
    ArrayList<Fragment> fragments;
    /**
     * Tab views in page order, filled in initViews and indexed by page number in updateTabStyles.
     */
    private List<TextView> tabs = new ArrayList<TextView>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragments_red_packet);
        initViews();
        initTitleBar();
    }

    private void initTitleBar()
    {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("我的红包");
        ImageView button = (ImageView) findViewById(R.id.ibtn_back);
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
        viewPager = (ViewPager) findViewById(R.id.vp_RedPacketContent);

        TextView useable = (TextView) findViewById(R.id.tv_UseableRedPacket);
        useable.setOnClickListener(this);
        // The rule view shares this activity's click handler but is not added to tabs, so it takes
        // no part in highlighting.
        View rule = findViewById(R.id.tv_RedPacketRule);
        rule.setOnClickListener(this);
        tabs.add(useable);
        TextView used = (TextView) findViewById(R.id.tv_UsedRedPacket);
        used.setOnClickListener(this);
        tabs.add(used);
        TextView overdue = (TextView) findViewById(R.id.tv_OverdueRedPacket);
        overdue.setOnClickListener(this);
        tabs.add(overdue);

        // Keeps one page on each side of the visible one attached, so with three pages all three
        // stay alive while the middle page shows.
        viewPager.setOffscreenPageLimit(1);
        fragments = new ArrayList<Fragment>();
        // Types 1, 2 and 3 line up with tabs 0, 1 and 2, and the list stores whatever setType
        // returns.
        fragments.add(new RedPacketFragment().setType(1));
        fragments.add(new RedPacketFragment().setType(2));
        fragments.add(new RedPacketFragment().setType(3));
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager())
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
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                updateTabStyles(position);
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
    }

    private void updateTabStyles(int page)
    {
        // Gives the tab at index page white text on light blue and resets every other tab to black
        // on white. A page outside 0 to 2 leaves all three unhighlighted.
        for (int i = 0, n = tabs.size(); i < n; i++)
        {
            TextView textView = tabs.get(i);
            if (i == page)
            {
                textView.setTextColor(context.getColor(R.color.white));
                textView.setBackgroundColor(context.getColor(R.color.light_blue));
            } else
            {
                textView.setTextColor(context.getColor(R.color.black));
                textView.setBackgroundColor(context.getColor(R.color.white));
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        // Each tab case styles the tabs before moving the pager; the page listener then applies
        // the same styles again if the page changes.
        switch (view.getId())
        {
            case R.id.tv_UseableRedPacket:
                updateTabStyles(0);
                viewPager.setCurrentItem(0);
                ZalbeLor.onEvent(activity, "10012");   //红包使用页面:可使用红包
                break;
            case R.id.tv_UsedRedPacket:
                updateTabStyles(1);
                viewPager.setCurrentItem(1);
                ZalbeLor.onEvent(activity, "10013");   //红包使用页面:已使用红包
                break;
            case R.id.tv_OverdueRedPacket:
                updateTabStyles(2);
                viewPager.setCurrentItem(2);
                ZalbeLor.onEvent(activity, "10014");   //红包使用页面：过期红包
                break;
            case R.id.tv_RedPacketRule:
                // Opens the rule page through CommonHelper.openUrl and leaves the pager as it is.
                CommonHelper.openUrl(activity, "http://articles.example/red-packet-rule");
                break;
            default:
                break;
        }
    }

}
