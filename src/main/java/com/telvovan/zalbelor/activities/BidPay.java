/*
 * Validates the amount the user wants to invest against the bid's limits. It then starts
 * ConfirmBuyActivity with the amount, the balance from the tender check and the card share,
 * passing the bid's intent extras through. A RESULT_OK from confirmation closes this screen with
 * RESULT_OK too.
 */
package com.telvovan.zalbelor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.helper.MoneyFormat;

import java.io.Serializable;

/**
 * The amount step of buying a bid: takes the amount (between the bid's minimum and maximum) and
 * goes on to ConfirmBuyActivity with the balance the tender check gave; the part the balance does
 * not cover is paid by card.
 */
public class BidPay extends BaseActivity {

    /** The tender check's reply (message 42): what the user holds before buying. */
    public static class TenderBefore implements Serializable {
        /** The user's balance. */
        public double balance;
        /** The user's total amount invested, checked against a directional bid's threshold. */
        public double accAmount;
        /** 1 when a pay password is set. */
        public int pay;
        /** Whether a newcomer-only bid may still be bought by this user. */
        public boolean rookieCanBuy;

        public boolean isRookieCanBuy() {
            return rookieCanBuy;
        }
    }

    /**
     * Request code for ConfirmBuyActivity.
     */
    private static final int REQUEST_CONFIRM = 1;

    private EditText amountView;
    private TenderBefore tenderBefore;
    private double minBuy;
    private double maxBuy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_activity_bid_pay);
        // May be absent; the balance is then treated as 0 both on screen and when computing the
        // card share.
        tenderBefore = (TenderBefore) getIntent().getSerializableExtra("input_tender_info");
        minBuy = getIntent().getDoubleExtra("input_min_buy", 0);
        // A maximum of 0 means no upper limit in next.
        maxBuy = getIntent().getDoubleExtra("input_max_buy", 0);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("input_title"));
        findViewById(R.id.ibtn_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_Balance)).setText(
                MoneyFormat.format(tenderBefore == null ? 0 : tenderBefore.balance) + "元");
        ((TextView) findViewById(R.id.tv_Limit)).setText(
                MoneyFormat.format(minBuy) + " - " + MoneyFormat.format(maxBuy) + "元");
        amountView = (EditText) findViewById(R.id.et_Amount);
        findViewById(R.id.btn_Next).setOnClickListener(v -> next());
        setupTitleBar();
    }

    private void next() {
        String text = amountView.getText().toString().trim();
        double amount;
        try {
            // Empty or non-numeric input becomes 0, which the range check below always rejects.
            amount = TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        // With a minimum of 100 and a maximum of 5000, 50 and 6000 are rejected and 1000 passes;
        // with a maximum of 0, any amount from the minimum up passes.
        if (amount <= 0 || amount < minBuy || (maxBuy > 0 && amount > maxBuy)) {
            showToast(getString(R.string.old_amount_out_of_range));
            return;
        }
        double balance = tenderBefore == null ? 0 : tenderBefore.balance;
        Intent intent = new Intent(this, ConfirmBuyActivity.class);
        intent.putExtra("input_bid_id", getIntent().getIntExtra("input_bid_no", 0));
        // Read under the key input_bid_asswt_packet and passed on under input_bid_asset_packet.
        intent.putExtra("input_bid_asset_packet", getIntent().getStringExtra("input_bid_asswt_packet"));
        intent.putExtra("input_pay_amount", amount);
        intent.putExtra("input_balance", balance);
        // The card pays only what the balance does not cover and never a negative amount. For
        // example, 1000 with a balance of 300 gives 700, and with a balance of 2000 gives 0.
        intent.putExtra("input_bank_pay", Math.max(0, amount - balance));
        intent.putExtra("input_bid_password", getIntent().getStringExtra("input_bid_psd"));
        intent.putExtra("input_bid_type", getIntent().getIntExtra("input_bid_type", 0));
        intent.putExtra("input_title", getIntent().getStringExtra("input_title"));
        startActivityForResult(intent, REQUEST_CONFIRM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed confirmation leaves this screen open so the amount can be changed.
        if (requestCode == REQUEST_CONFIRM && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
