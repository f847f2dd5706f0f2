/*
 * Shows the user's automatic bidding status and lets them turn it on or off, open the advanced
 * settings, or bind a bank card. On creation it starts two asynchronous loads through dataRequest,
 * one for the config and one for the bank card info. Their replies arrive on a Handler keyed by
 * message code, which stores the result in cfg or bankCardInfo and redraws the screen. The toggle
 * saves the changed cfg through the same handler, but turning it on is refused with a bind dialog
 * while bankCardBound is false. Settings and card binding are started for result, and a RESULT_OK
 * from either reloads that piece of data.
 */
package com.telvovan.zalbelor.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.helper.CommonHelper;
import com.telvovan.zalbelor.models.MyBankCardInfoBean;
import com.telvovan.zalbelor.ui.views.switchbutton.SwitchButton;

import java.io.Serializable;

public class AutoTender extends BaseActivity implements View.OnClickListener {

    //region status

    public static class AutoTenderCfg implements Serializable {

        public int count;
        public boolean enabled;
        public double interestRateLimitMax;
        public double interestRateLimitMin;
        public int interestRateLimitStatusNum;
        public double maxAmount;
        public double minAmount;
        public int minAmountResetNum;
        public int rank;
        public String tenderType;
        public int timeLimitMonthMax;
        public int timeLimitMonthMin;
        public int timeLimitStatusNum;
        public int uid;

        /**
         * Uses both timeLimitMonthMin and timeLimitMonthMax as indexes into the same start-date
         * array, so each must be within its bounds. The settings screen stores 0 in
         * timeLimitMonthMax for its last end choice, which renders here as the first start item.
         */
        public String getLimitDataDesc(Context context) {
            String[] items = context.getResources().getStringArray(R.array.start_date_selector_items);
            return items[timeLimitMonthMin] + " ~ " + items[timeLimitMonthMax];
        }
    }

    //endregion

    //region view

    private TextView rankTipView;
    private TextView settingsView;
    SwitchButton autoTenderSwitch;
    private TextView stateView;
    private TextView bidDateLimitView;
    private TextView minAmountView;
    private TextView rankingCountView;
    private LinearLayout rankLayout;
    private ImageView dividerView;
    private LinearLayout bidDateLayout;
    //endregion view

    //region property
    Handler handler;

    AutoTenderCfg cfg;

    /**
     * Derived from bankCardInfo.status and false until the card reply arrives, so enabling before
     * then shows the bind dialog.
     */
    boolean bankCardBound;

    MyBankCardInfoBean bankCardInfo;

    /**
     * Request codes that onActivityResult uses to tell which screen returned.
     */
    private final int REQUEST_SETTINGS = 1;

    private final int REQUEST_BIND_CARD = 2;

    //endregion

