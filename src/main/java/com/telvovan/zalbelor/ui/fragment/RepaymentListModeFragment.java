/*
 * Hosts the list view of repayment data: a tab strip over a ViewPager whose pages come from
 * RepaymentPagerAdapter. The arguments are read in onAttach, so they are available before
 * initViews builds the pager. The enum picks the tab that opens first, and the integer is handed
 * to the adapter. The right-hand text switches the parent RepaymentDataActivity to calendar mode,
 * and the back icon finishes the activity.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.ui.activity.RepaymentDataActivity;
import com.telvovan.zalbelor.ui.adapter.RepaymentPagerAdapter;

/**
 * Describe:回款数据列表
 *
 */

public class RepaymentListModeFragment extends AppBaseFragment implements View.OnClickListener {


    private ViewPager mViewPager;
    private ImageView ivBack;
    /**
     * Read from the PROJECT_TYPE argument, not TAB_TYPE, and used only by the pager adapter.
     */
    private int mTabIndex = 0;
    /**
     * Read from TAB_TYPE; null leaves the pager on its first page.
     */
    private RepaymentDataActivity.ReceivableType type;
    public static final String TAB_TYPE = "input_tab_type";
    public static final String PROJECT_TYPE = "input_project_type";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The creator must set the arguments; without them this line throws on attach.
        type = (RepaymentDataActivity.ReceivableType) getArguments().getSerializable(TAB_TYPE);
        mTabIndex = getArguments().getInt(PROJECT_TYPE);
    }

    /**
     * No presenter is needed, because this screen only arranges child fragments.
     */
    @Override
    protected Object createPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_to_be_received_list;
    }

    @Override
    protected void initViews(View rootContentView, Bundle savedInstanceState) {
        TextView tvRight = findViewFromLayout(rootContentView, com.renrun.aphone.app.R.id.tv_Right);
        tvRight.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(tvRight, View.VISIBLE);
        tvRight.setOnClickListener(this);

        XTabLayout tlFragmentsGuide = findViewFromLayout(rootContentView, com.renrun.aphone.app.R.id.tl_FragmentsGuide);
        mViewPager = findViewFromLayout(rootContentView, R.id.viewpager);
        ivBack = findViewFromLayout(rootContentView, R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getActivity().finish();
            }
        });
        tlFragmentsGuide.setIndicatorRes(R.drawable.ic_indicator_blue);
        tlFragmentsGuide.setIndicatorTopOffset(2);

        RepaymentPagerAdapter mPagerAdapter = new RepaymentPagerAdapter(getChildFragmentManager(), mTabIndex);
        // Up to two pages on each side are kept alive, so switching tabs does not rebuild their
        // fragments.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mPagerAdapter);
        // Linking happens after setAdapter, so the tabs are built from the adapter's pages.
        tlFragmentsGuide.setupWithViewPager(mViewPager);
        // TOBERECEIVED opens page 0 and HASRECEIVED opens page 1; any other value leaves the
        // current page unchanged.
        if (type != null)
            switch (type) {
                case TOBERECEIVED:
                    mViewPager.setCurrentItem(0);
                    break;
                case HASRECEIVED:
                    mViewPager.setCurrentItem(1);
                    break;
            }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Asks the host to switch to calendar mode; the host must be RepaymentDataActivity or
            // the cast throws.
            case com.renrun.aphone.app.R.id.tv_Right:
                ((RepaymentDataActivity) getActivity()).changeTab(RepaymentDataActivity.MODEL_CALENDAR);
                break;
        }
    }
}
