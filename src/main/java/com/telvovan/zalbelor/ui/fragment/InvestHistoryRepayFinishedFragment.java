/*
 * Displays a read-only summary of one finished investment, taken from a serialized
 * InvestHistoryDetailBean in the fragment arguments. initVariables loads the bean, which must be
 * present before initViews copies its fields into the views. Principal and the money amounts are
 * formatted with str_unit_yuan, and the red packet row appears only when isNonZeroAmount accepts
 * the amount. One click opens the invest flow and picks the TransBid or plain target by product
 * code; the other opens a details activity. Each resume posts a string resource on the default
 * EventBus.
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
import com.telvovan.zalbelor.model.dictionary.InvestHistoryStatus;
import com.telvovan.zalbelor.ui.ActivityLauncher;
import com.telvovan.zalbelor.utils.BundleKeys;
import com.telvovan.zalbelor.utils.InviteUtils;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class InvestHistoryRepayFinishedFragment extends AppBaseFragment implements View.OnClickListener {
    /**
     * Set in initVariables; initViews and onClick read it without null checks.
     */
    private InvestHistoryDetailBean investDetail;

    private TextView assetNameView;
    private TextView transTimeView;
    private TextView annualizedRateView;
    private TextView durationView;
    private TextView repayStyleView;
    private TextView principalView;
    private TextView redPacketView;
    private TextView valueTimeView;
    private TextView dueTimeView;
    private TextView earningsView;
    private TextView managementFeeView;
    private TextView awardEarningsView;
    private TextView investCheckedView;
    private TextView investView;

    @Override
    protected Object createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void initVariables() {
        Bundle bundle = getArguments();
        // The arguments must carry INVEST_DETAIL, or this line fails.
        investDetail = (InvestHistoryDetailBean) bundle.getSerializable(BundleKeys.INVEST_DETAIL);
    }

    /**
     * Returning null means createPresenter gives the base class no presenter.
     */
    protected BasePresenter buildPresenter() {
        return null;
    }

    /**
     * Decides whether an amount string counts as non-zero. Null or empty gives false; otherwise
     * the trimmed text is parsed, so "0.00" and " 0 " give false while "5" gives true. Text that
     * does not parse, such as "abc", returns true, so the row is shown with the raw text rather
     * than hidden.
     */
    private static boolean isNonZeroAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return false;
        }
        try {
            return Double.parseDouble(amount.trim()) != 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_invest_repay_finish;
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
        earningsView = (TextView) view.findViewById(R.id.tv_ReturnedEarnings);
        managementFeeView = (TextView) view.findViewById(R.id.tv_ManagementFee);
        awardEarningsView = (TextView) view.findViewById(R.id.tv_AwardEarnings);
        investCheckedView = (TextView) view.findViewById(R.id.tv_InvestChecked);
        investView = (TextView) view.findViewById(R.id.tv_invest);

        assetNameView.setText(investDetail.goodsName);
        transTimeView.setText(investDetail.transTime);
        annualizedRateView.setText(String.format(getResources().getString(R.string.str_AnnualizedRate), investDetail.annualizedRate));
        durationView.setText(String.format(getResources().getString(R.string.str_Duration), investDetail.duration, investDetail.getDurationTimeUnit()));
        repayStyleView.setText(investDetail.repayStyle);
        // Unlike the plain string form used by the OpPlan screen, the principal here goes through
        // str_unit_yuan as well.
        principalView.setText(String.format(getResources().getString(R.string.str_unit_yuan), investDetail.principal));
        // The null check allows a layout without this row. Otherwise the row stays in its layout
        // default state unless the amount is non-zero.
        if (redPacketView != null && isNonZeroAmount(investDetail.redPacketAmount)) {
            redPacketView.setVisibility(View.VISIBLE);
            redPacketView.setText(String.format(getResources().getString(R.string.str_RedPacketAmount), investDetail.redPacketAmount));
        }
        valueTimeView.setText(investDetail.valueTime);
        dueTimeView.setText(investDetail.dueTime);
        // This screen fills the returned-earnings view from earnings, not from returnedEarnings.
        earningsView.setText(String.format(getResources().getString(R.string.str_unit_yuan), investDetail.earnings));
        managementFeeView.setText(String.format(getResources().getString(R.string.str_unit_yuan), investDetail.managementFee));
        awardEarningsView.setText(String.format(getResources().getString(R.string.str_unit_yuan), investDetail.awardEarnings));

        investCheckedView.setOnClickListener(this);
        investView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, including when the user comes back from the activities that
        // onClick starts.
        EventBus.getDefault().post(getResources().getString(R.string.str_invest_history_info));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_invest:
                // getEnumByKey maps the product code to a status. Only INVEST_STATUS_TRANS_BID
                // uses the TransBid target, which also takes agreementId; any other result uses
                // the plain target.
                if (InvestHistoryStatus.getEnumByKey(investDetail.transProductCode) == InvestHistoryStatus.INVEST_STATUS_TRANS_BID) {
                    ActivityLauncher.startInvest(mContext, InviteUtils.buildTransBidInvestTarget(getActivity(), investDetail.goodsId, investDetail.transOrderNo, investDetail.agreementId));
                } else {
                    ActivityLauncher.startInvest(mContext, InviteUtils.buildInvestTarget(getActivity(), investDetail.goodsId, investDetail.transOrderNo));
                }
                break;
            // Opens a separate activity with the ids, the product code and transCount, instead of
            // swapping a fragment inside this screen.
            case R.id.tv_InvestChecked:
                //查看详情
                ActivityLauncher.startInvestDetail(mContext, investDetail.goodsId, investDetail.transOrderNo, investDetail.transProductCode, investDetail.transCount);
                break;
        }
        // There is no default case, so unmatched ids come straight here and each enter call still
        // gets its exit.
        NBSEventTraceEngine.onClickEventExit();
    }
}
