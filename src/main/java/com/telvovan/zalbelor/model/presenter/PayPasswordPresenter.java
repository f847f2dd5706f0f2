/*
 * Changes the pay password through a bank-deposit web page. It requests a form for the current
 * uid, then uses ActivityNavigator to open the form's postUrl in a web page, passing the formatted
 * post parameters. The page opens only after the base observer has handled the result.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IPasswordManagerContract;
import com.telvovan.zalbelor.model.bean.BankDepositUrlBean;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;

/**
 * 修改支付密码
 */
public class PayPasswordPresenter extends BasePresenter<IPasswordManagerContract.IPasswordManagerView> implements IPasswordManagerContract.PasswordManagerPresenter {

    private AppPreferences userPreferences;

    public PayPasswordPresenter(IPasswordManagerContract.IPasswordManagerView view) {
        attachView(view);
        userPreferences = AppPreferences.getInstance(view.getContext());
    }

    @Override
    public void modifyPayPassword() {
        mServerApi.modifyPayPassword(userPreferences.getUid())
                .subscribe(new BaseObjectObserver<BankDepositUrlBean>(getView()) {
                    @Override
                    public void onSuccess(BankDepositUrlBean bean) {
                        super.onSuccess(bean);
                        openPayPasswordPage(bean);
                    }
                });
    }

    private void openPayPasswordPage(BankDepositUrlBean bean) {
        // The empty string and 0.0 fill the last two arguments of openWebBankDeposit.
        ActivityNavigator.openWebBankDeposit(getView().getContext(),
                bean.postUrl, bean.formatPostParams(), "", 0.0);
    }
}
