/*
 * Fetches the user's bank deposit account state from the server, decrypts it into a bean, keeps
 * its flags in AppPreferences and its user details in fields, and shows the dialog matching any
 * problem. attachView must run first, since it creates the preferences object every other method
 * reads. The status getters answer from the last saved values instead of calling the server. The
 * dialog helpers read the fields that saveBankDepositStatus fills, so a status response must
 * arrive before they have data.
 */
package com.telvovan.zalbelor.base;

import android.view.View;

import com.telvovan.zalbelor.model.bean.BankDepositCheckBean;
import com.telvovan.zalbelor.model.bean.BankDepositUrlBean;
import com.telvovan.zalbelor.model.dictionary.BankDepositAccountStatusCode;
import com.telvovan.zalbelor.model.dictionary.BankDepositBankCardStatusCode;
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey;
import com.telvovan.zalbelor.model.dictionary.UserTypeCode;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.ui.dialog.RegisterBankDepositDialog;
import com.telvovan.zalbelor.utils.AESOperator;
import com.telvovan.zalbelor.utils.StaticConfigManager;

import rx.Subscription;

/**
 * 银行存管基础P
 */

public abstract class BaseBankDepositPresenter<T extends IBaseView> extends BasePresenter<T> {

    //存管账户异常时dialog信息
    protected String mUserName;
    /**
     * Held only in this presenter, filled by saveBankDepositStatus and passed to the registration
     * dialog; null until a status response arrives.
     */
    protected String mBankCardNo;
    protected String mIdCardNo;
    protected boolean mIsRealAuth;

    //用户信息
    private AppPreferences mSpfUtils;

    @Override
    public void attachView(T mvpView) {
        super.attachView(mvpView);
        // Preferences are bound here, so no other method may be called before attachView.
        mSpfUtils = AppPreferences.getInstance(mvpView.getContext());
    }

