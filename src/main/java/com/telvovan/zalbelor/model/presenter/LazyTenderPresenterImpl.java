/*
 * Loads, shows and saves a user's automatic tendering settings and turns the feature on or off.
 * The last server response is cached in responseBody. getLazyTenderConfig fills it and then calls
 * updateLazyTenderUI, while the save and switch calls replace it with the server's answer or patch
 * it in place. Saving and switching first encrypt the gesture code or password with the key value
 * from preferences, and no request is sent if that fails.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.ILazyTenderContract;
import com.telvovan.zalbelor.model.bean.LazyTenderBean;
import com.telvovan.zalbelor.model.bean.LazyTenderBean.ConfigRequestBody;
import com.telvovan.zalbelor.model.bean.LazyTenderBean.ResponseBody;
import com.telvovan.zalbelor.model.bean.LazyTenderBean.SwitchRequestBody;
import com.telvovan.zalbelor.model.http.RetrofitUtils;
import com.telvovan.zalbelor.preferences.AppPreferences;

public class LazyTenderPresenterImpl extends BasePresenter<ILazyTenderContract.ILazyTenderView> implements ILazyTenderContract.LazyTenderPresenter {
    private AppPreferences prefs;
    /**
     * Shared by all callbacks; it stays null until a load, save or switch returns a body, and
     * updateLazyTenderUI reads it directly.
     */
    private LazyTenderBean.ResponseBody responseBody;

    public LazyTenderPresenterImpl(ILazyTenderContract.ILazyTenderView view) {
        super();
        attachView(view);
        // Preferences are resolved once from the view's context and reused for the uid, the user
        // name and the key value.
        prefs = AppPreferences.getInstance(view.getContext());
    }

    /**
     * 获取懒人设置设置
     */
    @Override
    public void getLazyTenderConfig() {
        mServerApi.getLazyTenderConfig(prefs.getUid()).subscribe(new BaseObjectObserver<ResponseBody>(getView()) {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                onConfigLoaded(responseBody);
            }

            void onConfigLoaded(ResponseBody responseBody) {
                super.onSuccess(responseBody);
                // The cache is written before the UI update because updateLazyTenderUI reads the
                // field, not a parameter.
                LazyTenderPresenterImpl.this.responseBody = responseBody;
                updateLazyTenderUI();
            }
        });
    }

    /**
     * 更新UI
     */
    @Override
    public void updateLazyTenderUI() {
        // Must only run once responseBody holds a config, since every line below dereferences it.
        getView().enableDetailSetting();
        getView().setupMaxRate(responseBody.lazyMinAnnualYield, responseBody.lazyMaxAnnualYield);
        getView().setProjectType(responseBody.isInvestWyr);
        getView().setInvestPeriodRang(responseBody.minPeriod, responseBody.maxPeriod);
        getView().setMinTenderAmount(responseBody.preserveAmount);
        getView().setLazyTenderEnable(responseBody.isOpen);
        getView().setOpenNumber(responseBody.currentRank);
        getView().setRedPacketEnable(responseBody.isUseRedPacket);
    }

    /**
     * 保存设置
     */
    @Override
    public void setLazyTenderConfig(boolean isUseRedPacket, int maxPeriod, int minPeriod, int preserveAmount, boolean isWyr, String gestureCodeOrPassword) {
        String encryptedCode;
        try {
            // Only the encrypted value goes into the request body; on any exception a toast is
            // shown and the method returns without sending anything.
            encryptedCode = RetrofitUtils.encryptByPublicKey(gestureCodeOrPassword, prefs.getCryptValue());
        } catch (Exception e) {
            e.printStackTrace();
            getView().showToast("加密失败");
            return;
        }
        ConfigRequestBody requestBody = new ConfigRequestBody(isUseRedPacket, maxPeriod, minPeriod, preserveAmount, isWyr, encryptedCode);
        mServerApi.saveLazyTenderConfig(CommonUtils.urlEncode(prefs.getUserName()), prefs.getUid(), requestBody)
                .subscribe(new BaseObjectObserver<ResponseBody>(getView()) {
                    @Override
                    public void onSuccess(ResponseBody result) {
                        onConfigSaved(result);

                    }

                    @Override
                    public void onWrong(int errorCode, String msg) {
                        super.onWrong(errorCode, "");
                        getView().setupOpenLazyTenderResult(false, msg);
                    }

                    private void onConfigSaved(ResponseBody result) {
                        super.onSuccess(result);
                        if (result != null) {
                            // Inside this callback the name responseBody refers to the outer
                            // field, since the parameter here is called result.
                            responseBody = result;
                        } else if (responseBody != null) {
                            // With no body returned, the cached config is patched with the values
                            // just saved and marked open, so a later updateLazyTenderUI shows
                            // them; if nothing was ever loaded, the cache stays null.
                            responseBody.isOpen = true;
                            responseBody.isInvestWyr = isWyr;
                            responseBody.isUseRedPacket = isUseRedPacket;
                            responseBody.minPeriod = minPeriod;
                            responseBody.maxPeriod = maxPeriod;
                            responseBody.preserveAmount = preserveAmount;
                        }
                        if (responseBody != null) {
                            getView().setOpenNumber(responseBody.currentRank);
                        }
                        getView().setupOpenLazyTenderResult(true, "");
                        // A successful save always reports success and switches the feature on in
                        // the view, whether or not a body came back.
                        getView().setLazyTenderEnable(true);
                        getView().switchEasySettings(false);
                    }
                });
    }

    /**
     * 设置懒人投标开启状态
     */
    @Override
    public void setLazyTenderEnable(final boolean enable, String gestureCode) {
        String encryptedCode;
        try {
            encryptedCode = RetrofitUtils.encryptByPublicKey(gestureCode, prefs.getCryptValue());
        } catch (Exception e) {
            e.printStackTrace();
            getView().showToast("加密出错");
            return;
        }
        SwitchRequestBody requestBody = new SwitchRequestBody(enable, encryptedCode);
        mServerApi.setLazyTenderEnable(CommonUtils.urlEncode(prefs.getUserName()), prefs.getUid(), requestBody)
                .subscribe(new BaseObjectObserver<ResponseBody>(getView()) {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        onEnableResult(responseBody);
                    }

                    @Override
                    public void onWrong(int errorCode, String msg) {
                        super.onWrong(errorCode, "");
                        // The view's switch is set back to the opposite of the requested state,
                        // undoing the user's toggle, before the failure message is shown.
                        getView().setLazyTenderEnable(!enable);
                        getView().setupOpenLazyTenderResult(false, msg);
                    }

                    private void onEnableResult(ResponseBody responseBody) {
                        super.onSuccess(responseBody);
                        if (responseBody != null) {
                            // The parameter shadows the field, so the field is reached through
                            // LazyTenderPresenterImpl.this; a null response keeps the old cache.
                            LazyTenderPresenterImpl.this.responseBody = responseBody;
                        }
                        if (LazyTenderPresenterImpl.this.responseBody != null) {
                            // The open flag is set to the requested value, overwriting whatever
                            // the returned body held.
                            LazyTenderPresenterImpl.this.responseBody.isOpen = enable;
                            getView().setOpenNumber(LazyTenderPresenterImpl.this.responseBody.currentRank);
                        }
                        // The success toast is shown only when the feature is turned on.
                        if (enable) {
                            getView().showToast("懒人投标开启成功");
                        }
                        getView().setupOpenLazyTenderResult(true, "");
                        getView().setLazyTenderEnable(enable);
                    }
                });
    }
}
