/*
 * Shows the user's bank card and routes them either to binding a card or to completing its
 * details. onCreate builds the handler, title bar and views, with both card panels hidden, then
 * shows a loading indicator and asks appService to query the card info, passing messageHandler.
 * Message 26 carries a MyBankCardInfoBean in its Bundle. The handler keeps it in bankCardInfo and
 * renders it through showBankCard, which also sets perfectState. Clicks open BankCardBindOrPay or
 * BankCardPerfect for a result, and onActivityResult runs the same query again so the screen
 * reflects the change.
 */
package com.telvovan.zalbelor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.models.BankListBean;
import com.telvovan.zalbelor.models.MyBankCardInfoBean;

public class BankCardManagement extends BaseActivity implements View.OnClickListener {

    public BankCardManagement(){}

    private Button changeButton;
    private TextView addBankCardView;
    private LinearLayout changeBankCardLayout;
    private TextView bankCardStateView;
    private TextView bankCardTypeView;
    private TextView bankCardNumView;
    private TextView bankNameView;
    private ImageView bankIconView;
    /**
     * Set only in showBankCard and read by onClick to choose the BankCardPerfect mode. It stays 0
     * until card info arrives, and 0 matches no case, so the option button does nothing before
     * then.
     */
    private int perfectState;
    /**
     * bindCardType and perfectCardType are the values sent as "input_activity_type" to
     * BankCardPerfect. stateUnperfected and stateUnbound are the two values perfectState can take.
     */
    private final int bindCardType = 1;
    private final int perfectCardType = 2;
    private final int stateUnperfected = 1;
    private final int stateUnbound = 2;

    /**
     * Null until message 26 arrives. openBindCard and openPerfectCard do nothing while it is null,
     * so clicks made before the load finishes are ignored.
     */
    MyBankCardInfoBean bankCardInfo;

