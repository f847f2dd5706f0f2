/*
 * Shows the read-only details of one failed investment record, taken from an
 * InvestHistoryDetailBean passed in the arguments. initVariables loads the bean and initViews
 * copies its fields into the text views, hiding optional rows for the asset id, the coupon
 * deduction and the original rate according to their values. No presenter is created. The detail
 * link opens the asset in/out list, and each resume posts a plain String event on EventBus.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.model.bean.InvestHistoryDetailBean;
import com.telvovan.zalbelor.model.dictionary.AssetInoutListType;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.utils.BundleKeys;

import org.greenrobot.eventbus.EventBus;

public class InvestHistoryFailingFragment extends AppBaseFragment implements View.OnClickListener {
    private TextView assetIdView;
    private TextView investTypeView;
    private TextView goodsNameView;
    private TextView transTimeView;
    private TextView annualizedRateView;
    private TextView durationView;
    private TextView repayStyleView;
    private TextView principalView;
    private TextView redPacketAmountView;
    private TextView transCountView;
    private TextView detailView;
    /**
     * Loaded from the arguments under BundleKeys.INPUT_BEAN. initViews reads its fields directly,
     * so it must be present before the views are built.
     */
    private InvestHistoryDetailBean investHistoryDetail;

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initVariables() {
        investHistoryDetail = (InvestHistoryDetailBean) getArguments().getSerializable(BundleKeys.INPUT_BEAN);
    }

    /**
     * Returns null, so this screen runs without a presenter unless a subclass overrides it.
     */
    protected BasePresenter newPresenter() {
        return null;
    }
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_invest_failing;
    }

    @Override
    protected void initViews(View findView, Bundle savedInstanceState) {
        assetIdView = (TextView) findView.findViewById(R.id.tv_assetId);
        investTypeView = (TextView) findView.findViewById(R.id.tv_InvestType);
        goodsNameView = (TextView) findView.findViewById(R.id.tv_GoodsName);
        transTimeView = (TextView) findView.findViewById(R.id.tv_TransTime);
        annualizedRateView = (TextView) findView.findViewById(R.id.tv_AnnualizedRate);
        durationView = (TextView) findView.findViewById(R.id.tv_Duration);
        repayStyleView = (TextView) findView.findViewById(R.id.tv_RepayStyle);
        principalView = (TextView) findView.findViewById(R.id.tv_Principal);
        redPacketAmountView = (TextView) findView.findViewById(R.id.tv_RedPacketAmount);
        transCountView = (TextView) findView.findViewById(R.id.tv_TransCount);
        detailView = (TextView) findView.findViewById(R.id.tv_Detail);

        LinearLayout originBidRateLayout = (LinearLayout) findView.findViewById(R.id.ll_origin_bid_rate);

        TextView originBidRateView = (TextView) originBidRateLayout.findViewById(R.id.tv_origin_bid_rate);
        // Hides the asset id row for goods of type "XPLAN". The null check keeps a missing type
        // from throwing.
        if (investHistoryDetail.goodsType != null && investHistoryDetail.goodsType.equals("XPLAN")) {
            LinearLayout assetIdLayout = (LinearLayout) findView.findViewById(R.id.ll_assetId);
            assetIdLayout.setVisibility(View.GONE);
        }
        assetIdView.setText(investHistoryDetail.assetId);
        investTypeView.setText(investHistoryDetail.getAssetStatus());
        goodsNameView.setText(investHistoryDetail.goodsName);
        transTimeView.setText(investHistoryDetail.transTime);
        annualizedRateView.setText(investHistoryDetail.annualizedRate + "%");
        durationView.setText(investHistoryDetail.periodDesc);
        repayStyleView.setText(investHistoryDetail.repayStyle);
        principalView.setText(investHistoryDetail.principal + "元");

        // The coupon deduction is shown only when the amount is non-empty and not exactly "0.00",
        // e.g. "5.00" is shown as a note in parentheses after the principal.
        if (!TextUtils.isEmpty(investHistoryDetail.redPacketAmount) && !"0.00".equals(investHistoryDetail.redPacketAmount)) {
            redPacketAmountView.setVisibility(View.VISIBLE);
            redPacketAmountView.setText("(已用卡券抵扣" + investHistoryDetail.redPacketAmount + ")");
        }
        // Fills the str_trans_counts format string with the record's transCount.
        transCountView.setText(String.format(getResources().getString(R.string.str_trans_counts), investHistoryDetail.transCount));
        // The original rate row is hidden only for an empty value or the exact string "0"; any
        // other text, such as "6.5", is shown with a percent sign.
        if (!TextUtils.isEmpty(investHistoryDetail.oriAnnualizedRateStr) && !"0".equals(investHistoryDetail.oriAnnualizedRateStr)) {
            originBidRateLayout.setVisibility(View.VISIBLE);
            originBidRateView.setText(investHistoryDetail.oriAnnualizedRateStr + "%");
        } else {
            originBidRateLayout.setVisibility(View.GONE);
        }

        // Both views use this fragment as their listener, but onClick acts only on the tv_Detail
        // id.
        transCountView.setOnClickListener(this);
        detailView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_Detail:
                // Opens the asset in/out list filtered by the TRANS_CODE_TRANS_BACK type.
                ActivityNavigator.openAssetInoutList(mContext, AssetInoutListType.TRANS_CODE_TRANS_BACK);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Posts the str_invest_history_info text as a String event on every resume, for any
        // subscriber to String events.
        EventBus.getDefault().post(getResources().getString(R.string.str_invest_history_info));
    }
}
