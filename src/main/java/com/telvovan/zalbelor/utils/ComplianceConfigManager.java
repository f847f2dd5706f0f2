/*
 * Loads the last stored switches from the "compliance_config" preference file when the shared
 * instance is first made, then starts one background server request. A successful answer with data
 * replaces the in-memory switches and writes them back as JSON for the next start. Errors are only
 * logged, so the stored or all-off switches stay. isEnabled reads whatever object is current, maps
 * each known name to one field and never contacts the server itself.
 */
package com.telvovan.zalbelor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.telvovan.zalbelor.base.BaseObjectBean;
import com.telvovan.zalbelor.model.bean.ComplianceConfigBean;
import com.telvovan.zalbelor.model.http.IServerApi;
import com.telvovan.zalbelor.model.http.RetrofitUtils;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The server's compliance switches (which entries and tags the app shows), kept in a preference
 * file. The shared instance asks the server once for the current switches; until the answer
 * comes the stored ones apply, and with none stored every switch is off.
 */
public class ComplianceConfigManager {

    private static final String PREFS_NAME = "compliance_config";
    private static final String KEY_CONFIG = "config";

    private static ComplianceConfigManager sInstance;

    private final SharedPreferences mPrefs;
    private ComplianceConfigBean mConfig;

    private ComplianceConfigManager(Context context) {
        // The application context is used so the singleton does not hold an activity.
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // With no stored config, "{}" is parsed, so every switch field keeps its default false.
        mConfig = new Gson().fromJson(mPrefs.getString(KEY_CONFIG, "{}"), ComplianceConfigBean.class);
    }

    public static synchronized ComplianceConfigManager getInstance(Context context) {
        // The refresh runs once per process, only when the instance is first made; later
        // getInstance calls reuse its result.
        if (sInstance == null) {
            sInstance = new ComplianceConfigManager(context);
            sInstance.refresh();
        }
        return sInstance;
    }

    private void refresh() {
        // The request runs on the io scheduler, and onNext runs there too, since no observeOn is
        // given.
        RetrofitUtils.newInstance(IServerApi.class)
                .checkComplianceConfig()
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseObjectBean<ComplianceConfigBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.logError("ComplianceConfigManager", e.toString());
                    }

                    @Override
                    public void onNext(BaseObjectBean<ComplianceConfigBean> bean) {
                        // An empty answer, or one without d, keeps the current switches and the
                        // stored value.
                        if (bean != null && bean.d != null) {
                            mConfig = bean.d;
                            // apply writes asynchronously; mConfig is already updated, so this
                            // instance sees the new values at once.
                            mPrefs.edit().putString(KEY_CONFIG, new Gson().toJson(bean.d)).apply();
                        }
                    }
                });
    }

    /**
     * Whether the switch of that name is on; an unknown name is off.
     */
    public boolean isEnabled(String name) {
        ComplianceConfigBean c = mConfig;
        // name must be non-null, because a switch on a null String throws NullPointerException.
        switch (name) {
            case "show_new_lend_page":
                return c.showNewLendPage;
            case "force_show_new_lend_page":
                return c.forceShowNewLendPage;
            case "smart_lend_evaluation_visible":
                return c.showSmartLendEvaluation;
            case "smart_service_chest":
                return c.showSmartServiceChest;
            case "lazy_auto_tender":
                return c.showLazyAutoTender;
            case "chest_entrance_visible":
                return c.chestEntranceVisible;
            case "one_key_login_enable":
                return c.onekeyLoginEnable;
            case "transfer_recharge":
                return c.showTransferRecharge;
            case "real_time_purchase":
                return c.showRealTimePurchase;
            case "package_tag_show":
                return c.showPackageTag;
            case "xplan_tag_show":
                return c.showXplanTag;
            case "asset_water_compensation":
                return c.assetWaterCompensaionEnable;
            default:
                return false;
        }
    }
}
