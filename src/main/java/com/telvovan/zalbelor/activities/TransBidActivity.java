/*
 * Shows one debt-transfer bid and drives one of two flows, chosen by the activity type in the
 * launching intent: type 1 publishes the bid for transfer and type 2 takes it over. onCreate reads
 * the intent, builds one Handler and asks bankDataRequest for the detail; every server reply and
 * the pay result come back through that Handler as a message code, with a Serializable bean in the
 * bundle keyed by its class's simple name. Taking over a bid runs local checks, then an optional
 * transfer-password check, then a pre-tender check. That check's reply either opens a dialog that
 * splits the price between balance and bank card, or sends the user to set a pay password. The
 * split leads on to a pay-password dialog and buyTransfer, or to bank-card pay info and then the
 * bank-card screen or an external pay request. The detail beans, balance and bankPayAmount are
 * shared state that later steps read, so earlier replies must have set them.
 */
package com.telvovan.zalbelor.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.helper.CommonHelper;
import com.telvovan.zalbelor.helper.MoneyFormat;
import com.telvovan.zalbelor.models.LianLianPayBean;
import com.telvovan.zalbelor.models.MyBankCardInfoBean;
import com.telvovan.zalbelor.models.PayOrder;
import com.telvovan.zalbelor.models.PayRequest;
import com.telvovan.zalbelor.models.TransferResponseBean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 转让标的--详情页
 */
