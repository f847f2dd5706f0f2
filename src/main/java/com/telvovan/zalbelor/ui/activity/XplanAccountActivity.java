/*
 * Shows the account as two swipeable summary cards, total assets and total income, each with a
 * breakdown of labelled rows under it. initViews sets up the title bar, then the fourteen rows,
 * then the two-page pager. Each row is a layout whose tv_ItemTitle gets a fixed caption and whose
 * tv_ContentHint later holds the amount. On first visibility a loading dialog opens and the
 * presenter is asked for the account. The contract callbacks setupTotalAsset and setupTotalEarn
 * then fill the cards and rows, and setupTotalEarn also keeps five values that later row taps hand
 * to the navigator.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IXplanAccountContract;
import com.telvovan.zalbelor.model.presenter.XplanAccountSummaryPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.adapter.XplanAssetPagerAdapter;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class XplanAccountActivity extends AppBaseActivity implements View.OnClickListener, IXplanAccountContract.IXplanAccountView {

    /**
     * Help-dialog text for the two cards. bindAssetCard compares its label argument with
     * earnSummaryText by equals to decide whether to change the card's ask text, so the income
     * card has to be bound with exactly this field.
     */
    private static String assetSummaryText = "总资产=待收本金+待收利息+待收平台让利+待收活动让利+待收续购让利+退出中金额+出借冻结中金额";
    private static String earnSummaryText = "累计收入=已收利息+已收平台让利+已收活动让利+已收抵扣让利+已收续购让利+利息管理费+其他费用";

    /**
     * Page the pager opens on, read from the "input_pos" extra: 0, the default, is the asset card
     * and 1 is the income card.
     */
    private int initialPosition;

    private LinearLayout totalAssetLayout;
    private LinearLayout totalEarnLayout;

    private TextView pendingPrincipalText;
    private TextView pendingPlatformRewardText;
    private TextView pendingInterestText;
    private TextView freezeAmountText;
    private TextView exitingAmountText;
    private TextView pendingActivityRewardText;
    private TextView pendingContinuedRewardText;

    private TextView receivedInterestText;
    private TextView receivedPlatformRewardText;
    private TextView receivedActivityRewardText;
    private TextView receivedDeductionText;
    private TextView receivedContinuedRewardText;
    private TextView managementFeeText;
    private TextView otherFeeText;

    private ViewPager viewPager;
    private View assetPageView;
    private View earnPageView;

    /**
     * Filled by setupTotalEarn and passed to the in/out list screen when a row is tapped. They
     * stay null until that callback has run, so a tap before the data arrives passes null.
     */
    private String usedCouponUrl;
    private String usedRedpacketUrl;
    private String continuedInvestRewardUrl;
    private String managementFeeUrl;
    private String otherFeeUrl;

    @Override
    protected Object createPresenter() {
        return createXplanPresenter();
    }

    @Override
    protected void initVariables() {
        initialPosition = getIntent().getIntExtra("input_pos", 0);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_xplan_account;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();
        initAccountItems();
        initViewPager();
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();

        // The loading dialog opens before the request. The cast below holds only while
        // createPresenter returns an XplanAccountPresenter, which createXplanPresenter ensures
        // through its return type.
        showLoadingDialog(null);
        ((IXplanAccountContract.XplanAccountPresenter) getPresenter()).getXplanAccount();
    }

    /**
     * Sets the title and makes the left icon finish the activity; the tap is reported to VdsAgent
     * before finishing.
     */
    private void initTitleBar() {
        LinearLayout titleLayout = (LinearLayout) findViewFromLayout(R.id.rl_Title);
        ((TextView) titleLayout.findViewById(com.renrun.aphone.app.R.id.tv_TitleName)).setText("X智投账户");
        ((ImageView) titleLayout.findViewById(com.renrun.aphone.app.R.id.iv_Left)).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });
    }

    /**
     * Binds the two header layouts and the fourteen breakdown rows. Every row is handled the same
     * way: its tv_ItemTitle gets a fixed caption and its tv_ContentHint is kept in a field for the
     * setup callbacks. All rows share this activity as their click listener, and onClick tells
     * them apart by the row layout's id. A new row therefore needs a caption, a field, a listener
     * and a case there.
     */
    private void initAccountItems() {
        totalAssetLayout = (LinearLayout) findViewFromLayout(R.id.ll_total_asset);
        totalEarnLayout = (LinearLayout) findViewFromLayout(R.id.ll_total_earn);

        LinearLayout pendingPrincipalLayout = (LinearLayout) findViewFromLayout(R.id.ll_xplan_principal);
        LinearLayout pendingPlatformRewardLayout = (LinearLayout) findViewFromLayout(R.id.ll_xplan_add_rate);
        LinearLayout pendingInterestLayout = (LinearLayout) findViewFromLayout(R.id.ll_xplan_earning);
        LinearLayout freezeAmountLayout = (LinearLayout) findViewFromLayout(R.id.ll_xplan_freeze_amount);
        LinearLayout exitingAmountLayout = (LinearLayout) findViewFromLayout(R.id.ll_xplan_exiting_amount);
        LinearLayout pendingActivityRewardLayout = (LinearLayout) findViewFromLayout(R.id.ll_xplan_redpacket_amount);
        LinearLayout pendingContinuedRewardLayout = (LinearLayout) findViewFromLayout(R.id.ll_xplan_continued_invest_reward);

        LinearLayout receivedInterestLayout = (LinearLayout) findViewFromLayout(R.id.ll_xplan_received_earning);
        LinearLayout receivedPlatformRewardLayout = (LinearLayout) findViewFromLayout(R.id.ll_xplan_received_add_rate);
        LinearLayout receivedActivityRewardLayout = (LinearLayout) findViewFromLayout(R.id.ll_xplan_used_interest_amount);
        LinearLayout receivedDeductionLayout = (LinearLayout) findViewFromLayout(R.id.ll_xplan_used_redpacket_amount);
        LinearLayout receivedContinuedRewardLayout = (LinearLayout) findViewFromLayout(R.id.ll_xplan_earning_continued_invest_reward);
        LinearLayout managementFeeLayout = (LinearLayout) findViewFromLayout(R.id.ll_xplan_managmentfee);
        LinearLayout otherFeeLayout = (LinearLayout) findViewFromLayout(R.id.ll_xplan_other_fee);

        TextView pendingPrincipalTitleText = (TextView) pendingPrincipalLayout.findViewById(R.id.tv_ItemTitle);
        pendingPrincipalTitleText.setText("待收本金");
        pendingPrincipalText = (TextView) pendingPrincipalLayout.findViewById(R.id.tv_ContentHint);
        TextView platformRewardTitleText = (TextView) pendingPlatformRewardLayout.findViewById(R.id.tv_ItemTitle);
        platformRewardTitleText.setText("待收平台让利");
        pendingPlatformRewardText = (TextView) pendingPlatformRewardLayout.findViewById(R.id.tv_ContentHint);
        TextView receivableInterestTitleText = (TextView) pendingInterestLayout.findViewById(R.id.tv_ItemTitle);
        receivableInterestTitleText.setText("待收利息");
        pendingInterestText = (TextView) pendingInterestLayout.findViewById(R.id.tv_ContentHint);
        TextView activityRewardTitleText = (TextView) pendingActivityRewardLayout.findViewById(R.id.tv_ItemTitle);
        activityRewardTitleText.setText("待收活动让利");
        pendingActivityRewardText = (TextView) pendingActivityRewardLayout.findViewById(R.id.tv_ContentHint);
        TextView pendingContinuedRewardTitleText = (TextView) pendingContinuedRewardLayout.findViewById(R.id.tv_ItemTitle);
        pendingContinuedRewardTitleText.setText("待收续购让利");
        pendingContinuedRewardText = (TextView) pendingContinuedRewardLayout.findViewById(R.id.tv_ContentHint);
        TextView freezeAmountTitleText = (TextView) freezeAmountLayout.findViewById(R.id.tv_ItemTitle);
        freezeAmountTitleText.setText("出借冻结中金额");
        freezeAmountText = (TextView) freezeAmountLayout.findViewById(R.id.tv_ContentHint);
        TextView exitingAmountTitleText = (TextView) exitingAmountLayout.findViewById(R.id.tv_ItemTitle);
        exitingAmountTitleText.setText("退出中金额");
        exitingAmountText = (TextView) exitingAmountLayout.findViewById(R.id.tv_ContentHint);
        TextView earnInterestTitleText = (TextView) receivedInterestLayout.findViewById(R.id.tv_ItemTitle);
        earnInterestTitleText.setText("已收利息");
        receivedInterestText = (TextView) receivedInterestLayout.findViewById(R.id.tv_ContentHint);
        TextView earnPlatformRewardTitleText = (TextView) receivedPlatformRewardLayout.findViewById(R.id.tv_ItemTitle);
        earnPlatformRewardTitleText.setText("已收平台让利");
        receivedPlatformRewardText = (TextView) receivedPlatformRewardLayout.findViewById(R.id.tv_ContentHint);
        TextView earnActivityRewardTitleText = (TextView) receivedActivityRewardLayout.findViewById(R.id.tv_ItemTitle);
        earnActivityRewardTitleText.setText("已收活动让利");
        receivedActivityRewardText = (TextView) receivedActivityRewardLayout.findViewById(R.id.tv_ContentHint);
        TextView earnDeductionTitleText = (TextView) receivedDeductionLayout.findViewById(R.id.tv_ItemTitle);
        earnDeductionTitleText.setText("已收抵扣让利");
        receivedDeductionText = (TextView) receivedDeductionLayout.findViewById(R.id.tv_ContentHint);
        TextView earnContinuedRewardTitleText = (TextView) receivedContinuedRewardLayout.findViewById(R.id.tv_ItemTitle);
        earnContinuedRewardTitleText.setText("已收续购让利");
        receivedContinuedRewardText = (TextView) receivedContinuedRewardLayout.findViewById(R.id.tv_ContentHint);
        TextView managementFeeTitleText = (TextView) managementFeeLayout.findViewById(R.id.tv_ItemTitle);
        managementFeeTitleText.setText("利息管理费");
        managementFeeText = (TextView) managementFeeLayout.findViewById(R.id.tv_ContentHint);
        TextView otherFeeTitleText = (TextView) otherFeeLayout.findViewById(R.id.tv_ItemTitle);
        otherFeeTitleText.setText("其他费用");
        otherFeeText = (TextView) otherFeeLayout.findViewById(R.id.tv_ContentHint);

        // Registering the activity here is what routes taps into onClick; a row left out of this
        // list never navigates.
        pendingPrincipalLayout.setOnClickListener(this);
        pendingPlatformRewardLayout.setOnClickListener(this);
        pendingInterestLayout.setOnClickListener(this);
        freezeAmountLayout.setOnClickListener(this);
        exitingAmountLayout.setOnClickListener(this);
        receivedInterestLayout.setOnClickListener(this);
        managementFeeLayout.setOnClickListener(this);
        otherFeeLayout.setOnClickListener(this);
        pendingActivityRewardLayout.setOnClickListener(this);
        receivedPlatformRewardLayout.setOnClickListener(this);
        pendingContinuedRewardLayout.setOnClickListener(this);
        receivedActivityRewardLayout.setOnClickListener(this);
        receivedDeductionLayout.setOnClickListener(this);
        receivedContinuedRewardLayout.setOnClickListener(this);
    }

    /**
     * Builds the two-card pager. Both pages inflate component_xplan_asset and differ only in what
     * bindAssetCard later puts into them.
     */
    private void initViewPager() {
        viewPager = (ViewPager) findViewFromLayout(R.id.vp_account);
        final LinearLayout parentLayout = (LinearLayout) findViewFromLayout(R.id.ll_parent);
        // Touches on the parent layout go straight to the pager, so a swipe that starts beside the
        // fixed-width pager still turns the page. The result of dispatchTouchEvent tells the
        // parent whether the event was consumed.
        parentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return viewPager.dispatchTouchEvent(motionEvent);
            }
        });
        List<View> contentViewList = new ArrayList<>();

        // 1.总资产
        assetPageView = LayoutInflater.from(this).inflate(R.layout.component_xplan_asset, null);
        // 2.总收益
        earnPageView = LayoutInflater.from(this).inflate(R.layout.component_xplan_asset, null);

        // The list order fixes the page indices used everywhere else: 0 is assets, 1 is income.
        contentViewList.add(assetPageView);
        contentViewList.add(earnPageView);

        XplanAssetPagerAdapter pagerAdapter = new XplanAssetPagerAdapter(contentViewList);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 covers both pages, so the pager never asks the adapter to remove either
        // card while swiping.
        viewPager.setOffscreenPageLimit(2);
        // setPageMargin takes pixels, so the 15dp gap is converted first.
        int pageMargin = DisplayUtils.dip2px(this, 15.0F);
        viewPager.setPageMargin(pageMargin);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                //No need to implement
            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 shows the asset header, left-aligns the parent and gives the pager
                // margins of 15dp left, 15dp top, 0 right and 15dp bottom. Page 1 shows the income
                // header, right-aligns the parent and uses 50dp left and 15dp on the other three
                // sides. Together with the gravity switch, this moves the 288dp pager toward the
                // side of the selected card. Any other index changes nothing.
                if (i == 0) {
                    totalAssetLayout.setVisibility(View.VISIBLE);
                    // Each visibility change is reported to VdsAgent right after the real call.
                    VdsAgent.onSetViewVisibility(totalAssetLayout, View.VISIBLE);
                    totalEarnLayout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(totalEarnLayout, View.GONE);
                    parentLayout.setGravity(Gravity.LEFT);
                    viewPager.setLayoutParams(buildPagerLayoutParams(DisplayUtils.dip2px(XplanAccountActivity.this, 15.0F),
                            DisplayUtils.dip2px(XplanAccountActivity.this, 15.0F),
                            0, DisplayUtils.dip2px(XplanAccountActivity.this, 15.0F)));
                } else if (i == 1) {
                    totalAssetLayout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(totalAssetLayout, View.GONE);
                    totalEarnLayout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(totalEarnLayout, View.VISIBLE);
                    parentLayout.setGravity(Gravity.RIGHT);
                    viewPager.setLayoutParams(buildPagerLayoutParams(DisplayUtils.dip2px(XplanAccountActivity.this, 50.0F),
                            DisplayUtils.dip2px(XplanAccountActivity.this, 15.0F),
                            DisplayUtils.dip2px(XplanAccountActivity.this, 15.0F),
                            DisplayUtils.dip2px(XplanAccountActivity.this, 15.0F)));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                //No need to implement
            }
        });
        // Called after the listener is attached, so starting on page 1 runs the page-1 branch.
        // Starting on 0 selects no new page, so page 0 keeps the header visibility and pager
        // params from the layout XML.
        viewPager.setCurrentItem(initialPosition);
    }

    /**
     * The size is always 288dp by 131dp, and only the margins vary; the caller passes them already
     * converted to pixels. Setting new params replaces the pager's previous ones entirely.
     */
    private LinearLayout.LayoutParams buildPagerLayoutParams(int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dip2px(XplanAccountActivity.this, 288.0F),
                DisplayUtils.dip2px(XplanAccountActivity.this, 131.0F));
        params.setMargins(left, top, right, bottom);
        return params;
    }

    /**
     * Fills one card with its background, amount and help link. Only the income card, recognised
     * by its label equalling earnSummaryText, gets new ask text; the asset card keeps the text
     * from the layout. Each call sets a fresh click listener on the ask text, which replaces any
     * earlier one, so repeated callbacks do not stack dialogs. A tap opens a CustomDialog showing
     * the label left-aligned, with one right button that dismisses it.
     */
    private void bindAssetCard(View pageView, String data, final String label, int backgroundResId) {
        TextView askText = (TextView) pageView.findViewById(R.id.tv_ask);
        TextView amountText = (TextView) pageView.findViewById(com.renrun.aphone.app.R.id.tv_asset);
        LinearLayout contentLayout = (LinearLayout) pageView.findViewById(R.id.ll_content);
        contentLayout.setBackgroundResource(backgroundResId);
        amountText.setText(data);
        if (label.equals(earnSummaryText)) {
            askText.setText("累计收入  ");
        }
        askText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                final CustomDialog dialog = new CustomDialog();
                dialog.setMessage(label);
                dialog.setMessageGravity(Gravity.LEFT);
                dialog.setRightButtonListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        dialog.dismiss();
                    }
                });
                dialog.setRightButtonText("我知道了");
                FragmentManager fragmentManager = getViewFragmentManager();
                // The dialog's simple class name serves as the fragment tag for both the show call
                // and the matching VdsAgent report.
                String tag = dialog.getClass().getSimpleName();
                dialog.show(fragmentManager, tag);
                VdsAgent.showDialogFragment(dialog, fragmentManager, tag);
            }
        });
    }

    protected IXplanAccountContract.XplanAccountPresenter createXplanPresenter() {
        return new XplanAccountSummaryPresenter(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Maps the tapped row, by its layout id, to a destination. Pending interest, platform
        // reward, principal, exiting and continued-reward rows open the holding record with 1. The
        // freeze row opens it with 0, and received interest and platform reward open it with 2.
        // Fee and received-reward rows open the in/out list with a fixed type key and the value
        // kept by setupTotalEarn. The pending activity reward row opens the red-packet list. An id
        // with no case does nothing.
        switch (view.getId()) {
            case R.id.ll_xplan_earning:
            case R.id.ll_xplan_add_rate:
                // 待收收益 待收平台让利
                ActivityNavigator.openXplanAccountHoldingRecord(this, 1);
                break;
            case R.id.ll_xplan_principal:
            case R.id.ll_xplan_exiting_amount:
            case R.id.ll_xplan_continued_invest_reward:
                // 待收本金 退出中金额 待收续购收益
                ActivityNavigator.openXplanAccountHoldingRecord(this, 1);
                break;
            case R.id.ll_xplan_freeze_amount:
                // 冻结金额
                ActivityNavigator.openXplanAccountHoldingRecord(this, 0);
                break;
            case R.id.ll_xplan_received_earning:
            case R.id.ll_xplan_received_add_rate:
                // 已收收益 已收平台让利
                ActivityNavigator.openXplanAccountHoldingRecord(this, 2);
                break;
            case R.id.ll_xplan_used_interest_amount:
                // 已收活动收益
                ActivityNavigator.openXplanAccountInoutList(this, "xplan-used-coupon", usedCouponUrl);
                break;
            case R.id.ll_xplan_used_redpacket_amount:
                // 已收抵扣收益
                ActivityNavigator.openXplanAccountInoutList(this, "xplan-used-redpacket", usedRedpacketUrl);
                break;
            case R.id.ll_xplan_earning_continued_invest_reward:
                // 已收续购收益
                ActivityNavigator.openXplanAccountInoutList(this, "xplan-continued-invest-reward", continuedInvestRewardUrl);
                break;
            case R.id.ll_xplan_managmentfee:
                // 管理费
                ActivityNavigator.openXplanAccountInoutList(this, "xplan-interest-manage-fee", managementFeeUrl);
                break;
            case R.id.ll_xplan_other_fee:
                // 其他费用
                ActivityNavigator.openXplanAccountInoutList(this, "xplan-other-fee", otherFeeUrl);
                break;
            case R.id.ll_xplan_redpacket_amount:
                // 待收活动让利
                ActivityNavigator.openRedPacketUsedList(mContext, 0, true);
                break;
        }
    }

    /**
     * Contract callback for the asset card. It binds the card with its help text and background,
     * then writes each pending amount into its row as given, with no formatting here.
     */
    @Override
    public void setupTotalAsset(String totalAsset,
                                String pendingPrincipalValue,
                                String pendingPlatformRewardValue,
                                String pendingActivityRewardValue,
                                String pendingContinuedRewardValue,
                                String pendingInterestValue,
                                String freezeAmountValue,
                                String exitingAmountValue) {
        bindAssetCard(assetPageView, totalAsset, assetSummaryText, R.drawable.bg_xplan_total_asset);
        pendingPrincipalText.setText(pendingPrincipalValue);
        pendingPlatformRewardText.setText(pendingPlatformRewardValue);
        pendingInterestText.setText(pendingInterestValue);
        pendingActivityRewardText.setText(pendingActivityRewardValue);
        pendingContinuedRewardText.setText(pendingContinuedRewardValue);
        freezeAmountText.setText(freezeAmountValue);
        exitingAmountText.setText(exitingAmountValue);
    }

    @Override
    public void setupTotalEarn(String totalEarn, String usedCouponAmountValue,
                               String signInterestAmountValue,
                               String usedRedPacketAmountValue,
                               String continuedInvestRewardAmountValue,
                               String loginInterestAmountValue,
                               String managementFeeAmountValue,
                               String otherFeeValue) {
        // Binds the income card, then keeps five of the values for onClick before they are also
        // shown as row text.
        bindAssetCard(earnPageView, totalEarn, earnSummaryText, R.drawable.bg_xplan_total_earn);
        usedCouponUrl = usedCouponAmountValue;
        usedRedpacketUrl = usedRedPacketAmountValue;
        continuedInvestRewardUrl = continuedInvestRewardAmountValue;
        managementFeeUrl = managementFeeAmountValue;
        otherFeeUrl = otherFeeValue;

        // The parameter names do not match the rows they fill: loginInterestAmountValue fills
        // received interest, signInterestAmountValue received platform reward,
        // usedCouponAmountValue received activity reward, and usedRedPacketAmountValue received
        // deduction.
        receivedInterestText.setText(loginInterestAmountValue);
        receivedPlatformRewardText.setText(signInterestAmountValue);
        receivedActivityRewardText.setText(usedCouponAmountValue);
        receivedDeductionText.setText(usedRedPacketAmountValue);
        receivedContinuedRewardText.setText(continuedInvestRewardAmountValue);
        managementFeeText.setText(managementFeeAmountValue);
        otherFeeText.setText(otherFeeValue);
    }
}
