/*
 * Shows one investment record that is still being registered, taken from the fragment arguments,
 * as a read-only detail screen. initVariables loads the detail bean and the split-bid flag, and
 * initViews then reads that bean to fill every label and to show or hide the optional rows, so it
 * depends on initVariables having run first. onClick uses the same bean to open the project page
 * or an agreement page, or to show a tip dialog. No presenter is created, and each resume posts an
 * info string on the default EventBus.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.model.bean.InvestHistoryDetailBean;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.ui.views.DoubleTextView;
import com.telvovan.zalbelor.utils.AgreementUrls;
import com.telvovan.zalbelor.utils.BundleKeys;

import org.greenrobot.eventbus.EventBus;

public class InvestHistoryRegisteringFragment extends AppBaseFragment implements View.OnClickListener {

    /**
     * View references are looked up once in initViews and then only written to or given click
     * listeners there.
     */
    private TextView assetName, transTime, annualizedRate, duration, repayStyle, principal, expectEarn, expectPlatformProfits
            , valueTime, transCount, investButton, investType, couponEarningsText, couponTitleText, assetId, platformProfitsTips, activeProfitsTips;
    private LinearLayout couponEarningsLayout, couponTitleLayout;

    /**
     * The bean is set once from the arguments and then only read, by both initViews and onClick.
     */
    private InvestHistoryDetailBean investDetail;
    /**
     * Decides which agreement URL the invest button opens, and stays false when the arguments lack
     * the "input_split_bid" key.
     */
    private boolean splitBid = false;

    /**
     * Returns null, and createPresenter hands back this value, so the fragment runs without a
     * presenter.
     */
    protected BasePresenter providePresenter() {
        return null;
    }


    @Override
    protected void initVariables() {
        // Needs the arguments bundle to carry a serializable InvestHistoryDetailBean under
        // BundleKeys.INVEST_HISTORY_DETAIL, or the cast fails.
        investDetail = (InvestHistoryDetailBean) getArguments().getSerializable(BundleKeys.INVEST_HISTORY_DETAIL);
        splitBid = getArguments().getBoolean("input_split_bid", false);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_invest_registering;
    }

    @Override
    protected void initViews(View v, Bundle savedInstanceState) {
        assetId = (TextView) v.findViewById(R.id.tv_assetId);
        investType = (TextView) v.findViewById(R.id.tv_InvestType);
        assetName = (TextView) v.findViewById(com.renrun.aphone.app.R.id.tv_AssetName);
        transTime = (TextView) v.findViewById(R.id.tv_TransTime);
        annualizedRate = (TextView) v.findViewById(R.id.tv_AnnualizedRate);
        duration = (TextView) v.findViewById(R.id.tv_Duration);
        repayStyle = (TextView) v.findViewById(R.id.tv_RepayStyle);
        principal = (TextView) v.findViewById(R.id.tv_Principal);
        expectEarn = (TextView) v.findViewById(com.renrun.aphone.app.R.id.tv_expect_earn);
        expectPlatformProfits = (TextView) v.findViewById(com.renrun.aphone.app.R.id.tv_expect_platform_profits);
        valueTime = (TextView) v.findViewById(R.id.tv_ValueTime);
        transCount = (TextView) v.findViewById(R.id.tv_TransCount);
        investButton = (TextView) v.findViewById(R.id.tv_invest);

        couponEarningsLayout = (LinearLayout) v.findViewById(R.id.ll_couponEarnings);
        couponEarningsText = (TextView) v.findViewById(R.id.tv_couponEarnings);
        couponTitleLayout = (LinearLayout) v.findViewById(R.id.ll_couponTitle);
        couponTitleText = (TextView) v.findViewById(R.id.tv_couponTitle);

        TextView tvProject = (TextView) v.findViewById(R.id.tv_projects);

        // The red packet row is a DoubleTextView whose right-hand text carries the amount, and it
        // stays in its layout state unless the check below shows it.
        DoubleTextView dtvRedPacketAmount = (DoubleTextView) findViewFromLayout(v, R.id.dtv_RedPacketAmount);

        platformProfitsTips = (TextView) findViewFromLayout(v, R.id.tv_platform_profits_tips);
        activeProfitsTips = (TextView) findViewFromLayout(v, com.renrun.aphone.app.R.id.tv_active_profits_tips);

        TextView tvInterest = (TextView) v.findViewById(R.id.tv_add_interest);

        LinearLayout originBidRate = (LinearLayout) v.findViewById(R.id.ll_origin_bid_rate);
        // The original-rate text is searched inside its own row, so it is found only while that
        // row is part of the inflated layout.
        TextView originRateText = (TextView) originBidRate.findViewById(R.id.tv_origin_bid_rate);

        tvInterest.setText(investDetail.floatInterest);

        //优惠券收益,卡券不为空时显示
        if (!TextUtils.isEmpty(investDetail.couponEarnings) && !"0.00".equals(investDetail.couponEarnings)) {
            // The row needs a non-empty value that is not exactly "0.00": "5.00" shows "5.00元",
            // while "0" or "0.0" would still show, because only the exact string "0.00" is treated
            // as zero.
            couponEarningsLayout.setVisibility(View.VISIBLE);
            couponTitleLayout.setVisibility(View.VISIBLE);
            couponEarningsText.setText(investDetail.couponEarnings + "元");
            couponTitleText.setText(investDetail.couponTitle);
        }

        assetId.setText(investDetail.assetId);

        //xplan关联标id不显示
        if (investDetail.goodsType != null && investDetail.goodsType.equals("XPLAN")) {
            // Runs only when goodsType is exactly "XPLAN"; the id text set above stays inside the
            // hidden row.
            LinearLayout llAssetId = (LinearLayout) v.findViewById(R.id.ll_assetId);
            llAssetId.setVisibility(View.GONE);
        }

        // The status text comes straight from the bean's getAssetStatus, while the repaying screen
        // maps the status key through InvestHistoryStatus.
        investType.setText(investDetail.getAssetStatus());
        assetName.setText(investDetail.goodsName);
        transTime.setText(investDetail.transTime);
        // Rate and principal strings get their unit appended as-is, so "8.5" shows as "8.5%" and
        // "1000" as "1000元".
        annualizedRate.setText(investDetail.annualizedRate + "%");
        duration.setText(investDetail.periodDesc);
        repayStyle.setText(investDetail.repayStyle);
        principal.setText(investDetail.principal + "元");

        //red package amount
        if (!TextUtils.isEmpty(investDetail.redPacketAmount) && !"0.00".equals(investDetail.redPacketAmount)) {
            // Uses the same empty and "0.00" test as the coupon row, and also reveals the coupon
            // title row, so a red packet alone makes the title visible even when the coupon
            // earnings row stays hidden.
            dtvRedPacketAmount.setVisibility(View.VISIBLE);
            dtvRedPacketAmount.setRightText(investDetail.redPacketAmount + "元");
            couponTitleLayout.setVisibility(View.VISIBLE);
            couponTitleText.setText(investDetail.couponTitle);
        }

        // expect earning and platform profits
        expectEarn.setText(investDetail.earningsWithOutAddStr == null ? "0.00元" : investDetail.earningsWithOutAddStr + "元");
        // Only null falls back to "0.00元"; any other string, including an empty one, is shown with
        // the unit appended.
        expectPlatformProfits.setText(investDetail.addEarningsStr == null ? "0.00元" : investDetail.addEarningsStr + "元");

        valueTime.setText(investDetail.valueTime);


        // str_trans_counts is used as a format pattern with transCount as its single argument.
        transCount.setText(String.format(getResources().getString(R.string.str_trans_counts), investDetail.transCount));

        // 原出借利率
        if (!TextUtils.isEmpty(investDetail.oriAnnualizedRateStr) && !"0".equals(investDetail.oriAnnualizedRateStr)) {
            // Here the zero test is against "0", not "0.00", and the row is hidden in the else
            // branch: "10" shows "10%", and "0" hides the row.
            originBidRate.setVisibility(View.VISIBLE);
            originRateText.setText(investDetail.oriAnnualizedRateStr + "%");
        } else {
            originBidRate.setVisibility(View.GONE);
        }

        // Listeners are attached only after every label is filled, so a tap always reads a fully
        // shown bean.
        tvProject.setOnClickListener(this);
        transCount.setOnClickListener(this);
        investButton.setOnClickListener(this);
        platformProfitsTips.setOnClickListener(this);
        activeProfitsTips.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Views are told apart by id, and an id with no case does nothing.
        switch (v.getId()) {
            case R.id.tv_projects:
                //项目详情，债权转让的直接显示项目详情
                if ("TRANSFER".equals(investDetail.goodsType)) {
                    // Transfer records build the project URL from goodsId and return at once,
                    // skipping the asset-id handling below.
                    ActivityNavigator.openWebPage(mContext, AgreementUrls.getProjectDetailUrl(investDetail.goodsId));
                    return;
                }
                String temAssetId = investDetail.assetId;
                // Adds the "BID" prefix only when it is missing: "12345" becomes "BID12345" and
                // "BID12345" stays as it is, while a null or empty id is passed on unchanged.
                if (!TextUtils.isEmpty(temAssetId) && !temAssetId.startsWith("BID")) {
                    temAssetId = "BID" + investDetail.assetId;
                }
                ActivityNavigator.openWebPage(mContext, AgreementUrls.getProjectDetailUrl(temAssetId));
                break;
            case R.id.tv_invest:
                // Split bids build the agreement URL from goodsId and agreementId; all other
                // records use goodsId and transOrderNo.
                if (splitBid) {
                    ActivityNavigator.openWebPage(mContext, AgreementUrls.getSplitBidAgreementUrl(mContext, investDetail.goodsId, investDetail.agreementId));
                } else {
                    ActivityNavigator.openWebPage(mContext, AgreementUrls.getInvestAgreementUrl(mContext, investDetail.goodsId, investDetail.transOrderNo));
                }
                break;
            case R.id.tv_platform_profits_tips:
                // Both tip entries load their text from string resources and show it in the same
                // kind of dialog.
                showMessageDialog(getString(R.string.platform_profits_tips));
                break;
            case com.renrun.aphone.app.R.id.tv_active_profits_tips:
                showMessageDialog(getString(R.string.active_profits_tips));
                break;
        }
    }

    @Override
    protected Object createPresenter() {
        return providePresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // post is called on the default EventBus with the info string each time the fragment resumes.
        EventBus.getDefault().post(getResources().getString(R.string.str_invest_history_info));
    }

    private void showMessageDialog(String msg) {
        // A new dialog is built on every call; it is final so the anonymous listener below can
        // dismiss that same instance.
        final CustomDialog dialog = new CustomDialog();
        dialog.setMessage(msg);
        // The message is left-aligned and the dialog has a single button whose only action is to
        // close it.
        dialog.setMessageGravity(Gravity.LEFT);
        dialog.setLeftButtonText("知道了");
        dialog.setLeftButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog is added through the fragment manager under the tag "showDialog".
        dialog.show(getFragmentManager(), "showDialog");
    }
}
