/*
 * Displays a read-only summary of one finished investment, taken from a serialized
 * InvestHistoryDetailBean in the fragment arguments. initVariables loads the bean and initViews
 * copies its fields into the views, so the bean must be loaded before initViews runs. Two rows are
 * clickable. One replaces the fl_content container with InvestProjectFragment, carrying the same
 * bean and adding to the back stack. The other launches the invest flow with a target from
 * buildOpPlanInvestTarget. Each resume posts a string resource on the default EventBus.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.model.bean.InvestHistoryDetailBean;
import com.telvovan.zalbelor.preferences.UserPreferences;
import com.telvovan.zalbelor.ui.ActivityLauncher;
import com.telvovan.zalbelor.ui.FragmentNavigator;
import com.telvovan.zalbelor.utils.BundleKeys;
import com.telvovan.zalbelor.utils.InviteUtils;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class InvestHistoryOpPlanRepayFinishedFragment extends AppBaseFragment implements View.OnClickListener {
    /**
     * Set once in initVariables and read by initViews and both click actions without null checks.
     */
    private InvestHistoryDetailBean investDetail;
    private UserPreferences preferences;

    private TextView assetNameView;
    private TextView transTimeView;
    private TextView annualizedRateView;
    private TextView durationView;
    private TextView repayStyleView;
    private TextView principalView;
    private TextView redPacketView;
    private TextView valueTimeView;
    private TextView dueTimeView;
    private TextView returnedEarningsView;
    private TextView managementFeeView;
    private TextView awardEarningsView;
    private TextView lateInterestView;
    private TextView investCheckedView;
    private TextView investView;

    @Override
    protected Object createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void initVariables() {
        // The arguments must carry INVEST_DETAIL; a fragment created without arguments fails on
        // this bundle.
        Bundle bundle = getArguments();
        investDetail = (InvestHistoryDetailBean) bundle.getSerializable(BundleKeys.INVEST_DETAIL);
        preferences = UserPreferences.getInstance(mContext);
    }

    /**
     * Returning null means createPresenter gives the base class no presenter for this screen.
     */
    protected BasePresenter buildPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_invest_opplan_repay_finish;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        assetNameView = (TextView) view.findViewById(R.id.tv_AssetName);
        transTimeView = (TextView) view.findViewById(R.id.tv_TransTime);
        annualizedRateView = (TextView) view.findViewById(R.id.tv_AnnualizedRate);
        durationView = (TextView) view.findViewById(R.id.tv_Duration);
        repayStyleView = (TextView) view.findViewById(R.id.tv_RepayStyle);
        principalView = (TextView) view.findViewById(R.id.tv_Principal);
        redPacketView = (TextView) view.findViewById(R.id.tv_RedPacketAmount);
        valueTimeView = (TextView) view.findViewById(R.id.tv_ValueTime);
        dueTimeView = (TextView) view.findViewById(R.id.tv_DueTime);
        returnedEarningsView = (TextView) view.findViewById(R.id.tv_ReturnedEarnings);
        managementFeeView = (TextView) view.findViewById(R.id.tv_ManagementFee);
        awardEarningsView = (TextView) view.findViewById(R.id.tv_AwardEarnings);
        lateInterestView = (TextView) view.findViewById(R.id.tv_LateInterest);
        investCheckedView = (TextView) view.findViewById(R.id.tv_InvestChecked);
        investView = (TextView) view.findViewById(R.id.tv_invest);

        assetNameView.setText(investDetail.goodsName);
        transTimeView.setText(investDetail.transTime);
        annualizedRateView.setText(String.format(getResources().getString(R.string.str_AnnualizedRate), investDetail.annualizedRate));
        durationView.setText(String.format(getResources().getString(R.string.str_Duration), investDetail.duration, investDetail.getDurationTimeUnit()));
        repayStyleView.setText(investDetail.repayStyle);
        // Concatenating with "" prints the raw principal with no yuan unit, unlike the amount rows
        // below, which use str_unit_yuan.
        principalView.setText(investDetail.principal + "");
        // The red packet row stays in its layout default state unless the amount is non-empty and not "0". The
        // null check allows a layout without this view.
        if (redPacketView != null && !TextUtils.isEmpty(investDetail.redPacketAmount) && !"0".equals(investDetail.redPacketAmount)) {
            // The "0" test is a plain string comparison, so a value written as "0.00" still
            // reaches this line and is shown.
            redPacketView.setVisibility(View.VISIBLE);
            redPacketView.setText(String.format(getResources().getString(R.string.str_RedPacketAmount), investDetail.redPacketAmount));
        }
        valueTimeView.setText(investDetail.valueTime);
        dueTimeView.setText(investDetail.dueTime);
        // Every money row passes its value through the same str_unit_yuan format string.
        returnedEarningsView.setText(String.format(getResources().getString(R.string.str_unit_yuan), investDetail.returnedEarnings));
        managementFeeView.setText(String.format(getResources().getString(R.string.str_unit_yuan), investDetail.managementFee));
        awardEarningsView.setText(String.format(getResources().getString(R.string.str_unit_yuan), investDetail.awardEarnings));
        lateInterestView.setText(String.format(getResources().getString(R.string.str_unit_yuan), investDetail.lateInterest));

        investCheckedView.setOnClickListener(this);
        investView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, including when the user comes back from the screens that onClick
        // opens; subscribers receive the resource text as a String event.
        EventBus.getDefault().post(getResources().getString(R.string.str_invest_history_info));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Built on every click but filled only in the details case.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_InvestChecked:
                bundle.putSerializable(BundleKeys.INVEST_DETAIL, investDetail);
                // Swaps InvestProjectFragment into fl_content and adds the change to the back
                // stack, so Back returns to this summary.
                FragmentNavigator.replaceFragmentWithBackStack(getFragmentManager(), InvestProjectFragment.class, R.id.fl_content, bundle);
                break;
            case R.id.tv_invest:
                // Starts another screen with a target built from the goods id and order number;
                // this fragment stays in place.
                ActivityLauncher.startInvest(mContext, InviteUtils.buildOpPlanInvestTarget(mContext, investDetail.goodsId, investDetail.transOrderNo));
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
