/*
 * Drives the automatic-tender screen: it fetches the user's auto-tender settings, keeps the server
 * response in one field and pushes its values into the view. Turning the feature on or off and
 * saving its amount and term limits both encrypt the transaction password with the stored key
 * first, then send the request with the uid and the URL-encoded user name. Each non-null success
 * response replaces the cached settings, so later calls reuse its rank numbers. updateAutoTenderUI
 * reads only that field, so it needs a stored response; getAutoTender calls it right after storing
 * one.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IAutoTenderContract;
import com.telvovan.zalbelor.model.bean.AutoTenderBean;
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey;
import com.telvovan.zalbelor.model.http.RetrofitUtils;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.utils.StaticConfigManager;

public class AutoTenderPresenter extends BasePresenter<IAutoTenderContract.IAutoTenderView> implements IAutoTenderContract.AutoTenderPresenter {

    /**
     * Last known settings from the server, null until the first response arrives. Replaced by each
     * non-null success body and patched locally when a save or toggle succeeds without returning a
     * body.
     */
    private AutoTenderBean.ResponseBody autoTenderBean;
    /**
     * Source of the uid, the user name and the crypt value used to encrypt the transaction
     * password.
     */
    private AppPreferences prefs;

    public AutoTenderPresenter(IAutoTenderContract.IAutoTenderView view) {
        attachView(view);
        prefs = AppPreferences.getInstance(view.getContext());
    }

    @Override
    public void getAutoTender() {
        // Fetches by uid only; on success the response becomes the cache and the whole view is
        // refilled from it.
        mServerApi.getAutoTender(prefs.getUid())
                .subscribe(new BaseObjectObserver<AutoTenderBean.ResponseBody>(getView()) {
                    @Override
                    public void onSuccess(AutoTenderBean.ResponseBody data) {
                        super.onSuccess(data);

                        // Stored before updateAutoTenderUI runs, because that method reads the
                        // field and not data.
                        AutoTenderPresenter.this.autoTenderBean = data;
                        updateAutoTenderUI();
                    }
                });
    }

    @Override
    public void setAutoTenderEnable(final boolean enable, String transactionPassword) {
        String psw;
        // The password is sent only in encrypted form; if encryption throws, the method shows a
        // toast and returns without making any request.
        try {
            psw = RetrofitUtils.encryptByPublicKey(transactionPassword, prefs.getCryptValue());
        } catch (Exception e) {
            e.printStackTrace();
            getView().showToast("加密失败");
            return;
        }
        AutoTenderBean.SwitchRequestBody requestBody = new AutoTenderBean.SwitchRequestBody(enable, psw);

        mServerApi.setAutoTenderEnable(CommonUtils.urlEncode(prefs.getUserName()), prefs.getUid(), requestBody)
                .subscribe(new BaseObjectObserver<AutoTenderBean.ResponseBody>(getView()) {
                    @Override
                    public void onWrong(int code, String msg) {
                        // The base handler gets an empty message; the server text goes to
                        // setupOpenAutoTenderResult below instead.
                        super.onWrong(code, "");

                        // Rank figures fall back to 0 when no settings have been cached yet.
                        int currentRank = 0, totalRankPerson = 0;
                        if (autoTenderBean != null) {
                            currentRank = autoTenderBean.currentRank;
                            totalRankPerson = autoTenderBean.totalRankPerson;
                        }
                        // Puts the switch back to its state before the request; for example a
                        // failed attempt with enable = true shows it as off again, with the cached
                        // rank numbers.
                        getView().setAutoTenderEnable(!enable, currentRank, totalRankPerson);
                        getView().setupOpenAutoTenderResult(false, msg);
                    }

                    @Override
                    public void onSuccess(AutoTenderBean.ResponseBody data) {
                        super.onSuccess(data);

                        // A null body keeps the previous cache, so the rank figures still come
                        // from the last fetch.
                        if (data != null) {
                            autoTenderBean = data;
                        }
                        int currentRank = 0, totalRankPerson = 0;
                        if (autoTenderBean != null) {
                            currentRank = autoTenderBean.currentRank;
                            totalRankPerson = autoTenderBean.totalRankPerson;
                            // Records the new state in the cache so a later updateAutoTenderUI
                            // shows it; skipped when nothing is cached.
                            autoTenderBean.enabled = enable;
                        }
                        // A toast appears only when enabling; disabling reports success through
                        // the result callback alone.
                        if (enable) {
                            getView().showToast("预约自动投标开启成功");
                        }
                        getView().setupOpenAutoTenderResult(true, "");
                        getView().setAutoTenderEnable(enable, currentRank, totalRankPerson);
                    }
                });
    }

    @Override
    public void saveAutoTenderConfig(final int minAmount,
                                     final int maxAmount,
                                     final int timeLimitMax,
                                     final int timeLimitMin,
                                     final boolean useRedPacket,
                                     String transactionPassword) {

        String psw;
        try {
            psw = RetrofitUtils.encryptByPublicKey(transactionPassword, prefs.getCryptValue());
        } catch (Exception e) {
            e.printStackTrace();
            getView().showToast("加密失败");
            return;
        }

        // The constructor takes the red-packet flag first, then the term limits as max before min,
        // then the amounts, which differs from this method's parameter order.
        AutoTenderBean.ConfigRequestBody requestBody =
                new AutoTenderBean.ConfigRequestBody(useRedPacket, timeLimitMax, timeLimitMin, minAmount, maxAmount, psw);

        mServerApi.saveAutoTenderConfig(CommonUtils.urlEncode(prefs.getUserName()), prefs.getUid(), requestBody)
                .subscribe(new BaseObjectObserver<AutoTenderBean.ResponseBody>(getView()) {
                    @Override
                    public void onSuccess(AutoTenderBean.ResponseBody data) {
                        super.onSuccess(data);

                        int currentRank = 0, totalRankPerson = 0;
                        // A returned body replaces the cache wholesale; with no body, the
                        // submitted values are copied into the existing cache instead, which also
                        // marks it enabled.
                        if (data != null) {
                            autoTenderBean = data;
                            currentRank = autoTenderBean.currentRank;
                            totalRankPerson = autoTenderBean.totalRankPerson;
                        } else {
                            if (autoTenderBean != null) {
                                autoTenderBean.enabled = true;
                                autoTenderBean.minAmount = minAmount;
                                autoTenderBean.maxAmount = maxAmount;
                                autoTenderBean.timeLimitMonthMin = timeLimitMin;
                                autoTenderBean.timeLimitMonthMax = timeLimitMax;
                                autoTenderBean.useRedPacket = useRedPacket;

                                currentRank = autoTenderBean.currentRank;
                                totalRankPerson = autoTenderBean.totalRankPerson;
                            }
                        }
                        // After any successful save the switch is shown as on,
                        // switchEasySettings(false) is called and the result is reported as
                        // success.
                        getView().setAutoTenderEnable(true, currentRank, totalRankPerson);
                        getView().switchEasySettings(false);
                        getView().setupOpenAutoTenderResult(true, "");
                    }

                    @Override
                    public void onWrong(int code, String msg) {
                        // As with the toggle, the base handler gets an empty message and the
                        // server text goes to the result callback.
                        super.onWrong(code, "");

                        getView().setupOpenAutoTenderResult(false, msg);
                    }
                });

    }

    @Override
    public void updateAutoTenderUI() {
        // Requires a cached response: each view setter below reads straight from the field.
        getView().enableDetailSetting();
        getView().setInvestPeriodRang(autoTenderBean.timeLimitMonthMin, autoTenderBean.timeLimitMonthMax);
        // The stored amounts are narrowed with an int cast before reaching the view.
        getView().setTenderAmountArea((int) autoTenderBean.minAmount, (int) autoTenderBean.maxAmount);
        getView().saveMinLimitAmount(autoTenderBean.minLimitAmount);
        getView().setAutoTenderEnable(autoTenderBean.enabled, autoTenderBean.currentRank, autoTenderBean.totalRankPerson);
        getView().setRedPacketEnable(autoTenderBean.useRedPacket);
    }

    @Override
    public float getMaxRate() {
        // Looked up by its config key on each call; nothing is cached in the presenter.
        return StaticConfigManager.getInstance(getView().getContext()).getFloat(StaticConfigKey.AUTO_TENDER_MAX_ANNUALYIELD);
    }
}
