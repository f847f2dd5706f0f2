/*
 * Shows the details of one plan-type investment order. The order is read from the fragment
 * arguments into investHistoryDetail, and initViews then binds the layout's views and fills them
 * from it, so it needs that field to be set first. The order status decides the label colour and
 * which buttons show, and non-empty or non-"0.00" amounts decide which optional rows appear.
 * Clicks go through onClick, which opens tip dialogs, a web page built from the order ids, or the
 * list of included items. Each onResume posts the str_invest_history_info string on the default
 * EventBus.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

/**
 * @describe 投资记录新计划详情页 显示订单的一些具体信息 分为正在登记、成功和失败
 */

public class InvestHistoryXplanDetailFragment extends AppBaseFragment implements View.OnClickListener {

    /**
     * Read from the arguments under BundleKeys.argumentKey; the display steps in initViews and
     * both navigation clicks in onClick read it.
     */
    private InvestHistoryDetailBean investHistoryDetail;

    private TextView assetId;
    private TextView investType;
    private TextView assetName;
    private TextView transTime;
    private TextView annualizedRate;
    private TextView duration;
    private TextView repayStyle;
    private TextView principal;
    private TextView expectEarn;
    private TextView expectPlatformProfits;
    private TextView valueTime;
    private TextView transCount;
    private TextView investButton;
    private LinearLayout couponEarningsLayout;
    private TextView couponEarnings;
    private LinearLayout couponTitleLayout;
    private TextView couponTitle;
    private ImageView questionIcon;
    private LinearLayout continuedRewardLayout;
    private TextView continuedReward;
    private TextView platformProfitsTips;
    private TextView activeProfitsTips;

    @Override
    protected Object createPresenter() {
        // Returns whatever buildPresenter gives; here that is null, so this screen works without a
        // presenter.
        return buildPresenter();
    }

    @Override
    protected void initVariables() {
        // Fails with a NullPointerException if the fragment was created without arguments.
        investHistoryDetail = (InvestHistoryDetailBean) getArguments().getSerializable(BundleKeys.argumentKey);
    }

    protected BasePresenter buildPresenter() {

        return null;
    }

