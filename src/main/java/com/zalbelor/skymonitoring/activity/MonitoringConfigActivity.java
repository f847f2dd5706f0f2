/*
 * Settings screen with switches for monitoring features and a mock mode. The fps, app start,
 * memory, network, crash and cpu switches each write "1" when on and "2" when off under their own
 * CacheManager key. The mock switch works differently and drives the static MonitorSettings
 * fields. Turning it on opens a dialog that asks for an IP address, prefilled from the cached "ip"
 * value, and only a non-empty entry enables mock mode; the cancel button and dismissing with back
 * both turn the switch off again. initData restores only the mock switch, from
 * MonitorSettings.enabled.
 */
package com.zalbelor.skymonitoring.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.zalbelor.corelib.base.BaseActivity;
import com.zalbelor.corelib.base.BaseViewModel;
import com.zalbelor.corelib.cache.CacheManager;
import com.zalbelor.skymonitoring.R;
import com.zalbelor.skymonitoring.screen.MonitorSettings;

@NBSInstrumented
public class MonitoringConfigActivity extends BaseActivity<BaseViewModel> implements TraceFieldInterface {

    private Switch fpsSwitch;
    private Switch mockSwitch;
    private Switch appStartSwitch;
    private Switch memorySwitch;
    private Switch networkSwitch;
    private Switch crashSwitch;
    private Switch cpuSwitch;

    @Override
    protected int getLayoutId() {
        return R.layout.monitor_activity_config;
    }

    /**
     * The screen keeps no view model, so null is returned for whatever type M the caller expects.
     */
    @Override
    protected <M extends BaseViewModel> M createViewModel() {
        return null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setToolbarTitle("监控配置");
        fpsSwitch = (Switch) findViewById(R.id.sw_fps);
        appStartSwitch = (Switch) findViewById(R.id.sw_app_start_time);
        memorySwitch = (Switch) findViewById(R.id.sw_memory);
        networkSwitch = (Switch) findViewById(R.id.sw_network);
        crashSwitch = (Switch) findViewById(R.id.sw_crash);
        cpuSwitch = (Switch) findViewById(R.id.sw_cpu);
        mockSwitch = (Switch) findViewById(R.id.sw_mock);
    }

    @Override
    protected void initData() {
        super.initData();
        // setChecked notifies any checked-change listener already attached; if the mock listener
        // were bound before this runs, checking the switch here would open the IP dialog.
        if(MonitorSettings.enabled){
            mockSwitch.setChecked(true);
        }else{
            mockSwitch.setChecked(false);
        }
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        fpsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each handler first passes the change to the GrowingIO VdsAgent, then acts on it.
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // "1" means on and "2" means off; for example, checking the switch stores fps =
                // "1" and unchecking it stores fps = "2". The other five feature switches follow
                // the same scheme under their own keys.
                if (isChecked) {
                    CacheManager.getInstance(context).put("fps", "1");
                }else{
                    CacheManager.getInstance(context).put("fps", "2");
                }
            }
        });

        mockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Checking the switch alone does not enable mock mode; enabled only becomes true
                // when the dialog is confirmed with a non-empty IP.
                if (isChecked) {
                    //显示mock面板
                    View mockView = LayoutInflater.from(MonitoringConfigActivity.this).inflate(R.layout.monitor_dialog_ip_input, null);
                    final EditText ipInput = (EditText) mockView.findViewById(R.id.et_ip);

                    // The last IP that was confirmed is cached under "ip", so the field is
                    // prefilled with it; an empty or missing value leaves the field blank.
                    String ipCached = CacheManager.getInstance(MonitoringConfigActivity.this).get("ip");
                    if(!TextUtils.isEmpty(ipCached)){
                        ipInput.setText(ipCached);
                    }

                    new AlertDialog.Builder(MonitoringConfigActivity.this)
                            .setTitle("输入你WI-FI的IP地址")
                            .setView(mockView)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                    // An empty IP shows a toast and unchecks the switch, so mock
                                    // stays off while the dialog closes.
                                    if(TextUtils.isEmpty(ipInput.getText().toString())){
                                        showToast("大兄弟，ip不能为空");
                                        mockSwitch.setChecked(false);
                                    }else{
                                        // The IP is cached so the next dialog is prefilled, then
                                        // copied into MonitorSettings together with enabled =
                                        // true. Any non-empty text is accepted as it stands.
                                        CacheManager.getInstance(MonitoringConfigActivity.this).put("ip", ipInput.getText().toString());
                                        MonitorSettings.enabled = true;
                                        MonitorSettings.ip = ipInput.getText().toString();
                                        dialog.dismiss();
                                    }
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                    // Unchecking the switch runs the listener again with isChecked
                                    // false, which takes the else branch and sets
                                    // MonitorSettings.enabled to false.
                                    mockSwitch.setChecked(false);
                                    dialog.dismiss();
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Back or a touch outside the dialog cancels it without
                                    // pressing a button; unchecking here keeps the switch
                                    // consistent with mock mode being off, again through the
                                    // listener's else branch.
                                    mockSwitch.setChecked(false);
                                }
                            })
                            .show();
                }else{
                    // Turning mock mode off clears only enabled; MonitorSettings.ip and the cached
                    // "ip" stay, so the next dialog opens with that address.
                    MonitorSettings.enabled = false;
                }
            }
        });

        appStartSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    // The app start switch uses the key "firstOpen", with the same "1"/"2" values.
                    CacheManager.getInstance(context).put("firstOpen", "1");
                }else{
                    CacheManager.getInstance(context).put("firstOpen", "2");
                }
            }
        });

        memorySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    CacheManager.getInstance(context).put("memory", "1");
                }else{
                    CacheManager.getInstance(context).put("memory", "2");
                }
            }
        });

        networkSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    CacheManager.getInstance(context).put("network", "1");
                }else{
                    CacheManager.getInstance(context).put("network", "2");
                }
            }
        });

        crashSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    CacheManager.getInstance(context).put("crash", "1");
                }else{
                    CacheManager.getInstance(context).put("crash", "2");
                }
            }
        });

        cpuSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    CacheManager.getInstance(context).put("cpu", "1");
                }else{
                    CacheManager.getInstance(context).put("cpu", "2");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Tracing starts after super.onCreate, as in the other instrumented activities.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        NBSTraceEngine.startTracing(getClass().getName());
    }

    /**
     * The NBS post-create and post-resume events are reported before the call to super.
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
     * Start and stop are reported to the NBS application state monitor before delegating to super.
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
