/*
 * Shows a purchase's payment breakdown and starts the payment. It splits the final amount into a
 * discount part, an account-balance part and a bank-card part, and fills three labelled rows with
 * those numbers. On confirm, the host flow's presenter either recharges and buys with the card
 * amount, or buys from the balance after a confirmation dialog. Inputs come only from the fragment
 * arguments read in initVariables, and the views read the amounts derived there. Card details are
 * requested when the fragment first becomes visible, and all presenter access goes through the
 * hosting XplanProjectPayFlowActivity.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.DecimalCalculator;
import com.telvovan.androidlib.utils.NumberFormatter;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IProjectPayFlowContract;
import com.telvovan.zalbelor.model.bean.RechargePurchaseBean;
import com.telvovan.zalbelor.ui.activity.ProjectDetailBaseActivity;
import com.telvovan.zalbelor.ui.activity.XplanProjectPayFlowActivity;
import com.telvovan.zalbelor.ui.dialog.ConfirmInvestWithoutPsdDlg;

import java.util.List;

/**
 * 项目付款信息
 */
@Deprecated
public class XplanProjectPayDetailFragment extends AppBaseFragment {
    /**
     * Purchase amount shown in the first row and passed unchanged to both purchase requests.
     */
    private double buyAmount;
    private String xplanMonth;
    private int redPacketType;
    private String goodsId;
    private String goodsType;
    private List<RechargePurchaseBean.Gift> gifts;
    private double totalBalance;
    /**
     * Balance actually spent: the lesser of the amount still due after the discount and the whole
     * balance.
     */
    private double useBalance;
    private double redPacketPay;
    private double finalPay;
    /**
     * Amount left for the bank card after the discount and the balance, clamped at zero; a
     * positive value selects the card path in every branch of this class.
     */
    private double bankPay;

    private TextView payTypeText;
    private TextView finalPayText;
    private TextView payHint1;
    private TextView payHint2;
    private TextView payLimitHint;
    private Button confirmPayButton;

    /**
     * Returns no presenter, so calls go to the host activity's pay flow presenter through
     * getFlowPresenter.
     */
    protected BasePresenter buildPresenter() {
        return null;
    }

    @Override
    protected Object createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_bid_pay_detail;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        xplanMonth = getArguments().getString("input_xplan_month");
        redPacketType = getArguments().getInt("input_red_packet_type");
        goodsId = getArguments().getString("input_goods_id");
        goodsType = getArguments().getString("input_goods_type");
        gifts = (List<RechargePurchaseBean.Gift>) getArguments().getSerializable("input_gifts");
        buyAmount = getArguments().getDouble("input_buy_amount");
        finalPay = getArguments().getDouble("input_final_pay");
        totalBalance = getArguments().getDouble("input_total_balance");
        redPacketPay = getArguments().getDouble("input_red_packet_pay");
        // Example: with finalPay 1000, redPacketPay 50 and totalBalance 300, the amount due after
        // the discount is 950, so useBalance is min(950, 300) = 300; with a balance of 2000 it
        // would be 950.
        useBalance = DecimalCalculator.min(DecimalCalculator.subtract(finalPay, redPacketPay).toDouble(),
                totalBalance).toDouble();
        // Continuing the example: 1000 - 300 - 50 = 650 goes to the card; with useBalance 950 it
        // is 1000 - 950 - 50 = 0.
        bankPay = DecimalCalculator.subtract(finalPay, useBalance).subtractInPlace(redPacketPay).toDouble();
        // Zero means the balance and discount cover the whole payment; every later branch tests
        // bankPay > 0.
        bankPay = bankPay < 0 ? 0 : bankPay;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        confirmPayButton = findViewFromLayout(rootView, R.id.btn_ConfirmPay);
        LinearLayout firstItem = findViewFromLayout(rootView, R.id.ll_FirstAmount);
        LinearLayout secondItem = findViewFromLayout(rootView, R.id.ll_SecondAmount);
        LinearLayout thirdItem = findViewFromLayout(rootView, R.id.ll_ThirdAmount);
        payTypeText = findViewFromLayout(rootView, R.id.tv_ProjectPayType);
        finalPayText = findViewFromLayout(rootView, R.id.tv_FinallyPayAmount);
        payHint1 = findViewFromLayout(rootView, R.id.tv_PayHint1);
        payHint2 = findViewFromLayout(rootView, R.id.tv_PayHint2);
        payLimitHint = findViewFromLayout(rootView, R.id.tv_PayLimitHint);

