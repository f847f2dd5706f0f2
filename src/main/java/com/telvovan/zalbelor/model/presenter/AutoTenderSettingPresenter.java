/*
 * Sends the user's edited auto-tender detail settings to the server and reports the outcome to the
 * view. The request carries the URL-encoded user name and the uid, both read from preferences at
 * call time. A true body means success, a false body shows a failure toast, and a server error
 * goes to onSettingFail with the server's message.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IAutoTenderReceiveableSettingContract;
import com.telvovan.zalbelor.model.bean.AutoTenderDetailBean;
import com.telvovan.zalbelor.preferences.AppPreferences;

public class AutoTenderSettingPresenter extends BasePresenter<IAutoTenderReceiveableSettingContract.IAutoTenderReceivedSettingView> implements IAutoTenderReceiveableSettingContract.AutoTenderReceiveableSettingPresenter {


    public AutoTenderSettingPresenter(IAutoTenderReceiveableSettingContract.IAutoTenderReceivedSettingView view) {
        attachView(view);
    }

    @Override
    public void setAutoTender(AutoTenderDetailBean autoTenderDetailBean) {
        // Preferences are looked up through getInstance on each call rather than held in a field.
        mServerApi.setAutoTender(CommonUtils.urlEncode(AppPreferences.getInstance(getView().getContext()).getUserName()),
                AppPreferences.getInstance(getView().getContext()).getUid(), autoTenderDetailBean)
                .subscribe(new BaseObjectObserver<Boolean>(getView()) {
                    @Override
                    public void onWrong(int code, String msg) {
                        // The base handler gets an empty message; the server message is passed to
                        // onSettingFail.
                        super.onWrong(code, "");
                        getView().onSettingFail(msg);
                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        super.onSuccess(aBoolean);
                        // The Boolean body is unboxed; false is treated as a failure but reported
                        // by toast, not through onSettingFail.
                        if (aBoolean) {
                            getView().onSettingSuccess();
                        } else {
                            getView().showToast("修改失败");
                        }
                    }
                });
    }
}
