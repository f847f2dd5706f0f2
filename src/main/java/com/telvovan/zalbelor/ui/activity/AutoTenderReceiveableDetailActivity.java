/*
 * Shows the auto-tender settings for one receivable date and lets the user modify or close them.
 * The date and amount come from the launching intent. On first visibility the presenter is asked
 * for the detail of that date and answers through setupDetailData, which fills the views and
 * records whether auto-tender is open. That flag decides what the close button does: it shows
 * either a confirmation dialog that sends a switch-off request or a one-button notice. The modify
 * button opens the setting screen with the same date and amount, and onClosedSuccess ends this
 * screen.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IAutoTenderDetailContract;
import com.telvovan.zalbelor.model.bean.AutoTenderDetailBean;
import com.telvovan.zalbelor.model.presenter.AutoTenderDetailPresenterImpl;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;

/**
 * @desc 自动投标详情
 **/

public class AutoTenderReceiveableDetailActivity extends AppBaseActivity implements View.OnClickListener, IAutoTenderDetailContract.IAutoTenderDetailView {

    private TextView statusText;
    private TextView dateText;
    private TextView receiveMoneyText;
    private TextView autoTenderMoneyText;
    private TextView tenderSectionText;
    private TextView redPacketText;
    private TextView modifySettingsText;
    private TextView closeSettingsText;

    private String receivableDate;
    private String receivableAmount;

    /**
     * Stays false until setupDetailData runs, so a close tap before the detail arrives shows the
     * not-opened notice.
     */
    private boolean autoTenderOpened;

    @Override
    protected Object createPresenter() {
        return createDetailPresenter();
    }

    @Override
    protected void initVariables() {
        // getStringExtra yields null for an absent key; the date is the request key, and the
        // amount is what the receive-money view shows.
        receivableDate = getIntent().getStringExtra("input_date");
        receivableAmount = getIntent().getStringExtra("input_amount");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_auto_tender_receiveable_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();

        // setupDetailData writes into these views, so they must be bound before the presenter
        // answers.
        statusText = (TextView) findViewById(R.id.tv_auto_status);
        dateText = (TextView) findViewById(R.id.tv_receiveable_date);
        receiveMoneyText = (TextView) findViewById(R.id.tv_receive_money);
        autoTenderMoneyText = (TextView) findViewById(R.id.tv_auto_tender_money);
        tenderSectionText = (TextView) findViewById(R.id.tv_tender_section);
        redPacketText = (TextView) findViewById(R.id.tv_is_use_redPacket);
        modifySettingsText = (TextView) findViewById(R.id.tv_ModifySettings);
        closeSettingsText = (TextView) findViewById(R.id.tv_CloseSettings);

        modifySettingsText.setOnClickListener(this);
        closeSettingsText.setOnClickListener(this);
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        ImageView leftBack = (ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left);

        title.setText("自动投标详情");
        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // The loading dialog goes up before the detail request for receivableDate is sent through
        // the presenter, which must be an AutoTenderDetailPresenter as createDetailPresenter makes
        // it.
        showLoadingDialog(null);
        ((IAutoTenderDetailContract.AutoTenderDetailPresenter) getPresenter()).getAutoTenderDetail(receivableDate);
    }

    protected IAutoTenderDetailContract.AutoTenderDetailPresenter createDetailPresenter() {
        return new AutoTenderDetailPresenterImpl(this);
    }

    @Override
    public void setupDetailData(String date, boolean status, String autoTenderMoney, String receiveMoney, String tenderSection, boolean enableRedPacket) {
        // Kept so that onClick can choose between the confirmation dialog and the notice.
        this.autoTenderOpened = status;

        dateText.setText(date);
        // Booleans are shown as fixed labels: the status as opened or not opened, and the red
        // packet flag as on or off.
        statusText.setText(status ? "已开启自动投标" : "未开启自动投标");
        receiveMoneyText.setText(receivableAmount);
        autoTenderMoneyText.setText(autoTenderMoney);
        tenderSectionText.setText(tenderSection);
        redPacketText.setText(enableRedPacket ? "开启" : "关闭");
    }

    @Override
    public void onClosedSuccess() {
        showToast("自动投标已关闭");
        // Closing the screen after a successful switch-off returns the user to the previous
        // screen.
        finish();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_ModifySettings:
                // Passes the same date and amount from the intent, so the setting screen edits
                // this receivable.
                ActivityNavigator.openAutoTenderReceiveableSetting(this, receivableDate, receivableAmount);
                break;

            case R.id.tv_CloseSettings:
                if (autoTenderOpened) {
                    final CustomDialog dialog = new CustomDialog();
                    dialog.setMessage("确认关闭自动投标吗，您的资金有可能会站岗哦～");
                    dialog.setLeftButtonListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Dismisses first, then sends a bean whose first argument is false,
                            // carrying the receivable date with empty strings and zeros elsewhere;
                            // a success comes back through onClosedSuccess.
                            dialog.dismiss();
                            ((IAutoTenderDetailContract.AutoTenderDetailPresenter) getPresenter())
                                    .setAutoTender(new AutoTenderDetailBean(false, "", "", receivableDate, 0, 0, false, ""));
                        }
                    });
                    dialog.setLeftButtonText("立即关闭");
                    dialog.setRightButtonListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // The right button only dismisses, leaving the setting unchanged.
                            dialog.dismiss();
                        }
                    });
                    dialog.setRightButtonText("再用用看");
                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                    // The dialog's class simple name serves as the fragment tag, and the same
                    // manager and tag are reported to the GrowingIO agent after show.
                    String simpleName = dialog.getClass().getSimpleName();
                    dialog.show(supportFragmentManager, simpleName);
                    VdsAgent.showDialogFragment(dialog, supportFragmentManager, simpleName);
                } else {
                    // When auto-tender is not open there is nothing to close, so only a one-button
                    // notice is shown and no request is made.
                    final CustomDialog dialog = new CustomDialog();
                    dialog.setMessage("您当前日期未开启自动投标,无法进行关闭操作");
                    dialog.setLeftButtonListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            dialog.dismiss();
                        }
                    });
                    dialog.setLeftButtonText("我知道了");
                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                    String simpleName = dialog.getClass().getSimpleName();
                    dialog.show(supportFragmentManager, simpleName);
                    VdsAgent.showDialogFragment(dialog, supportFragmentManager, simpleName);
                }

                break;
        }
    }
}