    private Handler messageHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_manage);
        // The handler must exist before loadBankCard passes it to appService.
        initHandler();
        // 初始标题
        initTitleBar();
        // 初始控件
        initViews();
        //显示对话框
        showLoading((Handler) null);
        // 加载数据
        loadBankCard();
    }

    private void initViews() {
        addBankCardView = (TextView) findViewById(R.id.tv_AddBankCard);
        addBankCardView.setOnClickListener(this);
        changeBankCardLayout = (LinearLayout) findViewById(R.id.ll_ChangeBankCard);
        changeButton = (Button) changeBankCardLayout.findViewById(R.id.btn_BankCardOption);
        changeButton.setOnClickListener(this);
        LinearLayout defaultBankCardLayout = (LinearLayout) findViewById(R.id.ll_DefaultBankCard);
        bankIconView = (ImageView) defaultBankCardLayout.findViewById(R.id.iv_BankIcon);
        bankNameView = (TextView) defaultBankCardLayout.findViewById(R.id.tv_BankName);
        bankCardNumView = (TextView) defaultBankCardLayout.findViewById(R.id.tv_BankCardNum);
        bankCardTypeView = (TextView) defaultBankCardLayout.findViewById(R.id.tv_BankCardType);
        bankCardStateView = (TextView) findViewById(R.id.tv_BankCardState);

        // Both panels start hidden so nothing shows until showBankCard decides from the loaded
        // status.
        addBankCardView.setVisibility(View.GONE);
        changeBankCardLayout.setVisibility(View.GONE);
    }

    private void initHandler() {
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The loading indicator is dismissed for every message, not only 26, so it does
                // not stay up when some other message arrives.
                dismissLoading();
                switch (msg.what) {
                    case 26:
                        Bundle data1 = msg.getData();
                        // The bean is read under its class's simple name as the key; a sender
                        // using another key leaves getSerializable returning null.
                        bankCardInfo = (MyBankCardInfoBean) data1.getSerializable(
                                MyBankCardInfoBean.class.getSimpleName());
                        showBankCard(bankCardInfo);
                        break;
                }
            }
        };
    }

    // 加载银行卡信息
    private void loadBankCard() {
        appService.queryBankCardInfo(messageHandler);
    }

    private void showBankCard(MyBankCardInfoBean bankCardInfo) {
        // Hiding both panels first means a reload after binding cannot leave the previously shown
        // panel visible next to the new one.
        addBankCardView.setVisibility(View.GONE);
        changeBankCardLayout.setVisibility(View.GONE);
        // Status 1 or 3 shows the card panel and status 2 shows the add-card link; any other value
        // leaves both hidden.
        switch (bankCardInfo.status) {
            case 1:
            case 3: {
                changeBankCardLayout.setVisibility(View.VISIBLE);
                bankNameView.setText(bankCardInfo.bank);
                bankCardNumView.setText(bankCardInfo.accountHidden);
                bankCardTypeView.setText("储蓄卡");
                bankIconView.setImageResource(BankListBean.getBankIcon(bankCardInfo.bank));
                bankIconView.setBackgroundResource(R.drawable.bg_bank_card_icon);

                // Example: branchState 1 keeps stateUnperfected and leaves the state text as it
                // was. branchState 0 with state 2 gives stateUnbound, and the text then depends on
                // whether branch is null or empty.
                perfectState = stateUnperfected;
                if ((bankCardInfo.branchState != 1) && (bankCardInfo.state != 3)) {
                    perfectState = stateUnbound;
                    if ((bankCardInfo.branch == null) || (bankCardInfo.branch.length() == 0)) {
                        bankCardStateView.setText("尚未完善提现信息");
                    } else {
                        bankCardStateView.setText("信息已经完善");
                    }
                }
            }
            break;
            case 2: {
                addBankCardView.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 comes from openBindCard and reloads whatever the resultCode. Request code
        // 2 comes from openPerfectCard and reloads only on RESULT_OK.
        switch (requestCode) {
            case (1): {
                // 绑定银行卡操作返回，重新加载
                showLoading((Handler) null);
                appService.queryBankCardInfo(messageHandler);
            }
            break;

            case (2): {
                if (RESULT_OK == resultCode) {
                    // 完善银行卡信息成功，重新加载
                    showLoading((Handler) null);
                    appService.queryBankCardInfo(messageHandler);
                }
            }
            break;

        }
    }

    // 初始标题
    private void initTitleBar() {
        TextView titleview = (TextView) findViewById(R.id.tv_title);
        ImageView ibtn_back = (ImageView) findViewById(R.id.ibtn_back);
        ibtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleview.setText(resources.getString(R.string.bank_card_management));
        setupTitleBar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_AddBankCard: {
                // 按钮的动作为添加银行卡
                openBindCard();
            }
            break;

            case R.id.btn_BankCardOption: {
                // 按当前状态打开详情或完善页面
                switch (perfectState) {
                    case stateUnperfected: {
                        // 打开银行卡详情页面
                        openPerfectCard(perfectCardType);
                    }
                    break;

                    case stateUnbound: {
                        // 打开完善银行卡信息页面
                        openPerfectCard(bindCardType);
                    }
                    break;
                }
            }
            break;
        }
    }

    private void openBindCard() {
        if (bankCardInfo != null) {
            Intent intentBank = new Intent(this, BankCardBindOrPay.class);
            // FLAG_ACTIVITY_NO_USER_ACTION stops onUserLeaveHint being called on this activity
            // when the new one starts.
            intentBank.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intentBank.putExtra("input_activity_type", 1);
            // The whole loaded bean is passed along so the next screen does not need to query it
            // again.
            intentBank.putExtra("input_data", bankCardInfo);
            startActivityForResult(intentBank, 1);
        }
    }

    private void openPerfectCard(int type) {
        if (bankCardInfo != null) {
            Intent intentPerfect = new Intent(this, BankCardPerfect.class);
            intentPerfect.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intentPerfect.putExtra("input_activity_type", type);
            intentPerfect.putExtra("input_data", bankCardInfo);
            // Request code 2 is the one onActivityResult reloads for only when the result is
            // RESULT_OK.
            startActivityForResult(intentPerfect, 2);
        }
    }
}
