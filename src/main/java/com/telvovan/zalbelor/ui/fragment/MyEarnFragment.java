/*
 * Shows the user's earnings breakdown: a presenter fetches the data and calls back the setup
 * methods, which write each amount into its row. Each row is a shared item layout whose title and
 * content views are found inside that row in bindViews, so every setup callback depends on
 * bindViews having run first. Most amounts are shown with two grouped decimals and colored by
 * AgreementUrls.getAmountColor. A single click listener sends each tap, by view id, to a detail
 * screen, a web page or an explanation dialog. The transfer-in balance is kept in a field so the
 * click handler can pass it on.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.IMyEarnActContract;
import com.telvovan.zalbelor.model.dictionary.AssetInoutListType;
import com.telvovan.zalbelor.model.presenter.MyEarnActPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.RepaymentDataActivity;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.utils.AgreementUrls;

public class MyEarnFragment extends AppBaseFragment implements IMyEarnActContract.IMyEarnView{

    private LinearLayout xplanLayout;
    private FrameLayout xplanLine;
    private TextView xplanAmount;
    private TextView totalEarn;
    private TextView yesterdayEarning;
    private TextView investEarnAmount;
    private TextView usedRedPacketAmount;
    private TextView extraRateAmount;
    private TextView awardAmount;
    private TextView managementFeeAmount;
    private TextView withdrawFeeAmount;
    private TextView transferFeeAmount;
    private TextView transferInBalanceAmount;
    private TextView otherEarnAmount;
    /**
     * Bound to iv_des_help; the listener handles it under that id and shows the reusable dialog
     * field.
     */
    private ImageView aboutEarm;
    private ImageView aboutyesterdayEarn;
    private TextView about;
    private TextView RepayPlan;
    /**
     * Last value passed to setupTransferInBalance, used when the transfer-in row is tapped; stays
     * 0.0 until that callback runs.
     */
    private double transferInBalance;
    /**
     * Help dialog for iv_des_help, built on the first tap and reused afterwards; the
     * yesterday-earnings dialog is instead built fresh on every tap.
     */
    private CustomDialog dialog;

    public MyEarnFragment() {
    }

    /**
     * Delegates to newPresenter, which is protected, so overriding it changes the presenter this
     * fragment gets.
     */
    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_earn;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // The two help icons are found before bindViews because bindViews attaches the click
        // listener to them.
        about = (TextView) findViewFromLayout(view, R.id.tv_des_help);
        aboutEarm = (ImageView) findViewFromLayout(view, R.id.iv_des_help);
        aboutyesterdayEarn = (ImageView) findViewFromLayout(view, R.id.iv_yesterday_earn_desc);
        bindViews(view);
    }

    /**
     * Every row uses the same child ids, tv_ItemTitle and tv_ItemContent, so each lookup is made
     * on the row view; a lookup on the root view would only find the first row's children.
     */
    private void bindViews(View view) {
        xplanLayout = (LinearLayout) findViewFromLayout(view,R.id.ll_xplan);
        xplanLine = (FrameLayout) findViewFromLayout(view,R.id.line_xplan);
        LinearLayout investEarn = (LinearLayout) findViewFromLayout(view, R.id.ll_InvestEarn);
        LinearLayout usedRedPacket = (LinearLayout) findViewFromLayout(view, R.id.ll_UsedRedPacket);
        LinearLayout extraRate = (LinearLayout) findViewFromLayout(view, R.id.ll_ExtraRate);
        LinearLayout award = (LinearLayout) findViewFromLayout(view, R.id.ll_Award);
        LinearLayout managementFee = (LinearLayout) findViewFromLayout(view, R.id.ll_ManagementFee);
        LinearLayout withdrawFee = (LinearLayout) findViewFromLayout(view, R.id.ll_Withdraw_Fee);
        LinearLayout transferFee = (LinearLayout) findViewFromLayout(view, R.id.ll_Transfer_Fee);
        // This local LinearLayout has the same name as the double field; inside this method the
        // name means the row view, not the cached amount.
        LinearLayout transferInBalance = (LinearLayout) findViewFromLayout(view, R.id.ll_Transfer_in_balance);
        LinearLayout otherEarn = (LinearLayout) findViewFromLayout(view, R.id.ll_OtherEarn);

        RepayPlan = (TextView) findViewFromLayout(view, R.id.tv_MyMonthlyBill);
        totalEarn = (TextView) findViewFromLayout(view, R.id.tv_TotalEarn);
        yesterdayEarning = (TextView) findViewFromLayout(view,R.id.tv_yesterday_earning);

        //XPlanLayout初始化
        TextView tv = (TextView) xplanLayout.findViewById(R.id.tv_ItemTitle);
        tv.setText("X智投累计收入");
        xplanAmount = (TextView) xplanLayout.findViewById(R.id.tv_ItemContent);

        //已收收益
        tv = (TextView) investEarn.findViewById(R.id.tv_ItemTitle);
        tv.setText("已收收益");
        investEarnAmount = (TextView) investEarn.findViewById(R.id.tv_ItemContent);

        //已使用的卡券
        tv = (TextView) usedRedPacket.findViewById(R.id.tv_ItemTitle);
        tv.setText("已使用的卡券");
        usedRedPacketAmount = (TextView) usedRedPacket.findViewById(R.id.tv_ItemContent);

        //已收加息
        tv = (TextView) extraRate.findViewById(R.id.tv_ItemTitle);
        tv.setText("已收加息");
        extraRateAmount = (TextView) extraRate.findViewById(R.id.tv_ItemContent);

        //活动奖励
        tv = (TextView) award.findViewById(R.id.tv_ItemTitle);
        tv.setText("活动奖励");
        awardAmount = (TextView) award.findViewById(R.id.tv_ItemContent);

        //利息管理费
        tv = (TextView) managementFee.findViewById(R.id.tv_ItemTitle);
        tv.setText("利息管理费");
        managementFeeAmount = (TextView) managementFee.findViewById(R.id.tv_ItemContent);

        //提现手续费
        tv = (TextView) withdrawFee.findViewById(R.id.tv_ItemTitle);
        tv.setText("提现手续费");
        withdrawFeeAmount = (TextView) withdrawFee.findViewById(R.id.tv_ItemContent);

        //转让手续费
        tv = (TextView) transferFee.findViewById(R.id.tv_ItemTitle);
        tv.setText("转让手续费");
        transferFeeAmount = (TextView) transferFee.findViewById(R.id.tv_ItemContent);

        //债权转让承接差额
        tv = (TextView) transferInBalance.findViewById(R.id.tv_ItemTitle);
        tv.setText("债权转让承接差额");
        transferInBalanceAmount = (TextView) transferInBalance.findViewById(R.id.tv_ItemContent);

        //其他
        tv = (TextView) otherEarn.findViewById(R.id.tv_ItemTitle);
        tv.setText("其他");
        otherEarnAmount = (TextView) otherEarn.findViewById(R.id.tv_ItemContent);

        // One listener instance serves all rows and icons and tells them apart by view id, so a
        // new clickable view also needs a case in its switch.
        View.OnClickListener onClickListener = createClickListener();
        investEarn.setOnClickListener(onClickListener);
        usedRedPacket.setOnClickListener(onClickListener);
        extraRate.setOnClickListener(onClickListener);
        award.setOnClickListener(onClickListener);
        managementFee.setOnClickListener(onClickListener);
        withdrawFee.setOnClickListener(onClickListener);
        transferFee.setOnClickListener(onClickListener);
        transferInBalance.setOnClickListener(onClickListener);
        otherEarn.setOnClickListener(onClickListener);
        yesterdayEarning.setOnClickListener(onClickListener);
        RepayPlan.setOnClickListener(onClickListener);
        aboutEarm.setOnClickListener(onClickListener);
        aboutyesterdayEarn.setOnClickListener(onClickListener);
        xplanLayout.setOnClickListener(onClickListener);
    }

    /**
     * Starts the earnings request with a loading dialog already shown; the cast holds because
     * newPresenter returns a MyEarnPresenter.
     */
    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        showLoadingDialog(null);
        ((IMyEarnActContract.MyEarnPresenter) getPresenter()).getMyEarn();
    }

    /**
     * The return type guarantees the casts to MyEarnPresenter elsewhere in this class succeed for
     * overrides too.
     */
    protected IMyEarnActContract.MyEarnPresenter newPresenter() {
        return new MyEarnActPresenter(this);
    }

    @Override
    public void setupMyEarnXplan(double xplan) {
        // All double setters below follow this pattern: two-decimal grouped text, then a color
        // picked by getAmountColor from the same amount.
        xplanAmount.setText(CommonUtils.formatGroupedTwoDecimals(xplan));
        xplanAmount.setTextColor(AgreementUrls.getAmountColor(xplan));
    }

    @Override
    public void setupYesterdayEarn(String earn) {
        // The value comes in as an already formatted string and is appended to a fixed label with
        // no color change; a null string would show as the text "null".
        yesterdayEarning.setText("昨日收入:"+earn);
    }

    @Override
    public void setupOtherEarn(double otherEarn) {
        otherEarnAmount.setText(CommonUtils.formatGroupedTwoDecimals(otherEarn));
        otherEarnAmount.setTextColor(AgreementUrls.getAmountColor(otherEarn));
    }

    @Override
    public void setupRedPacketAmount(double useRedPacketAmount) {
        usedRedPacketAmount.setText(CommonUtils.formatGroupedTwoDecimals(useRedPacketAmount));
        usedRedPacketAmount.setTextColor(AgreementUrls.getAmountColor(useRedPacketAmount));
    }

    @Override
    public void setupExtraRateAmount(double extraRateAmount) {
        this.extraRateAmount.setText(CommonUtils.formatGroupedTwoDecimals(extraRateAmount));
        this.extraRateAmount.setTextColor(AgreementUrls.getAmountColor(extraRateAmount));
    }

    @Override
    public void setupAwardAmount(double awardAmount) {
        this.awardAmount.setText(CommonUtils.formatGroupedTwoDecimals(awardAmount));
        this.awardAmount.setTextColor(AgreementUrls.getAmountColor(awardAmount));
    }

    @Override
    public void setupTenderEarn(double tenderEarn) {
        investEarnAmount.setText(CommonUtils.formatGroupedTwoDecimals(tenderEarn));
        investEarnAmount.setTextColor(AgreementUrls.getAmountColor(tenderEarn));
    }

    @Override
    public void setupManagementFee(double managementFee) {
        managementFeeAmount.setText(CommonUtils.formatGroupedTwoDecimals(managementFee));
        managementFeeAmount.setTextColor(AgreementUrls.getAmountColor(managementFee));
    }

    @Override
    public void setupWithdrawFee(double withdrawFee) {
        withdrawFeeAmount.setText(CommonUtils.formatGroupedTwoDecimals(withdrawFee));
        withdrawFeeAmount.setTextColor(AgreementUrls.getAmountColor(withdrawFee));
    }

    @Override
    public void setupTransferFee(double transferFee) {
        transferFeeAmount.setText(CommonUtils.formatGroupedTwoDecimals(transferFee));
        transferFeeAmount.setTextColor(AgreementUrls.getAmountColor(transferFee));
    }

    @Override
    public void setupTransferInBalance(double transferInBalance) {
        // Cached before display so a later tap on the row passes the most recent value.
        this.transferInBalance = transferInBalance;
        transferInBalanceAmount.setText(CommonUtils.formatGroupedTwoDecimals(transferInBalance));
        transferInBalanceAmount.setTextColor(AgreementUrls.getAmountColor(transferInBalance));
    }

    @Override
    public void setupTotalEarn(double totalEarn) {
        // Unlike the rows, the total gets no color from getAmountColor and keeps the layout's own
        // color.
        this.totalEarn.setText(CommonUtils.formatGroupedTwoDecimals(totalEarn));
    }

    @Override
    public void setupTotalEarnPrecent(int totalEarnPrecent, int awardAmountProcent, int extraRateProcent, int managementFeePrecent) {
    }


    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO instrumentation before the normal handling
                // below.
                VdsAgent.onClick(this, v);
                switch (v.getId()) {
                    case R.id.ll_InvestEarn:
                        ActivityNavigator.openRepaymentData(mContext, RepaymentDataActivity.ReceivableType.HASRECEIVED);
                        break;
                    case R.id.ll_UsedRedPacket:
                        // The used-voucher and extra-rate rows open the same list screen and
                        // differ only in the integer argument, 1 here and 0 in the next case.
                        ActivityNavigator.openRedPacketUsedList(mContext,1,false);
                        break;
                    case R.id.ll_ExtraRate:
                        ActivityNavigator.openRedPacketUsedList(mContext,0,false);
                        break;
                    case R.id.ll_Award:
                        // The award, fee and other rows all open one asset in/out list, filtered
                        // by the AssetInoutListType given.
                        ActivityNavigator.openAssetInoutList(mContext, AssetInoutListType.TRANS_CODE_AWARD);
                        break;
                    case R.id.ll_ManagementFee:
                        ActivityNavigator.openAssetInoutList(mContext, AssetInoutListType.MANAGEMENT_FEE);
                        break;
                    case R.id.ll_Withdraw_Fee:
                        ActivityNavigator.openAssetInoutList(mContext, AssetInoutListType.WITHDRAWAL_FEE);
                        break;
                    case R.id.ll_Transfer_Fee:
                        ActivityNavigator.openAssetInoutList(mContext, AssetInoutListType.TRANSFER_FEE);
                        break;
                    case R.id.ll_Transfer_in_balance:
                        // Passes the cached amount, which is 0.0 if setupTransferInBalance has not
                        // been called yet.
                        ActivityNavigator.openTransferInBalance(mContext, transferInBalance);
                        break;
                    case R.id.ll_OtherEarn:
                        ActivityNavigator.openAssetInoutList(mContext, AssetInoutListType.TRANS_CODE_OTHER);
                        break;
                    case R.id.iv_yesterday_earn_desc: {
                        // This final local hides the dialog field, so the inner listener dismisses
                        // this new instance and each tap builds another dialog.
                        final CustomDialog dialog = new CustomDialog();
                        dialog.setMessage(getResources().getString(R.string.yesterday_eraning_desc));
                        dialog.setMessageGravity(Gravity.CENTER_HORIZONTAL);

                        dialog.setRightButtonListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                dialog.dismiss();
                            }
                        });
                        dialog.setRightButtonText("我知道了");
                        FragmentManager fragmentManager = getViewFragmentManager();
                        dialog.show(fragmentManager,"yesterday");
                        // The analytics call uses the same manager and tag as show, so both record
                        // the same dialog.
                        VdsAgent.showDialogFragment(dialog, fragmentManager, "yesterday");
                        break;
                    }
                    case R.id.iv_des_help: {
                        // Built only once, so the message, gravity and button are set on the first
                        // tap alone; later taps show the same instance again.
                        if (dialog == null){
                            dialog = new CustomDialog();
                            dialog.setMessage(getResources().getString(R.string.myearn_des_help_xplan));
                            dialog.setMessageGravity(Gravity.LEFT);
                            dialog.setRightButtonListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    dialog.dismiss();
                                }
                            });
                            dialog.setRightButtonText("我知道了");
                        }
                        FragmentManager fragmentManager = getViewFragmentManager();
                        // The tag is the dialog's simple class name, the same on every tap because
                        // the instance is reused.
                        String tag = dialog.getClass().getSimpleName();
                        dialog.show(fragmentManager, tag);
                        VdsAgent.showDialogFragment(dialog, fragmentManager, tag);
                        break;
                    }
                    case R.id.ll_xplan:
                        ActivityNavigator.openXplanAccount(getActivity(), 1);
                        break;
                    case R.id.tv_MyMonthlyBill:
                        // The bill URL is read from the presenter at tap time, so it reflects
                        // whatever the presenter holds when the tap happens.
                        ActivityNavigator.openWebPage(getActivity(),
                                ((IMyEarnActContract.MyEarnPresenter) getPresenter()).getMyMonthlyBillUrl());
                        break;
                    default:
                        break;
                }

            }
        };
    }

}
