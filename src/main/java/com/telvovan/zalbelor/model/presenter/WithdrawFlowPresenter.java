/*
 * Runs the withdraw-to-bank flow for the user whose uid is stored in AppPreferences. The view
 * first loads card info, balance and fee limits. verifyWithdrawAmount then records the amount and
 * checks it with the server, and on success it chains straight into withdraw, which opens a web
 * bank-deposit page using the post URL and parameters the server returns. Two fields are shared
 * across calls: totalBalance, written by getBalance and read by checkVipLevelChanged, and
 * withdrawAmount, written by verifyWithdrawAmount. The level check therefore needs a successful
 * getBalance first; otherwise it compares against a total of 0.
 */
package com.telvovan.zalbelor.model.presenter;

import android.text.TextUtils;

import com.telvovan.androidlib.utils.DecimalCalculator;
import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.contract.IWithdrawFlowContract;
import com.telvovan.zalbelor.model.bean.ActiveMessageBean;
import com.telvovan.zalbelor.model.bean.BankCardInfoBean;
import com.telvovan.zalbelor.model.bean.BankDepositUrlBean;
import com.telvovan.zalbelor.model.bean.MyBalanceActBean;
import com.telvovan.zalbelor.model.bean.WithdrawBankDepositBean;
import com.telvovan.zalbelor.model.bean.WithdrawBean;
import com.telvovan.zalbelor.model.bean.WithdrawFreeCountBean;
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.utils.AESOperator;
import com.telvovan.zalbelor.utils.StaticConfigManager;

import rx.Subscription;

