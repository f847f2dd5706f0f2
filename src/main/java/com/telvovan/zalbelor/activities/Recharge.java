/*
 * Validates the amount and pay password on the form, then sends them with the card's holder name,
 * id number, account and bank id to appService.recharge. Every reply arrives on handler, which
 * closes the loading indicator and passes the message on to handlePayStep.
 */
package com.telvovan.zalbelor.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.helper.MoneyFormat;
import com.telvovan.zalbelor.models.MyBankCardInfoBean;

/**
 * Recharge by the bound card ("input_data"): the amount and pay password go to the server, whose
 * pay order (message 36) is handed to the card pay page; its result (message 39) is recorded and
 * a paid order closes the screen with RESULT_OK.
 */
public class Recharge extends BaseActivity {

    private MyBankCardInfoBean card;
    private EditText amountView;
    private EditText payPsdView;
    /**
     * Handler with a Callback, built in the field initializer, so replies are delivered on the
     * thread that creates the activity, the main thread; handle returning true marks each message
     * as consumed.
     */
    private final Handler handler = new Handler(this::handle);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_activity_recharge);
        card = (MyBankCardInfoBean) getIntent().getSerializableExtra("input_data");
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.old_recharge);
        findViewById(R.id.ibtn_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_Card)).setText(card == null ? "" : card.bank + " " + card.accountHidden);
        amountView = (EditText) findViewById(R.id.et_Amount);
        payPsdView = (EditText) findViewById(R.id.et_PayPsd);
        findViewById(R.id.btn_Next).setOnClickListener(v -> submit());
        setupTitleBar();
    }

    private void submit() {
        String amount = amountView.getText().toString().trim();
        String payPsd = payPsdView.getText().toString();
        double value;
        // A non-numeric amount becomes 0, so the check below rejects it with the same toast as a
        // blank field; for example "abc" and "-5" are both refused, while "12.50" passes.
        try {
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (card == null || TextUtils.isEmpty(amount) || value <= 0 || TextUtils.isEmpty(payPsd)) {
            showToast(getString(R.string.old_fill_in_all));
            return;
        }
        // Loading is shown before the request and closed in handle for any reply, whatever its
        // kind.
        showLoading(handler);
        appService.recharge(handler, Double.parseDouble(amount), card.userName, card.idNumber, card.account,
                card.bankId, MoneyFormat.encodePassword(payPsd));
    }

    private boolean handle(Message msg) {
        dismissLoading();
        handlePayStep(msg, handler);
        return true;
    }
}
