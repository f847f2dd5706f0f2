/*
 * Base activity built on RxAppCompatActivity that runs a fixed onCreate order: CREATE to
 * registered presenters, then the subclass's initData and setEventListener, then the system bar
 * helper. onDestroy sends DESTROY before the framework teardown. The class also implements the
 * view contract for presenters: it returns itself as the context, shows toasts, and supplies a
 * stream binding that ends at DESTROY.
 */
package com.telvovan.base.architecture.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.telvovan.autosystembar.SystemBarHelper;
import com.telvovan.base.architecture.framework.lifecycle.CommonLifecycle;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Base screen: onCreate attaches the presenters (CREATE), lets the subclass set its content and
 * views (initData) and listeners (setEventListener), then sets up the system bar helper over that
 * content; onDestroy detaches the presenters (DESTROY).
 */
public abstract class WDBaseActivity extends RxAppCompatActivity implements WDIBaseView {

    /**
     * Set to this in onCreate, so it is null before onCreate and then the same object as the
     * activity.
     */
    protected Activity mActivity;

    private SystemBarHelper mSystemBarHelper;

    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstance);

    public abstract void setEventListener();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Only presenters registered before this line receive CREATE. A presenter constructed
        // inside initData registers too late to get it.
        CommonLifecycle.dispatch(this, CommonLifecycle.CREATE);
        initData(savedInstanceState);
        setEventListener();
        // Built last, after initData and setEventListener, so the subclass's content is already in
        // place when the helper is created.
        mSystemBarHelper = new SystemBarHelper.SystemBarBuilder().setStatusBarAlpha(true).build(this);
    }

    @Override
    protected void onDestroy() {
        // Sent before super.onDestroy, so presenters detach and the registry forgets this activity
        // while it is still in its destroy callback.
        CommonLifecycle.dispatch(this, CommonLifecycle.DESTROY);
        super.onDestroy();
    }

    public SystemBarHelper getSystemBarHelper() {
        return mSystemBarHelper;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public <T> LifecycleTransformer<T> bindDefault() {
        // Streams composed with this are unsubscribed when the activity reaches onDestroy.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * Starts the intent; an intent that no activity handles is logged instead of crashing.
     */
    public void startActivitySafely(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The subclass's simple name is used as the log tag, and the intent is included in the
            // message.
            Log.e(getClass().getSimpleName(), "no activity for " + intent, e);
        }
    }
}
