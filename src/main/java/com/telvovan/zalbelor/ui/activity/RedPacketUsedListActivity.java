/*
 * Lists used or expired coupons, or those of the xplan mode, as tabbed fragment pages.
 * initVariables reads three intent extras, and initViews must run after it because the flags
 * decide the tab set and are forwarded to the page fragments in one shared Bundle. The title text
 * and the visibility of the rules link also follow the flags, and the requested page index is
 * clamped before selection.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IRedPacketUsedListContract;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.adapter.FragmentListPagerAdapter;
import com.telvovan.zalbelor.ui.fragment.UsedCashPacketFragment;
import com.telvovan.zalbelor.ui.fragment.UsedDeductionPacketFragment;
import com.telvovan.zalbelor.ui.fragment.UsedInterestPacketFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 已使用卡券
 */

public class RedPacketUsedListActivity extends AppBaseActivity<IRedPacketUsedListContract.RedPacketUsedListPresenter> {

    /**
     * Page indices accepted in the INPUT_WHICH_FRAGMENT extra; they match the order fragments are
     * added in initViews.
     */
    public static final int FRAGMENT_EXTRA_INTEREST = 0;
    public static final int FRAGMENT_DEDUCTION = 1;
    public static final int FRAGMENT_CASHPACKET = 2;

    /**
     * Intent extra keys; INPUT_IS_XPLAN and INPUT_LIST_TYPE also serve as the keys in the Bundle
     * given to the page fragments.
     */
    public static final String INPUT_WHICH_FRAGMENT = "input_which_fragment";
    public static final String INPUT_IS_XPLAN = "is_xplan";
    public static final String INPUT_LIST_TYPE = "input_list_type";

    private ViewPager vpFragmentContainer;
    private int mWhichFrag;

    private boolean isXplan = false;
    /**
     * True lists used coupons, false lists expired ones, matching the titles chosen in
     * initTopTitle.
     */
    private boolean isUsedListType = true;

    @Override
    protected void initVariables() {
        // Missing extras fall back to the first page, non-xplan mode and the used list.
        mWhichFrag = getIntent().getIntExtra(INPUT_WHICH_FRAGMENT, FRAGMENT_EXTRA_INTEREST);
        isXplan = getIntent().getBooleanExtra(INPUT_IS_XPLAN, false);
        isUsedListType = getIntent().getBooleanExtra(INPUT_LIST_TYPE, true);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_with_title_and_frags;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTopTitle();

        vpFragmentContainer = findViewFromLayout(R.id.vp_FragmentContainer);
        TabLayout tlFragmentsGuide = findViewFromLayout(R.id.tl_FragmentsGuide);
        List<Fragment> fragments = new ArrayList<>();
        // One Bundle instance is set as the arguments of every fragment, so each receives the same
        // two flags.
        Bundle bundle = new Bundle();
        bundle.putBoolean(INPUT_IS_XPLAN, isXplan);
        bundle.putBoolean(INPUT_LIST_TYPE, isUsedListType);
        
        UsedInterestPacketFragment interestPacketFragment = new UsedInterestPacketFragment();
        interestPacketFragment.setArguments(bundle);
        fragments.add(interestPacketFragment);
        UsedDeductionPacketFragment deductionPacketFragment = new UsedDeductionPacketFragment();
        deductionPacketFragment.setArguments(bundle);
        fragments.add(deductionPacketFragment);
        
        String[] tlGuideNames;
        // Xplan mode or the expired list shows only two tabs; the cash page is added only for the
        // non-xplan used list. Example: isXplan false and isUsedListType false give two tabs.
        if (isXplan || !isUsedListType) {
            tlGuideNames = new String[]{"活动券", "抵扣券"};
        } else {
            tlGuideNames = new String[]{"活动券", "抵扣券", "现金券"};
            UsedCashPacketFragment cashPacketFragment = new UsedCashPacketFragment();
            cashPacketFragment.setArguments(bundle);
            fragments.add(cashPacketFragment);
        }
        
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        adapter.setTitles(tlGuideNames);
        vpFragmentContainer.setAdapter(adapter);
        tlFragmentsGuide.setupWithViewPager(vpFragmentContainer);

        vpFragmentContainer.setOffscreenPageLimit(adapter.getCount());
        // Indices above FRAGMENT_CASHPACKET, e.g. 5, are reset to the first page before selection.
        if (mWhichFrag > FRAGMENT_CASHPACKET) mWhichFrag = FRAGMENT_EXTRA_INTEREST;
        vpFragmentContainer.setCurrentItem(mWhichFrag);
    }

    @Override
    protected IRedPacketUsedListContract.RedPacketUsedListPresenter createPresenter() {
        return null;
    }

    private void initTopTitle() {
        TextView tvTitle  = (TextView) findViewById(R.id.tv_TitleName);
        // Xplan mode takes precedence over the list type, so an xplan intent gets its own title
        // whether the list is used or expired.
        if (isXplan) {
            tvTitle.setText("X智投");
        } else if (isUsedListType) {
            tvTitle.setText("已使用的卡券");
        } else {
            tvTitle.setText("已失效的卡券");
        }
        
        ImageView ivLeft = (ImageView) findViewById(R.id.iv_Left);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView topright = (TextView) findViewById(R.id.tv_Right);
        topright.setText("规则说明");
        // The rules link is hidden in xplan mode and shown otherwise.
        topright.setVisibility(isXplan ? View.GONE : View.VISIBLE);
        topright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.openWebPage(mContext, "https://app.example/" + mRes.getString(R.string.web_redpacket_instructions));
            }
        });
    }
}
