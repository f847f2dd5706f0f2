/*
 * Hosts the withdrawal screen. It sets up the title bar, then, once first visible, shows a loading
 * dialog and starts presenter requests for the bank card, the bank deposit status and unused red
 * packets. The presenter answers through the view contract: insetWithdrawAmountFrag places a
 * WithdrawAmountFragment carrying the bank name and card number. Every setup method after it looks
 * that fragment up by tag and forwards its data to it. While the fragment cannot be found those
 * calls do nothing, so data arriving before it is in place is dropped. showServerStopDialog shows
 * a single notice dialog that is built once and reused.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IWithdrawFlowContract;
import com.telvovan.zalbelor.model.presenter.WithdrawFlowPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.FragmentNavigator;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.ui.fragment.WithdrawAmountFragment;

@RouteNode(path = "/withdraw", desc = "提现")
public class WithdrawFlowActivity extends AppBaseActivity implements IWithdrawFlowContract.IWithdrawFlowView {

    private ImageView backButton;
    private TextView titleView;
    private TextView rightView;

    /**
     * Every fragment lookup below goes through this field, so it must be set in initVariables
     * before the presenter calls back.
     */
    private FragmentManager fragmentManager = null;

    /**
     * Built on the first showServerStopDialog call and reused afterwards.
     */
    private CustomDialog serverStopDialog;

    @Override
    protected Object createPresenter() {
        return buildPresenter();
    }

    protected IWithdrawFlowContract.WithdrawFlowPresenter buildPresenter() {
        return new WithdrawFlowPresenter(this);
    }

    @Override
    protected void initVariables() {
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_withdraw_flow;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();
    }

    private void initTitleBar() {
        titleView = (TextView) findViewById(R.id.tv_TitleName);
        rightView = (TextView) findViewById(R.id.tv_Right);

        titleView.setText("提现");
        rightView.setText("提现说明");

        backButton = (ImageView) findViewById(R.id.iv_Left);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon behaves like the system back key.
                onBackPressed();
            }
        });

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the withdrawal instructions page. Its address is a fixed base followed by
                // a path taken from a string resource.
                ActivityNavigator.openWebPage(mContext, "https://mobile.example/" + getResources().getString(R.string.web_withdrawal_instructions));
            }
        });
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();

        // Shows the loading dialog, then starts three presenter requests whose results come back
        // through the view methods below.
        showLoadingDialog(null);
        getWithdrawPresenter().getBankCardInfo();
        getWithdrawPresenter().getBankDepositStatus();
        getWithdrawPresenter().getUnusedRedPacket();
    }

    /**
     * Places the amount fragment into fl_FragmentContainer with the bank name and card number as
     * arguments. The setup methods below can reach the fragment only after this.
     */
    @Override
    public void insetWithdrawAmountFrag(String bankName, String bankCardNo) {
        Bundle bundle = new Bundle();
        bundle.putString("input_bank_name", bankName);
        bundle.putString("input_bank_card_no", bankCardNo);

        FragmentNavigator.replaceFragment(fragmentManager, WithdrawAmountFragment.class, R.id.fl_FragmentContainer, bundle);
    }

    @Override
    public void setupDegradationHint(String title) {
        // Looks the fragment up by its simple class name, so it is found only if replaceFragment
        // added it under that tag. A null result drops the hint without any notice.
        WithdrawAmountFragment fragment = (WithdrawAmountFragment) fragmentManager
                .findFragmentByTag(WithdrawAmountFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.setTopHint(title);
        }
    }

    @Override
    public void setupUnusedRedPacket(boolean hasRedPacket, String noticeValue, int fragShowType) {
        WithdrawAmountFragment fragment = (WithdrawAmountFragment) fragmentManager
                .findFragmentByTag(WithdrawAmountFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.setRedPacketTip(hasRedPacket, noticeValue, fragShowType);
        }
    }

    @Override
    public void setupActiveNotice(String noticeTitle, String noticeContent) {
        WithdrawAmountFragment fragment = (WithdrawAmountFragment) fragmentManager
                .findFragmentByTag(WithdrawAmountFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.setActiveNotice(noticeTitle, noticeContent);
        }
    }

    @Override
    public void setupBalance(double frozenAmount, double availableAmount) {
        WithdrawAmountFragment fragment = (WithdrawAmountFragment) fragmentManager
                .findFragmentByTag(WithdrawAmountFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.updateBalance(frozenAmount, availableAmount);
        }
    }

    @Override
    public void setupWithdrawFee(int withdrawCount, int freeWithdrawCount, double withdrawFeeFactor,
                                 double minWithdrawFee) {
        WithdrawAmountFragment fragment = (WithdrawAmountFragment) fragmentManager
                .findFragmentByTag(WithdrawAmountFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.setFeeConfig(withdrawCount, freeWithdrawCount, withdrawFeeFactor, minWithdrawFee);
        }
    }

    /**
     * Forwards all eight channel values in one call. The argument order here must stay in step
     * with updateChannelInfo's parameter list, since several neighbouring parameters share a type
     * and a swap would still compile.
     */
    @Override
    public void setupFastWithdrawData(double singleLimit, String bankCardTail, boolean showWithdrawButton,
                                      String checkInfo, String bankName, String bankAbbr, String bankCardNo,
                                      double bankWithdrawFeeFactor) {
        WithdrawAmountFragment fragment = (WithdrawAmountFragment) fragmentManager
                .findFragmentByTag(WithdrawAmountFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.updateChannelInfo(singleLimit, bankCardTail, showWithdrawButton, checkInfo, bankName, bankAbbr,
                    bankCardNo, bankWithdrawFeeFactor);
        }
    }

    @Override
    public void setFinalReceivedTime(String value) {
        WithdrawAmountFragment fragment = (WithdrawAmountFragment) fragmentManager
                .findFragmentByTag(WithdrawAmountFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.setNoticeText(value);
        }
    }

    @Override
    public void setupMinWithdrawAmountHint(double minWithdrawValue) {
        WithdrawAmountFragment fragment = (WithdrawAmountFragment) fragmentManager
                .findFragmentByTag(WithdrawAmountFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.setMinAmount(minWithdrawValue);
        }
    }

    @Override
    public void setupDailyResidualDisableAmount(double unlentValue, String limitTypeDesc) {
        WithdrawAmountFragment fragment = (WithdrawAmountFragment) fragmentManager
                .findFragmentByTag(WithdrawAmountFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.setUnlentLimit(unlentValue, limitTypeDesc);
        }
    }

    /**
     * The limit text is passed to appendHint rather than replacing the fragment's hint, unlike the
     * other setters.
     */
    @Override
    public void setupNormalWithdrawMaxLimit(String limitValue) {
        WithdrawAmountFragment fragment = (WithdrawAmountFragment) fragmentManager
                .findFragmentByTag(WithdrawAmountFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.appendHint(limitValue);
        }

    }

    @Override
    public void showServerStopDialog(String message) {
        // The dialog and its message are set up only on the first call. A later call with a
        // different message shows the dialog built the first time, still holding the first
        // message.
        if (serverStopDialog == null) {
            serverStopDialog = new CustomDialog();
            serverStopDialog.setMessage(message);
            serverStopDialog.setMessageGravity(Gravity.LEFT);
            serverStopDialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The left button only dismisses the dialog, and it is the only button
                    // configured here.
                    serverStopDialog.dismiss();
                }
            });
            serverStopDialog.setLeftButtonText("我知道了");
        }
        // Uses the dialog's class name as the tag. Calling this again while the dialog is already
        // showing leaves it as it is.
        if (!serverStopDialog.isAdded()) {
            serverStopDialog.show(getSupportFragmentManager(), serverStopDialog.getClass().getSimpleName());
        }
    }

    /**
     * The cast holds because createPresenter returns the WithdrawFlowPresenter made by
     * buildPresenter.
     */
    public IWithdrawFlowContract.WithdrawFlowPresenter getWithdrawPresenter() {
        return (IWithdrawFlowContract.WithdrawFlowPresenter) getPresenter();
    }
}
