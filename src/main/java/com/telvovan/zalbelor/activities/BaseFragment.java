/*
 * A base fragment that, in onCreate, caches the host activity, its resources and the application's
 * shared NetRequest and AppData. Subclasses can use these fields only after onCreate has run;
 * before that they are null.
 */
package com.telvovan.zalbelor.activities;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.telvovan.zalbelor.TelvovanApplication;
import com.telvovan.zalbelor.models.AppData;
import com.telvovan.zalbelor.services.NetRequest;

public class BaseFragment extends Fragment {

    public Activity activity;
    public NetRequest appService;
    public AppData appData;
    public AppData userSession;

    protected Resources resources;
    protected View contentView;
    public BaseFragmentActivity callbacks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        resources = getResources();
        // 取得应用的公共服务对象和数据
        TelvovanApplication application = (TelvovanApplication) (getActivity().getApplication());
        appService = application.getAppService();
        appData = application.getAppData();
        // userSession refers to the same AppData object as appData.
        userSession = appData;
        // The cast throws ClassCastException if the host activity is not a BaseFragmentActivity.
        callbacks = (BaseFragmentActivity)getActivity();
    }


    protected AppData getApp() {
        return appData;
    }

    // 取得WeidaiApplication
    protected TelvovanApplication getTelvovanApplication() {
        // Looks up the application on each call, so it needs the fragment to be attached to an
        // activity.
        TelvovanApplication application = (TelvovanApplication) (getActivity().getApplication());
        return application;
    }
}