public class TransBidActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Package-private; the handler re-enables it whenever a detail bean arrives.
     */
    Button transferButton;

    /**
     * 交易订单号
     */
    String orderNo;
    /**
     * The one handler shared by every async request and by the pay request; onCreate creates it
     * before loadDetail passes it on.
     */
    Handler handler;
    /**
     * 活动种类
     * 1、转让，2、承接
     */
    private int activityType;
    /**
     * A constant variable, so it can serve as a case label next to the literal 1 used for the
     * transfer type.
     */
    private final int typeAccept = 2;
    private String bidTitle;
    private int bidId;
    private int transId;
    private TextView rateView;
    private TextView transferPriceView;
    private TextView totalReceivedView;
    private TextView principalReceivedView;
    private TextView interestReceivedView;
    private TextView remainTermView;
    private TextView dateReceivedView;
    private TextView willEarnView;
    private LinearLayout passwordLayout;
    private EditText passwordInput;

    /**
     * 转让标的详情
     */
    TransOutBidDetail outBidDetail;
    /**
     * 承接标的详情
     */
    TransInBidDetail inBidDetail;
    /**
     * Taken from the in-detail; when it is non-empty, taking over the bid must first pass
     * checkTransferPassword.
     */
    private String transferPassword;
    /**
     * 银行卡支付的金额
     */
    double bankPayAmount;
    /**
     * 账户余额
     */
    double balance;

    /**
     * Request code for SetupPayPsd; the pay-password dialog uses the literal 2 and login uses 101.
     */
    private final int requestSetupPsd = 3;
    /**
     * onActivityResult matches this code to close the screen after a successful bank-card payment.
     */
    private final int requestBankCardPay = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_trans);

        // Must run first: initTitleBar, initViews and loadDetail all switch on activityType, and a
        // bad intent throws here before any view is touched.
        readIntentData();
        // Created before loadDetail so the detail request has a handler to reply to.
        initHandler();
        initTitleBar();
        initViews();

        // The handler dismisses this indicator when the detail reply, or any other message,
        // arrives.
        showLoading((Handler) null);
        loadDetail();
    }

    private void initTitleBar() {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        ImageView backButton = (ImageView) findViewById(R.id.ibtn_back);
        // Any other type leaves the title as the layout sets it, though readIntentData already
        // rejects 0.
        switch (activityType) {
            case 1:
                titleView.setText("债权转让");
                break;
            case typeAccept:
                titleView.setText("债权承接");
                break;
            default:
                break;
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setupTitleBar();
    }

    private void readIntentData() {
        Intent intent = getIntent();
        bidTitle = intent.getStringExtra("input_bid_title");
        // Both ids fall back to 0 when absent; only the type and the title are validated below.
        bidId =  intent.getIntExtra("input_bid_id",0);
        transId = intent.getIntExtra("input_trans_id", 0);
        activityType = intent.getIntExtra("input_activity_type",0);

        // Example: an intent without input_activity_type reads 0, so onCreate throws
        // IllegalArgumentException.
        if (activityType ==0 || bidTitle == null) {
            throw new IllegalArgumentException("input data is err!!!!");
        }
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every message first hides the loading indicator; case 67 shows it again because
                // it starts another request.
                dismissLoading();

                Bundle bundle;
                switch(msg.what) {
                    case 42:
                        bundle = msg.getData();
                        BidPay.TenderBefore bankCardPayConfirmInfo = (BidPay.TenderBefore) bundle
                                .getSerializable(BidPay.TenderBefore.class.getSimpleName());
                        // A pay value of 1 keeps the flow going with the returned balance; any
                        // other value opens SetupPayPsd instead.
                        if (1 == bankCardPayConfirmInfo.pay) {
                            // Stored before showPayConfirmDialog runs, because the dialog splits
                            // the price against this value.
                            balance = bankCardPayConfirmInfo.balance;
                            showPayConfirmDialog();
                        } else {
                            startSetupPayPsd();
                        }
                        break;
                    case 51:
                        bundle = msg.getData();
                        TransferResponseBean transferResponseBean = (TransferResponseBean) bundle
                                .getSerializable(TransferResponseBean.class.getSimpleName());
                        // The reply's buyCapital becomes the success screen's amount; finish
                        // closes this screen so back does not return to a completed bid.
                        startSuccessActivity(transferResponseBean.buyCapital);
                        finish();
                        break;
                    case 26:
                        bundle = msg.getData();
                        MyBankCardInfoBean myBankCardInfoBean = (MyBankCardInfoBean) bundle
                                .getSerializable(MyBankCardInfoBean.class.getSimpleName());
                        // The bank-card bean is forwarded to BankCardBindOrPay together with the
                        // price and the balance portion.
                        startBankCardPay(myBankCardInfoBean);
                        break;
                    case 43:
                        // Re-enabled only once a detail bean is in hand, because onClick reads
                        // outBidDetail or inBidDetail directly.
                        transferButton.setEnabled(true);
                        bundle = msg.getData();
                        outBidDetail = (TransOutBidDetail) bundle
                                .getSerializable(TransOutBidDetail.class.getSimpleName());
                        showOutBidDetail(outBidDetail);
                        break;
                    case 44:
                        transferButton.setEnabled(true);
                        bundle = msg.getData();
                        inBidDetail = (TransInBidDetail) bundle
                                .getSerializable(TransInBidDetail.class.getSimpleName());
                        showInBidDetail(inBidDetail);
                        break;
                    case 45:
                        showSuccess("转让标的发布成功");
                        break;
                    case 36:
                        bundle = msg.getData();
                        LianLianPayBean lianLianPayBean = (LianLianPayBean) bundle
                                .getSerializable(LianLianPayBean.class.getSimpleName());
                        // Kept because case 39 syncs the pay result under this order number.
                        orderNo = lianLianPayBean.no_order;
                        submitLianLianPay(lianLianPayBean);
                        break;
                    case 39:
                        String resultStr = (String) msg.obj;
                        JSONObject res = MoneyFormat.parseJson(resultStr);
                        // ret_code arrives as a string and is parsed to an int before the switch
                        // below.
                        int ret_code = Integer.valueOf(res.optString("ret_code"));
                        String ret_msg = res.optString("ret_msg");

                        //记录结果
                        bankDataRequest.syncPayResult(ret_code, ret_msg, orderNo);
                        // Logged for every result, whether it succeeded or failed.
                        AppLogger.warn(BaseActivity.TAG, "提示" + ret_msg + "，交易状态码:" + ret_code);

                        // Code 0 with result_pay SUCCESS (case-insensitive) opens the success
                        // screen. Code 0 with any other result_pay, and every code except 1005,
                        // shows ret_msg. Code 1005 does nothing more after the sync.
                        switch (ret_code) {
                            case 0:
                                String resultPay = res.optString("result_pay");
                                if ("SUCCESS".equalsIgnoreCase(resultPay)) {
                                    AppLogger.info(BaseActivity.TAG, "支付成功，交易状态码：" + ret_code);
                                    // Passes -1 rather than an amount, because this result carries
                                    // no buyCapital.
                                    startSuccessActivity(-1);
                                    finish();
                                } else {
                                    showError(ret_msg);
                                }
                                break;
                            case 1005:
                                break;
                            default:
                                showError(ret_msg);
                                break;
                        }
                        break;
                    case 67:
                        showLoading((Handler) null);
                        // Runs the same pre-tender check as the no-password branch of onClick, so
                        // its reply lands in case 42.
                        bankDataRequest.checkBeforeTender(handler, null, null);
                        break;
                }
            }
        };
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_BidTitle)).setText(bidTitle);
        rateView = (TextView) findViewById(R.id.tv_Rate);
        transferPriceView = (TextView) findViewById(R.id.tv_TransferPrice);
        totalReceivedView = (TextView) findViewById(R.id.tv_TotalReceived);
        principalReceivedView = (TextView) findViewById(R.id.tv_PrincipalReceived);
        interestReceivedView = (TextView) findViewById(R.id.tv_InterestReceived);
        remainTermView = (TextView) findViewById(R.id.tv_RemainderTerm);
        dateReceivedView = (TextView) findViewById(R.id.tv_DateReceived);
        willEarnView = (TextView) findViewById(R.id.tv_WillEarn);
        passwordLayout = (LinearLayout) findViewById(R.id.ll_TransferPsd);
        passwordInput = (EditText) findViewById(R.id.et_TransferPsd);
        transferButton = (Button) findViewById(R.id.btn_Transfer);
        transferButton.setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_TransferRule)).setOnClickListener(this);

        // Type 1 keeps the optional password row with its hint. Type 2 hides the row, the divider
        // and the earnings line until showInBidDetail finds a password.
        switch (activityType) {
            case 1:
                passwordInput.setHint("转让密码（选填）");
                ((TextView) findViewById(R.id.tv_TransPsdTip)).setText("如果设置了密码，承接人需要知道密码才能承接。");
                transferButton.setText("确定转让");
                break;
            case typeAccept:
                passwordLayout.setVisibility(View.GONE);

                ((ImageView) findViewById(R.id.iv_Divider)).setVisibility(View.GONE);
                ((LinearLayout) findViewById(R.id.ll_WellEarn)).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 加载转让标的详情
     */
    private void loadDetail() {
        // The handler expects the out-detail bean under code 43 and the in-detail bean under code
        // 44.
        switch (activityType) {
            case 1:
                bankDataRequest.getTransOutDetail(handler, bidId);
                break;
            case typeAccept:
                bankDataRequest.getTransInDetail(handler,transId,bidId);
                break;
            default:
                break;
        }
    }

    private void showOutBidDetail(TransOutBidDetail transOutBidDetail) {
        // Money fields go through MoneyFormat.formatMoney; the rate and the period count are plain
        // concatenations with % and 期.
        rateView.setText(transOutBidDetail.borrowAnnualYield + "%");
        transferPriceView.setText(MoneyFormat.formatMoney(transOutBidDetail.transferPrice));
        totalReceivedView.setText(MoneyFormat.formatMoney(transOutBidDetail.recoverAmonut));
        principalReceivedView.setText(MoneyFormat.formatMoney(transOutBidDetail.recoverCapital));
        interestReceivedView.setText(MoneyFormat.formatMoney(transOutBidDetail.recoverInterest));
        remainTermView.setText(transOutBidDetail.restPeriods + "期");
        dateReceivedView.setText(transOutBidDetail.recoverTimeShow);
        willEarnView.setText(MoneyFormat.formatMoney(transOutBidDetail.comeToHand));
        passwordLayout.setVisibility(View.GONE);
    }

    private void showInBidDetail(TransInBidDetail transInBidDetail) {
        rateView.setText(transInBidDetail.borrowAnnualYield + "%");
        transferPriceView.setText(MoneyFormat.formatMoney(transInBidDetail.transferPrice));
        totalReceivedView.setText(MoneyFormat.formatMoney(transInBidDetail.recoverAmount));
        principalReceivedView.setText(MoneyFormat.formatMoney(transInBidDetail.recoverCapital));
        interestReceivedView.setText(MoneyFormat.formatMoney(transInBidDetail.recoverInterest));
        remainTermView.setText(transInBidDetail.recoverPeriod + "期");
        dateReceivedView.setText(transInBidDetail.recoverTimeShow);
        willEarnView.setText(MoneyFormat.formatMoney(transInBidDetail.endAmount));
        // Kept for onClick, where a non-empty value forces the password check.
        transferPassword = transInBidDetail.password;
        // The row appears only when a password exists; an empty or null one leaves it hidden, as
        // initViews set it.
        if (!TextUtils.isEmpty(transferPassword)) {
            passwordLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Transfer:
                // Both actions need a logged-in user; without one, login opens and nothing else
                // happens on this tap.
                if (!getUserManager().isLoggedIn()) {
                    startLogin();
                    return;
                }

                switch (activityType) {
                    case 1:
                        //转让投资
                        showLoading((Handler) null);
                        // Sends the out-detail's id, amounts and remaining periods plus the typed
                        // password, which may be empty; the handler's case 45 shows the
                        // publish-success text.
                        bankDataRequest.transferOut(
                                handler,
                                outBidDetail.id,
                                outBidDetail.recoverAmonut,
                                outBidDetail.recoverCapital,
                                outBidDetail.recoverInterest,
                                outBidDetail.restPeriods,
                                passwordInput.getText().toString());
                        break;
                    case typeAccept:
                        //检查是否承接自己转让出去的标
                        String thisUserId = "" + inBidDetail.uid;
                        String myId = userInfo.getUserId();
                        if (myId.equals(thisUserId)) {
                            showError("不能承接自己转让出去的标的");
                            return;
                        }else if (inBidDetail.transferPrice <= 0) {
                            showMessage("不能承接转让价格为0的转让标的");
                            return;
                        }

                        //检查是否设置密码
                        if (!TextUtils.isEmpty(transferPassword)) {
                            String pwd = passwordInput.getText().toString();
                            if (TextUtils.isEmpty(pwd)) {
                                showMessage("请输入该标的的转让密码");
                                return;
                            }

                            showLoading((Handler) null);
                            // The typed password is hashed with MoneyFormat.md5 before it is sent.
                            bankDataRequest.checkTransferPassword(handler, 2, transId, "" + bidId,
                                    MoneyFormat.md5(pwd));
                        } else {
                            showLoading((Handler) null);
                            bankDataRequest.checkBeforeTender(handler, null, null);
                        }
                        break;
                    default:
                        break;
                }

                break;
            case R.id.tv_TransferRule:
                //转让规则
                CommonHelper.openUrl(context, "http://help.example/transfer-rule");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                if (Activity.RESULT_OK == resultCode) {
                    showLoading((Handler) null);
                    // The dialog returns two values; the value sent is md5(md5(key) + anotherKey),
                    // so neither raw value is passed to buyTransfer.
                    String key = data.getStringExtra("output_pay_psd");
                    String anotherKey = data.getStringExtra("output_pay_psd_key");
                    String paypsd = MoneyFormat.md5(MoneyFormat.md5(key) + anotherKey);
                    // Sends recoverCapital as the amount argument, not transferPrice.
                    bankDataRequest.buyTransfer(handler, transId, bidId, paypsd, inBidDetail.recoverCapital);
                }
                break;
            case requestBankCardPay:
                if (Activity.RESULT_OK == resultCode) {
                    // A bank-card payment success is passed up to the caller as RESULT_OK, and
                    // this screen closes.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
        }
    }

    private void submitLianLianPay(LianLianPayBean lianLianPayBean) {
        // The order built from the bean is serialized to JSON and handed to PayRequest with code
        // 39, which the handler parses.
        PayOrder payOrder = lianLianPayBean.constructGesturePayOrder();
        PayRequest payRequest = new PayRequest();
        String jsonPayOrder = MoneyFormat.toJson(payOrder);
        payRequest.pay(jsonPayOrder, handler, 39, this, false);
    }

    /**
     * 用户余额的和充值
     */
    final void showPayConfirmDialog() {
        int lightBlue = resources.getColor(R.color.light_blue);
        int moneyRed = resources.getColor(R.color.money_red);

        // The content view is set after show(), because AlertDialog installs its own layout when
        // first shown and would replace an earlier one.
        AlertDialog dialog = new AlertDialog.Builder(context,
                ViewGroup.LayoutParams.WRAP_CONTENT).create();
        dialog.show();
        dialog.setContentView(R.layout.dialog_pay_confirm);
        dialog.setCanceledOnTouchOutside(false);
        TextView payAmountView = (TextView) dialog.findViewById(R.id.tv_PayAmount);
        // "支付金额 " is 5 characters and string.length() - 1 is the index of the final 元, so the
        // indices bound the amount; 7 and 8 below match their prefixes the same way.
        String string = "支付金额 " + MoneyFormat.formatAmount(inBidDetail.transferPrice) + "元";
        payAmountView.setText(CommonHelper.buildColoredText(string, moneyRed,  0, 5, string.length() - 1));
        TextView balanceView = (TextView) dialog.findViewById(R.id.tv_Balance);
        // Shows min(balance, price). Example: price 1000 with balance 300 shows 300; with balance
        // 1500 it shows 1000.
        string = "使用账户余额 " + MoneyFormat.formatAmount(inBidDetail.transferPrice >= balance ? balance :
                inBidDetail.transferPrice) + " 元";
        balanceView.setText(CommonHelper.buildColoredText(string,  lightBlue, 0, 7,
                string.length() - 1));
        TextView bankPayView = (TextView) dialog.findViewById(R.id.tv_BankPay);
        // The card covers the rest: price 1000 and balance 300 give 700, and any balance at or
        // above the price gives 0.
        bankPayAmount = inBidDetail.transferPrice >= balance ? inBidDetail.transferPrice - balance :
                0.00;
        string = "还需银行卡支付 " + MoneyFormat.formatAmount(bankPayAmount) + " 元";
        bankPayView.setText(CommonHelper.buildColoredText(string, moneyRed, 0, 8,
                string.length() - 1));
        ((TextView) dialog.findViewById(R.id.tv_RedPacket)).setVisibility(View.GONE);
        Button cannelButton = (Button) dialog.findViewById(R.id.btn_Cannel);
        Button confirmButton = (Button) dialog.findViewById(R.id.btn_Confirm);

        cannelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A positive remainder, such as 700, requests pay info; 0 means the balance covers
                // everything, so the pay-password dialog opens next.
                if (bankPayAmount > 0) {
                    showLoading((Handler) null);
                    bankDataRequest.requestPayInfo(handler);
                } else {
                    startPayPsdDialog();
                }

                // The dialog is dismissed in both branches.
                dialog.dismiss();
            }
        });
    }

    /**
     *
     * @param buyCapital 承接成功金额
     */
    private void startSuccessActivity(double buyCapital) {
        // Receives the reply's buyCapital from case 51, or -1 from the external pay path.
        Intent intent = new Intent(context, AppliedSuccess.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("input_activity_type", 1);
        intent.putExtra("input_amount", buyCapital);
        startActivity(intent);
    }

    private void startLogin() {
        Intent intent = new Intent(context, LoginOrRegActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("input_activity_type", 1);
        // The handler holds no case for code 101, so the user taps again after logging in.
        startActivityForResult(intent, 101);
    }

    private void startBankCardPay(MyBankCardInfoBean myBankCardInfoBean) {
        Intent intent = new Intent(context, BankCardBindOrPay.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("input_activity_type", 3);
        intent.putExtra("input_pay_amount", inBidDetail.transferPrice);
        intent.putExtra("input_recover_capital", inBidDetail.recoverCapital);
        // The balance portion is min(balance, price), the same figure the dialog's balance line
        // shows; the card screen also gets the full price and the bid password the user typed.
        intent.putExtra("input_balance", Math.min(balance, inBidDetail.transferPrice));
        intent.putExtra("input_bid_no", bidId);
        intent.putExtra("input_tid_no", transId);
        intent.putExtra("input_bid_psd", passwordInput.getText().toString());
        intent.putExtra("input_data", myBankCardInfoBean);
        startActivityForResult(intent, requestBankCardPay);
    }

    /**
     * 启动交易密码提示框
     */
    final void startPayPsdDialog() {
        Intent intent = new Intent(context, DialogPayPsd.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // Opens without the bank-card option; its result returns under request code 2 and leads to
        // buyTransfer.
        intent.putExtra("input_show_bank_card", false);
        startActivityForResult(intent, 2);
    }

    final void startSetupPayPsd() {
        Intent intent = new Intent(context, SetupPayPsd.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("input_activity_type", 1);
        // No case in onActivityResult matches this code.
        startActivityForResult(intent, requestSetupPsd);
    }

    //转让出去标的实体
    public static class TransOutBidDetail implements Serializable{
        /**
         * 转让标的的数据格式
         */
        public int id;
        /**
         * Instances arrive in the bundle for code 43 and stay in outBidDetail, whose id and
         * amounts feed the transfer-out request.
         */
        public String bidName;
        /**
         * 收回本金
         */
        public double recoverCapital;
        /**
         * 收回利息
         */
        public double recoverInterest;
        /**
         * 收款金额
         */
        public double recoverAmonut;
        /**
         * 转让价格
         */
        public double transferPrice;
        /**
         * 剩余期数
         */
        public int restPeriods;
        /**
         * 收款日期（前台显示）
         */
        public String recoverTimeShow;
        /**
         * 投资利率（投资年化收益率）
         */
        public double borrowAnnualYield;
        /**
         * 转让到手收入
         */
        public double comeToHand;
    }

    //承接标的实体
    public static class TransInBidDetail implements Serializable{
        /**
         * 转让标ID
         */
        private int id;
        /**
         * 借款id
         */
        private int  bid;
        /**
         *  转让价格
         */
        private double transferPrice;
        /**
         * 回款日期（前台显示）
         */
        private String recoverTimeShow;
        /**
         * 状态（前台显示）
         */
        private String statusShow;
        /**
         * 借款期限
         */
        private int borroePeriod;
        /**
         * 投资年化收益率
         */
        private double borrowAnnualYield;
        /**
         * 借款名
         */
        private String title;
        /**
         * 借款金额
         */
        private double borrowAmount;
        /**
         * 转让人 用户ID
         */
        private int uid;
        /**
         * 转让人 转让用户ID（前台显示）
         */
        private String uidAccept;
        /**
         * 待收期数
         */
        private int recoverPeriod;
        /**
         * 待收期数标识（用于进入用户购买页，前端传回后台用）
         */
        private String idDetail;
        /**
         * 待收本息
         */
        private double recoverAmount;
        /**
         * 本金
         */
        private double recoverCapital;
        /**
         * 利息
         */
        private double recoverInterest;
        /**
         * 投资人到手收益
         */
        private double endAmount;
        /**
         * 标的密码
         */
        private String password;
    }
}
