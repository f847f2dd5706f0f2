/*
 * Lets the user withdraw money to their bound bank card. On start it shows a loading state and
 * makes two requests through bankDataRequest, whose replies arrive on the handler as message
 * codes: 26 fills in the card, and 56 sets the remaining daily count, the available amount and
 * possibly the fee. Typing an amount previews what is left after the fee; the button validates the
 * amount and opens either the pay-password dialog or the password setup screen, whose results come
 * back in onActivityResult. A successful withdrawal answers with 55, which opens the success
 * screen and closes this one.
 */
package com.telvovan.zalbelor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.helper.CommonHelper;
import com.telvovan.zalbelor.helper.MoneyFormat;
import com.telvovan.zalbelor.models.BankListBean;
import com.telvovan.zalbelor.models.MyBankCardInfoBean;

import java.io.Serializable;

/**
 * @desc 提现
 */
public class Withdrawals extends BaseActivity implements View.OnClickListener {

    /**
     * Serializable so it can travel in a message Bundle under its simple class name, which is the
     * key case 56 reads.
     */
    public static class NumberWithDrawl implements Serializable{

        public double availAmount; // 可提现金额
        public double fee; // 手续费
        public int count; // 今日提现次数
    }

    /**
     * Request codes that route onActivityResult to the pay-password or the setup branch.
     */
    private final int requestPayPsd = 1;
    private final int requestSetupPsd = 2;
    private final int minWithdrawal = 50;
    private final int dailyWithdrawalTimes = 3;

    private Handler handler;

    MyBankCardInfoBean bankCard;

    double availableAmount;
    /**
     * Stays 0 until case 56 sets it, and case 56 only does so when no daily withdrawals remain.
     */
    double fee ;
    /**
     * Kept in a field because it is validated in onClick but sent later in onActivityResult and
     * passed on in goToApplied.
     */
    private double amount;

    /**
     * 银行图标
     */
    private ImageView bankIcon;

    /**
     * 银行名
     */
    private TextView bankNameView;

    /**
     * 银行账号
     */
    private TextView cardNumberView;

    /**
     * 储存卡
     */
    private TextView cardTypeView;

    /**
     * 可提现金额
     */
    TextView availableAmountView;

    /**
     * 输入提现金额
     */
    private EditText amountInput;

    /**
     * 实际可提现金额
     */
    TextView withdrawalValueView;

    /**
     * 手续费
     */
    TextView feeView;

    /**
     * 今天剩余提现次数
     */
    TextView remainingTimeView;

