/*
 * Shows a purchase's payment breakdown and submits the payment. Amounts arrive in the fragment
 * arguments. initVariables splits the final payment into a red-packet discount, a balance share
 * and a bank-card remainder. initViews fills three labelled rows and the pay summary, and the
 * confirm button picks one of three submit paths depending on whether any bank-card amount
 * remains. All server work goes through the presenter of the hosting ProjectPayFlowActivity, so
 * the fragment has to be attached to that activity.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.DecimalCalculator;
import com.telvovan.androidlib.utils.NumberFormatter;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IProjectPayFlowContract;
import com.telvovan.zalbelor.ui.activity.ProjectDetailBaseActivity;
import com.telvovan.zalbelor.ui.activity.ProjectPayFlowActivity;
import com.telvovan.zalbelor.ui.dialog.ConfirmInvestWithoutPsdDlg;

public class ProjectPayDetailFragment extends AppBaseFragment {

    private String goodsId;
    private String redPacketId;//红包id
    private double buyAmount;//购买金额
    private double finalPay;//最终支付金额
    private double totalBalance;//余额
    private int redPacketType;//红包类型
    /**
     * Not passed in: computed in initVariables as the smaller of finalPay minus redPacketPay and
     * totalBalance.
     */
    private double balancePay;//余额支付
    /**
     * Not passed in: whatever finalPay leaves after balancePay and redPacketPay, floored at 0. Any
     * positive value sends both the summary and the confirm click down the bank-card path.
     */
    private double bankCardPay;//银行卡支付
    private double redPacketPay;//红包优惠金额

    private Button confirmPayButton;
    private TextView payTypeText;
    private TextView finalPayAmountText;
    private TextView payHint1Text;
    private TextView payHint2Text;
    private TextView payLimitHintText;



    @Override
    protected Object createPresenter() {
        return defaultPresenter();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_bid_pay_detail;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Keys must match what the caller wrote. Under Bundle defaults a missing key reads as 0,
        // 0.0 or null.
        redPacketType=getArguments().getInt("input_red_packet_type");
        goodsId=getArguments().getString("input_goods_id");
        redPacketId=getArguments().getString("input_red_packet_id");
        buyAmount =getArguments().getDouble("input_buy_amount");
        finalPay=getArguments().getDouble("input_final_pay");
        totalBalance=getArguments().getDouble("input_total_balance");
        redPacketPay=getArguments().getDouble("input_red_packet_pay");
        // The balance covers what the red packet does not, capped by what the account holds.
        // Example: finalPay 1000, redPacketPay 50, totalBalance 300 gives min(950, 300) = 300.
        balancePay= DecimalCalculator.min(DecimalCalculator.subtract(finalPay,redPacketPay).toDouble(),totalBalance).toDouble();
        // Continuing the example, 1000 - 300 - 50 = 650 goes to the bank card. With totalBalance
        // 2000, balancePay would be 950 and this would give 0.
        bankCardPay=DecimalCalculator.subtract(finalPay,balancePay).subtractInPlace(redPacketPay).toDouble();
        // Clamps a negative result to zero, so a negative card amount never reaches the display or
        // the presenter.
        bankCardPay=bankCardPay<0?0.0:bankCardPay;
    }

    /**
     * The fragment keeps no presenter of its own. Payment calls use getPayPresenter, which reads
     * the activity's presenter.
     */
    protected BasePresenter defaultPresenter() {
        return null;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {

        confirmPayButton= (Button) findViewFromLayout(rootView,R.id.btn_ConfirmPay);
        LinearLayout firstAmountLayout= (LinearLayout) findViewFromLayout(rootView,R.id.ll_FirstAmount);
        LinearLayout secondAmountLayout= (LinearLayout) findViewFromLayout(rootView,R.id.ll_SecondAmount);
        LinearLayout thirdAmountLayout= (LinearLayout) findViewFromLayout(rootView,R.id.ll_ThirdAmount);

        payTypeText= (TextView) findViewFromLayout(rootView,R.id.tv_ProjectPayType);
        finalPayAmountText= (TextView) findViewFromLayout(rootView,R.id.tv_FinallyPayAmount);
        payHint1Text= (TextView) findViewFromLayout(rootView,R.id.tv_PayHint1);
        payHint2Text= (TextView) findViewFromLayout(rootView,R.id.tv_PayHint2);
        payLimitHintText= (TextView) findViewFromLayout(rootView,R.id.tv_PayLimitHint);

       // The static counter on ProjectDetailBaseActivity chooses the row set. Case 1 shows
       // purchase amount, balance used and discount; case 2 shows principal taken over, actual
       // payment and balance used. Any other value leaves the rows as the layout defines them.
       switch (ProjectDetailBaseActivity.counter){
           case 1:
               // Red packet type 11 hides the discount row; its name and amount are still filled
               // in below.
               if(redPacketType==11){
                   thirdAmountLayout.setVisibility(View.GONE);
                   VdsAgent.onSetViewVisibility(thirdAmountLayout, View.GONE);
               }
               setItemName(firstAmountLayout,"购买金额");
               setItemName(secondAmountLayout,"使用余额");


               setItemName(thirdAmountLayout,"优惠抵扣");

               setItemAmount(firstAmountLayout, buyAmount);
               setItemAmount(secondAmountLayout, balancePay);
               // The discount is shown as a deduction, so 50 is displayed as -50.00. Zero or
               // negative values are shown as they are.
               setItemAmount(thirdAmountLayout, redPacketPay>0?-redPacketPay:redPacketPay);
               break;
           case 2:
               setItemName(firstAmountLayout,"承接本金");
               setItemName(secondAmountLayout,"实际支付");
               setItemName(thirdAmountLayout,"使用余额");
               setItemAmount(firstAmountLayout, buyAmount);
               setItemAmount(secondAmountLayout, finalPay);
               setItemAmount(thirdAmountLayout, balancePay);
               break;
       }

        confirmPayButton.setOnClickListener(createConfirmClickListener());

        // Runs at view creation, which is before onFirstUserVisible requests bank card info, so
        // the bank hint shows whatever the presenter holds at this point.
        updatePayInfo();

    }



    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        showLoadingDialog(null);
        // Asks the presenter for card details covering the bank-card share, with a loading dialog
        // shown first.
        getPayPresenter().getBankCardInfo(bankCardPay);
    }

    private void setItemName(LinearLayout ll,String hint){
        ((TextView)ll.findViewById(R.id.tv_ItemName)).setText(hint);
    }

    private void setItemAmount(LinearLayout ll,double amount){
        ((TextView)ll.findViewById(com.renrun.aphone.app.R.id.tv_Content)).setText(CommonUtils.formatGroupedTwoDecimals(amount));
    }

    private void showBalanceHint(double amount){
        payHint1Text.setText("当前账户余额"+CommonUtils.formatGroupedTwoDecimals(amount)+"元");
    }

    /**
     * The button stays disabled while the limit hint is visible, so showing that hint blocks this
     * call.
     */
    public void enableConfirmButton(){
        if(payLimitHintText.getVisibility()!=View.VISIBLE){
            confirmPayButton.setEnabled(true);
        }
    }

    /**
     * Makes the hint visible and red. This also keeps enableConfirmButton from enabling the
     * button.
     */
    public void showLimitHint(String hint){
        payLimitHintText.setText(hint);
        payLimitHintText.setTextColor(getActivity().getResources().getColor(R.color.textDefaultRedColor));
        payLimitHintText.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(payLimitHintText, View.VISIBLE);
    }


    /**
     * Writes nothing unless both the bank name and the card number are non-empty. The card number
     * is shown by its last four characters. A negative perTxn means no per-transaction limit: 5000
     * shows the formatted limit, and -1 shows the unlimited text.
     */
    public void showBankLimits(String bankName, String bankCode, double perTxn, double perDay, double perMonth) {
        if(!TextUtils.isEmpty(bankName)&&!TextUtils.isEmpty(bankCode)){
            payHint1Text.setText(bankName+"(尾号"+bankCode.substring(bankCode.length()-4)+")");
            String textHint2="单笔"+(perTxn>=0?"限额"+NumberFormatter.formatAmount(perTxn):"无限额");
            payHint2Text.setText(textHint2);
        }
    }


    private void updatePayInfo(){

        if(bankCardPay>0){
            payTypeText.setText("需银行卡支付");
            finalPayAmountText.setText(CommonUtils.formatGroupedTwoDecimals(bankCardPay));
            showBankLimits(getPayPresenter().getBankName(),getPayPresenter().getBankCardNo(),
                    getPayPresenter().getPerTxnMaxAmt(),
                    getPayPresenter().getPerDayMaxAmt(),
                    getPayPresenter().getPerMonthMaxAmt());

            // A special type reveals the limit hint with whatever text it already holds, which
            // keeps enableConfirmButton from acting.
            if(getPayPresenter().isSpecialType()){
                payLimitHintText.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(payLimitHintText, View.VISIBLE);
            }

        }else{
            // Reached when bankCardPay is exactly 0, meaning the balance and the red packet cover
            // everything.
            payTypeText.setText("账户余额支付");
            finalPayAmountText.setText(CommonUtils.formatGroupedTwoDecimals(balancePay));

            showBalanceHint(totalBalance);

        }
    }

    private View.OnClickListener createConfirmClickListener(){
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (v.getId()){
                    case R.id.btn_ConfirmPay:
                        // Bank-card path: sends the card share together with the purchase amount.
                        if(bankCardPay>0){
                            showLoadingDialog(null);

                            getPayPresenter().invest(goodsId, redPacketId,
                                    buyAmount, bankCardPay);
                        }else{
                            // Balance-only path without a password: nothing is sent until the
                            // dialog's confirm listener fires with balancePay shown.
                            if(getPayPresenter().enableBankDepositNoPayPsd()){
                                ConfirmInvestWithoutPsdDlg dlg = ConfirmInvestWithoutPsdDlg.newInstance(balancePay, new View.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        showLoadingDialog(null);
                                        getPayPresenter().investUesdBalanceWithoutPsd(goodsId, redPacketId, buyAmount);

                                    }
                                });
                                // Using the child manager ties the dialog's lifecycle to this
                                // fragment.
                                FragmentManager childFragmentManager = getChildFragmentManager();
                                String tag = ConfirmInvestWithoutPsdDlg.class.getSimpleName();
                                dlg.show(childFragmentManager, tag);
                                VdsAgent.showDialogFragment(dlg, childFragmentManager, tag);
                            }else{
                                // Balance-only path that requires the payment password.
                                showLoadingDialog(null);
                                getPayPresenter().investUesdBalanceWithPsd(goodsId,redPacketId,buyAmount);

                            }
                        }
                        break;
                }
            }
        };
    }

    private IProjectPayFlowContract.ProjectPayFlowPresenter getPayPresenter(){
        return getPayFlowActivity().getPayFlowPresenter();
    }
    /**
     * Casts the host activity, so hosting this fragment in any other activity fails with a
     * ClassCastException.
     */
    private ProjectPayFlowActivity getPayFlowActivity(){
        return (ProjectPayFlowActivity)getActivity();
    }

}
