/*
 * Login screen that checks a project number and a user login against the API before moving to the
 * settings screen. It prefills both fields from CacheManager. A throttled save click validates the
 * fields and sends the number check. That check's success stores the developer list and starts the
 * user check, and the user check's success caches the login, posts a LoginEvent with the stored
 * developers, opens SettingActivity and finishes. The overridden lifecycle methods report to the
 * NBS trace and state monitors around the superclass calls.
 */
package com.zalbelor.skymonitoring.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.jakewharton.rxbinding.view.RxView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.zalbelor.corelib.base.BaseActivity;
import com.zalbelor.corelib.base.BaseViewModel;
import com.zalbelor.corelib.http.HttpSubscriber;
import com.zalbelor.corelib.http.ServiceFactory;
import com.zalbelor.corelib.utils.ActivityNavigator;
import com.zalbelor.corelib.cache.CacheManager;
import com.zalbelor.skymonitoring.AppResources;
import com.zalbelor.skymonitoring.model.LoginEvent;
import com.zalbelor.skymonitoring.model.LoginResponse;
import com.zalbelor.skymonitoring.model.LoginVO;
import com.zalbelor.skymonitoring.net.ApiService;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class LoginActivity extends BaseActivity<BaseViewModel> implements TraceFieldInterface {

    private EditText nameEditText;
    private EditText numberEditText;
    private Button saveButton;
    /**
     * Filled by the number check and read later when the user check succeeds. It stays null if the
     * user check somehow ran alone.
     */
    private List<LoginResponse.DevelopersBean> developers;

    @Override
    protected int getLayoutId() {
        return AppResources.Layouts.monitor_activity_login;
    }

    @Override
    protected BaseViewModel createPresenter() {
        // No presenter; the screen calls the API directly.
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("JIRA配置");
        Drawable drawable = getResources().getDrawable(AppResources.Drawables.monitor_ic_setting);
        // setCompoundDrawables draws nothing without bounds, so they are set from the drawable's
        // minimum size first.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        titleRightText.setCompoundDrawables(null,null,drawable,null);
        nameEditText = (EditText)findViewById(AppResources.Ids.et_name);
        numberEditText = (EditText)findViewById(AppResources.Ids.et_number);
        saveButton = (Button)findViewById(AppResources.Ids.btn_save);
    }

    @Override
    protected void initData() {
        super.initData();
        // Reads fields assigned in initView, so initView must have run before this. The keys match
        // the ones written after successful checks.
        String jiraNumber = CacheManager.getInstance(context).getString("jiraNumber");
        String jiraUser = CacheManager.getInstance(context).getString("jiraUser");
        nameEditText.setText(jiraUser);
        numberEditText.setText(jiraNumber);
    }

    @Override
    protected void initListener() {
        super.initListener();
        RxView.clicks(saveButton)
                .compose(this.bindToLifecycle())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onSaveClicked(aVoid);
                    }
                    public void onSaveClicked(Void aVoid) {
                        if(validateInput()){
                            verifyJiraNumber();
                        }
                    }
                });
    }

    private void verifyJiraNumber() {
        LoginVO loginVO = new LoginVO();
        // The trimmed input gets a fixed prefix. For example, " 42 " becomes "RDTEST-42".
        loginVO.setJiraNumber("RDTEST-"+numberEditText.getText().toString().trim());
        ServiceFactory.getInstance().create(ApiService.class)
                .checkJiraNumber(loginVO)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<LoginResponse>(this) {
                    @Override
                    public void onFailure(String code, String message) {
                        showToast(message);
                    }

                    @Override
                    public void onSuccess(LoginResponse response) {
                        developers = response.getDevelopers();
                        // The user check starts before the number and response are cached, but
                        // that request runs on the io scheduler, so both cache writes follow right
                        // after it is subscribed.
                        verifyUserEmail();
                        CacheManager.getInstance(LoginActivity.this.context).putString("jiraNumber",numberEditText.getText().toString().trim());
                        CacheManager.getInstance(LoginActivity.this.context).putObject("jiraKaifa",response);
                    }
                });
    }

    private void verifyUserEmail(){
        LoginVO loginVO = new LoginVO();
        loginVO.setUserEmail(nameEditText.getText().toString().trim());
        ServiceFactory.getInstance().create(ApiService.class)
                .checkUser(loginVO)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onFailure(String code, String message) {
                        hideProgressDialog();
                        showToast(message);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Runs when subscribing, so the dialog shows during the request; both
                        // outcomes hide it.
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(String s) {
                        hideProgressDialog();
                        CacheManager.getInstance(LoginActivity.this.context).putString("jiraUser",nameEditText.getText().toString().trim());
                        // Posts the developer list kept from the earlier number check, then
                        // replaces this screen with SettingActivity.
                        EventBus.getDefault().post(new LoginEvent(developers));
                        ActivityNavigator.getInstance().startActivity(SettingActivity.class);
                        finish();
                    }
                });
    }

    private boolean validateInput() {
        boolean flag = false;
        // Checks the login first and reports only the first empty field. A login of "   " trims to
        // empty, shows the login prompt and returns false without checking the number.
        if(TextUtils.isEmpty(nameEditText.getText().toString().trim())){
            showToast("请输入JIRA登录名");
        }else if(TextUtils.isEmpty(numberEditText.getText().toString().trim())){
            showToast("请输入测试项目编号");
        }else{
            flag = true;
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        // Adds nothing beyond the superclass teardown.
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing starts after the superclass onCreate, under the class name.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // The start and stop states are reported before the superclass call in each method.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