    public void getBankDepositStatus() {
        // A logged-out user gets no request and no dialog.
        if (mSpfUtils.isLoggedIn()) {
            mServerApi.isRegBankDeposit().subscribe(new BaseObjectObserver<String>(getView()) {
                @Override
                public void onWrong(int code, String msg) {
                    // The server message is dropped, so the base observer receives an empty one.
                    super.onWrong(code, "");
                }

                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    // The response is an encrypted string; the stored crypt value is the key that
                    // turns it into the bean.
                    BankDepositCheckBean bean = AESOperator.getInstance()
                            .decryptToBean(mSpfUtils.getCryptValue(), response, BankDepositCheckBean.class);
                    // Saved before the check so any dialog sees this response's user details.
                    saveBankDepositStatus(bean);
                    if (!bean.isDepositStatusNormal()) {
                        handleBankDepositAccountException(bean.depositStatus, bean.bindCardStatus);
                    }
                }
            });
        }
    }

    public Subscription isRegBankDeposit(final OnBankDepositResponseListener listener) {
        if (!mSpfUtils.isLoggedIn()) {
            // When logged out there is no request, null is returned and the listener is never
            // called, so callers must accept a null Subscription.
            return null;
        } else {
            return mServerApi.isRegBankDeposit().subscribe(new BaseObjectObserver<String>(getView()) {
                @Override
                public void onWrong(int code, String msg) {
                    // The server message is passed on only when a listener was given; without one
                    // it is blanked, as in getBankDepositStatus.
                    super.onWrong(code, listener == null ? "" : msg);
                }

                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    BankDepositCheckBean bean = AESOperator.getInstance()
                            .decryptToBean(mSpfUtils.getCryptValue(), response, BankDepositCheckBean.class);
                    saveBankDepositStatus(bean);
                    if (bean.isDepositStatusNormal()) {
                        if (listener != null)
                            listener.onAccountValid();
                    } else {
                        if (listener != null)
                            listener.onAccountInvalid(bean.depositStatus, bean.bindCardStatus);
                        handleBankDepositAccountException(bean.depositStatus, bean.bindCardStatus);
                        if (bean.depositStatus.equals(BankDepositAccountStatusCode.DEPOSIT_STATUS_VERIFYING.getCode()))
                            getView().showToast("您的信息还在审核处理中，暂不可进行充值出借等操作。");
                    }
                }
            });
        }
    }

    protected Subscription bindBankCard() {
        // Asks the server for a card-binding form and opens it in the deposit web page, posting
        // the formatted parameters to postUrl.
        return mServerApi.bindBankCard()
                .subscribe(new BaseObjectObserver<BankDepositUrlBean>(getView()) {
                    @Override
                    public void onWrong(int code, String msg) {
                        super.onWrong(code, "");
                    }

                    @Override
                    public void onSuccess(BankDepositUrlBean bean) {
                        super.onSuccess(bean);
                        ActivityNavigator.openWebBankDeposit(getView().getContext(),
                                bean.postUrl, bean.formatPostParams(), "", 0.0);
                    }
                });
    }

    /**
     * 存储用户的银行存管状态信息到SPF
     */
    protected void saveBankDepositStatus(BankDepositCheckBean bean) {
        // Three flags go to preferences and outlive the presenter; the four user details stay only
        // in these fields.
        mSpfUtils.setBankDepositNoPayPsd(bean.nonPwdOpen);
        mSpfUtils.setBankDepositAccountStatus(bean.depositStatus);
        mSpfUtils.setBankDepositBankCardStatus(bean.bindCardStatus);
        mUserName = bean.userName;
        mBankCardNo = bean.bankCardNo;
        mIdCardNo = bean.idCardNo;
        mIsRealAuth = bean.realAuth;
    }

    /**
     * 判断并显示银行存管信息异常对应的弹窗
     */
    public void handleBankDepositAccountException(String depositStatus, String bindCardStatus) {
        // Account status comes first: the card is checked only when the account is neither
        // not-open nor not-active. For example, not-open with no card shows only the registration
        // dialog, while another account status with a card exception shows the card error dialog.
        // Other combinations show nothing.
        BankDepositAccountStatusCode accountStatusCode = BankDepositAccountStatusCode.getEnumByKey(depositStatus);
        BankDepositBankCardStatusCode bankCardStatusCode = BankDepositBankCardStatusCode.getEnumByKey(bindCardStatus);
        switch (accountStatusCode) {
            case DEPOSIT_STATUS_NOT_OPEN:
            case DEPOSIT_STATUS_NOT_ACTIVE:
                showRegBankDepositDialog();
                return;
        }
        switch (bankCardStatusCode) {
            case BANK_CARD_NOT_EXIST:
                showGuideBindBandCardDialog();
                return;
            case BANK_CARD_EXCEPTION:
                showBankCardInfoErrorDialog();
                return;
        }
    }

    protected void showRegBankDepositDialog() {
        RegisterBankDepositDialog dialog = RegisterBankDepositDialog.getInstance(
                mUserName, mBankCardNo, mIdCardNo, mIsRealAuth, getBankDepositAccountStatus());
        dialog.show(getView().getViewFragmentManager(), dialog.getClass().getSimpleName());
    }

    public boolean isSpecialType(){
        // True for every user type other than NORMAL.
        return UserTypeCode.getEnumByKey(mSpfUtils.getUserType()) != UserTypeCode.NORMAL;
    }

    private void showNoSupportDialog() {
        final CustomDialog dialog = new CustomDialog();
        // The hotline number comes from static config and is added to the message.
        dialog.setMessage("企业或非大陆用户暂时无法绑定银行卡，绑卡请联系客服" + getHotLineNumber());
        dialog.setLeftButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setLeftButtonText("我知道了");
        dialog.show(getView().getViewFragmentManager(), dialog.getClass().getSimpleName());
    }


    /**
     * 显示用户未绑定银行卡时的引导绑卡弹窗
     */
    public void showGuideBindBandCardDialog() {
        final CustomDialog dialog = new CustomDialog();
        dialog.setMessage("您还未绑定银行卡，请绑定银行卡后再进行操作");
        dialog.setLeftButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Special user types are told binding is not supported instead of being sent to
                // the binding page.
                if (isSpecialType()) {
                    showNoSupportDialog();
                } else {
                    ActivityNavigator.openBankCardBinded(getView().getContext(), false, 0);
                }
            }
        });
        dialog.setLeftButtonText("立即绑卡");
        dialog.setRightButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightButtonText("暂不绑卡");
        dialog.show(getView().getViewFragmentManager(), dialog.getClass().getSimpleName());
    }

    /**
     * 显示绑定后的银行卡信息验证错误提示弹窗
     */
    public void showBankCardInfoErrorDialog() {
        final CustomDialog dialog = new CustomDialog();
        dialog.setMessage("您的银行卡信息验证错误，请联系客服" + getHotLineNumber() + "解绑");
        dialog.setRightButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightButtonText("我知道了");
        dialog.show(getView().getViewFragmentManager(), dialog.getClass().getSimpleName());
    }

    private String getHotLineNumber() {
        return StaticConfigManager.getInstance(getView().getContext()).getString(StaticConfigKey.HOTLINE_PHONE);
    }

    public boolean enableBankDepositNoPayPsd() {
        // Read from preferences, last written by saveBankDepositStatus.
        return mSpfUtils.isBankDepositNoPayPsd();
    }

    public String getBankDepositAccountStatus() {
        return mSpfUtils.getBankDepositAccountStatus();
    }

    public boolean isBankDepositNormal() {
        // Uses the last saved statuses, not the server; both account and card must carry their
        // normal codes.
        return mSpfUtils.getBankDepositAccountStatus().equals(BankDepositAccountStatusCode.DEPOSIT_STATUS_NORMAL.getCode())
                && mSpfUtils.getBankDepositBankCardStatus().equals(BankDepositBankCardStatusCode.BANK_CARD_NORMAL.getCode());
    }

    /**
     * Each successful isRegBankDeposit response calls one of these; errors and logged-out calls
     * reach neither.
     */
    public interface OnBankDepositResponseListener {
        void onAccountValid();

        /**
         * @param depositStatus 银行存管账户状态
         * @param bankCardStatus 银行卡绑定状态
         */
        void onAccountInvalid(String depositStatus, String bankCardStatus);
    }
}
