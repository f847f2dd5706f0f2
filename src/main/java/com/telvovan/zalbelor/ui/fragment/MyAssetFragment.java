/*
 * Shows the user's asset breakdown: total assets, X智投 total, available balance, amount being
 * withdrawn, amount frozen for lending, receivable principal, receivable earnings and receivable
 * interest coupons. The data is requested from the first-user-visible callback behind a loading
 * dialog. The presenter holds this fragment as its view and fills each figure through one setup
 * method. Every row amount is formatted with grouped two decimals and coloured by
 * AgreementUrls.getAmountColor, while the total is only formatted. One shared click listener
 * routes each row, the help text and the monthly bill text to its screen by view id.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.IMyAssetActContract;
import com.telvovan.zalbelor.model.presenter.MyAssetPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.RepaymentDataActivity;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.utils.AgreementUrls;

public class MyAssetFragment extends AppBaseFragment implements IMyAssetActContract.IMyAssetView {

    private TextView helpText;
    private LinearLayout xplanLayout;
    private FrameLayout xplanLine;
    private TextView xplanAmount;
    private TextView balanceAmount;
    private TextView withdrawingAmount;
    private TextView investingFreezeAmount;
    private TextView principalAmount;
    private TextView earningsAmount;
    private TextView interestAmount;
    private TextView totalAssetAmount;
    private TextView monthlyBillText;
    private TextView investingFreezeTag;
    private TextView withdrawingTag;
    /**
     * Built on the first help tap and reused afterwards.
     */
    private CustomDialog helpDialog;

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_asset;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        bindViews(rootView);
    }

    protected IMyAssetActContract.MyAssetPresenter newPresenter() {
        return new MyAssetPresenter(this);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The fetch starts from the first-visible callback rather than from initViews, and a
        // loading dialog with a null argument is shown before it.
        showLoadingDialog(null);
        ((IMyAssetActContract.MyAssetPresenter) getPresenter()).getMyAsset();
    }

    /**
     * Every row layout has children with the same ids tv_ItemTitle and tv_ItemContent, so each
     * lookup calls findViewById on that row to reach its own title and amount views. The titles
     * are set here in code.
     */
    private void bindViews(View rootView) {
        helpText = (TextView) findViewFromLayout(rootView, R.id.tv_my_asset_help);
        xplanLayout = (LinearLayout) findViewFromLayout(rootView, R.id.ll_xplan);
        xplanLine = (FrameLayout) findViewFromLayout(rootView, R.id.line_xplan);
        // These row layouts stay local because afterwards only their click listener and child
        // views are needed.
        LinearLayout balanceLayout = (LinearLayout) findViewFromLayout(rootView, R.id.ll_Balance);
        LinearLayout withdrawingLayout = (LinearLayout) findViewFromLayout(rootView, R.id.ll_Withdrawing);
        LinearLayout investingFreezeLayout = (LinearLayout) findViewFromLayout(rootView, R.id.ll_Investing_with_freeze);
        LinearLayout principalLayout = (LinearLayout) findViewFromLayout(rootView, R.id.ll_principal_of_to_be_received);
        LinearLayout earningsLayout = (LinearLayout) findViewFromLayout(rootView, R.id.ll_WouldEarn);
        LinearLayout interestLayout = (LinearLayout) findViewFromLayout(rootView, R.id.ll_Interest);
        monthlyBillText = (TextView) findViewFromLayout(rootView, R.id.tv_MyMonthlyBill);
        totalAssetAmount = (TextView) findViewFromLayout(rootView, R.id.tv_TotalAssetAmount);
        ((TextView) (xplanLayout.findViewById(R.id.tv_ItemTitle))).setText("X智投总资产");
        xplanAmount = (TextView) xplanLayout.findViewById(R.id.tv_ItemContent);
        ((TextView) (balanceLayout.findViewById(R.id.tv_ItemTitle))).setText("可用余额");
        balanceAmount = (TextView) balanceLayout.findViewById(R.id.tv_ItemContent);
        ((TextView) (withdrawingLayout.findViewById(R.id.tv_ItemTitle))).setText("提现中金额");
        withdrawingAmount = (TextView) withdrawingLayout.findViewById(R.id.tv_ItemContent);
        // Only the withdrawing and investing-freeze rows keep a tv_freeze view; the matching
        // setters show or hide it from the amount.
        withdrawingTag=(TextView) withdrawingLayout.findViewById(R.id.tv_freeze);
        ((TextView) (investingFreezeLayout.findViewById(R.id.tv_ItemTitle))).setText("投资冻结金额");
        investingFreezeAmount = (TextView) investingFreezeLayout.findViewById(R.id.tv_ItemContent);
        investingFreezeTag=(TextView) investingFreezeLayout.findViewById(R.id.tv_freeze);
        ((TextView) (principalLayout.findViewById(R.id.tv_ItemTitle))).setText("待收本金");
        principalAmount = (TextView) principalLayout.findViewById(R.id.tv_ItemContent);
        ((TextView) (earningsLayout.findViewById(R.id.tv_ItemTitle))).setText("待收收益");
        earningsAmount = (TextView) earningsLayout.findViewById(R.id.tv_ItemContent);
        ((TextView) (interestLayout.findViewById(R.id.tv_ItemTitle))).setText("待收加息");
        interestAmount = (TextView) interestLayout.findViewById(R.id.tv_ItemContent);
        // One listener instance serves all nine clickable views and dispatches on the view id.
        View.OnClickListener onClickListener = createClickListener();
        helpText.setOnClickListener(onClickListener);
        balanceLayout.setOnClickListener(onClickListener);
        withdrawingLayout.setOnClickListener(onClickListener);
        investingFreezeLayout.setOnClickListener(onClickListener);
        principalLayout.setOnClickListener(onClickListener);
        earningsLayout.setOnClickListener(onClickListener);
        interestLayout.setOnClickListener(onClickListener);
        monthlyBillText.setOnClickListener(onClickListener);
        xplanLayout.setOnClickListener(onClickListener);
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (v.getId()) {
                    case R.id.tv_my_asset_help: {
                        // Created lazily, so repeated taps reuse one dialog with the same message
                        // and button.
                        if (helpDialog == null) {
                            helpDialog = new CustomDialog();
                            helpDialog.setMessage(getResources().getString(R.string.my_asset_desc_xplan));
                            helpDialog.setMessageGravity(Gravity.LEFT);
                            helpDialog.setRightButtonListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    helpDialog.dismiss();
                                }
                            });
                            helpDialog.setRightButtonText("我知道了");
                        }
                        FragmentManager viewFragmentManager = getViewFragmentManager();
                        String simpleName = helpDialog.getClass().getSimpleName();
                        helpDialog.show(viewFragmentManager, simpleName);
                        // Reports the dialog display to the GrowingIO agent after the real show
                        // call, which is tagged with the dialog class's simple name.
                        VdsAgent.showDialogFragment(helpDialog, viewFragmentManager, simpleName);
                        break;
                    }
                    case R.id.tv_MyMonthlyBill: {
                        // The monthly bill URL is read from the presenter at tap time.
                        ActivityNavigator.openWebPage(getActivity(),((IMyAssetActContract.MyAssetPresenter)getPresenter()).getMyMonthlyBillUrl());
                        break;
                    }
                    case R.id.ll_Balance: {
                        ActivityNavigator.openMyBalance(mContext);
                        break;
                    }
                    case R.id.ll_Withdrawing: {
                        ActivityNavigator.openRecordsRechargeWithdrawFragment(mContext);
                        break;
                    }
                    case R.id.ll_Investing_with_freeze: {
                        ActivityNavigator.openInvestHistory(mContext, 0);
                        break;
                    }
                    // The principal row and the earnings row both open the repayment screen with
                    // TOBERECEIVED.
                    case R.id.ll_principal_of_to_be_received: {
                        ActivityNavigator.openRepaymentData(mContext, RepaymentDataActivity.ReceivableType.TOBERECEIVED);
                        break;
                    }
                    case R.id.ll_WouldEarn: {
                        ActivityNavigator.openRepaymentData(mContext, RepaymentDataActivity.ReceivableType.TOBERECEIVED);
                        break;
                    }
                    case R.id.ll_Interest: {
                        ActivityNavigator.openRedPacketUsedList(mContext, 0, false);
                        break;
                    }
                    case R.id.ll_xplan: {
                        ActivityNavigator.openXplanAccount(getActivity(), 0);//跳转到X智投账户页面
                        break;
                    }
                }
            }
        };
    }

    @Override
    public void setupAssetXplan(double amount) {
        // Each setter writes the formatted amount and derives the colour from the same value, so
        // text and colour stay in step.
        xplanAmount.setText(CommonUtils.formatGroupedTwoDecimals(amount));
        xplanAmount.setTextColor(AgreementUrls.getAmountColor(amount));
    }

    @Override
    public void setupBalance(double amount) {
        balanceAmount.setText(CommonUtils.formatGroupedTwoDecimals(amount));
        balanceAmount.setTextColor(AgreementUrls.getAmountColor(amount));
    }

    @Override
    public void setupWithdrawingAmount(double amount) {
        withdrawingAmount.setText(CommonUtils.formatGroupedTwoDecimals(amount));
        withdrawingAmount.setTextColor(AgreementUrls.getAmountColor(amount));
        // Exact comparison with 0: 0.0 hides the tag, while any nonzero value, including 0.001 or
        // a negative amount, shows it with the text 提现中.
        if(amount==0){
            withdrawingTag.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(withdrawingTag, View.GONE);
        }else{
            withdrawingTag.setText("提现中");
            withdrawingTag.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(withdrawingTag, View.VISIBLE);
        }
    }

    @Override
    public void setupInvestingFreezeAmount(double amount) {
        investingFreezeAmount.setText(CommonUtils.formatGroupedTwoDecimals(amount));
        investingFreezeAmount.setTextColor(AgreementUrls.getAmountColor(amount));
        // Same rule as the withdrawing tag, with the text 出借中.
        if(amount==0){
            investingFreezeTag.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(investingFreezeTag, View.GONE);
        }else{
            investingFreezeTag.setText("出借中");
            investingFreezeTag.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(investingFreezeTag, View.VISIBLE);
        }
    }

    @Override
    public void setupPrincipalOfToBeReceived(double amount) {
        principalAmount.setText(CommonUtils.formatGroupedTwoDecimals(amount));
        principalAmount.setTextColor(AgreementUrls.getAmountColor(amount));
    }

    @Override
    public void setupDueInEarnings(double amount) {
        earningsAmount.setText(CommonUtils.formatGroupedTwoDecimals(amount));
        earningsAmount.setTextColor(AgreementUrls.getAmountColor(amount));
    }

    @Override
    public void setupInterestCouponReceiving(double amount) {
        interestAmount.setText(CommonUtils.formatGroupedTwoDecimals(amount));
        interestAmount.setTextColor(AgreementUrls.getAmountColor(amount));
    }

    @Override
    public void setupTotalAssetAmount(double totalAsset) {
        // Unlike the rows, the total keeps the text colour set in the layout.
        totalAssetAmount.setText(CommonUtils.formatGroupedTwoDecimals(totalAsset));
    }
}
