/*
 * Backs the balance screen. It loads the user's balance, checks that a bank card is authenticated
 * before opening the withdraw flow, fetches an active notice for the view, and picks which
 * recharge flow to open. Bank card info arrives as a string and is decrypted with the crypt value
 * from AppPreferences into a BankCardInfoBean. The recharge choice uses a guide flag in
 * AppPreferences: the transfer-recharge guide is shown the first time, and the transfer flow after
 * that. Only the balance and bank-card requests return their subscription.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.contract.IMyBalanceActContract;
import com.telvovan.zalbelor.model.bean.ActiveMessageBean;
import com.telvovan.zalbelor.model.bean.BankCardInfoBean;
import com.telvovan.zalbelor.model.bean.MyBalanceActBean;
import com.telvovan.zalbelor.model.dictionary.UserTypeCode;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.utils.AESOperator;

import rx.Subscription;

public class MyBalancePresenter extends BaseBankDepositPresenter<IMyBalanceActContract.IMyBalanceView> implements IMyBalanceActContract.MyAssetPresenter {

    private AppPreferences preferences;

    public MyBalancePresenter(IMyBalanceActContract.IMyBalanceView view) {
        attachView(view);
        // getView() is used here, so attachView must run first.
        preferences = AppPreferences.getInstance(getView().getContext());
    }

    @Override
    public Subscription getMyBalance() {
        String uid = preferences.getUid();
        return mServerApi.getMyBalance(uid)
                .subscribe(new BaseObjectObserver<MyBalanceActBean>(getView()) {
                    @Override
                    public void onSuccess(MyBalanceActBean balanceInfo) {
                        applyMyBalance(balanceInfo);
                    }

                    public void applyMyBalance(MyBalanceActBean account) {
                        super.onSuccess(account);
                        // Only the balance field of the response reaches the view.
                        getView().setupBalance(account.balance);
                    }
                });
    }

    @Override
    public Subscription getBankCardInfo(final int type) {
        String uid = preferences.getUid();
        return mServerApi.getBankCardInfo(uid)
                .subscribe(new BaseObjectObserver<String>(getView()) {
                    @Override
                    public void onSuccess(String s) {
                        handleBankCardInfo(s);
                    }

                    public void handleBankCardInfo(String s) {
                        super.onSuccess(s);
                        AESOperator aesOperator = AESOperator.getInstance();
                        String cryptKey = preferences.getCryptValue();
                        // The response string is decrypted with the crypt value from preferences,
                        // not the crypt key.
                        BankCardInfoBean bean = aesOperator.decryptToBean(cryptKey, s, BankCardInfoBean.class);
                        // Only an authenticated card opens the withdraw flow; otherwise the view
                        // shows the bind-card hint dialog.
                        if (bean.cardAuthed) {
                            ActivityNavigator.openWithdrawFlow(getView().getContext(),type);
                        } else {
                            getView().showBindBankCardHintDialog();
                        }
                    }
                });
    }

    @Override
    public boolean isSpecialType() {
        // Any result of getEnumByKey other than NORMAL counts as special, and that includes null.
        return UserTypeCode.getEnumByKey(preferences.getUserType()) != UserTypeCode.NORMAL;
    }

    @Override
    public void getActiveNotice() {
        // The result is not kept, so this request cannot be cancelled from the presenter.
        mServerApi.checkActiveMessage("7", "0", "1")
                .subscribe(new BaseObjectObserver<ActiveMessageBean>(getView()) {
                    @Override
                    public void onSuccess(ActiveMessageBean activeMessageBean) {
                        applyActiveMessage(activeMessageBean);
                    }

                    @Override
                    public void onWrong(int code, String msg) {
                        super.onWrong(code, "");
                        // On failure the view still gets a call, with blank hint and link, so
                        // setupActiveNotice runs on every outcome.
                        getView().setupActiveNotice("","");
                    }

                    public void applyActiveMessage(ActiveMessageBean bean) {
                        super.onSuccess(bean);
                        getView().setupActiveNotice(bean.getHint(), bean.getLinkUrl());
                    }
                });
    }

    @Override
    public void getBestRechargeType() {
        mServerApi.getBestRechargeType()
                .subscribe(new BaseObjectObserver<String>(getView()) {
                    @Override
                    public void onSuccess(String s) {
                        handleBestRechargeType(s);
                    }

                    @Override
                    public void onWrong(int status, String msg) {
                        super.onWrong(status, "");
                        // A failed lookup falls back to recharge flow mode 0, the same as any
                        // answer other than a transfer.
                        ActivityNavigator.openRechargeFlow(getView().getContext(),0);
                    }

                    public void handleBestRechargeType(String type) {
                        super.onSuccess(type);
                        // Only the exact string TRANSFER_RECHARGE selects the transfer path. The
                        // first TRANSFER_RECHARGE sets the flag and opens the guide; the next one
                        // opens flow 1. Null or any other value opens flow 0.
                        if ("TRANSFER_RECHARGE".equals(type)) {
                            if (!AppPreferences.getInstance(getView().getContext()).isTransferRechargeGuide()) {
                                // The flag is set before navigating, so the guide opens only while
                                // the stored flag is false.
                                AppPreferences.getInstance(getView().getContext()).setTransferRechargeGuide(true);
                                ActivityNavigator.openTransferRechargeGuide(getView().getContext());
                            } else {
                                ActivityNavigator.openRechargeFlow(getView().getContext(),1);
                            }
                        } else {
                            ActivityNavigator.openRechargeFlow(getView().getContext(),0);
                        }
                    }
                });
    }

}
