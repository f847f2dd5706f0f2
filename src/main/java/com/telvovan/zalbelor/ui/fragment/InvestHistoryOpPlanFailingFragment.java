/*
 * Shows the read-only detail of one investment record from an InvestHistoryDetailBean passed in
 * the fragment arguments. initVariables has to run before initViews, because initViews reads
 * detailBean right away with no null check. initViews binds each field to its TextView and reveals
 * the red-packet note only when an amount was used. onClick dispatches on the view id, and
 * onResume posts a string on the default EventBus each time the fragment comes back into view.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.model.bean.InvestHistoryDetailBean;
import com.telvovan.zalbelor.model.dictionary.AssetInoutListType;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.utils.BundleKeys;

import org.greenrobot.eventbus.EventBus;

public class InvestHistoryOpPlanFailingFragment extends AppBaseFragment implements View.OnClickListener {
    /**
     * Read from the arguments in initVariables and only read after that. It stays null if the key
     * is absent, and then the first setText in initViews throws.
     */
    private InvestHistoryDetailBean detailBean;
    //查看交易记录
    private TextView transCountView;
    //查看各投资记录的转让回款情况
    private TextView investCheckedView;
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
    //使用红包
    private TextView redPacketAmountView;

    public InvestHistoryOpPlanFailingFragment(){
        super();
    }

    /**
     * There is no presenter here: the value comes from getDefaultPresenter, which returns null
     * unless a subclass overrides it.
     */
    @Override
    protected Object createPresenter() {
        return getDefaultPresenter();
    }

    @Override
    protected void initVariables() {
        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // Bundle that holds the detail under BundleKeys.INVEST_HISTORY_DETAIL.
        this.detailBean = (InvestHistoryDetailBean) getArguments().getSerializable(BundleKeys.INVEST_HISTORY_DETAIL);
    }

    protected BasePresenter getDefaultPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_invest_opplan_failing;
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
        //使用红包
        redPacketAmountView = (TextView) rootView.findViewById(R.id.tv_RedPacketAmount);
        //转让次数
        transCountView = (TextView) rootView.findViewById(R.id.tv_TransCount);
        //转让回款情况
        investCheckedView = (TextView) rootView.findViewById(R.id.tv_InvestChecked);
        // floatInterest is shown exactly as the bean holds it, with no unit suffix, unlike the
        // rate and principal below.
        TextView tvInterest = (TextView) rootView.findViewById(R.id.tv_add_interest);
        tvInterest.setText(detailBean.floatInterest);

        assetIdView.setText(detailBean.assetId);
        investTypeView.setText(detailBean.getAssetStatus());
        goodsNameView.setText(detailBean.goodsName);
        transTimeView.setText(detailBean.transTime);
        // The units are added by string concatenation, so an annualizedRate of "8.5" shows as 8.5%
        // and a principal of "1000.00" shows as 1000.00元.
        annualizedRateView.setText(detailBean.annualizedRate + "%");
        durationView.setText(detailBean.periodDesc);
        repayStyleView.setText(detailBean.repayStyle);
        principalView.setText(detailBean.principal + "元");
        // The note shows only for a non-empty amount other than the exact string "0.00". For
        // example, "5.00" gives (已用卡券抵扣5.00). In every other case the layout's default visibility
        // stays.
        if (!TextUtils.isEmpty(detailBean.redPacketAmount) && !"0.00".equals(detailBean.redPacketAmount)) {
            redPacketAmountView.setVisibility(View.VISIBLE);
            // The visibility change is passed on to VdsAgent right after it is applied to the
            // view.
            VdsAgent.onSetViewVisibility(redPacketAmountView, View.VISIBLE);
            redPacketAmountView.setText("(已用卡券抵扣" + detailBean.redPacketAmount + ")");
        }
        // str_trans_counts is used as a format pattern, and transCount fills its placeholder.
        transCountView.setText(String.format(getResources().getString(R.string.str_trans_counts), detailBean.transCount));
        // Both links send their clicks to this fragment's onClick, which tells them apart by view
        // id.
        transCountView.setOnClickListener(this);
        investCheckedView.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is handed to VdsAgent before any branch runs, so every click on these views
        // reaches it, whichever view it is.
        VdsAgent.onClick(this, v);
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            // Opens the asset in/out list fixed to the TRANS_CODE_TRANS_BACK type. No data from
            // detailBean goes with it.
            case R.id.tv_InvestChecked:
                //转让回款情况列表
                ActivityNavigator.openAssetInoutList(mContext, AssetInoutListType.TRANS_CODE_TRANS_BACK);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from a screen opened here, and posts the same
        // resource string. Any subscriber on the default EventBus that takes String events
        // receives it.
        EventBus.getDefault().post(getResources().getString(R.string.str_invest_history_info));
    }
}