    //region override

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_tender);

        initHandler();
        initTitleBar();
        bindViews();
        // The first handler message of any code dismisses the indicator, so it hides when
        // whichever of the two loads replies first.
        showLoading(null);
        loadConfig();
    }

    //endregion

    //region init fun

    private void initHandler() {
        // Created with the default constructor on the UI thread, so it runs there and can touch
        // views directly. Every message dismisses loading before dispatch, and unlisted codes do
        // nothing else.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissLoading();
                switch (msg.what) {
                    // auto tender config loaded
                    case 40:
                        // The payload is stored in the Bundle under the simple class name of its
                        // type.
                        cfg = (AutoTenderCfg) msg.getData().getSerializable(AutoTenderCfg.class.getSimpleName());
                        renderConfig(cfg);
                        break;
                    // auto tender config saved
                    case 41:
                        // The config returned by the save replaces cfg, so the switch and labels
                        // reflect the saved state.
                        cfg = (AutoTenderCfg) msg.getData().getSerializable(AutoTenderCfg.class.getSimpleName());
                        showToast("保存成功");
                        renderConfig(cfg);
                        break;
                    // bank card info loaded
                    case 26:
                        bankCardInfo = (MyBankCardInfoBean) msg.getData().getSerializable(MyBankCardInfoBean.class.getSimpleName());
                        // Only a status of exactly 1 counts as bound; any other value keeps
                        // enabling refused.
                        bankCardBound = 1 == bankCardInfo.status;
                        break;
                }
            }
        };
    }

    private void initTitleBar() {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        ImageView backButton = (ImageView) findViewById(R.id.ibtn_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTender.this.finish();
            }
        });
        titleView.setText(resources.getString(R.string.auto_tender));
        initStatusBar();
    }

    private void bindViews() {

        rankLayout=(LinearLayout)findViewById(R.id.ll_AutoTenderRank);
        // The rank area and the settings link stay invisible until renderConfig first runs with a
        // loaded cfg.
        rankLayout.setVisibility(View.INVISIBLE);
        rankTipView = (TextView) findViewById(R.id.tv_AutoTenderRankTip);
        settingsView = (TextView) findViewById(R.id.tv_AutoTenderSet);
        autoTenderSwitch = (SwitchButton) findViewById(R.id.switch_auto_tender);
        stateView = (TextView) findViewById(R.id.tv_AutoTenderState);
        bidDateLimitView = (TextView) findViewById(R.id.tv_BidDateLimit);
        minAmountView = (TextView) findViewById(R.id.tv_MinAmountBid);
        rankingCountView = (TextView) findViewById(R.id.tv_CountRanking);
        bidDateLayout = (LinearLayout) findViewById(R.id.ll_BidDate);
        dividerView = (ImageView) findViewById(R.id.iv_Divider1);

        findViewById(R.id.tv_Rule).setOnClickListener(this);

        settingsView.setVisibility(View.INVISIBLE);
        settingsView.setOnClickListener(this);

        autoTenderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Enabling without a bound card is undone at once, and the dialog offers to bind;
                // no save is sent.
                if (isChecked && !bankCardBound) {
                    showBindDialog("开启自动投标需要绑定银行卡，请绑定");
                    autoTenderSwitch.setChecked(false, false);
                } else {
                    showLoading(null);
                    // Before the first config arrives cfg is null, so no save goes out and the
                    // indicator waits for the next handler message to be dismissed.
                    if (null != cfg) {
                        // Mutates the shared cfg in place; the object in the save reply then
                        // replaces it.
                        cfg.enabled = isChecked;
                        dataRequest.saveAutoTenderCfg(handler, cfg);
                    }

                }
            }
        });

    }

    //endregion

    //region load fun

    private void loadConfig() {
        // Both requests go out together and may reply in either order; the handler treats each
        // reply on its own.
        dataRequest.loadAutoTenderCfg(handler);
        dataRequest.loadBankCardInfo(handler);
    }

    //endregion

    //region render fun

    private void renderConfig(AutoTenderCfg cfg) {

        rankingCountView.setText("" + cfg.count);
        String limitDataDesc = cfg.getLimitDataDesc(context);
        bidDateLimitView.setText(limitDataDesc);
        // A minimum of 0.0 means no limit. Otherwise the amount is cut to its whole part, e.g.
        // 1500.75 shows as 1500 with the currency suffix.
        if (0.0 != cfg.minAmount)
            minAmountView.setText((int) cfg.minAmount + "元");
        else
            minAmountView.setText("不限");

        rankLayout.setVisibility(View.VISIBLE);

        // When enabled, shows rank over total (rank 3 of 120 renders as "3/120") plus the date
        // range and the settings link. When disabled, it hides those and shows only the total
        // count.
        if (cfg.enabled) {
            bidDateLayout.setVisibility(View.VISIBLE);
            settingsView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            stateView.setText(resources.getText(R.string.auto_tender_started));
            stateView.setTextColor(resources.getColor(R.color.light_blue));
            rankTipView.setText("我的自动投标排名");
            rankingCountView.setText(cfg.rank + "/" + cfg.count);
        } else {
            bidDateLayout.setVisibility(View.GONE);
            settingsView.setVisibility(View.INVISIBLE);
            dividerView.setVisibility(View.GONE);
            stateView.setText(resources.getText(R.string.auto_tender_closed));
            stateView.setTextColor(resources.getColor(R.color.money_red));
            rankTipView.setText("当前开通自动投标人数");
            rankingCountView.setText(cfg.count + " 人");
        }

        // Resets the switch to cfg.enabled, so after each load or save it matches the stored
        // config.
        autoTenderSwitch.setChecked(cfg.enabled,false);
        autoTenderSwitch.setEnabled(true);
    }

    //endregion


    //region action fun

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_SETTINGS:
                // Reloads only on RESULT_OK, which the settings screen sets once a save succeeds.
                // Other results keep the current cfg.
                if (RESULT_OK == resultCode) {
                    showLoading(null);
                    dataRequest.loadAutoTenderCfg(handler);
                }
                break;
            case REQUEST_BIND_CARD:
                // Reloading card info after a successful bind refreshes bankCardBound, so the
                // switch can then be turned on.
                if (RESULT_OK == resultCode) {
                    showLoading(null);
                    dataRequest.loadBankCardInfo(handler);
                }
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_AutoTenderSet:
                openSettings();
                break;
            case R.id.tv_Rule:
                // Opens the fixed rules page through CommonHelper; the settings screen opens the
                // same address.
                CommonHelper.openWebPage(context, "http://mp.weixin.qq.com/s?__biz=MjM5ODA2NzU5Mg==&mid=215439834&idx=5&sn=b3adbee791429e57de6b8ec68e716d15&scene=0#rd");
                break;
        }
    }

    final void showBindDialog(String title) {

        final AlertDialog alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_TRADITIONAL).create();
        Window window = alertDialog.getWindow();

        // The custom layout is put on the window only after show(), and the look-ups below depend
        // on it being in place. Outside touches do not close the dialog, so the user must pick a
        // button.
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        window.setContentView(R.layout.dialog_custom);
        ((TextView) (alertDialog.findViewById(R.id.tv_Content))).setText(title);

        Button leftButton = (Button) (alertDialog.findViewById(R.id.btn_Left));
        leftButton.setText("取消");
        Button rightButton = (Button) (alertDialog.findViewById(R.id.btn_Right));
        rightButton.setText("立即绑定");

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts binding before dismissing. openBankCardBind does nothing while
                // bankCardInfo is still null, and in that case the dialog just closes.
                openBankCardBind();
                alertDialog.dismiss();
            }
        });
    }

    private void openSettings() {
        // Does nothing until a config has loaded; the settings screen throws if started without
        // one.
        if (null != cfg) {
            Intent intent = new Intent(AutoTender.this, AutoTenderSettings.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.putExtra(AutoTenderSettings.EXTRA_DATA, cfg);
            startActivityForResult(intent, REQUEST_SETTINGS);
        }
    }


    final void openBankCardBind() {
        if (null != bankCardInfo) {
            Intent intent = new Intent(context, BankCardBindOrPay.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            // The binding screen receives a mode value of 1 and the current card info under fixed
            // extra keys.
            intent.putExtra("input_activity_type", 1);
            intent.putExtra("input_data", bankCardInfo);
            startActivityForResult(intent, REQUEST_BIND_CARD);
        }
    }

    //endregion

}
