/*
 * Collects the cardholder name, ID number, card number, bank and, for the pay types, the pay
 * password. submit sends one of four NetRequest calls chosen by the activity type and shows the
 * loading dialog with this screen's handler. Every reply comes back through handle: binding and
 * finished payments close the screen, while pay-order messages run BaseActivity's shared card-pay
 * steps. Choosing a bank opens ListBank and returns its code and name through onActivityResult.
 */
package com.telvovan.zalbelor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.helper.MoneyFormat;
import com.telvovan.zalbelor.models.MyBankCardInfoBean;


/**
 * Binds a bank card or pays by card ("input_activity_type"): 1 binds the card; 2 pays a bid
 * ("input_bid_no", "input_bid_psd", "input_bid_type") and 3 buys a transfer ("input_tid_no",
 * "input_bid_no"), the card paying what the balance ("input_balance") does not cover of
 * "input_pay_amount"; 4 binds the card and recharges the amount entered. A server pay order
 * (message 36) goes to the card pay page; a finished payment or binding ends with RESULT_OK.
 */
public class BankCardBindOrPay extends BaseActivity {

    /**
     * Request code for the ListBank picker.
     */
    private static final int REQUEST_BANK = 1;

    private int type;
    private double payAmount;
    private double balance;
    /**
     * The bank is known only by this code, set from a prefilled card or from ListBank, and submit
     * refuses to send while it is empty.
     */
    private String bankId;
    private EditText nameView;
    private EditText idNoView;
    private EditText cardNoView;
    private EditText amountView;
    private EditText payPsdView;
    private TextView bankView;
    /**
     * Messages are handled on the thread that created the activity, and the same handler is passed
     * to NetRequest and to the card-pay steps.
     */
    private final Handler handler = new Handler(this::handle);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_activity_bank_card_bind_or_pay);
        Intent intent = getIntent();
        // A missing type defaults to 1, card binding.
        type = intent.getIntExtra("input_activity_type", 1);
        payAmount = intent.getDoubleExtra("input_pay_amount", 0);
        balance = intent.getDoubleExtra("input_balance", 0);
        // A saved card, if passed in, prefills the form including bankId, so the user can submit
        // without opening the bank picker.
        MyBankCardInfoBean card = (MyBankCardInfoBean) intent.getSerializableExtra("input_data");
        ((TextView) findViewById(R.id.tv_title)).setText(type == 1 ? R.string.old_bind_card : R.string.old_pay_by_card);
        findViewById(R.id.ibtn_back).setOnClickListener(v -> finish());
        nameView = (EditText) findViewById(R.id.et_Name);
        idNoView = (EditText) findViewById(R.id.et_IdNo);
        cardNoView = (EditText) findViewById(R.id.et_CardNo);
        amountView = (EditText) findViewById(R.id.et_Amount);
        payPsdView = (EditText) findViewById(R.id.et_PayPsd);
        bankView = (TextView) findViewById(R.id.tv_Bank);
        if (card != null) {
            nameView.setText(card.userName);
            idNoView.setText(card.idNumber);
            cardNoView.setText(card.account);
            bankView.setText(card.bank);
            bankId = card.bankId;
        }
        TextView payView = (TextView) findViewById(R.id.tv_PayAmount);
        if (type == 2 || type == 3) {
            // For bid and transfer purchases, the card share is the pay amount minus the balance.
            // For example, 1000 to pay with 300 in balance shows 700.
            payView.setText(MoneyFormat.format(payAmount - balance) + "元");
        } else {
            payView.setVisibility(View.GONE);
        }
        // The amount box is only used by type 4, and the pay password by every type except
        // binding; submit checks these same fields by type.
        amountView.setVisibility(type == 4 ? View.VISIBLE : View.GONE);
        payPsdView.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        bankView.setOnClickListener(v -> startActivityForResult(new Intent(this, ListBank.class), REQUEST_BANK));
        findViewById(R.id.btn_Next).setOnClickListener(v -> submit());
        setupTitleBar();
    }

    private void submit() {
        String name = nameView.getText().toString().trim();
        String idNo = idNoView.getText().toString().trim();
        String cardNo = cardNoView.getText().toString().trim();
        String payPsd = payPsdView.getText().toString();
        // Name, ID, card number and bank are required for every type; the pay password is required
        // unless binding; the amount is required only for recharging.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNo) || TextUtils.isEmpty(cardNo) || TextUtils.isEmpty(bankId)
                || (type != 1 && TextUtils.isEmpty(payPsd))
                || (type == 4 && TextUtils.isEmpty(amountView.getText().toString().trim()))) {
            showToast(getString(R.string.old_fill_in_all));
            return;
        }
        double amount = 0;
        // Only type 4 parses the entered amount; text that is not a number shows the same
        // fill-in-all toast and sends nothing.
        if (type == 4) {
            try {
                amount = Double.parseDouble(amountView.getText().toString().trim());
            } catch (NumberFormatException e) {
                showToast(getString(R.string.old_fill_in_all));
                return;
            }
        }
        // The loading dialog is posted on this handler before the request, and handle dismisses it
        // on the first reply.
        showLoading(handler);
        Intent intent = getIntent();
        switch (type) {
            case 2:
                // A bid type of 2 in the intent becomes the first boolean argument. The full pay
                // amount and the card share, payAmount minus balance, are both sent.
                appService.manualBuyBid(handler, intent.getIntExtra("input_bid_type", 0) == 2,
                        intent.getIntExtra("input_bid_no", 0), intent.getStringExtra("input_bid_psd"), payAmount,
                        MoneyFormat.encodePassword(payPsd), name, idNo, cardNo, bankId, payAmount - balance, null);
                break;
            case 3:
                // A transfer purchase sends the transfer number and the bid number taken from the
                // intent, plus the same pay amount and card share as case 2.
                appService.undertakeBankCardTransBid(handler, intent.getIntExtra("input_tid_no", 0),
                        intent.getIntExtra("input_bid_no", 0), MoneyFormat.encodePassword(payPsd), payAmount,
                        payAmount - balance, cardNo, bankId, name, idNo);
                break;
            case 4:
                appService.recharge(handler, amount, name, idNo,
                        cardNo, bankId, MoneyFormat.encodePassword(payPsd));
                break;
            default:
                // Types other than 2, 3 and 4, including the default 1, only save the card details
                // and send no pay password.
                appService.saveUserPayInfo(handler, name, idNo, cardNo, bankId);
                break;
        }
    }

    /**
     * Every reply first hides the loading dialog, including message 36, which then leads on to the
     * pay page.
     */
    private boolean handle(Message msg) {
        dismissLoading();
        switch (msg.what) {
            case 53:
            case 46:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                // Message 36 starts the card pay, 39 closes the screen with RESULT_OK only on a
                // successful payment, 8 shows the server error, and other messages are ignored.
                handlePayStep(msg, handler);
                break;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ListBank answers with its code under bank_code and its display name under bank_name; a
        // cancelled pick leaves the earlier bank in place.
        if (requestCode == REQUEST_BANK && resultCode == RESULT_OK) {
            bankId = data.getStringExtra("bank_code");
            bankView.setText(data.getStringExtra("bank_name"));
        }
    }
}
