/*
 * Loads the current user's compatriot registration details from the server, decrypts them, and
 * fills the result view with the deposit review status, name, ID type and ID number. The view is
 * attached in the constructor, and its context supplies the preferences that hold both the user id
 * and the decryption key.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.ICompatriotRegResultContract;
import com.telvovan.zalbelor.model.bean.CompatriotBean;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.utils.AESOperator;

public class CompatriotRegResultPresenter
        extends BasePresenter<ICompatriotRegResultContract.ICompatriotRegView>
        implements ICompatriotRegResultContract.ICompatriotRegPresenter {
    private AppPreferences preferences;

    public CompatriotRegResultPresenter(ICompatriotRegResultContract.ICompatriotRegView view) {
        super();
        attachView(view);
        preferences = AppPreferences.getInstance(view.getContext());
    }

    @Override
    public void getCompatriotInfo() {
        mServerApi.getCompatriotInfo(preferences.getUid())
                .subscribe(new BaseObjectObserver<String>(getView()) {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        // The payload arrives as an encrypted string; it is decrypted with the key
                        // kept in preferences and mapped onto CompatriotBean.
                        CompatriotBean bean = AESOperator.getInstance().decryptToBean(
                                preferences.getCryptValue(), s, CompatriotBean.class);
                        // Only status 2 and status 3 produce a label; any other value leaves the
                        // view's deposit status as it was.
                        switch (bean.depositoryStatus) {
                            case 2://审核成功
                                getView().setupBankDepositStatus("审核成功");
                                break;
                            case 3://审核处理中
                                getView().setupBankDepositStatus("审核处理中");
                                break;
                            default:
                                break;
                        }
                        // These three fields are set whatever the status value is.
                        getView().setupUserName(bean.name);
                        getView().setupIdType(bean.idCardTypeDesc);
                        getView().setupIdNo(bean.idCardNo);
                    }
                });
    }


    @Override
    public String getHotLineUrl() {
        // Returns a fixed native-scheme address rather than a web URL.
        return "native://customer";
    }
}
