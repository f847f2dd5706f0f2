/*
 * Shows the details of one transfer record from the investment history. initVariables reads a
 * serialized detail bean from the fragment arguments, and initViews then fills a set of text views
 * from that bean. Money values are formatted through a yuan unit string, and the returned amount
 * is worked out on the spot. A tap on the invest view opens the agreement page for this transfer.
 * Because initViews reads detailBean, it relies on initVariables having run first.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.model.bean.InvestHistoryDetailBean;
import com.telvovan.zalbelor.preferences.UserPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.utils.BundleKeys;

import org.greenrobot.eventbus.EventBus;

public class InvestHistoryTransferingFragment extends AppBaseFragment{

    private TextView assetNameView;
    private TextView investTypeView;
    private TextView transAmountView;
    private TextView earningsView;
    private TextView managementFeeView;
    private TextView applyTimeView;
    private TextView dealTimeView;
    private TextView transactionPriceView;
    private TextView procedureFeeView;
    private TextView returnedEarningsView;
    private TextView investView;

    private UserPreferences userPreferences;
    private InvestHistoryDetailBean detailBean;

    @Override
    protected Object createPresenter() {
        // Delegates to providePresenter, which returns null here, so a subclass has to override
        // that method to supply a presenter.
        return providePresenter();
    }

    @Override
    protected void initVariables() {
        // The arguments must hold an InvestHistoryDetailBean under DETAIL_BEAN. If no arguments
        // were set, getArguments returns null and this line throws.
        detailBean = (InvestHistoryDetailBean) getArguments().getSerializable(BundleKeys.DETAIL_BEAN);
        // Kept only so the click handler can read the user id when it builds the agreement link.
        userPreferences = UserPreferences.getInstance(mContext);
    }

    protected BasePresenter providePresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_invest_transfering;
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        assetNameView = (TextView) contentView.findViewById(R.id.tv_AssetName);
        investTypeView = (TextView) contentView.findViewById(R.id.tv_InvestType);
        transAmountView = (TextView) contentView.findViewById(R.id.tv_TransAmount);
        earningsView = (TextView) contentView.findViewById(R.id.tv_Earnings);
        managementFeeView = (TextView) contentView.findViewById(R.id.tv_ManagementFee);
        applyTimeView = (TextView) contentView.findViewById(R.id.tv_ApplyTime);
        dealTimeView = (TextView) contentView.findViewById(R.id.tv_DealTime);
        transactionPriceView = (TextView) contentView.findViewById(R.id.tv_TransactionPrice);
        procedureFeeView = (TextView) contentView.findViewById(R.id.tv_ProcedureFee);
        returnedEarningsView = (TextView) contentView.findViewById(R.id.tv_ReturnedEarnings);
        investView = (TextView) contentView.findViewById(R.id.tv_Invest);

        assetNameView.setText(detailBean.goodsName);
        // Each money field is formatted through the same str_unit_yuan pattern, with the raw value
        // as its only argument.
        transAmountView.setText(String.format(getResources().getString(R.string.str_unit_yuan), detailBean.principal));
        earningsView.setText(String.format(getResources().getString(R.string.str_unit_yuan), detailBean.earnings));
        managementFeeView.setText(String.format(getResources().getString(R.string.str_unit_yuan), detailBean.managementFee));
        applyTimeView.setText(detailBean.transTime);
        dealTimeView.setText(detailBean.finishTime);
        // The transaction price comes from transAmount, not from principal, which is shown above
        // as the transfer amount.
        transactionPriceView.setText(String.format(getResources().getString(R.string.str_unit_yuan), detailBean.transAmount));
        procedureFeeView.setText(String.format(getResources().getString(R.string.str_unit_yuan), detailBean.transFee));
        // The returned amount is transAmount minus transFee. For example, 1000 and 5 give 995,
        // which is then formatted as yuan.
        returnedEarningsView.setText(String.format(getResources().getString(R.string.str_unit_yuan), (detailBean.transAmount - detailBean.transFee)));

        //查看该笔转让的协议
        investView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Both tracing hooks are called at the start of the click, and the exit hook is
                // called at the end.
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Fills the contract pattern in this order: user id, goods id, transfer order
                // number, and then the literal "&transfer" as the fourth argument.
                String relativePath = String.format(
                        mContext.getResources().getString(R.string.web_transfer_in_contract),
                        userPreferences.getUserId(),
                        detailBean.goodsId,
                        detailBean.transOrderNo,
                        "&transfer");
                // The formatted relative path is appended to a fixed base address before the page
                // is opened in the app's web view.
                ActivityNavigator.openWebPage(mContext, "https://mobile.lending.example/api/v2/" + relativePath);
                // This is reached only if openWebPage returns normally.
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts the same resource string on every resume, so String subscribers are notified each
        // time this fragment comes back to the foreground.
        EventBus.getDefault().post(getResources().getString(R.string.str_invest_history_info));
    }
}
