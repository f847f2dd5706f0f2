/*
 * Runs a two-tab screen that switches between a bug-commit fragment and a network fragment in one
 * container, with a toolbar button that opens the settings screen. initViews finds the two tabs
 * and the container and requests the phone-state permission. initData sets up the toolbar and
 * makes sure the bug fragment is attached. bindEvents wires the tab clicks, which hide one
 * fragment and show the other; the network fragment is only created on the first tap of its tab.
 * Both fragments are added with the tags "bug" and "net", so instances the fragment manager
 * restores are found again rather than added twice. The lifecycle overrides report each stage to
 * the NBS tracing agent.
 */
package com.zalbelor.skymonitoring.activity.MainActivity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.zalbelor.corelib.base.BaseActivity;
import com.zalbelor.corelib.base.BaseViewModel;
import com.zalbelor.skymonitoring.R;
import com.zalbelor.skymonitoring.activity.SettingActivity;
import com.zalbelor.skymonitoring.fragment.BugCommitFragment.BugCommitFragment;
import com.zalbelor.skymonitoring.fragment.NetFragment.NetFragment;
import com.zalbelor.skymonitoring.permission.PermissionRequester;

import rx.functions.Action1;

@NBSInstrumented
public class MainActivity extends BaseActivity<MainViewModel> implements IMainView, TraceFieldInterface {

    private TextView bugTab;
    private TextView netTab;
    private FrameLayout resultContainer;
    private BugCommitFragment bugFragment;
    private NetFragment netFragment;

    /**
     * Delegates to buildViewModel, a protected hook that a subclass can override to supply a
     * different MainViewModel.
     */
    @Override
    protected BaseViewModel createViewModel() {
        return buildViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.monitor_activity_main;
    }

    protected MainViewModel buildViewModel(){
        return new MainViewModel();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        bugTab = (TextView) findViewById(R.id.tv_bug);
        netTab = (TextView) findViewById(R.id.tv_net);
        resultContainer = (FrameLayout) findViewById(R.id.fl_result);
        // Asks for READ_PHONE_STATE at runtime through PermissionRequester, which emits a Boolean
        // telling whether the permission was granted.
        String[] permArr = new String[]{Manifest.permission.READ_PHONE_STATE};
        PermissionRequester.with(context)
                .request(permArr)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if(!aBoolean){

                        }
                    }
                });
    }

    @Override
    protected void initData() {
        super.initData();
        setToolbarTitle("天眼");
        showBackButton(false);
        // setCompoundDrawables draws only within a drawable's bounds, so the bounds are set to the
        // icon's minimum size first; without this the settings icon would not appear.
        Drawable drawableRight = getResources().getDrawable(R.drawable.monitor_ic_setting);
        drawableRight.setBounds (0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        // rightTextView comes from the base activity; here it becomes the settings button whose
        // click is wired in bindEvents.
        rightTextView.setCompoundDrawables(null, null, drawableRight, null);
        rightTextView.setVisibility(View.VISIBLE);

        // Looking the fragments up by tag reuses the instances the fragment manager restored after
        // recreation; otherwise a second BugCommitFragment would be stacked on the restored one.
        bugFragment = (BugCommitFragment) getSupportFragmentManager().findFragmentByTag("bug");
        netFragment = (NetFragment) getSupportFragmentManager().findFragmentByTag("net");
        // Only the bug fragment is added eagerly, so it is the visible tab on a fresh start;
        // commitAllowingStateLoss lets the commit go through even after state has been saved, at
        // the cost of that change possibly not being restored.
        if (bugFragment == null) {
            bugFragment = new BugCommitFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_result, bugFragment, "bug");
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        // bindToLifecycle ends each click subscription at the matching lifecycle event, so the
        // handlers stop firing once the activity is torn down.
        RxView.clicks(bugTab)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        // netFragment stays null until the net tab is first tapped, unless it was
                        // restored by tag, so hiding it is guarded; bugFragment is expected to be
                        // non-null from initData.
                        if(netFragment != null){
                            transaction.hide(netFragment);
                        }
                        transaction.show(bugFragment);
                        transaction.commitAllowingStateLoss();
                        // The selected tab takes the theme color and the other goes back to
                        // _333333; the net tab handler mirrors this.
                        bugTab.setTextColor(getResources().getColor(R.color.themeColor));
                        netTab.setTextColor(getResources().getColor(R.color._333333));
                    }
                });


        // The toolbar's right view opens SettingActivity.
        RxView.clicks(rightTextView)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        startActivity(new Intent(context, SettingActivity.class));
                    }
                });

        RxView.clicks(netTab)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.hide(bugFragment);
                        // On the first tap the fragment is created and added with the tag "net",
                        // which initData can find after recreation; later taps only show it.
                        // Trace: bug to net adds it, net to bug hides it, and bug to net shows the
                        // same instance again.
                        if(netFragment == null){
                            netFragment = new NetFragment();
                            transaction.add(R.id.fl_result, netFragment, "net");
                        }else{
                            transaction.show(netFragment);
                        }
                        transaction.commitAllowingStateLoss();
                        netTab.setTextColor(getResources().getColor(R.color.themeColor));
                        bugTab.setTextColor(getResources().getColor(R.color._333333));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Tracing starts only after super.onCreate has run the base setup.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        NBSTraceEngine.startTracing(getClass().getName());
    }

    /**
     * Each NBS event is reported before the call to super, so the agent records the stage as it
     * begins.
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
     * Start and stop are reported to the NBS application state monitor, which receives each
     * visibility change of this activity.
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
