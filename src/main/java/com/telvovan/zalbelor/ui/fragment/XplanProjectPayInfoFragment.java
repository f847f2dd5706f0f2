/*
 * Shows a purchase's payment breakdown and lets the user confirm it after agreeing to a protocol.
 * It derives balance and bank-card amounts from the fragment arguments, fills labelled two-sided
 * rows, and shows either card details and limits or the current balance. The confirm button's
 * enabled state is shared between the protocol checkbox listener, enableConfirmButton and the
 * limit hint; whenever that hint is visible, neither of the first two enables the button. On
 * confirm, the host XplanProjectPayFlowActivity's presenter runs a recharge purchase with the card
 * amount or a balance-only purchase. The smart service type and rate are displayed only when both
 * are given.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.DecimalCalculator;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IProjectPayFlowContract;
import com.telvovan.zalbelor.model.bean.RechargePurchaseBean;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.ProjectDetailBaseActivity;
import com.telvovan.zalbelor.ui.activity.XplanProjectPayFlowActivity;
import com.telvovan.zalbelor.ui.views.CSSTextView;
import com.telvovan.zalbelor.ui.views.DoubleTextView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class XplanProjectPayInfoFragment extends AppBaseFragment {

    private DoubleTextView payView;
    private DoubleTextView balanceView;
    private TextView payHint1;
    private TextView payHint2;
    private TextView payHint3;
    private TextView payLimitHint;
    /**
     * Enabled only through the checkbox listener or enableConfirmButton, and in both cases only
     * while payLimitHint is not visible.
     */
    private Button confirmPayButton;
    private LinearLayout selectLayout;
    /**
     * Its checked state, together with the limit hint's visibility, decides whether confirm can be
     * enabled.
     */
    private CheckBox protocolCheckBox;
    private CSSTextView protocolText;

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
     * Card amount after the discount and the balance, clamped at zero; a positive value selects
     * the card path everywhere in this class.
     */
    private double bankPay;

    private String smartServiceType; //智能服务的选择方式
    private String smartServiceRate; //智能服务的服务费费率

    protected BasePresenter buildPresenter() {
        return null;
    }

    @Override
    protected Object createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_project_pay_detail;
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
        // Example: with finalPay 1000, redPacketPay 50 and totalBalance 300, useBalance is
        // min(950, 300) = 300 and bankPay below is 1000 - 300 - 50 = 650; with totalBalance 2000,
        // useBalance is 950 and bankPay is 0.
        useBalance = DecimalCalculator.min(DecimalCalculator.subtract(finalPay, redPacketPay).toDouble(),
                totalBalance).toDouble();
        bankPay = DecimalCalculator.subtract(finalPay, useBalance).subtractInPlace(redPacketPay).toDouble();
        // Zero means the purchase is paid without the card; every later check tests bankPay > 0.
        bankPay = bankPay < 0 ? 0 : bankPay;
        smartServiceType = getArguments().getString("input_smart_service_type");
        smartServiceRate = getArguments().getString("input_smart_service_rate");
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        confirmPayButton = findViewFromLayout(rootView, R.id.btn_ConfirmPay);
        DoubleTextView totalAmountView = findViewFromLayout(rootView, R.id.dtv_total_money);
        balanceView = findViewFromLayout(rootView, R.id.dtv_use_balance);
        DoubleTextView redPacketView = findViewFromLayout(rootView, R.id.dtv_use_redpacket);
        payView = findViewFromLayout(rootView, R.id.dtv_pay);
        payHint1 = findViewFromLayout(rootView, R.id.tv_PayHint1);
        payHint2 = findViewFromLayout(rootView, R.id.tv_PayHint2);
        payHint3 = findViewFromLayout(rootView, R.id.tv_PayHint3);
        payLimitHint = findViewFromLayout(rootView, R.id.tv_PayLimitHint);
        selectLayout = findViewFromLayout(rootView, R.id.ll_select);
        protocolText = findViewFromLayout(rootView, com.renrun.aphone.app.R.id.tv_BuyProtocol);
        protocolCheckBox = findViewFromLayout(rootView, com.renrun.aphone.app.R.id.cb_AgreeProtocol);
        // Must run after confirmPayButton and payLimitHint are found, because the checkbox
        // listener reads both.
        setupProtocol();

        totalAmountView.setRightTextStyle(Typeface.BOLD);
        balanceView.setRightTextStyle(Typeface.BOLD);
        redPacketView.setRightTextStyle(Typeface.BOLD);
        payView.setRightTextStyle(Typeface.BOLD);

        // Runs before the switch below, so the switch's changes win. On the balance-only path
        // updatePayView shows selectLayout, and case 2 hides it again. The balanceView hidden
        // there stays hidden even though its text is set below.
        updatePayView();

        // Only counter values 1 and 2 set the row texts; with any other value the rows keep their
        // layout defaults.
        switch (ProjectDetailBaseActivity.counter){
            case 1:
                // Type 11 hides the discount row; its texts are still set below but not shown.
                if (redPacketType == 11) {
                    redPacketView.setVisibility(View.GONE);
                }
                totalAmountView.setLeftText(xplanMonth == null ? "出借金额" : "参与服务金额");
                totalAmountView.setRightText(CommonUtils.formatGroupedTwoDecimals(buyAmount) + "元");
                balanceView.setLeftText("使用余额");
                // A non-zero balance gets a leading minus sign, e.g. 300 appears as a minus sign
                // before the formatted 300; zero appears without a sign.
                balanceView.setRightText((useBalance == 0 ? "" : "-") + CommonUtils.formatGroupedTwoDecimals(useBalance) +"元");

                redPacketView.setLeftText("活动抵扣");
                // A positive discount is displayed negated; zero or negative values are displayed
                // as given.
                redPacketView.setRightText(CommonUtils.formatGroupedTwoDecimals(redPacketPay > 0 ? -redPacketPay : redPacketPay) + "元");
                break;

            case 2:
                totalAmountView.setLeftText("承接本金");
                totalAmountView.setRightText(CommonUtils.formatGroupedTwoDecimals(buyAmount) + "元");
                balanceView.setLeftText("实际支付");
                balanceView.setRightText(CommonUtils.formatGroupedTwoDecimals(finalPay) + "元");
                redPacketView.setLeftText("使用余额");
                redPacketView.setRightText(CommonUtils.formatGroupedTwoDecimals(useBalance) + "元");

                selectLayout.setVisibility(View.GONE);
                break;
        }

        LinearLayout smartServiceLayout = findViewFromLayout(rootView, R.id.ll_smart_service);
        // The smart service block appears only when both rate and type are non-empty; otherwise it
        // is hidden.
        if(!TextUtils.isEmpty(smartServiceRate) && !TextUtils.isEmpty(smartServiceType)){
            //显示智能服务说明（智能服务服务费和选择方式）
            smartServiceLayout.setVisibility(View.VISIBLE);
            TextView smartServiceTypeTV = findViewFromLayout(smartServiceLayout, R.id.tv_smart_service_type);
            ((TextView) findViewFromLayout(smartServiceLayout, R.id.tv_smart_service_rate)).setText(smartServiceRate);
            smartServiceTypeTV.setText(smartServiceType);
        }else{
            smartServiceLayout.setVisibility(View.GONE);
        }
        confirmPayButton.setOnClickListener(createConfirmClickListener());
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        showLoadingDialog(null);
        // Card info is requested with the card amount, which is zero on the balance-only path.
        getFlowPresenter().getBankCardInfo(bankPay);
    }

    private void setupProtocol() {
        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box enables confirm only while the limit hint is not visible;
                // unchecking always disables it.
                confirmPayButton.setEnabled(isChecked && payLimitHint.getVisibility() != View.VISIBLE);
            }
        });
        // The checkbox has no text of its own; its label is protocolText, whose first span toggles
        // the box.
        protocolCheckBox.setText("");

        protocolText.setText("同意并签署" + getString(R.string.str_deposit_bank_system_user_protocol));
        // A transparent highlight means tapping a clickable span shows no colored highlight.
        protocolText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        protocolText.addClickSpan("同意并签署",
                getResources().getColor(R.color.textDefaultGrayColor1), new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(@NotNull String data) {
                // performClick toggles the box and so also runs the change listener above.
                protocolCheckBox.performClick();
            }
        });
        protocolText.addClickSpan(getString(R.string.str_deposit_bank_system_user_protocol),
                getResources().getColor(R.color.textDefaultBlueColor), new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(@NotNull String data) {
                // Opens the deposit contract page, whose path comes from a string resource.
                ActivityNavigator.openWebPage(mContext, "https://m.paysite.example/" + mContext.getResources().getString(R.string.web_bank_deposit_contract));
            }
        });
    }

    private void showBalanceHint(double balance) {
        payHint1.setText("当前账户余额" + CommonUtils.formatGroupedTwoDecimals(balance) + "元");
        payHint1.setVisibility(View.VISIBLE);
    }

    /**
     * Public entry that enables confirm only if no limit hint is visible; it does not read the
     * protocol checkbox.
     */
    public void enableConfirmButton(){
        if(payLimitHint.getVisibility() != View.VISIBLE) {
            confirmPayButton.setEnabled(true);
        }
    }

    /**
     * Shows the given text in red. Once visible, the hint stops both the checkbox listener and
     * enableConfirmButton from enabling confirm.
     */
    public void showLimitHint(String limitHintInfo){
        payLimitHint.setText(limitHintInfo);
        payLimitHint.setTextColor(getActivity().getResources().getColor(R.color.textDefaultRedColor));
        payLimitHint.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing unless bank name and card number are both non-empty; the card number needs at
     * least four characters for substring. The monthly limit parameter is not displayed.
     */
    public void showBankCardLimit(String bankName, String bankCardNo, double perTxnMaxAmt, double perDayMaxAmt, double perMithMaxAmt) {
        if (!TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(bankCardNo)) {
            payHint1.setText(bankName + "(尾号" + bankCardNo.substring(bankCardNo.length() - 4) + ")");
            payHint1.setVisibility(View.VISIBLE);

            // A negative limit means unlimited. The index passed below is 4, the length of 单笔限额,
            // or 2, the length of 单笔, so the styled range starts right after that prefix.
            String hintText = "单笔" + (perTxnMaxAmt >= 0 ? "限额" + CommonUtils.formatGroupedTwoDecimals(perTxnMaxAmt) : "无限额");

            payHint2.setText(DisplayUtils.buildSpannable(mContext, hintText, ContextCompat.getColor(mContext, R.color
                    .textDefaultBlackColor), 0, perTxnMaxAmt >= 0 ? 4 : 2, hintText.length()));
            payHint2.setVisibility(View.VISIBLE);

            // Same rule for the daily remainder: 6 is the length of 今日剩余额度, and with a negative
            // value the range starts at 4, the length of 今日剩余.
            String dayLimitHint = "今日剩余额度" + (perDayMaxAmt >= 0 ? CommonUtils.formatGroupedTwoDecimals(perDayMaxAmt) : "无限额");
            payHint3.setText(DisplayUtils.buildSpannable(mContext, dayLimitHint, ContextCompat.getColor(mContext, R.color
                    .textDefaultBlackColor), 0, perDayMaxAmt >= 0 ? 6 : 4, dayLimitHint.length()));
            payHint3.setVisibility(View.VISIBLE);
        }
    }

    private void updatePayView() {
        if (bankPay > 0) {
            payView.setLeftText("需银行卡支付");
            String payText = CommonUtils.formatGroupedTwoDecimals(bankPay) + "元";
            // The styled range runs from 0 to length - 1, which stops before the trailing 元.
            payView.setRightText(DisplayUtils.buildSpannable(mContext, payText.toString(), ContextCompat.getColor(mContext,
                    R.color.textDefaultBlackColor), 22, 0, payText.length() - 1));

            // For the special type the limit hint becomes visible, which keeps the confirm button
            // from being enabled.
            if (getFlowPresenter().isSpecialType()) {
                payLimitHint.setVisibility(View.VISIBLE);
            }

        } else {
            // Balance-only path: the selection block is shown and the balance row is hidden, while
            // the pay row shows useBalance.
            selectLayout.setVisibility(View.VISIBLE);
            balanceView.setVisibility(View.GONE);
            payView.setLeftText("账户余额支付");
            String payText = CommonUtils.formatGroupedTwoDecimals(useBalance) + "元";
            payView.setRightText(DisplayUtils.buildSpannable(mContext, payText.toString(), ContextCompat.getColor(mContext
                    , R.color.textDefaultBlackColor), 22, 0, payText.length() - 1));


            showBalanceHint(totalBalance);
        }
    }

    private View.OnClickListener createConfirmClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_ConfirmPay:
                        // The card path sends bankPay to rechargePurchase; otherwise goodsPurchase
                        // runs at once. A loading dialog is shown before either request.
                        if (bankPay > 0) {
                            showLoadingDialog(null);
                            getFlowPresenter().rechargePurchase(goodsId, goodsType, gifts, buyAmount, bankPay, xplanMonth);
                        } else {
                            showLoadingDialog(null);
                            getFlowPresenter().goodsPurchase(goodsId, goodsType, gifts, buyAmount, xplanMonth);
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
