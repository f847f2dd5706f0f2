/*
 * Application base for the older screens. It lazily creates one NetRequest that every caller
 * shares, and reads user state through AppData. The short methods are aliases that give screens
 * written against different names the same objects.
 */
package com.telvovan.zalbelor;

import android.app.Application;

import com.telvovan.zalbelor.models.AppData;
import com.telvovan.zalbelor.services.NetRequest;

/**
 * The older version's application: holds the one NetRequest its screens share and the stored
 * user state. The current version's manifest names CustomApplication, so this runs only where an
 * older screen's host declares it.
 */
public class TelvovanApplication extends Application {

    private NetRequest netRequest;

    /**
     * Lazily created on first call and then returned to every caller; getCoreService and
     * BaseActivity's fields all point to this same object.
     */
    public NetRequest getAppService() {
        if (netRequest == null) {
            netRequest = new NetRequest(this);
        }
        return netRequest;
    }

    /**
     * Alias of getAppService, returning the same instance.
     */
    public NetRequest getCoreService() {
        return getAppService();
    }

    public AppData getAppData() {
        // AppData.getInstance is asked on every call with this application; the other user-state
        // methods all go through here.
        return AppData.getInstance(this);
    }

    public AppData getUserInfo() {
        return getAppData();
    }

    public boolean isLogin() {
        return getAppData().isLogin();
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public String getPhoneNum() {
        return getAppData().getPhoneNum();
    }

    public boolean hasUnreadMessage() {
        return getAppData().hasUnreadMessage();
    }

    /** The gesture was drawn right: no lock is due until the next delay is set. */
    public void unlock() {
        getAppData().unlock();
    }
}
