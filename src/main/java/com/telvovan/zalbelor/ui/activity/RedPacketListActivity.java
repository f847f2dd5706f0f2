/*
 * Shows the user's red packets as three swipeable fragment pages under a tab strip, opening on the
 * page given by the router-injected position. initViews builds the fragment list, hands it with
 * matching titles to a FragmentListPagerAdapter, binds the XTabLayout to the ViewPager, then
 * selects the page. The title bar's left icon closes the screen and its right icon opens the
 * instructions web page.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidkun.xtablayout.XTabLayout;
import com.luojilab.router.facade.annotation.Autowired;
import com.luojilab.router.facade.annotation.RouteNode;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IRedPacketListContract;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.adapter.FragmentListPagerAdapter;
import com.telvovan.zalbelor.ui.fragment.CashPacketFragment;
import com.telvovan.zalbelor.ui.fragment.DeductionPacketFragment;
import com.telvovan.zalbelor.ui.fragment.InterestPacketFragment;

import java.util.ArrayList;
import java.util.List;

@RouteNode(path = "/mine/redpacket", desc = "我的红包")
public class RedPacketListActivity extends AppBaseActivity<IRedPacketListContract.RedPacketListPresenter> {
    /**
     * Page index to open first, filled by the generated injector from the "position" extra; 0, 1
     * and 2 pick the three pages in the order they are added below.
     */
    @Autowired
    int position;

    private ViewPager vpFragmentContainer;

    @Override
    protected void initVariables() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_red_packet_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTopTitle();

        vpFragmentContainer = findViewFromLayout(R.id.vp_FragmentContainer);
        XTabLayout tlFragmentsGuide = findViewFromLayout(R.id.tl_FragmentsGuide);
        LinearLayout llContainer = findViewFromLayout(R.id.ll_RootView);

        // Order matters: fragment i pairs with title i, and position selects by this same index.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new InterestPacketFragment());
        fragments.add(new DeductionPacketFragment());
        fragments.add(new CashPacketFragment());

        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        adapter.setTitles(new String[]{"活动券", "抵扣券", "现金券"});
        vpFragmentContainer.setAdapter(adapter);
        tlFragmentsGuide.setIndicatorRes(R.drawable.ic_indicator_blue);
        tlFragmentsGuide.setIndicatorTopOffset(2);
        // Binding after setAdapter lets the tab strip build its tabs from the adapter's titles.
        tlFragmentsGuide.setupWithViewPager(vpFragmentContainer);

        // A limit equal to the page count (here 3) keeps every page alive, so switching tabs does
        // not destroy and recreate fragments.
        vpFragmentContainer.setOffscreenPageLimit(adapter.getCount());
        // Selection comes after the adapter is attached, since a ViewPager without an adapter has
        // no page to select.
        vpFragmentContainer.setCurrentItem(position);
    }

    @Override
    protected IRedPacketListContract.RedPacketListPresenter createPresenter() {
        return null;
    }

    private void initTopTitle() {
        ImageView ivLeft = (ImageView) findViewById(R.id.iv_Left);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView ivRight = (ImageView) findViewById(R.id.iv_Right);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instructions URL is a fixed host prefix plus the web_redpacket_instructions
                // string resource.
                ActivityNavigator.openWebPage(mContext, "https://app.example/" + mRes.getString(R.string.web_redpacket_instructions));
            }
        });
    }
}
