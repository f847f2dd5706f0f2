/*
 * Confirms a bid purchase. It reads the bid and amount extras, then requests the red packets
 * usable for this bid, preselects the first one and shows its deduction. The pay button opens a
 * dialog that splits the payment into red packet, account balance and bank card parts. Confirming
 * in that dialog takes one of two paths: it fetches bank card info (message 26, then
 * BankCardBindOrPay on request 4), or it opens the password dialog (request 3), whose result
 * submits the bid. Message 46 opens the success page and finishes with RESULT_OK. All network
 * replies share one handler, and redPacketDeduction is kept in step with selectedRedPacket by both
 * the handler and onActivityResult.
 */
package com.telvovan.zalbelor.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.helper.CommonHelper;
import com.telvovan.zalbelor.helper.MoneyFormat;
import com.telvovan.zalbelor.models.MyBankCardInfoBean;
import com.telvovan.zalbelor.models.RedPacketBean;

/**
 * 支付购买确认页
 *
 */
public class ConfirmBuyActivity extends BaseActivity implements View.OnClickListener {
    private int bidId, bidType;
    private String title;
    private TextView bidNameView,redPacketView,bidAmountView,lastMoneyView;
    /**
     * redPacketDeduction stays 0 until a red packet is applied. bankPay comes only from the extras
     * and decides whether the confirm button goes to the card lookup.
     */
    double payAmount,redPacketDeduction, bankPay;
    private double balance;
    private String assetPacket, bidPassword;
    Handler handler;
    ImageView arrowView;
    TextView deductionView;
    /**
     * Null means no red packet is applied; in that case an empty record id is submitted with the
     * bid.
     */
    RedPacketBean.RedPacketInfo selectedRedPacket;
    RedPacketBean redPackets;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_buy);
        // This must precede bindViews, which displays title, payAmount and balance.
        readIntentExtras();
        bindViews();
        initTitleBar();
        // The handler is created before submitBid passes it to the request.
        createHandler();
        showLoadingDialog((Handler)null);
        submitBid();
    }

    private void bindViews() {
        bidNameView = (TextView) findViewById(R.id.tv_ConfirmBidName);
        redPacketView = (TextView) findViewById(R.id.tv_ConfirmRedPacket);
        bidAmountView = (TextView) findViewById(R.id.tv_ConfirmBidAmount);
        lastMoneyView = (TextView) findViewById(R.id.tv_ConfirmLastMomey);
        arrowView = (ImageView) findViewById(R.id.iv_RightArrow);
        deductionView = (TextView) findViewById(R.id.tv_ConfirmDeduction);

        bidNameView.setText(title);
        bidAmountView.setText(MoneyFormat.formatMoney(payAmount) + "元");
        lastMoneyView.setText(MoneyFormat.formatMoney(balance)+"元");

        Button payButton = (Button) findViewById(R.id.btn_ConfirmBuy);
        findViewById(R.id.ll_RedPacketSelection).setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    private void readIntentExtras() {
        // Missing extras fall back to 0, 0d or null.
        bidId = getIntent().getIntExtra("input_bid_id", 0);
        assetPacket = getIntent().getStringExtra("input_bid_asset_packet");
        payAmount = getIntent().getDoubleExtra("input_pay_amount", 0d);
        balance = getIntent().getDoubleExtra("input_balance", 0d);
        bankPay = getIntent().getDoubleExtra("input_bank_pay", 0d);
        bidPassword = getIntent().getStringExtra("input_bid_password");
        bidType = getIntent().getIntExtra("input_bid_type", 0);
        title = getIntent().getStringExtra("input_title");
    }

    private void initTitleBar() {
        TextView tv = (TextView) findViewById(R.id.tv_title);
        ImageView backImageView = (ImageView) findViewById(R.id.ibtn_back);
        tv.setText("购买标的确认");
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initTitleBarStyle();
    }

    /**
     * This only requests the red packets usable for this bid, sending bidType 2 as a boolean flag.
     * The reply arrives as message 69.
     */
    public void submitBid() {
        bankDataRequest.requestPayRedPackets(handler, bidType == 2, bidId, assetPacket, payAmount);
    }


    private void createHandler(){
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissLoadingDialog();
                switch (msg.what) {
                    case 26:
                        // Message 26 answers the bank card lookup made from the confirm dialog.
                        MyBankCardInfoBean myCard = (MyBankCardInfoBean) msg.getData().getSerializable(MyBankCardInfoBean.class.getSimpleName());
                        openBankCardBind(myCard);
                        break;
                    case 46:
                        openSuccessPage();
                        // The success page is started first, then the caller receives RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case 69:
                        redPackets = (RedPacketBean) msg.getData().getSerializable(RedPacketBean.class.getSimpleName());
                        // With no packets, the arrow is hidden and onClick refuses to open the
                        // selection screen. Otherwise, the first packet is preselected and its
                        // deduction is computed against payAmount.
                        if (redPackets.data.size()==0) {
                            redPacketView.setText("无可用红包");
                            arrowView.setVisibility(View.GONE);
                        } else {
                            selectedRedPacket = redPackets.data.get(0);
                            redPacketView.setText(MoneyFormat.formatMoney(selectedRedPacket.getAmount()) + "元红包");
                            redPacketView.setTextColor(resources.getColor(R.color.money_red));
                            redPacketDeduction = selectedRedPacket.getDeductionAmount(payAmount);
                            String msg1 = "抵扣 " + MoneyFormat.formatMoney(redPacketDeduction) + "元";
                            deductionView.setText(CommonHelper.colorText(msg1,getResources().getColor(R.color.money_red),0,3,msg1.length()));
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        Intent it;
        switch (v.getId()) {
            case R.id.ll_RedPacketSelection:
                // This also ignores taps made before message 69 arrives, while redPackets is still
                // null.
                if (redPackets == null || redPackets.data.size()==0) return;
                it = new Intent(context, RedPacketUseable.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("input_red_packet_info", redPackets);
                it.putExtras(bundle);
                // The chosen packet comes back in onActivityResult under request code 1.
                startActivityForResult(it, 1);
                break;
            case R.id.btn_ConfirmBuy:
                showPayConfirmDialog();
                break;
        }
    }

    /**
     * 支付确认对话框
     */
    private void showPayConfirmDialog() {
        int blue = resources.getColor(R.color.light_blue), red = resources.getColor(R.color.money_red);
        // The dialog is shown before setContentView so that the custom layout is in place for the
        // findViewById calls below.
        final AlertDialog dialog = new AlertDialog.Builder(context, -2).create();
        dialog.show();
        dialog.setContentView(R.layout.dialog_pay_confirm);
        dialog.setCanceledOnTouchOutside(false);
        TextView payAmount_tv = (TextView) dialog.findViewById(R.id.tv_PayAmount);
        String s = "支付金额 " + MoneyFormat.formatMoney(payAmount) + " 元";
        payAmount_tv.setText(CommonHelper.colorText(s, red, 0, 5, s.length() - 1));
        TextView balance_tv = (TextView) dialog.findViewById(R.id.tv_Balance);
        // The balance covers what the red packet leaves, capped at the balance. For example, with
        // payAmount 1000, deduction 20 and balance 500, surplus is 500 and the card share is
        // max(1000-500-20, 0) = 480. With a balance of 2000, surplus is 980 and the card share is
        // 0.
        double surplus = payAmount - redPacketDeduction >= balance ? balance : payAmount - redPacketDeduction;
        s = "使用账户余额 " + MoneyFormat.formatMoney(surplus) + " 元";
        balance_tv.setText(CommonHelper.colorText(s, blue, 0, 7, s.length() - 1));
        TextView bankPay_tv = (TextView) dialog.findViewById(R.id.tv_BankPay);
        s = "还需银行卡支付 " + MoneyFormat.formatMoney(Math.max(payAmount - surplus - redPacketDeduction,0)) + " 元";
        bankPay_tv.setText(CommonHelper.colorText(s, red, 0, 8, s.length() - 1));
        TextView redPacket_tv = (TextView) dialog.findViewById(R.id.tv_RedPacket);
        // The red packet line is hidden when no deduction applies.
        if (redPacketDeduction > 0) {
            String msg1 = "红包抵扣 " + MoneyFormat.formatMoney(redPacketDeduction) + " 元";
            redPacket_tv.setText(CommonHelper.colorText(msg1, red, 0, 4, msg1.length() - 1));
        }else {
            redPacket_tv.setVisibility(View.GONE);
        }
        Button cannel_btn = (Button) dialog.findViewById(R.id.btn_Cannel);
        Button confirm_btn = (Button) dialog.findViewById(R.id.btn_Confirm);
        cannel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch uses bankPay from the extras, not the card share shown above. For
                // example, bankPay 100 with deduction 20 leads to the card lookup, while bankPay 0
                // goes straight to the password dialog.
                if (bankPay - redPacketDeduction > 0) {
                    //显示加载框并查询银行卡信息
                    ConfirmBuyActivity.this.showLoadingDialog((Handler) null);
                    bankDataRequest.requestBankCardInfo(handler);
                } else {
                    openPayPsdDialog(false);
                }
                // The confirm dialog closes on both paths.
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (RESULT_OK == resultCode){
                    // A null extra means the user chose no red packet. The deduction is then
                    // reset, so the pay dialog no longer subtracts it.
                    selectedRedPacket = (RedPacketBean.RedPacketInfo) data.getSerializableExtra("output_selected_red_packet");
                    if (selectedRedPacket == null) {// 不使用红包
                        redPacketView.setText("不使用红包");
                        deductionView.setVisibility(View.INVISIBLE);
                        redPacketView.setTextColor(resources.getColor(R.color.text_color_light_gray));
                        redPacketDeduction = 0d;
                        return;
                    }
                    redPacketDeduction = selectedRedPacket.getDeductionAmount(payAmount);
                    redPacketView.setText(MoneyFormat.formatMoney(selectedRedPacket.getAmount()) + "元红包");
                    deductionView.setVisibility(View.VISIBLE);
                    String msg = "抵扣 " + MoneyFormat.formatMoney(redPacketDeduction) + " 元";
                    deductionView.setText(CommonHelper.colorText(msg, getResources().getColor(R.color.money_red), 0, 3, msg.length()));
                }
                break;
            case 3://回填交易密码
                if (RESULT_OK == resultCode){
                    showLoadingDialog((Handler) null);
                    String password = data.getStringExtra("output_pay_psd");
                    // When no packet is selected, an empty record id is sent.
                    String redId=selectedRedPacket!=null?selectedRedPacket.recordId:"";
                    // The full payAmount is submitted, and the red packet is sent only as redId.
                    // The reply comes back on handler, where message 46 leads to the success page.
                    bankDataRequest.submitBid(handler, bidType == 2,bidId,bidPassword, Double.valueOf(payAmount), password, null, null, null, null, 0d,redId);
                }
                break;
            case 4://绑定银行卡返回
                // A RESULT_OK from the card screen closes this screen and passes RESULT_OK on to
                // the caller.
                if (RESULT_OK == resultCode) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    /**
     * The password comes back on request code 3 as the "output_pay_psd" extra. The caller in this
     * class passes false.
     */
    private void openPayPsdDialog(boolean showBankCard) {
        Intent it = new Intent(context, DialogPayPsd.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        it.putExtra("input_show_bank_card", showBankCard);
        startActivityForResult(it, 3);
    }

    final void openSuccessPage() {
        Intent it = new Intent(context, AppliedSuccess.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        it.putExtra("input_activity_type", 2);
        it.putExtra("input_amount", Double.valueOf(payAmount));
        startActivity(it);
    }

    /**
     * The card screen receives the amounts, the bid details and the card data. When a packet is
     * selected, it also receives the packet's id and a deduction recomputed from payAmount. Its
     * result returns on request code 4.
     */
    private void openBankCardBind(MyBankCardInfoBean myCard) {
        Intent it = new Intent(context, BankCardBindOrPay.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        it.putExtra("input_activity_type", 2);
        it.putExtra("input_pay_amount", Double.valueOf(payAmount));
        it.putExtra("input_balance", balance);
        it.putExtra("input_bid_no", bidId);
        it.putExtra("input_bid_psd", bidPassword);
        it.putExtra("input_data", myCard);
        it.putExtra("input_bid_type", bidType);
        if (selectedRedPacket != null) {
            it.putExtra("input_red_packet_id", selectedRedPacket.recordId);
            it.putExtra("input_red_packet_deduction_amount", selectedRedPacket.getDeductionAmount(payAmount));
        }
        startActivityForResult(it, 4);
    }
}
