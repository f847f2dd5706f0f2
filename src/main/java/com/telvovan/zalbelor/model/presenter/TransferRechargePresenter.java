/*
 * Drives the transfer-recharge screen by fetching the open status, the collection account, the FQ
 * list, the top prompt and tab, and the user's bank card. It also opens the service through a web
 * bank-deposit page. Each request subscribes a BaseObjectObserver that lets the base class handle
 * the response first, then hands the result to the view. A successful status check shows a loading
 * dialog and goes on to fetch the account info, so those two requests run in that order. None of
 * these methods returns its Subscription.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.ITransferRechargeDredgeContract;
import com.telvovan.zalbelor.model.bean.BankCardInfoBean;
import com.telvovan.zalbelor.model.bean.TransferRecahrgeActiveBean;
import com.telvovan.zalbelor.model.bean.TransferRechargeAccountBean;
import com.telvovan.zalbelor.model.bean.TransferRechargeDredgeBean;
import com.telvovan.zalbelor.model.bean.TransferRechargeFQBean;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.utils.AESOperator;

import java.util.List;

/**
 * 转账充值开通
 */

public class TransferRechargePresenter extends BasePresenter<ITransferRechargeDredgeContract.TransferRechargeView>
        implements ITransferRechargeDredgeContract.TransferRechargePresenter {

    /**
     * Set in the constructor; getBankCardInfo takes both the uid and the decryption key from it.
     * The status and open calls instead fetch an AppPreferences instance from the view's context
     * each time.
     */
    private AppPreferences preferences;

    public TransferRechargePresenter(ITransferRechargeDredgeContract.TransferRechargeView view) {
        attachView(view);
        preferences = AppPreferences.getInstance(view.getContext());
    }

    @Override
    public void getGatheringAccountInfo() {
        mServerApi.getTransferRechargeAccountInfo()
                .subscribe(new BaseObjectObserver<TransferRechargeAccountBean>(getView()) {
                    @Override
                    public void onSuccess(TransferRechargeAccountBean transferRechargeAccountBean) {
                        handleAccountInfo(transferRechargeAccountBean);
                    }

                    // Reached only from onSuccess, and super.onSuccess here is
                    // BaseObjectObserver's. Base handling therefore runs before the collection
                    // account, account name and bank are passed to the view in that order.
                    public void handleAccountInfo(TransferRechargeAccountBean transferRechargeAccountBean) {
                        super.onSuccess(transferRechargeAccountBean);
                        getView().setupGatheringAccountInfo(
                                transferRechargeAccountBean.getCollectionAccount(),
                                transferRechargeAccountBean.getCollectionAccountName(),
                                transferRechargeAccountBean.getBank());
                    }

                    // Only the base handler runs, so the view gets no account fields on failure.
                    @Override
                    public void onWrong(int errCode, String errMsg) {
                        super.onWrong(errCode, errMsg);
                    }
                });
    }

    @Override
    public void checkTransferRechargeStatus() {
        mServerApi.getTransferRechargeDredgeStatus(AppPreferences.getInstance(getView().getContext()).getUid())
                .subscribe(new BaseObjectObserver<String>(getView()) {
                    @Override
                    public void onSuccess(String status) {
                        handleStatus(status);
                    }

                    public void handleStatus(String status) {
                        super.onSuccess(status);
                        // The status is shown before the account info is asked for, so the
                        // account is masked or plain by this status; the loading dialog stays up
                        // while that request runs.
                        getView().setupTransferRechargeStatus(status);
                        getView().showLoadingDialog("");
                        // Only a successful status reaches this call, so a failed status check
                        // never requests the account info.
                        getGatheringAccountInfo();
                    }

                    @Override
                    public void onWrong(int errCode, String errMsg) {
                        super.onWrong(errCode, errMsg);
                        // On failure the view still gets a status, the fixed string "-1", after
                        // the base handler has run.
                        getView().setupTransferRechargeStatus("-1");
                    }
                });
    }

    @Override
    public void openTransferRechargeDredge() {
        mServerApi.openTransferRechargeDredge(AppPreferences.getInstance(getView().getContext()).getUid())
                .subscribe(new BaseObjectObserver<TransferRechargeDredgeBean>(getView()) {
                    @Override
                    public void onSuccess(TransferRechargeDredgeBean transferRechargeDredgeBean) {
                        handleDredge(transferRechargeDredgeBean);
                    }

                    public void handleDredge(TransferRechargeDredgeBean transferRechargeDredgeBean) {
                        super.onSuccess(transferRechargeDredgeBean);
                        // The bean supplies both the post URL and the formatted deposit item; the
                        // last two arguments are passed as null and 0.0 as they stand.
                        ActivityNavigator.openWebBankDeposit(
                                getView().getContext(),
                                transferRechargeDredgeBean.getPostUrl(),
                                transferRechargeDredgeBean.formatBankDepositItemVo(),
                                null,
                                0.0);
                    }

                    @Override
                    public void onWrong(int errCode, String errMsg) {
                        // 345: the customer must be asked to contact support
                        if (errCode == 345) {
                            // For this code the base onWrong is skipped entirely, and the dialog
                            // is shown through getSafeView().safeExecute rather than getView().
                            // Every other code goes to the base handler.
                            getSafeView().safeExecute(ITransferRechargeDredgeContract.TransferRechargeView::showCustomerDialog);
                        } else {
                            super.onWrong(errCode, errMsg);
                        }
                    }
                });
    }

    @Override
    public void getTransferRechargeFQ() {
        mServerApi.getTransferRechargeFQList()
                .subscribe(new BaseObjectObserver<List<TransferRechargeFQBean>>(getView()) {
                    @Override
                    public void onSuccess(List<TransferRechargeFQBean> transferRechargeFQBeen) {
                        handleFQList(transferRechargeFQBeen);
                    }

                    @Override
                    public void onWrong(int errCode, String errMsg) {
                        // The server's message is dropped and an empty string is handed to the
                        // base handler; the FQ section is then hidden.
                        super.onWrong(errCode, "");
                        getView().hideTransferRechargeFQ();
                    }

                    public void handleFQList(List<TransferRechargeFQBean> transferRechargeFQBeen) {
                        super.onSuccess(transferRechargeFQBeen);
                        // Null and an empty list are treated alike and both hide the section, so
                        // only a list with at least one item is shown.
                        if (transferRechargeFQBeen != null && transferRechargeFQBeen.size() > 0) {
                            getView().setupTransferRechargeFQ(transferRechargeFQBeen);
                        } else {
                            getView().hideTransferRechargeFQ();
                        }
                    }
                });
    }

    @Override
    public void getTransferRechargeActive() {
        mServerApi.getTransferRechargeTopPrompt()
                .subscribe(new BaseObjectObserver<TransferRecahrgeActiveBean>(getView()) {
                    @Override
                    public void onSuccess(TransferRecahrgeActiveBean data) {
                        handleActive(data);
                    }

                    public void handleActive(TransferRecahrgeActiveBean data) {
                        super.onSuccess(data);
                        // The prompt and the tab fields all come from one response; the tab
                        // detail, address link and tag are passed in that order.
                        getView().setTransferRechargeNotify(data.getTopPrompt());
                        getView().setTransferRechargeActive(
                                data.getTransferRechargeTab().getTabDetail(),
                                data.getTransferRechargeTab().getAddressLink(),
                                data.getTransferRechargeTab().getTabTag());
                    }

                    @Override
                    public void onWrong(int errCode, String errMsg) {
                        // As in the FQ request, the message is replaced with an empty string. Both
                        // the prompt and all three tab fields are then reset to empty strings.
                        super.onWrong(errCode, "");
                        getView().setTransferRechargeNotify("");
                        getView().setTransferRechargeActive("", "", "");
                    }
                });
    }

    @Override
    public void getBankCardInfo() {
        mServerApi.getBankCardInfo(preferences.getUid())
                .subscribe(new BaseObjectObserver<String>(getView()) {
                    @Override
                    public void onSuccess(String encodeData) {
                        handleBankCardInfo(encodeData);
                    }

                    @Override
                    public void onWrong(int errCode, String errMsg) {
                        // Only the base handler runs; the view receives no card info on failure.
                        super.onWrong(errCode, errMsg);
                    }

                    // The response is an encrypted string. It is decrypted with the crypt value
                    // from preferences straight into a BankCardInfoBean, which goes to the view
                    // after base handling.
                    public void handleBankCardInfo(String encodeData) {
                        super.onSuccess(encodeData);
                        final BankCardInfoBean bankCardInfoBean = AESOperator.getInstance().decryptToBean(
                                preferences.getCryptValue(),
                                encodeData,
                                BankCardInfoBean.class);
                        getView().setBankCardInfo(bankCardInfoBean);
                    }
                });
    }

}