public class WithdrawFlowPresenter extends BaseBankDepositPresenter<IWithdrawFlowContract.IWithdrawFlowView>
        implements IWithdrawFlowContract.WithdrawFlowPresenter {
    private AppPreferences preferences;
    /**
     * Holds totalAmount from the last successful getBalance and stays 0 until then. It serves only
     * as the before-withdrawal total in checkVipLevelChanged.
     */
    private double totalBalance;
    /**
     * Read back through getWithdrawAmount.
     */
    private double withdrawAmount;

    public WithdrawFlowPresenter(IWithdrawFlowContract.IWithdrawFlowView view) {
        super();
        attachView(view);
        // Built from the view's context. Every request below reads the uid from it at call time.
        preferences = AppPreferences.getInstance(view.getContext());
    }

    @Override
    public double getWithdrawAmount() {
        return withdrawAmount;
    }

    @Override
    public Subscription getBankCardInfo() {
        return mServerApi.getBankCardInfo(preferences.getUid())
                .subscribe(new BaseObjectObserver(getView()) {
                    @Override
                    public void onSuccess(Object o) {
                        String strEncrypted = (String) o;
                        handleBankCardInfo(strEncrypted);
                    }

                    public void handleBankCardInfo(String strEncrypted) {
                        super.onSuccess(strEncrypted);

                        // The card info arrives as an encrypted string and is decrypted with the
                        // stored crypt value into BankCardInfoBean. Only a card with cardAuthed
                        // set leads to the amount fragment; otherwise the user sees a toast and
                        // the flow goes no further.
                        BankCardInfoBean bean = AESOperator.getInstance().decryptToBean(
                                preferences.getCryptValue(), strEncrypted, BankCardInfoBean.class);
                        if (bean.cardAuthed) {
                            getView().insetWithdrawAmountFrag(bean.bankName, bean.bankCardNo);
                        } else {
                            getView().showToast("请先绑定银行卡后再进行提现操作");
                        }
                    }
                });
    }

    @Override
    public Subscription getBalance() {
        return mServerApi.getMyBalance(preferences.getUid())
                .subscribe(new BaseObjectObserver(getView()) {
                    @Override
                    public void onSuccess(Object o) {
                        MyBalanceActBean bean = (MyBalanceActBean) o;
                        handleBalance(bean);
                    }

                    public void handleBalance(MyBalanceActBean balanceActBean) {
                        super.onSuccess(balanceActBean);
                        // The total is kept for the level check, while the view receives the
                        // available and disabled balances as separate values.
                        totalBalance = balanceActBean.totalAmount;
                        getView().setupBalance(balanceActBean.availableBalance, balanceActBean.disabledBalance);
                    }
                });
    }

    @Override
    public Subscription getWithdrawFreeCount() {
        return mServerApi.getWithdrawFreeCount(preferences.getUid())
                .subscribe(new BaseObjectObserver(getView()) {
                    @Override
                    public void onSuccess(Object o) {
                        WithdrawFreeCountBean bean = (WithdrawFreeCountBean) o;
                        handleWithdrawFreeCount(bean);
                    }

                    /**
                     * 显示当月免费提现次数剩余和收取金额
                     * @param bean
                     */
                    public void handleWithdrawFreeCount(WithdrawFreeCountBean bean) {
                        super.onSuccess(bean);
                        // Every value goes from the bean straight to the view; this handler does
                        // no arithmetic or checks of its own.
                        getView().setupWithdrawFee(bean.leftWithdrawalCount, bean.limitCount, bean.fee4Available, bean.feeRate4Disable);
                        //显示最低提现额
                        getView().setupMinWithdrawAmountHint(bean.minWithdrawalAmount);
                        getView().setFinalReceivedTime(bean.withdrawalMemo);
                        //显示每日提现至银行卡限额
                        getView().setupDailyResidualDisableAmount(bean.dailyResidualDisableAmount,
                                bean.dailyMaxDisableAmount);
                        //快速提现显示提现时间和当日剩余金额
                        getView().setupFastWithdrawData(bean.quickDailyLimitAmount,
                                bean.quickDailyResidualAmount,
                                bean.quickIsMustWorkDay,
                                bean.quickMinLimitHour,
                                bean.quickMaxLimitHour,
                                bean.quickExpectTime,
                                bean.normalExpectTime,
                                bean.advanceBalance);
                        //提现至银行卡单笔限额
                        getView().setupNormalWithdrawMaxLimit(bean.withdrawalAmountLimitDesc);
                    }
                });
    }


    @Override
    public Subscription verifyWithdrawAmount(final double withdrawAmount, final int withdrawalType, final String bankName) {
        // The amount is recorded before the request is sent, so getWithdrawAmount reflects the
        // latest attempt even when the check fails.
        this.withdrawAmount = withdrawAmount;

        WithdrawBean.Request request=new WithdrawBean.Request();
        request.amount=withdrawAmount;
        // The check request carries only the amount and source "0". The type and bank name are not
        // sent until the withdraw step.
        request.source="0";
        return mServerApi.verifyWithdrawAmount(preferences.getUid(),request)
                .subscribe(new BaseObjectObserver<Object>(getView()) {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        // After the base handling, this shows the loading dialog and starts
                        // withdraw with the same captured arguments. A successful check therefore
                        // leads into the second request without any further call from the view.
                        getView().showLoadingDialog(null);
                        withdraw(withdrawAmount, withdrawalType, bankName);
                    }

                    @Override
                    public void onWrong(int retCode, String retMsg) {
                        super.onWrong(retCode, "");
                        // Only -100013 gets the server-stop dialog. Every other failure shows its
                        // message as a toast, after the base handler has run with a blank message.
                        if (retCode == -100013) {
                            getView().showServerStopDialog(retMsg);
                        } else {
                            getView().showToast(retMsg);
                        }
                    }
                });
    }

    @Override
    public Subscription withdraw(final double withdrawAmount, final int withdrawalType, final String bankName) {
        // withdraw can also be called directly, which skips the amount check. It builds its own
        // request from the amount and type; bankName is never sent and is only passed to the page
        // opened on success.
        WithdrawBankDepositBean bean = new WithdrawBankDepositBean();
        bean.withdrawalAmount = withdrawAmount;
        bean.withdrawalType = withdrawalType;
        return mServerApi.withdraw(preferences.getUid(), bean)
                .subscribe(new BaseObjectObserver(getView()) {

                    @Override
                    public void onSuccess(Object o) {
                        BankDepositUrlBean urlBean = (BankDepositUrlBean) o;
                        handleWithdrawUrl(urlBean);
                    }

                    /**
                     * 接受到服务器的提现至银行卡地址后
                     *
                     * @param bean
                     */
                    public void handleWithdrawUrl(BankDepositUrlBean bean) {
                        super.onSuccess(bean);
                        // The page receives the server's postUrl and formatted parameters, plus
                        // the amount, bank name and type taken from this method's arguments.
                        ActivityNavigator.openWebBankDepositFull(
                                getView().getContext(),
                                bean.postUrl,
                                bean.formatPostParams(),
                                null,
                                withdrawAmount,
                                bankName,
                                withdrawalType);
                    }
                });
    }

    @Override
    public void getUnusedRedPacket() {
    }

    @Override
    public void getActiveNotice() {
        // The view is updated on both paths: on failure it still receives a call, with an empty
        // hint and link.
        mServerApi.checkActiveMessage("6", "0", "1")
                .subscribe(new BaseObjectObserver(getView()) {
                    @Override
                    public void onSuccess(Object o) {
                        ActiveMessageBean bean = (ActiveMessageBean) o;
                        handleActiveMessage(bean);
                    }

                    public void handleActiveMessage(ActiveMessageBean bean) {
                        super.onSuccess(bean);
                        getView().setupActiveNotice(bean.getHint(), bean.getLinkUrl());
                    }

                    @Override
                    public void onWrong(int retCode, String retMsg) {
                        super.onWrong(retCode, "");
                        getView().setupActiveNotice("", "");
                    }
                });
    }

    @Override
    public void checkVipLevelChanged(double withdrawAmount) {
        // The level thresholds come from static config as a bracketed, comma-separated list. A
        // null or empty value ends the check and leaves the hint unchanged.
        String vipLevelString = StaticConfigManager.getInstance(getView().getContext()).getString(StaticConfigKey.MEMBER_LEVEL_THRESHOLS);
        if (TextUtils.isEmpty(vipLevelString)) {
            return;
        }

        // Drops the first and last characters, which are the brackets, and splits the rest on
        // commas. Integer.valueOf rejects spaces, so an entry such as " 1000" sends the loop to
        // the catch and returns, keeping whatever hint earlier entries set.
        String vipLevelStrip = vipLevelString.substring(1, vipLevelString.length() - 1);
        String[] vipLevelPoints = vipLevelStrip.split(",");
        // Thresholds are scanned in list order, and the first one the withdrawal crosses downward
        // wins. Example with "[0,1000,5000]", a total of 6000 and a withdrawal of 2000, leaving
        // 4000: entries 0 and 1000 clear the hint, then 5000 is crossed (4000 < 5000 and 6000 >=
        // 5000), so i is 2 and the hint names V1.
        for (int i = 0; i < vipLevelPoints.length; i++) {
            try {
                int vipPointValue = Integer.valueOf(vipLevelPoints[i]);
                double numValue = DecimalCalculator.subtract(totalBalance, withdrawAmount).toDouble();
                if (numValue < vipPointValue && totalBalance >= vipPointValue) {
                    //提现后等级下滑
                    if (i - 1 > 0) {
                        getView().setupDegradationHint("提现后您将降级为V" + (i - 1) + "会员，将不会享受部分会员权益");
                    } else {
                        getView().setupDegradationHint("提现后您将降级为普通用户，将不会享受部分会员权益");
                    }
                    // Stopping at the first crossed threshold keeps later entries from overwriting
                    // the hint with an empty one.
                    return;
                } else {
                    //提现前后等级一致
                    getView().setupDegradationHint("");
                }
            } catch (Exception e) {
                return;
            }
        }
    }
}
