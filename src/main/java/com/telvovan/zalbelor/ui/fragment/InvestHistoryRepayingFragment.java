/*
 * Shows one investment record that is in repayment, read from the fragment arguments, as a
 * read-only detail screen with a due date in addition to the usual fields. initVariables stores
 * the detail bean and the split-bid flag, and initViews then fills the labels from that bean and
 * toggles the optional rows, so it relies on those values being set first. onClick opens the
 * project detail page from the "checked" view, opens an agreement page from the invest view, or
 * shows a tip dialog. There is no presenter, and every resume posts an info string on the default
 * EventBus.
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
import com.telvovan.zalbelor.model.dictionary.InvestHistoryStatus;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.ui.views.DoubleTextView;
import com.telvovan.zalbelor.utils.AgreementUrls;
import com.telvovan.zalbelor.utils.BundleKeys;

import org.greenrobot.eventbus.EventBus;

public class InvestHistoryRepayingFragment extends AppBaseFragment implements View.OnClickListener {

    /**
     * Views are bound once in initViews; investChecked takes the place of the project link used on
     * the registering screen.
     */
    private TextView assetName, transTime, annualizedRate, duration, repayStyle, principal
            , valueTime, dueTime, transCount, expectEarn, expectPlatformProfits, investChecked, investButton, investType,
            couponEarningsText, couponTitleText, assetId, platformProfitsTips, activeProfitsTips;
    private LinearLayout couponEarningsLayout, couponTitleLayout;
    /**
     * The bean is assigned once from the arguments and then only read, by both initViews and
     * onClick.
     */
    private InvestHistoryDetailBean investDetail;

    /**
     * Chooses between the split-bid and the ordinary agreement URL, and is false unless the
     * "input_split_bid" argument is true.
     */
    private boolean splitBid;

    /**
     * Returns null, so createPresenter supplies no presenter to the base class.
     */
    protected BasePresenter providePresenter() {
        return null;
    }

    @Override
    protected void initVariables() {
        // The arguments must contain an InvestHistoryDetailBean under
        // BundleKeys.INVEST_HISTORY_DETAIL for the cast to succeed.
        investDetail = (InvestHistoryDetailBean) getArguments().getSerializable(BundleKeys.INVEST_HISTORY_DETAIL);
        splitBid = getArguments().getBoolean("input_split_bid", false);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_invest_repaying;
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
        valueTime = (TextView) v.findViewById(R.id.tv_ValueTime);
        dueTime = (TextView) v.findViewById(R.id.tv_DueTime);
        transCount = (TextView) v.findViewById(R.id.tv_TransCount);
        expectEarn = (TextView) v.findViewById(com.renrun.aphone.app.R.id.tv_expect_earn);
        expectPlatformProfits = (TextView) v.findViewById(com.renrun.aphone.app.R.id.tv_expect_platform_profits);
        investChecked = (TextView) v.findViewById(R.id.tv_InvestChecked);
        investButton = (TextView) v.findViewById(R.id.tv_Invest);

        couponEarningsLayout = (LinearLayout) v.findViewById(R.id.ll_couponEarnings);
        couponEarningsText = (TextView) v.findViewById(R.id.tv_couponEarnings);
        couponTitleLayout = (LinearLayout) v.findViewById(R.id.ll_couponTitle);
        couponTitleText = (TextView) v.findViewById(R.id.tv_couponTitle);

        TextView tvInterest = (TextView) v.findViewById(R.id.tv_add_interest);
        // The float interest text is shown exactly as received, with no unit added.
        tvInterest.setText(investDetail.floatInterest);

        DoubleTextView dtvRedPacketAmount = (DoubleTextView) findViewFromLayout(v, R.id.dtv_RedPacketAmount);

        // Unlike the registering screen, the tip views are found with a plain findViewById rather
        // than findViewFromLayout.
        platformProfitsTips = (TextView) v.findViewById(R.id.tv_platform_profits_tips);
        activeProfitsTips = (TextView) v.findViewById(com.renrun.aphone.app.R.id.tv_active_profits_tips);

        LinearLayout originBidRate = (LinearLayout) v.findViewById(R.id.ll_origin_bid_rate);
        // The original-rate label is looked up inside its container row.
        TextView originRateText = (TextView) originBidRate.findViewById(R.id.tv_origin_bid_rate);

        //优惠券收益,卡券不为空时显示
        if (!TextUtils.isEmpty(investDetail.couponEarnings) && !"0.00".equals(investDetail.couponEarnings)) {
            // Needs a non-empty value that is not exactly "0.00", so "3.20" shows "3.20元", while
            // "0" or "0.0" would still be shown.
            couponEarningsLayout.setVisibility(View.VISIBLE);
            couponTitleLayout.setVisibility(View.VISIBLE);
            couponEarningsText.setText(investDetail.couponEarnings + "元");
            couponTitleText.setText(investDetail.couponTitle);
        }

        //xplan关联标id不显示
        if (investDetail.goodsType != null && investDetail.goodsType.equals("XPLAN")) {
            // Hides the asset-id row only when goodsType equals "XPLAN"; the id is still written
            // into the hidden label.
            LinearLayout llAssetId = (LinearLayout) v.findViewById(R.id.ll_assetId);
            llAssetId.setVisibility(View.GONE);
        }

        assetId.setText(investDetail.assetId);
        // The status key is mapped through InvestHistoryStatus and its description is shown, so
        // the key has to match one of that dictionary's entries.
        investType.setText(InvestHistoryStatus.getEnumByKey(investDetail.assetStatus).getDesc());
        assetName.setText(investDetail.goodsName);
        transTime.setText(investDetail.transTime);
        // Units are appended to the raw strings: "9.0" becomes "9.0%" and "500" becomes "500元".
        annualizedRate.setText(investDetail.annualizedRate + "%");
        duration.setText(investDetail.periodDesc);
        repayStyle.setText(investDetail.repayStyle);
        principal.setText(investDetail.principal + "元");

        //red package amount
        if (!TextUtils.isEmpty(investDetail.redPacketAmount) && !"0.00".equals(investDetail.redPacketAmount)) {
            // Shown under the same non-empty and not-"0.00" rule as coupon earnings.
            dtvRedPacketAmount.setVisibility(View.VISIBLE);
            dtvRedPacketAmount.setRightText(investDetail.redPacketAmount + "元");

            // The coupon title row is revealed here too, so it appears when there is either coupon
            // earnings or a red packet.
            couponTitleLayout.setVisibility(View.VISIBLE);
            couponTitleText.setText(investDetail.couponTitle);
        }

        valueTime.setText(investDetail.valueTime);
        dueTime.setText(investDetail.dueTime);
        // The transfer count is substituted into the str_trans_counts format pattern.
        transCount.setText(String.format(getResources().getString(R.string.str_trans_counts), investDetail.transCount));

        // expect earning and platform profits
        expectEarn.setText(investDetail.earningsWithOutAddStr == null ? "0.00元" : investDetail.earningsWithOutAddStr + "元");
        // Only a null value gets the "0.00元" fallback; every other value is shown with the unit
        // appended.
        expectPlatformProfits.setText(investDetail.addEarningsStr == null ? "0.00元" : investDetail.addEarningsStr + "元");

        // 原出借利率
        if (!TextUtils.isEmpty(investDetail.oriAnnualizedRateStr) && !"0".equals(investDetail.oriAnnualizedRateStr)) {
            // Shown only for a non-empty value other than "0": "11" shows "11%", and "0" or empty
            // hides the row.
            originBidRate.setVisibility(View.VISIBLE);
            originRateText.setText(investDetail.oriAnnualizedRateStr + "%");
        } else {
            originBidRate.setVisibility(View.GONE);
        }
        // Listeners are set after all labels are filled; the transfer-count view is registered as
        // well.
        transCount.setOnClickListener(this);
        investChecked.setOnClickListener(this);
        investButton.setOnClickListener(this);
        platformProfitsTips.setOnClickListener(this);
        activeProfitsTips.setOnClickListener(this);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Dispatches on the tapped view's id, and any id without a case is ignored.
        switch (v.getId()) {
            case R.id.tv_InvestChecked:
                //项目详情，债权转让的直接显示项目详情
                if ("TRANSFER".equals(investDetail.goodsType)) {
                    // Transfer records open the project page by goodsId and return without
                    // touching the asset id.
                    ActivityNavigator.openWebPage(mContext, AgreementUrls.getProjectDetailUrl(investDetail.goodsId));
                    return;
                }
                String temAssetId = investDetail.assetId;
                // Ensures a "BID" prefix: "778" becomes "BID778", an id already starting with
                // "BID" is left alone, and null or empty passes through.
                if (!TextUtils.isEmpty(temAssetId) && !temAssetId.startsWith("BID")) {
                    temAssetId = "BID" + investDetail.assetId;
                }
                ActivityNavigator.openWebPage(mContext, AgreementUrls.getProjectDetailUrl(temAssetId));
                break;
            case R.id.tv_Invest:
                // Split bids pair goodsId with agreementId; otherwise goodsId is paired with
                // transOrderNo.
                if (splitBid) {
                    ActivityNavigator.openWebPage(mContext, AgreementUrls.getSplitBidAgreementUrl(mContext, investDetail.goodsId, investDetail.agreementId));
                } else {
                    ActivityNavigator.openWebPage(mContext, AgreementUrls.getInvestAgreementUrl(mContext, investDetail.goodsId, investDetail.transOrderNo));
                }
                break;
            case R.id.tv_platform_profits_tips:
                // Tip texts come from string resources and are shown in the shared dialog builder
                // below.
                showMessageDialog(getString(R.string.platform_profits_tips));
                break;
            case com.renrun.aphone.app.R.id.tv_active_profits_tips:
                showMessageDialog(getString(R.string.active_profits_tips));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume posts on the default EventBus with the info string, the same call the
        // registering screen makes.
        EventBus.getDefault().post(getResources().getString(R.string.str_invest_history_info));
    }

    @Override
    protected Object createPresenter() {
        // Delegates to providePresenter, which yields null here.
        return providePresenter();
    }

    private void showMessageDialog(String msg) {
        // Each call creates its own dialog; final lets the listener dismiss exactly this instance.
        final CustomDialog dialog = new CustomDialog();
        dialog.setMessage(msg);
        // Left-aligned message with one confirmation button that only closes the dialog.
        dialog.setMessageGravity(Gravity.LEFT);
        dialog.setLeftButtonText("知道了");
        dialog.setLeftButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Shown through the fragment manager under the tag "showDialog".
        dialog.show(getFragmentManager(), "showDialog");
    }
}