    /**
     * 提现按钮
     */
    private Button withdrawButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_withdrawals);

        initTitleBar();
        initViews();
        initPlaceholder();
        initHandler();

        // 获取提现金额
        this.showLoading(null);
        loadBankInfo();
    }

    private final void initPlaceholder() {
    }

    private final void initViews() {
        LinearLayout cardLayout = (LinearLayout) findViewById(R.id.ll_BankCard);
        this.bankIcon = (ImageView) cardLayout.findViewById(R.id.iv_BankIcon);
        this.bankNameView = (TextView) cardLayout.findViewById(R.id.tv_BankName);
        this.cardNumberView = (TextView) cardLayout.findViewById(R.id.tv_BankCardNum);
        this.cardTypeView = (TextView) cardLayout.findViewById(R.id.tv_BankCardType);

        //可提现金额
        availableAmountView = (TextView) findViewById(R.id.tv_CouldWithdrawalValue);

        amountInput = (EditText) findViewById(R.id.et_InputWithdrawalValue);
        withdrawalValueView = (TextView) findViewById(R.id.tv_WithdrawalValue);
        feeView = (TextView) findViewById(R.id.tv_Poundage);
        remainingTimeView = (TextView) findViewById(R.id.tv_RemainingTime);
        withdrawButton = (Button) findViewById(R.id.btn_WithDrawal);

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                CommonHelper.formatAmountInput(s);
                String inputAmount = s.toString();
                if (inputAmount.length() > 0) {
                    // Preview of the amount after the fee, e.g. input 100 with fee 2 shows 98. The
                    // !(x > 0) test clamps negatives and NaN to 0; empty input leaves the previous
                    // preview text.
                    double withdrawalValue = MoneyFormat.subtract(Double.parseDouble(inputAmount),fee);
                    if (!(withdrawalValue > 0)){
                        withdrawalValue = 0;
                    }
                    withdrawalValueView.setText(MoneyFormat.format(withdrawalValue));
                }
            }
        });

        withdrawButton.setOnClickListener(this);

        TextView tvWithdrawalsTime = (TextView) findViewById(R.id.tv_WithdrawalsTime);
        tvWithdrawalsTime.setOnClickListener(this);
    }

    private void initHandler() {
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // Every reply clears the loading state, including ones neither case below handles.
                hideLoading();

                super.handleMessage(message);
                Bundle data;
                switch (message.what) {
                    // 银行卡信息
                    case 26:
                        data = message.getData();
                        bankCard = (MyBankCardInfoBean) data.getSerializable(MyBankCardInfoBean.class.getSimpleName());
                        showBankCard(bankCard);
                        break;

                    // 提现申请成功
                    case 55:
                        goToApplied();
                        finish();
                        break;

                    // 提现次数与金额
                    case 56:
                        data = message.getData();
                        NumberWithDrawl numberWithDrawl = (NumberWithDrawl) data.getSerializable(NumberWithDrawl.class.getSimpleName());
                        // Remaining count is the daily limit minus today's uses, shown floored at
                        // 0, e.g. 1 used gives 2, and 4 used gives -1 but shows 0.
                        int count = dailyWithdrawalTimes - numberWithDrawl.count;
                        remainingTimeView.setText((count >=0? count : 0) +"");//今天剩余提现次数
                        availableAmount = numberWithDrawl.availAmount;
                        availableAmountView.setText(MoneyFormat.format(numberWithDrawl.availAmount));//可提现金额
                        // The fee is shown and stored only when the remaining count is zero or
                        // less, e.g. 3 used; with 1 used, fee keeps its earlier value.
                        if(count <= 0) {

                            feeView.setText(MoneyFormat.format(numberWithDrawl.fee));//手续费
                            fee =  numberWithDrawl.fee;
                        }
                        break;
                }
            }
        };
    }

    /**
     * 加载银行信息
     */
    private void loadBankInfo() {
        // Two independent replies (26 and 56) come back; the first one to arrive already hides the
        // loading state.
        bankDataRequest.requestBankCard(this.handler);
        bankDataRequest.requestWithdrawalCount(this.handler);
    }

    private final void showBankCard(MyBankCardInfoBean cardInfo) {

        this.bankNameView.setText(cardInfo.bank);
        this.cardNumberView.setText(cardInfo.accountHidden);
        this.cardTypeView.setText("储蓄卡");

        // The icon lookup needs a bank name, so without one the view keeps its default icon.
        if (cardInfo.bank != null) {
            bankIcon.setImageResource(BankListBean.getBankIcon(cardInfo.bank));
            bankIcon.setBackgroundResource(R.drawable.bg_bank_card_icon);
        }
    }

    private final void initTitleBar() {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        ImageView actionBack = (ImageView) findViewById(R.id.ibtn_back);
        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText(appContext.getString(R.string.withdrawals));

        initActionBar();
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();

        switch (viewId) {
            case R.id.btn_WithDrawal:
                // Without card data from message 26 the button does nothing at all.
                if (null != bankCard) {
                    String inputAmount = this.amountInput.getText().toString();
                    // Checks run in order: empty input, below 50, above the available amount; e.g.
                    // 40 is rejected as too low, and 60 with 55 available is rejected as too high.
                    if (inputAmount.length() == 0) {
                        showToast("请输入提现金额");
                        return;
                    }

                    amount = Double.valueOf(inputAmount);
                    if (amount < minWithdrawal) {
                        showToast("最低提现金额为50元");
                        return;
                    }

                    if (amount > availableAmount) {
                        showToast("提现金额不能大于实际可提现金额");
                        return;
                    }
                    // A pay value of 1 leads to the password dialog; any other value sends the
                    // user to set a password first.
                    if (1 == bankCard.pay) {
                        startPayPsdDialog(bankCard.bank, bankCard.accountHidden);
                    } else {
                        startSetupPsd(); //跳转设置交易密码界面
                    }
                }
                break;

            case R.id.tv_WithdrawalsTime:
                CommonHelper.openUrl(context,"http://articles.example/withdrawals-time");

                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case requestPayPsd:
                if (Activity.RESULT_OK == resultCode) {
                    String key = data.getStringExtra("output_pay_psd");
                    this.showLoading(null);

                    // The typed password is passed through MoneyFormat.encodePassword before being
                    // sent; a success reply is message 55.
                    bankDataRequest.requestWithdrawal(handler,amount, MoneyFormat.encodePassword(key));
                }
                break;

            case requestSetupPsd:
                if (Activity.RESULT_OK == resultCode) {
                    this.showLoading(null);
                    // After a password is set, the card is fetched again so the refreshed pay
                    // value from message 26 lets the next press open the password dialog.
                    bankDataRequest.requestBankCard(handler);
                }
                break;
        }
    }

    private final void startSetupPsd(){
        Intent intent = new Intent(context, SetupPayPsd.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("input_activity_type", 1);

        startActivityForResult(intent, requestSetupPsd);
    }

    private final void startPayPsdDialog(String bankName, String cardNo) {
        Intent intent = new Intent(context, DialogPayPsd.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("input_show_bank_card", true);
        intent.putExtra("output_bank_name", bankName);
        intent.putExtra("output_bank_card_no", cardNo);

        startActivityForResult(intent, requestPayPsd);
    }

    final void goToApplied() {
        // Needs the card for the masked name and account extras; with no card nothing is started,
        // though the caller still finishes.
        if (null != bankCard) {
            Intent intent = new Intent(context, AppliedSuccess.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

            intent.putExtra("input_activity_type", 4);
            intent.putExtra("input_amount", amount);
            intent.putExtra("input_user_name", this.bankCard.userNameHidden);
            intent.putExtra("input_bank_name", this.bankCard.bank);
            intent.putExtra("input_bank_card_no", this.bankCard.accountHidden);
            startActivity(intent);
        }
    }
}