        // Labels depend on the static counter on ProjectDetailBaseActivity; only values 1 and 2
        // set the row texts, and any other value leaves the layout's own labels and amounts.
        switch (ProjectDetailBaseActivity.counter){
            case 1:
                // Type 11 hides the discount row; its name and amount are still set below but not
                // shown.
                if (redPacketType == 11) {
                    thirdItem.setVisibility(View.GONE);
                }
                // A null month selects the first label; any non-null month selects the second,
                // even an empty one.
                setItemName(firstItem, xplanMonth == null ? "出借金额" : "参与服务金额");
                setItemName(secondItem, "使用余额");
                setItemName(thirdItem, "优惠抵扣");
                setItemAmount(firstItem, buyAmount);
                setItemAmount(secondItem, useBalance);
                // A positive discount is displayed negated, e.g. 50 is shown as -50; zero or
                // negative values pass through unchanged.
                setItemAmount(thirdItem, redPacketPay > 0 ? -redPacketPay : redPacketPay);
                break;
            case 2:
                setItemName(firstItem, "承接本金");
                setItemName(secondItem, "实际支付");
                setItemName(thirdItem, "使用余额");
                setItemAmount(firstItem, buyAmount);
                setItemAmount(secondItem, finalPay);
                setItemAmount(thirdItem, useBalance);
                break;
        }

        confirmPayButton.setOnClickListener(createConfirmClickListener());
        // Runs during view creation, before onFirstUserVisible requests card info, so the card
        // hint uses whatever the presenter already holds; an empty bank name or number leaves the
        // hint unchanged.
        updatePayView();
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        showLoadingDialog(null);
        // Card info is requested for the card amount, which is zero when the balance and discount
        // cover everything.
        getFlowPresenter().getBankCardInfo(bankPay);
    }

    /**
     * 设置item类型名称
     */
    private void setItemName(LinearLayout itemType, String itemName) {
        TextView itemNameView = (TextView) itemType.findViewById(R.id.tv_ItemName);
        itemNameView.setText(itemName);
    }

    /**
     * 设置item类型对应的数值
     */
    private void setItemAmount(LinearLayout itemType, double itemAmount) {
        // Looks the amount view up inside the given row, so each row layout must contain a
        // tv_Content view.
        TextView itemNameView = (TextView) itemType.findViewById(com.renrun.aphone.app.R.id.tv_Content);
        itemNameView.setText(CommonUtils.formatGroupedTwoDecimals(itemAmount));
    }

    private void showBalanceHint(double balance) {
        payHint1.setText("当前账户余额" + CommonUtils.formatGroupedTwoDecimals(balance) + "元");
    }

    /**
     * Public so it can be called from outside this fragment. It does nothing unless both bank name
     * and card number are non-empty, and the number needs at least four characters because its
     * last four are cut out with substring.
     */
    public void showBankCardLimit(String bankName, String bankCardNo, double perTxnMaxAmt, double perDayMaxAmt, double perMithMaxAmt) {
        if (!TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(bankCardNo)) {
            payHint1.setText(bankName + "(尾号" + bankCardNo.substring(bankCardNo.length() - 4) + ")");
            // A negative per-transaction limit is shown as no limit; zero or more is shown as a
            // formatted limit.
            String hintText = "单笔" + (perTxnMaxAmt >= 0 ? "限额" + NumberFormatter.formatAmount(perTxnMaxAmt) : "无限额");
            payHint2.setText(hintText);
        }
    }

    private void updatePayView() {
        if (bankPay > 0) {
            payTypeText.setText("需银行卡支付");
            finalPayText.setText(CommonUtils.formatGroupedTwoDecimals(bankPay));

            showBankCardLimit(getFlowPresenter().getBankName(), getFlowPresenter().getBankCardNo(),
                    getFlowPresenter().getPerTxnMaxAmt(), getFlowPresenter().getPerDayMaxAmt(), getFlowPresenter().getPerMonthMaxAmt());

            // For the special type the limit hint view is made visible; its text is not set here.
            if (getFlowPresenter().isSpecialType()) {
                payLimitHint.setVisibility(View.VISIBLE);
            }

        } else {
            payTypeText.setText("账户余额支付");
            finalPayText.setText(CommonUtils.formatGroupedTwoDecimals(useBalance));

            showBalanceHint(totalBalance);
        }
    }

    private View.OnClickListener createConfirmClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_ConfirmPay:
                        // The card path sends bankPay to rechargePurchase. The balance path shows
                        // a dialog with useBalance and calls goodsPurchase only when that dialog's
                        // own click listener fires.
                        if (bankPay > 0) {
                            showLoadingDialog(null);
                            getFlowPresenter().rechargePurchase(goodsId, goodsType, gifts, buyAmount, bankPay, xplanMonth);
                        } else {
                            ConfirmInvestWithoutPsdDlg.newInstance(useBalance, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showLoadingDialog(null);
                                    getFlowPresenter().goodsPurchase(goodsId, goodsType, gifts, buyAmount, xplanMonth);
                                }
                            }).show(getChildFragmentManager(), ConfirmInvestWithoutPsdDlg.class.getSimpleName());
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private IProjectPayFlowContract.XplanProjectPayFlowPresenter getFlowPresenter() {
        // Requires the fragment to be attached to an XplanProjectPayFlowActivity; another host
        // fails the cast in getFlowActivity, and a detached fragment has no activity.
        return getFlowActivity().getPayFlowPresenter();
    }

    private XplanProjectPayFlowActivity getFlowActivity() {
        return (XplanProjectPayFlowActivity) getActivity();
    }
}
