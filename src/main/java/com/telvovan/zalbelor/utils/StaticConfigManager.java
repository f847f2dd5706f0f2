/*
 * getInstance creates the shared manager once and, on that first call, starts refresh on an IO
 * thread with the stored version. The options in any answer are written to the preference file
 * along with the new version. Getters read the preferences directly, so they return whatever is
 * stored at that moment. newInstance gives a manager over the same file that never refreshes. The
 * number getters parse the stored text and fall back to 0.
 */
package com.telvovan.zalbelor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telvovan.zalbelor.base.BaseObjectBean;
import com.telvovan.zalbelor.model.bean.StaticConfigBean;
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey;
import com.telvovan.zalbelor.model.http.IServerApi;
import com.telvovan.zalbelor.model.http.RetrofitUtils;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The server's static configuration (texts, urls, limits by StaticConfigKey), kept in a
 * preference file. The shared instance asks the server once for options newer than the stored
 * version; values read before the answer comes are the stored ones.
 */
public class StaticConfigManager {

    private static final String PREFS_NAME = "static_config";
    private static final String KEY_VERSION = "res_version";

    private static StaticConfigManager sInstance;

    private final SharedPreferences mPrefs;

    private StaticConfigManager(Context context) {
        // The application context keeps the long-lived instance from holding an activity. Every
        // instance opens the same named file.
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized, so two threads making the first call together create one instance and start
     * one refresh.
     */
    public static synchronized StaticConfigManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StaticConfigManager(context);
            sInstance.refresh();
        }
        return sInstance;
    }

    /**
     * A manager over the stored values that does not ask the server.
     */
    public static StaticConfigManager newInstance(Context context) {
        return new StaticConfigManager(context);
    }

    private void refresh() {
        RetrofitUtils.newInstance(IServerApi.class)
                .getStaticConfig(mPrefs.getString(KEY_VERSION, ""))
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseObjectBean<StaticConfigBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error is only logged. The stored values stay as they were, and no
                        // retry is made.
                        LogUtils.logError("StaticConfigManager", e.toString());
                    }

                    @Override
                    public void onNext(BaseObjectBean<StaticConfigBean> bean) {
                        // d carries the payload; an answer without one changes nothing.
                        if (bean != null && bean.d != null) {
                            save(bean.d);
                        }
                    }
                });
    }

    private void save(StaticConfigBean config) {
        SharedPreferences.Editor editor = mPrefs.edit();
        if (config.resOptions != null) {
            for (StaticConfigBean.Option option : config.resOptions) {
                StaticConfigKey key = StaticConfigKey.getEnumByCode(option.key);
                // Options whose key is unknown or maps to DEFAULT are skipped. Known options are
                // stored under their key's code, so a later value replaces an earlier one.
                if (key != null && key != StaticConfigKey.DEFAULT) {
                    editor.putString(key.getCode(), option.value);
                }
            }
        }
        // The version is saved in the same edit as the options, so the next refresh asks only for
        // what is newer. An answer without a version keeps the old one.
        if (config.resVersion != null) {
            editor.putString(KEY_VERSION, config.resVersion);
        }
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * The stored value, or "" if there is none.
     */
    public String getString(StaticConfigKey key) {
        return mPrefs.getString(key.getCode(), "");
    }

    public String getConfigValue(StaticConfigKey key) {
        return getString(key);
    }

    /**
     * The stored value as a number, or 0 if there is none or it is not a number.
     */
    public double getDouble(StaticConfigKey key) {
        String value = getString(key);
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // The text is trimmed first, so " 12.5 " reads as 12.5.
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public float getFloat(StaticConfigKey key) {
        return (float) getDouble(key);
    }

    public int getInt(StaticConfigKey key) {
        // The cast truncates toward zero, so "3.9" gives 3 and "-2.7" gives -2.
        return (int) getDouble(key);
    }
}
