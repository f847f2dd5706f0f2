/*
 * Shows the detail of one investment record from the InvestHistoryDetailBean in the arguments: the
 * base fields, expected earnings, platform add-on earnings, and coupon and red-packet lines that
 * appear only when their amounts are present. initVariables must set detailBean before initViews
 * reads it. Clicks all go through onClick: the project link puts InvestProjectFragment, carrying
 * the same bean, into the content container on the back stack; the holding link opens a web page
 * built from goodsId and transOrderNo; and the two tip links open a one-button dialog through
 * showTipDialog. onResume posts a string on the default EventBus.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.model.bean.InvestHistoryDetailBean;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.FragmentNavigator;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.ui.views.DoubleTextView;
import com.telvovan.zalbelor.utils.AgreementUrls;
import com.telvovan.zalbelor.utils.BundleKeys;

import org.greenrobot.eventbus.EventBus;

public class InvestHistoryOpPlanRegisteringFragment extends AppBaseFragment implements View.OnClickListener {
    private InvestHistoryDetailBean detailBean;
    //查看交易记录
    private TextView transCountView;
    //查看各投资记录的转让回款情况
    private TextView investCheckedView;
    //查看投资记录
    private TextView investView;
    //资产编号
    private TextView assetIdView;
    //投资资产类型
    private TextView investTypeView;
    //项目名称
    private TextView goodsNameView;
    //认购时间
    private TextView transTimeView;
    //年化利率
    private TextView annualizedRateView;
    //投资周期
    private TextView durationView;
    //还款方式
    private TextView repayStyleView;
    //成交本金
    private TextView principalView;
    //计息日
    private TextView valueTimeView;
    //预期收益
    private TextView expectEarnView;
    //预期平台追加收益
    private TextView expectPlatformProfitsView;

    /****卡券收益***/
    //卡券层布局
    private LinearLayout couponEarningsLayout;
    //卡券收益(使用新加息券产生的收益)
    private TextView couponEarningsView;

    /**
     * Shared by the coupon-earnings branch and the red-packet branch: either one makes it visible
     * and fills couponTitleView.
     */
    private LinearLayout couponTitleLayout;
    //卡券名称
    private TextView couponTitleView;
    //平台追加收益说明
    private TextView platformProfitsTipsView;
    //卡券追加收益说明
    private TextView activeProfitsTipsView;

    public InvestHistoryOpPlanRegisteringFragment() {
        super();
    }

    /**
     * createPresenter hands back whatever getDefaultPresenter gives, which here is null.
     */
    @Override
    protected Object createPresenter() {
        return getDefaultPresenter();
    }

    @Override
    protected void initVariables() {
        // Needs a non-null arguments Bundle. If the key is missing, detailBean is null and
        // initViews throws at its first use.
        this.detailBean = (InvestHistoryDetailBean) getArguments().getSerializable(BundleKeys.INVEST_HISTORY_DETAIL);
    }

    protected BasePresenter getDefaultPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_invest_opplan_registering;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        //资产编号
        assetIdView = (TextView) rootView.findViewById(R.id.tv_assetId);
        //投资资产类型
        investTypeView = (TextView) rootView.findViewById(R.id.tv_InvestType);
        //项目名称
        goodsNameView = (TextView) rootView.findViewById(R.id.tv_GoodsName);
        //认购时间
        transTimeView = (TextView) rootView.findViewById(R.id.tv_TransTime);
        //年化利率
        annualizedRateView = (TextView) rootView.findViewById(R.id.tv_AnnualizedRate);
        //投资周期
        durationView = (TextView) rootView.findViewById(R.id.tv_Duration);
        //还款方式
        repayStyleView = (TextView) rootView.findViewById(R.id.tv_RepayStyle);
        //成交本金
        principalView = (TextView) rootView.findViewById(R.id.tv_Principal);
        //计息日
        valueTimeView = (TextView) rootView.findViewById(R.id.tv_ValueTime);
        //转让次数
        transCountView = (TextView) rootView.findViewById(R.id.tv_TransCount);
        //预期收益
        expectEarnView = (TextView) rootView.findViewById(com.renrun.aphone.app.R.id.tv_expect_earn);
        //预期平台追加收益
        expectPlatformProfitsView = (TextView) rootView.findViewById(com.renrun.aphone.app.R.id.tv_expect_platform_profits);
        //转让回款情况
        investCheckedView = (TextView) rootView.findViewById(R.id.tv_InvestChecked);
        //查看投资记录
        investView = (TextView) rootView.findViewById(R.id.tv_invest);

        // These ids, together with those taken from com.renrun.aphone.app.R above, must all be in
        // the inflated layout. An id that is missing yields null, and the setText or
        // setOnClickListener that follows throws.
        couponEarningsLayout = (LinearLayout) rootView.findViewById(R.id.ll_couponEarnings);
        couponEarningsView = (TextView) rootView.findViewById(R.id.tv_couponEarnings);
        couponTitleLayout = (LinearLayout) rootView.findViewById(R.id.ll_couponTitle);
        couponTitleView = (TextView) rootView.findViewById(R.id.tv_couponTitle);
        TextView tvInterest = (TextView) rootView.findViewById(R.id.tv_add_interest);
        // floatInterest is set as is, with no unit added.
        tvInterest.setText(detailBean.floatInterest);

        DoubleTextView dtvRedPacketAmount = (DoubleTextView)findViewFromLayout(rootView,R.id.dtv_RedPacketAmount);
        platformProfitsTipsView = (TextView) findViewFromLayout(rootView,R.id.tv_platform_profits_tips);
        activeProfitsTipsView = (TextView) findViewFromLayout(rootView,com.renrun.aphone.app.R.id.tv_active_profits_tips);

        // The coupon earnings line shows only when the value is non-empty and not exactly "0.00".
        // For example, "12.30" is shown as 12.30元 along with the coupon title.
        if (!TextUtils.isEmpty(detailBean.couponEarnings) && !"0.00".equals(detailBean.couponEarnings)) {
            couponEarningsLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(couponEarningsLayout, View.VISIBLE);
            couponTitleLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(couponTitleLayout, View.VISIBLE);
            couponEarningsView.setText(detailBean.couponEarnings + "元");
            couponTitleView.setText(detailBean.couponTitle);
        }
        assetIdView.setText(detailBean.assetId);
        investTypeView.setText(detailBean.getAssetStatus());
        goodsNameView.setText(detailBean.goodsName);
        transTimeView.setText(detailBean.transTime);
        annualizedRateView.setText(detailBean.annualizedRate + "%");
        durationView.setText(detailBean.periodDesc);
        repayStyleView.setText(detailBean.repayStyle);
        principalView.setText(detailBean.principal + "元");
        // A used red packet shows its amount in the DoubleTextView and also reveals the coupon
        // title. If the coupon branch above also ran, the title is set again to the same value.
        if (!TextUtils.isEmpty(detailBean.redPacketAmount) && !"0.00".equals(detailBean.redPacketAmount)) {
            dtvRedPacketAmount.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(dtvRedPacketAmount, View.VISIBLE);
            dtvRedPacketAmount.setRightText(detailBean.redPacketAmount + "元");
            couponTitleLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(couponTitleLayout, View.VISIBLE);
            couponTitleView.setText(detailBean.couponTitle);
        }
        valueTimeView.setText(detailBean.valueTime);
        // transCount fills the placeholder in the str_trans_counts pattern.
        transCountView.setText(String.format(getResources().getString(R.string.str_trans_counts), detailBean.transCount));
        // Only null falls back to "0.00元". Any other value gets the 元 suffix, so "36.50" shows as
        // 36.50元.
        expectEarnView.setText(detailBean.earningsWithOutAddStr == null ? "0.00元" : detailBean.earningsWithOutAddStr + "元");
        expectPlatformProfitsView.setText(detailBean.addEarningsStr == null ? "0.00元" : detailBean.addEarningsStr + "元");
        // All five clickable views share onClick, which picks the action by view id.
        transCountView.setOnClickListener(this);
        investCheckedView.setOnClickListener(this);
        investView.setOnClickListener(this);
        platformProfitsTipsView.setOnClickListener(this);
        activeProfitsTipsView.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_InvestChecked:
                // The bean is passed on unchanged so that the project screen works from the same
                // record. Because the replacement goes on the back stack, Back returns here, and
                // onResume posts the string again.
                bundle.putSerializable(BundleKeys.INVEST_HISTORY_DETAIL, detailBean);
                FragmentNavigator.replaceFragmentWithBackStack(getFragmentManager(),
                        InvestProjectFragment.class,com.renrun.aphone.app.R.id.fl_content , bundle);
                break;
            case R.id.tv_invest:
                // The page address comes from AgreementUrls and depends only on the record's
                // goodsId and transOrderNo.
                ActivityNavigator.openWebPage(mContext, AgreementUrls.getHoldingDetailUrl(mContext, detailBean.goodsId, detailBean.transOrderNo));
                break;
            case R.id.tv_platform_profits_tips:
                // The two tip links differ only in which string resource the dialog shows.
                showTipDialog(getString(R.string.platform_profits_tips));
                break;
            case com.renrun.aphone.app.R.id.tv_active_profits_tips:
                showTipDialog(getString(R.string.active_profits_tips));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same string is posted on every resume, so returning from InvestProjectFragment posts
        // it again.
        EventBus.getDefault().post(getResources().getString(R.string.str_invest_history_info));
    }
    /**
     * Builds a left-aligned message dialog whose single left button only dismisses it. The dialog
     * is shown on this fragment's FragmentManager under the tag "showDialog".
     */
    private void showTipDialog(String tipStr){
        final CustomDialog dialog = new CustomDialog();
        dialog.setMessage(tipStr);
        dialog.setMessageGravity(Gravity.LEFT);
        dialog.setLeftButtonText("知道了");
        dialog.setLeftButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // dialog is final so that this anonymous listener can capture it and close the
                // very dialog that owns the button.
                dialog.dismiss();
            }
        });
        FragmentManager fragmentManager = getFragmentManager();
        dialog.show(fragmentManager, "showDialog");
        // The same dialog, manager and tag are passed to VdsAgent right after the real show call.
        VdsAgent.showDialogFragment(dialog, fragmentManager, "showDialog");
    }
}
