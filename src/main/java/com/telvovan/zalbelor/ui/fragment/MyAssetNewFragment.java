/*
 * Shows the user's asset breakdown as labelled rows and sends taps to the related screens.
 * initViews writes each row's fixed title and keeps the row's content text view. When the tab is
 * first shown, the fragment asks the presenter for data, and the presenter calls back the setup
 * methods with amounts already formatted as strings. The bid, single and cycle rows join an amount
 * with principal and interest when those are present, and the share row joins all percentages into
 * one line. freezeType is written by the presenter and read when the frozen row is tapped.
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
import com.telvovan.zalbelor.contract.IMyAssetNewContract;
import com.telvovan.zalbelor.model.bean.AssetBean;
import com.telvovan.zalbelor.model.presenter.AssetPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.RepaymentDataActivity;

/**
 * The assets tab of AllAssetNewActivity: total assets, balance, frozen and withdrawing amounts, the
 * parts held in bids and in the two smart-service products, and the share of each part. The
 * amounts come from AssetPresenter already formatted; each row holds tv_ItemTitle and
 * tv_ItemContent.
 */
public class MyAssetNewFragment extends AppBaseFragment<IMyAssetNewContract.IAssetNewPresenter> implements IMyAssetNewContract.IAssetNewView {

    /**
     * These are found once in initViews and written by the setup methods, so the presenter's
     * callbacks must arrive after initViews.
     */
    private TextView totalAmountText;
    private TextView balanceText;
    private TextView freezeText;
    private TextView withdrawText;
    private TextView bidText;
    private TextView singleText;
    private TextView cycleText;
    private TextView percentText;
    /** Invest-history tab that holds the frozen amount; the freeze row opens it. */
    private int freezeType;

    @Override
    protected IMyAssetNewContract.IAssetNewPresenter createPresenter() {
        return new AssetPresenter(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_my_asset_new;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // The total has no titled row; it is a single text view found directly.
        totalAmountText = (TextView) findViewFromLayout(rootView, R.id.tv_TotalAssetAmount);
        // Each row is a LinearLayout holding tv_ItemTitle and tv_ItemContent. bindRow writes the
        // fixed title and returns the content view for later updates.
        balanceText = bindRow(rootView, R.id.ll_Balance, "可用余额");
        freezeText = bindRow(rootView, R.id.ll_Investing_with_freeze, "投资冻结金额");
        withdrawText = bindRow(rootView, R.id.ll_Withdrawing, "提现中金额");
        bidText = bindRow(rootView, R.id.ll_asset_bid, "散标资产");
        singleText = bindRow(rootView, R.id.ll_asset_package, "智投单期资产");
        cycleText = bindRow(rootView, R.id.ll_xplan, "智投循环资产");
        percentText = bindRow(rootView, R.id.ll_asset_percent, "资产占比");
        findViewFromLayout(rootView, R.id.tv_MyMonthlyBill).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The monthly-bill URL is requested from the presenter at the moment of the tap,
                // not during setup.
                ActivityNavigator.openWebPage(getActivity(), getPresenter().getMyMonthlyBillUrl());
            }
        });
        findViewFromLayout(rootView, R.id.ll_Investing_with_freeze).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Reads freezeType at the moment of the tap, so it opens whichever tab the latest
                // setupFreezeType chose.
                ActivityNavigator.openInvestHistory(getActivity(), freezeType);
            }
        });
        findViewFromLayout(rootView, R.id.ll_Withdrawing).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ActivityNavigator.openRecordsRechargeWithdrawFragment(getActivity());
            }
        });
        findViewFromLayout(rootView, R.id.ll_asset_bid).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Bid assets open the repayment screen on its to-be-received list.
                ActivityNavigator.openRepaymentData(getActivity(), RepaymentDataActivity.ReceivableType.TOBERECEIVED);
            }
        });
        findViewFromLayout(rootView, R.id.ll_xplan).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens the X-plan account screen with 0, where the earnings tab's cycle row
                // passes 1.
                ActivityNavigator.openXplanAccount(getActivity(), 0);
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
        // This is the only place in the class that requests asset data, so later visits keep what
        // this first load delivered.
        getPresenter().getAssetData();
    }

    @Override
    public void setupBalance(String balance) {
        balanceText.setText(balance);
    }

    @Override
    public void setupFreeze(String freeze) {
        freezeText.setText(freeze);
    }

    @Override
    public void setupFreezeType(int type) {
        // Only stored here; it has no effect until the frozen row is tapped.
        freezeType = type;
    }

    @Override
    public void setupWithDraw(String amount) {
        withdrawText.setText(amount);
    }

    @Override
    public void setupBidData(String earning, AssetBean.BaseAssets data) {
        // Null data leaves just the amount; for example, ("100.00", null) shows "100.00" with no
        // principal or interest suffix.
        bidText.setText(describe(earning, data == null ? null : data.principal, data == null ? null : data.interest));
    }

    @Override
    public void setupSmartServiceSingleData(String earning, AssetBean.BaseAssets data) {
        // Same format as the bid row, built from the single-period bean.
        singleText.setText(describe(earning, data == null ? null : data.principal, data == null ? null : data.interest));
    }

    @Override
    public void setupSmartServiceCycleData(String earning, AssetBean.XplanAssets data) {
        // Takes the cycle bean, XplanAssets, but reads the same two fields as the other rows.
        cycleText.setText(describe(earning, data == null ? null : data.principal, data == null ? null : data.interest));
    }

    /** The amount, then the principal and the interest still to come when the server gives them. */
    private String describe(String amount, String principal, String interest) {
        // A null amount becomes empty so the other parts still show. For example, ("100", "90",
        // "10") gives "100  本金 90  待收收益 10", and (null, "90", null) gives "  本金 90".
        StringBuilder sb = new StringBuilder(amount == null ? "" : amount);
        if (principal != null) sb.append("  本金 ").append(principal);
        if (interest != null) sb.append("  待收收益 ").append(interest);
        return sb.toString();
    }

    @Override
    public void setupChart(AssetBean.AssetsPercent data) {
        // Null data skips the update and leaves the share row as it was.
        if (data == null) return;
        // Parts appear in the order cycle, bid, single, balance, withdrawing, frozen, each value
        // as the bean holds it.
        percentText.setText("智投循环 " + data.xplanAssetsPercent + "  散标 " + data.bidAssetsPercent + "  智投单期 " + data.packageAssets
                + "  余额 " + data.balancePercent + "  提现中 " + data.withdrawCashFrozenPercent
                + "  冻结 " + data.investmentPercent);
    }

    @Override
    public void setupTotalAmount(String amount) {
        totalAmountText.setText(amount);
    }
}
