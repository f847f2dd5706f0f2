/*
 * Shows the breakdown of the user's total assets from an AccessInfoBean passed serialized in the
 * launching intent. initViews writes the formatted total, then fills each included row layout
 * through bindRow, which sets that row's title and formatted amount. Two rows show the difference
 * of two bean fields rather than a single field. Tapping the content area opens a dialog
 * explaining which parts add up to the total.
 */
package com.telvovan.zalbelor.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.helper.MoneyFormat;
import com.telvovan.zalbelor.models.AccessInfoBean;

/**
 * 总资产详情
 */

public class TotalAssetsDetails extends BaseActivity implements View.OnClickListener {

    private AccessInfoBean accessInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_assets_details);
        // The bean must be loaded before initViews, which reads its fields.
        loadIntentData();
        initTitleBar();
        initViews();
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        accessInfo = ((AccessInfoBean) intent.getSerializableExtra("input_data"));
        // Without a bean there is nothing to display, so creation fails with an exception instead.
        if (accessInfo == null) {
            throw new IllegalArgumentException("input data is null!!");
        }
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        ImageView backBtn = (ImageView) findViewById(R.id.ibtn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText(resources.getString(R.string.total_assets_details));
        initCommon();
    }

    private void initViews() {
        TextView totalAmount = (TextView) findViewById(R.id.tv_TotalAmount);
        totalAmount.setText(MoneyFormat.formatAmount(accessInfo.amount));

        LinearLayout assetsContent = (LinearLayout) findViewById(R.id.ll_AssetsContent);
        assetsContent.setOnClickListener(this);

        bindRow(R.id.rl_AvailableBalance, R.string.available_balance, accessInfo.balance);
        // Withdrawable is available cash minus its frozen part; for example, availablecash 500.0
        // and availablefrozen 120.0 pass 380.0 to MoneyFormat.
        bindRow(R.id.rl_Withdrawable, R.string.withdrawable, accessInfo.availablecash - accessInfo.availablefrozen);
        bindRow(R.id.rl_InvestmentFreeze, R.string.investment_freeze, accessInfo.investment);
        bindRow(R.id.rl_TotalDueIn, R.string.total_due_in, accessInfo.waitTotal);
        bindRow(R.id.rl_Withdrawing, R.string.withdrawing, accessInfo.withdrawCashFrozen);
        // Same pattern: disabledcash less withdrawfrozen.
        bindRow(R.id.rl_NotWithdrawing, R.string.not_withdrawing, accessInfo.disabledcash - accessInfo.withdrawfrozen);
        bindRow(R.id.rl_NotGetInterest, R.string.not_get_interest, accessInfo.accrual);
        bindRow(R.id.rl_ReceivedInterest, R.string.received_interest, accessInfo.interestReceived);
        bindRow(R.id.rl_TotalEarn, R.string.total_earn, accessInfo.totalEarning);
        bindRow(R.id.rl_BidAwaid, R.string.bid_awaid, accessInfo.totalActiveAmount);
        bindRow(R.id.rl_CreditSpread, R.string.credit_spread, accessInfo.changeFee);
        bindRow(R.id.rl_Fine, R.string.fine, accessInfo.totalYuqifaxiAmount);

        // Only this row gets its extra text view filled and made visible, because bindRow never
        // touches tv_ExtraValue; here it shows the administrative fee beside total earnings.
        RelativeLayout view = (RelativeLayout) findViewById(R.id.rl_TotalEarn);
        TextView extraValue = (TextView) view.findViewById(R.id.tv_ExtraValue);
        extraValue.setText("(管理费 " + MoneyFormat.formatAmount(accessInfo.totalAdministrativeFee) + " 元)");
        extraValue.setVisibility(View.VISIBLE);
    }

    /**
     * Every row layout reuses the same child ids, so each lookup is scoped to the row found by
     * rowId; value is unboxed with doubleValue, so every bean field bound here must be non-null.
     */
    private void bindRow(int rowId, int titleId, Double value) {
        RelativeLayout row = (RelativeLayout) findViewById(rowId);
        TextView title = (TextView) row.findViewById(R.id.tv_Title);
        title.setText(resources.getText(titleId));
        TextView valueTv = (TextView) row.findViewById(R.id.tv_Value);
        valueTv.setText(MoneyFormat.formatAmount(value.doubleValue()));
    }

    @Override
    public void onClick(View v) {
        // The content area is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.ll_AssetsContent:
                showInfoDialog();
                break;
        }
    }

    private void showInfoDialog() {
        // The dialog is shown before its window gets the custom layout, because AlertDialog
        // installs its own content when shown and would replace a layout set earlier.
        final AlertDialog dialog = new AlertDialog.Builder(context, 1).create();
        Window window = dialog.getWindow();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        window.setContentView(R.layout.dialog_custom);

        TextView contentTv = (TextView) dialog.findViewById(R.id.tv_Content);
        contentTv.setText("我的总资产 = 可用余额 + 提现冻结 + 投资冻结金额 + 待收总额");

        TextView title = (TextView) dialog.findViewById(R.id.tv_Title);
        title.setText("总资产包括");

        // The shared dialog layout has two buttons; hiding the left one and the divider leaves a
        // single confirm button that only dismisses the dialog.
        Button leftBtn = (Button) dialog.findViewById(R.id.btn_Left);
        leftBtn.setVisibility(View.GONE);

        ImageView divider = (ImageView) dialog.findViewById(R.id.iv_ButtonDivider);
        divider.setVisibility(View.GONE);

        Button rightBtn = (Button) dialog.findViewById(R.id.btn_Right);
        rightBtn.setBackgroundDrawable(null);
        rightBtn.setText("确定");
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
