/*
 * Hosts a recharge screen that shows a ViewPager of recharge pages under a tab strip. The tab set
 * depends on a "transfer_recharge" compliance flag. When the flag is on, there are two tabs with
 * custom views. When it is off, a single larger tab is shown and the page is forced to 0. The
 * starting page comes from the "position" extra. When the activity first becomes visible, it asks
 * its presenter for the bank deposit status. The presenter can then call refreshActiveTag to show
 * an image badge on the transfer tab.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.luojilab.router.facade.annotation.Autowired;
import com.luojilab.router.facade.annotation.RouteNode;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.androidlib.utils.GlideWrapper;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IRechargeFlowContract;
import com.telvovan.zalbelor.model.presenter.RechargeFlowPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.adapter.RechargePagerAdapter;
import com.telvovan.zalbelor.utils.ComplianceConfigManager;

@RouteNode(path = "/recharge", desc = "充值")
public class RechargeFlowActivity extends AppBaseActivity<IRechargeFlowContract.RechargeFlowPresenter> implements IRechargeFlowContract.IRechargeFlowView{

    public static final String INPUT_MIN_RECHARGE = "input_min_recharge";
    public static final String INPUT_DATA = "input_data";

    /**
     * Same key the router injector reads, so both paths fill position from one extra.
     */
    public static final String INPUT_POSITION = "position";
    /** 快速充值**/
    public static final int POSITION_RECHARGE = 0;
    /** 转账充值**/
    public static final int POSITION_TRANSFER = 1;

    private ViewPager mFrameContainer;
    private XTabLayout mTabLayout;
    private TextView mTvRight;
    private RechargePagerAdapter mAdapter;
    private FragmentManager mFragmentManager = null;
    /**
     * Decides whether a transfer tab exists, so every later access to tab index 1 depends on it
     * being true.
     */
    private boolean isTransferRechargeCanUse = false;
    /**
     * Filled by the router injector, then read again in initVariables, and reset to 0 in initViews
     * when the transfer tab is disabled.
     */
    @Autowired
    int position = 0;




    @Override
    protected IRechargeFlowContract.RechargeFlowPresenter createPresenter() {
        return new RechargeFlowPresenter(this);
    }

    @Override
    protected void initVariables() {
        mFragmentManager = getSupportFragmentManager();
        // Defaults to the quick recharge page (0) when the caller passes no position.
        position = getIntent().getIntExtra(INPUT_POSITION, POSITION_RECHARGE);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_recharge_flow;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        ((ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left)).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                onBackPressed();
            }
        });
        mTvRight = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_Right);
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens the bank limit list titled "限额说明" (limit description).
                ActivityNavigator.openAllBankList(mContext, "限额说明");
            }
        });
        mTabLayout = (XTabLayout) findViewById(com.renrun.aphone.app.R.id.tab_indicator);

        // Must be read before the adapter is built, since the adapter and the tab styling below
        // both branch on it.
        isTransferRechargeCanUse = ComplianceConfigManager.getInstance(this).isEnabled("transfer_recharge");
        mFrameContainer = (ViewPager) findViewById(com.renrun.aphone.app.R.id.vp_FragmentContainer);


        mFrameContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // the limit description is hidden on the transfer page
                int visibility = position == 1 ? View.INVISIBLE : View.VISIBLE;
                mTvRight.setVisibility(visibility);
                // Reports the visibility change to the GrowingIO agent alongside the real change.
                VdsAgent.onSetViewVisibility((View) mTvRight, visibility);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        isTransferRechargeCanUse = ComplianceConfigManager.getInstance(this).isEnabled("transfer_recharge");

        // The flag is passed to the adapter. An offscreen limit equal to the page count keeps
        // every page in memory, so switching tabs does not recreate fragments.
        mAdapter = new RechargePagerAdapter(mFragmentManager,isTransferRechargeCanUse);
        mFrameContainer.setAdapter(mAdapter);
        mFrameContainer.setOffscreenPageLimit(mAdapter.getCount());
        // setupWithViewPager creates the tabs from the adapter, so custom views can only be
        // attached after this call.
        mTabLayout.setupWithViewPager(mFrameContainer);
        if(isTransferRechargeCanUse){

            mTabLayout.setIndicatorRes(R.drawable.ic_indicator_blue);
            mTabLayout.setIndicatorTopOffset(2);
            XTabLayout.Tab tabItemRecharge = mTabLayout.getTabAt(0);
            XTabLayout.Tab tabItemTransfer = mTabLayout.getTabAt(1);

            // Badges start INVISIBLE so refreshActiveTag can show one later without the tab
            // resizing.
            tabItemRecharge.setCustomView(createTabItem("快速充值",View.INVISIBLE));
            tabItemTransfer.setCustomView(createTabItem("转账充值",View.INVISIBLE));

        } else {

            mTabLayout.setTabTextSelectedBold(false);
            // Selected and unselected text share 20sp, and selection is not bold, so the single
            // tab looks static.
            mTabLayout.setTabTextSelectedSize(DisplayUtils.sp2px(mContext,20f));
            mTabLayout.setTabTextSize(DisplayUtils.sp2px(mContext,20f));
            mTabLayout.setIndicatorRes(R.drawable.ic_indicator_white);
            // GONE drops the badge's space entirely, since the single-tab layout never shows a
            // badge.
            mTabLayout.getTabAt(0).setCustomView(createTabItem("快速充值",View.GONE));
            // Forces the only existing page. Without this, a position of 1 from the intent would
            // point past the last page.
            position = 0;


        }
        // Runs after the adapter and tabs are set up, so the requested page and its tab are
        // selected together.
        mFrameContainer.setCurrentItem(position);
    }


    /**
     * Page 1 is POSITION_TRANSFER. When the transfer tab is disabled, no such page exists, so the
     * call has no target page.
     */
    public void changeToTransfer(){
        mFrameContainer.setCurrentItem(1);
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // The loading dialog is shown here and left for the presenter's callbacks to dismiss once
        // the status request returns.
        showLoadingDialog(null);
        getPresenter().getBankDepositStatus();
    }

    /**
     * Public accessor for the presenter built in createPresenter.
     */
    public IRechargeFlowContract.RechargeFlowPresenter getRechargePresenter(){
        return getPresenter();
    }


    @Override
    public void refreshActiveTag(String activityPic) {


        // The transfer tab only exists when the flag is on, so the guard prevents getTabAt(1) from
        // returning nothing.
        if(isTransferRechargeCanUse){
            View transferTab = mTabLayout.getTabAt(1).getCustomView();
            ImageView ivActiveTag = (ImageView) transferTab.findViewById(R.id.iv_active_tag);
            ivActiveTag.setVisibility(View.VISIBLE);
            // The tab view is the one built by createTabItem. The drawable is used while
            // activityPic loads or if loading fails.
            GlideWrapper.loadImage(mContext,activityPic,ivActiveTag,R.drawable.ic_transfer_active_notify);
        }
    }


    private View createTabItem(String title,int tagVisibility){
        // Inflated with no parent, so the tab layout becomes the view's parent once it is set as
        // the custom view.
        View tabItem = LayoutInflater.from(mContext).inflate(R.layout.tab_item_recharge,null,false);
        ImageView ivActiveTag = (ImageView) tabItem.findViewById(R.id.iv_active_tag);

        TextView tvTitle = (TextView) tabItem.findViewById(android.R.id.text1);
        tvTitle.setText(title);
        // The caller chooses INVISIBLE to reserve space for a later badge, or GONE to drop it.
        ivActiveTag.setVisibility(tagVisibility);
        return tabItem;
    }
}
