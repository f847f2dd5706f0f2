/*
 * Base for the older fragment-hosting screens, with the same loading and toast aliases as
 * BaseActivity through its own BaseCommon, and the shared AppData under two field names. It offers
 * two status-bar modes: a translucent one for full-bleed views and a coloured one matching the
 * title bar.
 */
package com.telvovan.zalbelor.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.TelvovanApplication;
import com.telvovan.zalbelor.models.AppData;

/**
 * Base of the older screens that hold fragments (BaseFragment reaches it as "callbacks"): the
 * loading dialog, toasts, the stored user state and the status bar.
 */
public class BaseFragmentActivity extends FragmentActivity {

    protected final String TAG = getClass().getSimpleName();

    protected Context context;
    protected Activity activity;
    protected Context activityContext;
    protected Context analyticsContext;
    /**
     * Public, so fragments can read the stored user state directly; dataStore is the same object.
     */
    public AppData appData;
    public AppData dataStore;

    private BaseCommon common;
    private Handler loadingHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        activityContext = this;
        analyticsContext = this;
        common = new BaseCommon(this);
        // Requires the application to be a TelvovanApplication; the AppData it returns is set once
        // here.
        appData = ((TelvovanApplication) getApplication()).getAppData();
        dataStore = appData;
    }

    @Override
    protected void onDestroy() {
        // Dismisses any loading dialog still shown before the activity is torn down.
        common.dismissLoading();
        super.onDestroy();
    }

    protected AppData getSession() {
        return appData;
    }

    public void showLoading(Handler handler) {
        // Uses the handler set through setHandler when none is given; if that is also null, the
        // dialog goes to the UI thread.
        common.showLoading(handler != null ? handler : loadingHandler);
    }

    public void dismissLoading() {
        common.dismissLoading();
    }

    public void hideLoading() {
        dismissLoading();
    }

    /** The handler later loading dialogs are posted on when none is given (null: the UI thread). */
    public void setHandler(Handler handler) {
        loadingHandler = handler;
    }

    public void showToast(String text) {
        common.showToast(text);
    }

    /** Draws the screen under a transparent status bar, the view keeping clear of it. */
    public void setupImmersiveStatusBar(View view) {
        // KitKat and newer only; older versions keep the normal status bar and the view's padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Makes the given view pad itself for the status bar that now overlays the window.
            view.setFitsSystemWindows(true);
        }
    }

    /** Colours the status bar like the title bar. */
    public void applyTitleBar() {
        // Same colouring as BaseActivity.setupTitleBar; ignored below Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.old_title_bar));
        }
    }

    public void applyTitleBarStyle() {
        applyTitleBar();
    }

    public void initCommon() {
        applyTitleBar();
    }
}
