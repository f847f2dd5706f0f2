/*
 * Shows an itemised forecast of a loan's earnings: amount lent, interest income, activity and VIP
 * discounts, interest fee, and a hint about the next VIP level. newInstance packs the amounts and
 * rate strings into arguments. initVariables unpacks them and adds the VIP level from
 * AppPreferences. initViews fills each row's label and formatted amount and hides optional rows
 * whose amount is not positive. A confirm button only dismisses.
 */
package com.telvovan.zalbelor.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.DecimalCalculator;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseDlgFrag;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.views.DoubleTextView;

public class ForecastEarnDialog extends AppBaseDlgFrag {

    private double lendMoney; //借款金额
    private double interestEarn;//利息收益
    private double activeProfit;//活动收益
    private double extraProfit;//平台贴息
    private double vipProfit;//会员让利
    private double interestFee;//利息管理费
    private double nextVipProfit;//下个等级会员让利
    /**
     * Rates are kept as strings and inserted verbatim before "%", so "8.5" becomes "(8.5%)". A
     * null string prints as "null" through concatenation.
     */
    private String interestRate;//年化收益率
    private String vipRate;//会员让利率
    private String activeRate;//活动让利率
    /**
     * Not an argument: it is read from AppPreferences in initVariables, so it reflects the level
     * stored when the dialog is built.
     */
    private int vipLevel;//会员等级

    public static ForecastEarnDialog newInstance(double lendMoney, double interestEarn, double activeProfit, double extraProfit,
                                                 double vipProfit, double interestFee, double nextVipProfit,
                                                 String interestRate, String vipRate, String activeRate) {
        ForecastEarnDialog forecastEarnDialog = new ForecastEarnDialog();
        Bundle args = new Bundle();
        args.putDouble("input_lend_money", lendMoney);
        args.putDouble("input_interest_earn", interestEarn);
        args.putDouble("input_active_profit", activeProfit);
        args.putDouble("input_extra_profit", extraProfit);
        args.putDouble("input_vip_profit", vipProfit);
        args.putDouble("input_interest_fee", interestFee);
        args.putDouble("input_next_vip_profit", nextVipProfit);
        args.putString("input_interest_rate", interestRate);
        args.putString("input_vip_rate", vipRate);
        args.putString("input_active_rate", activeRate);
        forecastEarnDialog.setArguments(args);
        return forecastEarnDialog;
    }

    @Override
    protected Object createPresenter() {
        return null;
    }

    @Override
    protected void setupWindowAttr(View view) {
        super.setupWindowAttr(view);
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimDefault);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_forecast_earn;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // getDouble returns 0.0 for a missing key, which makes the optional rows below hide
        // themselves.
        lendMoney = getArguments().getDouble("input_lend_money");
        interestEarn = getArguments().getDouble("input_interest_earn");
        activeProfit = getArguments().getDouble("input_active_profit");
        extraProfit = getArguments().getDouble("input_extra_profit");
        vipProfit = getArguments().getDouble("input_vip_profit");
        interestFee = getArguments().getDouble("input_interest_fee");
        nextVipProfit = getArguments().getDouble("input_next_vip_profit");
        vipLevel = AppPreferences.getInstance(mContext).getVipLevel();
        interestRate = getArguments().getString("input_interest_rate");
        vipRate = getArguments().getString("input_vip_rate");
        activeRate = getArguments().getString("input_active_rate");
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        DoubleTextView lendMoneyDtv = findViewFromLayout(view, R.id.dtv_lend_money);
        // Amounts go through CommonUtils.formatGroupedTwoDecimals and get the 元 suffix. The same
        // pattern repeats for each amount row.
        lendMoneyDtv.setRightText(CommonUtils.formatGroupedTwoDecimals(lendMoney) + "元");
        DoubleTextView interestEarnDtv = findViewFromLayout(view, R.id.dtv_interest_earn);
        interestEarnDtv.setLeftText("利息收入(" + interestRate + "%)");
        // The interest row shows interest plus the platform subsidy, summed with
        // DecimalCalculator. For example, 100.5 and 20.25 give 120.75 before formatting.
        interestEarnDtv.setRightText(CommonUtils.formatGroupedTwoDecimals(DecimalCalculator.add(interestEarn, extraProfit).toDouble()) + "元");
        DoubleTextView extraProfitDtv = findViewFromLayout(view, R.id.dtv_platform_earn);
        if (extraProfit > 0) {
            extraProfitDtv.setVisibility(View.VISIBLE);
            extraProfitDtv.setRightText(CommonUtils.formatGroupedTwoDecimals(extraProfit) + "元");
        } else {
            extraProfitDtv.setVisibility(View.GONE);
        }
        extraProfitDtv.setVisibility(View.GONE);//平台贴息始终隐藏
        DoubleTextView activeProfitDtv = findViewFromLayout(view, R.id.dtv_active_profit);
        // The activity and VIP rows appear only for amounts above zero. Zero or negative values
        // set them GONE, so they take no space.
        if (activeProfit > 0) {
            activeProfitDtv.setVisibility(View.VISIBLE);
            activeProfitDtv.setLeftText("活动让利(" + activeRate + "%)");
            activeProfitDtv.setRightText(CommonUtils.formatGroupedTwoDecimals(activeProfit) + "元");
        } else {
            activeProfitDtv.setVisibility(View.GONE);
        }
        DoubleTextView vipProfitDtv = findViewFromLayout(view, R.id.dtv_vip_profit);
        if (vipProfit > 0) {
            vipProfitDtv.setVisibility(View.VISIBLE);
            // A positive level goes into the label: level 3 with rate "1.0" gives "V3会员让利(1.0%)".
            // Level 0 or below drops the V prefix.
            if (vipLevel > 0) {
                vipProfitDtv.setLeftText("V" + vipLevel + "会员让利(" + vipRate + "%)");
            } else {
                vipProfitDtv.setLeftText("会员让利(" + vipRate + "%)");
            }
            vipProfitDtv.setRightText(CommonUtils.formatGroupedTwoDecimals(vipProfit) + "元");
        } else {
            vipProfitDtv.setVisibility(View.GONE);
        }
        DoubleTextView interestFeeDt = findViewFromLayout(view, R.id.dtv_interest_fee);
        // The fee is shown as a deduction by putting a minus sign before the formatted amount, so
        // interestFee is expected as a positive figure.
        interestFeeDt.setRightText("-" + CommonUtils.formatGroupedTwoDecimals(interestFee) + "元");
        TextView vipProfitTipTv = findViewFromLayout(view, R.id.tv_next_profit_tips);
        // The hint is about reaching the next level. It is hidden at level 7 and above or when
        // nextVipProfit is not positive; at level 2 it names V3.
        if (vipLevel < 7 && nextVipProfit > 0) {
            vipProfitTipTv.setVisibility(View.VISIBLE);
            // Unlike the rows, nextVipProfit is concatenated as a raw double, so 12.5 prints as
            // "12.5" and 10 prints as "10.0".
            vipProfitTipTv.setText("如果您是V" + (vipLevel + 1) + "会员\n可享受会员让利" + nextVipProfit + "元");
        } else {
            vipProfitTipTv.setVisibility(View.GONE);
        }
        TextView confirmTv = findViewFromLayout(view, com.telvovan.login.R.id.tv_confirm);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
