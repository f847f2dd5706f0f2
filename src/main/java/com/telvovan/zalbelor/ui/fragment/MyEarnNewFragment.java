/*
 * Shows the user's earnings breakdown as labelled rows, most of which only display values.
 * initViews writes each row's fixed title and keeps its content view. When the tab is first shown,
 * the fragment asks the presenter for earnings, and the presenter calls back the setup methods
 * with amounts already formatted. The bid row and the two smart-service rows add the interest part
 * when the detail is present, and the share row joins all percentages into one line. Only the
 * monthly-bill link and the cycle row react to taps.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.IMyEarnNewContract;
import com.telvovan.zalbelor.model.bean.EarnBean;
import com.telvovan.zalbelor.model.presenter.MyEarnPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;

/**
 * The earnings tab of AllAssetNewActivity: total earnings, the earnings of bids and of the two
 * smart-service products, activity and other earnings, the fees, and the share of each part. The
 * amounts come from MyEarnPresenter already formatted; each row holds tv_ItemTitle and
 * tv_ItemContent.
 */
public class MyEarnNewFragment extends AppBaseFragment<IMyEarnNewContract.IMyEarnNewPresenter> implements IMyEarnNewContract.IMyEarnNewView {

    /**
     * Found once in initViews; every setup method writes into one of these, so the callbacks must
     * come after initViews.
     */
    private TextView totalText;
    private TextView bidText;
    private TextView singleText;
    private TextView cycleText;
    private TextView activityText;
    private TextView transferInBalanceText;
    private TextView otherText;
    private TextView manageFeeText;
    private TextView transferFeeText;
    private TextView withdrawFeeText;
    private TextView percentText;

    @Override
    protected IMyEarnNewContract.IMyEarnNewPresenter createPresenter() {
        return new MyEarnPresenter(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_my_earn_new;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        totalText = (TextView) findViewFromLayout(rootView, R.id.tv_TotalEarn);
        // Each bindRow call touches only its own row, so these calls can run in any order.
        bidText = bindRow(rootView, R.id.ll_InvestEarn, "散标收益");
        singleText = bindRow(rootView, R.id.ll_earn_package, "智投单期收益");
        cycleText = bindRow(rootView, R.id.ll_xplan, "智投循环收益");
        activityText = bindRow(rootView, R.id.ll_Award, "活动奖励");
        transferInBalanceText = bindRow(rootView, R.id.ll_Transfer_in_balance, "债转差额");
        otherText = bindRow(rootView, R.id.ll_OtherEarn, "其他收益");
        manageFeeText = bindRow(rootView, R.id.ll_ManagementFee, "利息管理费");
        transferFeeText = bindRow(rootView, R.id.ll_Transfer_Fee, "转让服务费");
        withdrawFeeText = bindRow(rootView, R.id.ll_Withdraw_Fee, "提现服务费");
        percentText = bindRow(rootView, R.id.ll_earn_percent, "收益占比");
        findViewFromLayout(rootView, R.id.tv_MyMonthlyBill).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The bill URL is requested from the presenter on each tap.
                ActivityNavigator.openWebPage(getActivity(), getPresenter().getMyMonthlyBillUrl());
            }
        });
        findViewFromLayout(rootView, R.id.ll_xplan).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens the X-plan account with 1, where the assets tab's cycle row passes 0.
                ActivityNavigator.openXplanAccount(getActivity(), 1);
            }
        });
    }

    /** Sets a row's title and returns its content text. */
    private TextView bindRow(View rootView, int rowId, String title) {
        // The cast throws if rowId is not a LinearLayout in this layout.
        LinearLayout row = (LinearLayout) findViewFromLayout(rootView, rowId);
        ((TextView) row.findViewById(R.id.tv_ItemTitle)).setText(title);
        return (TextView) row.findViewById(R.id.tv_ItemContent);
    }

    /** Loads when the tab is first shown. */
    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // This is the only place in the class that requests earnings data.
        getPresenter().getEarnData();
    }

    @Override
    public void setupTransferInBalance(String balance) {
        transferInBalanceText.setText(balance);
    }

    @Override
    public void setupInterestManageFee(String fee) {
        manageFeeText.setText(fee);
    }

    @Override
    public void setupTotalEarning(String amount) {
        totalText.setText(amount);
    }

    @Override
    public void setupChart(EarnBean.EarningsPercent percentInfo) {
        // Null leaves the share row unchanged.
        if (percentInfo == null) return;
        // Order is cycle, single, bid, activity, transfer difference, other; the fee rows have no
        // part in this line.
        percentText.setText("智投循环 " + percentInfo.xplanEarningsPercent + "  智投单期 " + percentInfo.packageEarningsPercent
                + "  散标 " + percentInfo.bidEarningsPercent + "  活动 " + percentInfo.activityEarningsPercent
                + "  债转差额 " + percentInfo.transferDifferPercent + "  其他 " + percentInfo.otherEarningsPercent);
    }

    @Override
    public void setupBidData(String totalAmount, EarnBean.NonXplanEarnings detailData) {
        // Without detail only the amount shows; for example, ("12.50", null) gives "12.50", and
        // with interest "3.00" it gives "12.50  利息 3.00".
        bidText.setText(describe(totalAmount, detailData == null ? null : detailData.interest));
    }

    @Override
    public void setupSmartServiceCycleData(String totalAmount, EarnBean.XplanEarnings detailData) {
        cycleText.setText(describe(totalAmount, detailData == null ? null : detailData.interest));
    }

    @Override
    public void setupSmartServiceSingleData(String totalAmount, EarnBean.NonXplanEarnings detailData) {
        singleText.setText(describe(totalAmount, detailData == null ? null : detailData.interest));
    }

    /** The amount, then the interest part of it when the server gives it. */
    private String describe(String amount, String interest) {
        // A null amount becomes empty, so (null, "3.00") gives only the interest part, leading
        // spaces included.
        return (amount == null ? "" : amount) + (interest == null ? "" : "  利息 " + interest);
    }

    @Override
    public void setupTransferFee(String fee) {
        transferFeeText.setText(fee);
    }

    @Override
    public void setupActivity(String amount) {
        activityText.setText(amount);
    }

    @Override
    public void setupWithdraw(String withdraw) {
        // Despite its name, this fills the withdrawal fee row.
        withdrawFeeText.setText(withdraw);
    }

    @Override
    public void setupOther(String amount) {
        otherText.setText(amount);
    }
}