    @Override
    protected int getContentViewLayoutID() {

        return R.layout.fragment_invest_registering;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        assetId = (TextView) view.findViewById(R.id.tv_assetId);
        investType = (TextView) view.findViewById(R.id.tv_InvestType);
        // Some ids come from com.renrun.aphone.app.R rather than the package R; if the layout
        // lacks one, findViewById returns null and the later setText call throws.
        assetName = (TextView) view.findViewById(com.renrun.aphone.app.R.id.tv_AssetName);
        transTime = (TextView) view.findViewById(R.id.tv_TransTime);
        annualizedRate = (TextView) view.findViewById(R.id.tv_AnnualizedRate);
        duration = (TextView) view.findViewById(R.id.tv_Duration);
        repayStyle = (TextView) view.findViewById(R.id.tv_RepayStyle);
        principal = (TextView) view.findViewById(R.id.tv_Principal);
        expectEarn = (TextView) view.findViewById(com.renrun.aphone.app.R.id.tv_expect_earn);
        expectPlatformProfits = (TextView) view.findViewById(com.renrun.aphone.app.R.id.tv_expect_platform_profits);
        valueTime = (TextView) view.findViewById(R.id.tv_ValueTime);
        transCount = (TextView) view.findViewById(R.id.tv_TransCount);
        investButton = (TextView) view.findViewById(R.id.tv_invest);
        couponEarningsLayout = (LinearLayout) view.findViewById(R.id.ll_couponEarnings);
        couponEarnings = (TextView) view.findViewById(R.id.tv_couponEarnings);
        couponTitleLayout = (LinearLayout) view.findViewById(R.id.ll_couponTitle);
        couponTitle = (TextView) view.findViewById(R.id.tv_couponTitle);
        continuedRewardLayout = view.findViewById(com.renrun.aphone.app.R.id.ll_continued_reward);
        continuedReward = view.findViewById(com.renrun.aphone.app.R.id.tv_continued_reward);
        questionIcon = (ImageView) view.findViewById(R.id.iv_question);
        // Hidden here, and nothing later in this method makes it visible.
        questionIcon.setVisibility(View.GONE);
        platformProfitsTips = view.findViewById(R.id.tv_platform_profits_tips);
        activeProfitsTips = view.findViewById(com.renrun.aphone.app.R.id.tv_active_profits_tips);
        // 查看具体包含标的情况
        TextView tvProjects = (TextView) view.findViewById(R.id.tv_projects);
        tvProjects.setText("查看具体包含标的情况");
        // Hidden by default; only the success branch below makes it visible.
        tvProjects.setVisibility(View.GONE);
        DoubleTextView dtRedPacketAmount = (DoubleTextView) findViewFromLayout(view, R.id.dtv_RedPacketAmount);
        // 退出时间
        DoubleTextView dtExitTime = (DoubleTextView) findViewFromLayout(view, R.id.dtv_exitTime);
        // The exit time row is set only when dueTime is non-empty; otherwise it keeps the
        // visibility it has in the layout.
        if (!TextUtils.isEmpty(investHistoryDetail.dueTime)) {
            dtExitTime.setVisibility(View.VISIBLE);
            dtExitTime.setRightText(investHistoryDetail.dueTime);
        }

        TextView tvFloatInterest = (TextView) view.findViewById(R.id.tv_add_interest);
        tvFloatInterest.setText(investHistoryDetail.floatInterest);
        // 返券收益
        if (!TextUtils.isEmpty(investHistoryDetail.couponEarnings) && !"0.00".equals(investHistoryDetail.couponEarnings)) {
            couponEarningsLayout.setVisibility(View.VISIBLE);
            couponEarnings.setText(investHistoryDetail.couponEarnings + "元");
        }
        // 现金券名称
        if (!TextUtils.isEmpty(investHistoryDetail.couponTitle)) {
            couponTitleLayout.setVisibility(View.VISIBLE);
            couponTitle.setText(investHistoryDetail.couponTitle);
        }
        LinearLayout llOrderNOLayout = (LinearLayout) view.findViewById(R.id.ll_assetId);
        // The order number row is hidden for every order on this screen.
        llOrderNOLayout.setVisibility(View.GONE);

        TextView tvDuringTitle = (TextView) findViewFromLayout(view, R.id.tv_during_title);
        TextView tvPrincipalTitle = (TextView) findViewFromLayout(view, R.id.tv_principal_title);

        tvDuringTitle.setText("服务期限");
        tvPrincipalTitle.setText("服务本金");

        TextView continuedRewardName = (TextView) findViewFromLayout(view, R.id.tv_continued_reward_name);
        continuedRewardName.setText("续购让利");
        // 失败
        if (investHistoryDetail.getAssetStatus().equals(InvestHistoryStatus.GOODS_STATUS_FAILED.getDesc())) {
            investType.setTextColor(mContext.getResources().getColor(R.color.textDefaultRedColor));
            investButton.setVisibility(View.GONE);

            // 投资成功
        } else if (investHistoryDetail.getAssetStatus().equals(InvestHistoryStatus.GOODS_STATUS_SUCESS.getDesc())) {
            investType.setTextColor(mContext.getResources().getColor(R.color.color_48c500));
            tvProjects.setVisibility(View.VISIBLE);
        } else {
            investType.setTextColor(mContext.getResources().getColor(R.color.textDefaultBlueColor));
        }

        // The status description itself is shown as the type label, in the colour chosen above.
        investType.setText(investHistoryDetail.getAssetStatus());
        assetName.setText(investHistoryDetail.goodsName);
        transTime.setText(investHistoryDetail.transTime);  // 签约时间
        // For example, an annualizedRate of "8.5" is shown as "8.5%".
        annualizedRate.setText(investHistoryDetail.annualizedRate + "%");
        duration.setText(investHistoryDetail.periodDesc);  // 服务期限
        repayStyle.setText(investHistoryDetail.repayStyle);  // 还款方式
        principal.setText(investHistoryDetail.principal + "元");// 服务本金

        // 现金券金额 金额大于0时显示
        if (!TextUtils.isEmpty(investHistoryDetail.redPacketAmount) && !"0.00".equals(investHistoryDetail.redPacketAmount)) {
            dtRedPacketAmount.setVisibility(View.VISIBLE);
            dtRedPacketAmount.setRightText(investHistoryDetail.redPacketAmount + "元");
            couponTitleLayout.setVisibility(View.VISIBLE);
            couponTitle.setText(investHistoryDetail.couponTitle);
        }

        expectEarn.setText(investHistoryDetail.earningsWithOutAddStr + "元");// 预期收益
        expectPlatformProfits.setText(investHistoryDetail.addEarningsStr + "元");// 预期平台收益
        valueTime.setText(investHistoryDetail.valueTime); // 起息时间
        // Unlike the coupon rows, the continued reward row is shown for every order.
        continuedRewardLayout.setVisibility(View.VISIBLE);
        continuedReward.setText(investHistoryDetail.continuedInvestReward + "元");

        // 查看具体包含标的情况
        tvProjects.setOnClickListener(this);
        transCount.setOnClickListener(this);
        investButton.setOnClickListener(this);

        questionIcon.setOnClickListener(this);
        platformProfitsTips.setOnClickListener(this);
        activeProfitsTips.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Ids that have no case fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.iv_question:
                // Each of the three tip views shows its own string resource through showTipDialog.
                showTipDialog(getString(R.string.expectedInterest));
                break;
            case R.id.tv_platform_profits_tips:
                showTipDialog(getString(R.string.platform_profits_tips));
                break;
            case com.renrun.aphone.app.R.id.tv_active_profits_tips:
                showTipDialog(getString(R.string.active_profits_tips));
                break;
            case R.id.tv_invest: // 再次投资
                // The invest URL is built from this order's goodsId and transOrderNo and opened as
                // a web page.
                ActivityNavigator.openWebPage(mContext, AgreementUrls.buildInvestUrl(mContext, investHistoryDetail.goodsId, investHistoryDetail.transOrderNo));
                break;
            case R.id.tv_projects: // 跳到标的信息列表页
                // Opens the list of items in this plan, keyed by goodsId.
                ActivityNavigator.openXplanInvestedList(mContext, investHistoryDetail.goodsId);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, so String subscribers get it again each time the user comes back
        // to this screen.
        EventBus.getDefault().post(getResources().getString(R.string.str_invest_history_info));
    }

    /**
     * Shows a tip dialog with the given message.
     */
    private void showTipDialog(String tip) {
        // Declared final so the anonymous button listener can capture it and dismiss it.
        final CustomDialog dialog = new CustomDialog();
        dialog.setMessage(tip);
        dialog.setMessageGravity(Gravity.LEFT);
        // The dialog's only button does nothing but dismiss it.
        dialog.setLeftButtonText("知道了");
        dialog.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Each call creates and shows a new dialog under the tag "showDialog", using
        // getFragmentManager.
        dialog.show(getFragmentManager(), "showDialog");
    }

}
