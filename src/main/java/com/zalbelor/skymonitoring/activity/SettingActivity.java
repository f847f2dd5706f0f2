/*
 * Settings menu with two rows: one opens MonitoringConfigActivity and the other opens
 * LoginActivity. Clicks on each row are throttled to the first one in every 500 ms window, so a
 * quick double tap starts only one activity. The click subscriptions are bound to the lifecycle,
 * and the screen keeps no view model.
 */
package com.zalbelor.skymonitoring.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.jakewharton.rxbinding.view.RxView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.zalbelor.corelib.base.BaseActivity;
import com.zalbelor.corelib.base.BaseViewModel;
import com.zalbelor.skymonitoring.R;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

@NBSInstrumented
public class SettingActivity extends BaseActivity<BaseViewModel> implements TraceFieldInterface {

    private RelativeLayout monitorLayout;
    private RelativeLayout jiraLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.monitor_activity_setting;
    }

    /**
     * No view model is used here, so null is returned.
     */
    @Override
    protected <M extends BaseViewModel> M createViewModel() {
        return null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbarTitle("配置");
        monitorLayout = (RelativeLayout) findViewById(R.id.rl_jiankong);
        jiraLayout = (RelativeLayout) findViewById(R.id.rl_jira);
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        // throttleFirst lets the first click through and drops any others within 500 ms; for
        // example, taps at 0, 200 and 600 ms launch the screen at 0 and at 600 ms.
        RxView.clicks(monitorLayout)
                .compose(this.<Void>bindToLifecycle())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        startActivity(new Intent(context, MonitoringConfigActivity.class));
                    }
                });

        // LoginActivity has no import, so it resolves from this same package. The throttle and
        // lifecycle binding are applied in the opposite order from the first row, and both still
        // limit clicks and stop with the lifecycle.
        RxView.clicks(jiraLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        startActivity(new Intent(context, LoginActivity.class));
                    }
                });
    }

    /**
     * Tracing starts once the base onCreate has finished.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        NBSTraceEngine.startTracing(getClass().getName());
    }

    /**
     * The NBS event hooks fire before the call to super, matching the other activities.
     */
    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    /**
     * The NBS state monitor is told about start and stop before delegating to super.
     */
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
