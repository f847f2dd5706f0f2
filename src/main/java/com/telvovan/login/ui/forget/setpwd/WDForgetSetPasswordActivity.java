/*
 * Password-recovery screen that takes a new password for the account passed in the launching
 * intent. A checkbox toggles whether the password is masked, and the Complete tap passes the
 * account and password to WDForgetSetPasswordPresenter. When the presenter reports success, the
 * screen shows a toast, calls ActivityWatcher.finishLoginActivities and opens WDLoginActivity.
 * initView styles the screen from CommonInfo.UICONFIG and creates mBinding, which setEventListener
 * uses.
 */
package com.telvovan.login.ui.forget.setpwd;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;

import com.jakewharton.rxbinding.view.RxView;
import com.telvovan.base.architecture.base.WDBaseActivity;
import com.telvovan.login.CommonInfo;
import com.telvovan.login.R;
import com.telvovan.login.UIConfig;
import com.telvovan.login.databinding.WdActivityForgetSetPasswordBinding;
import com.telvovan.login.lifecycle.ActivityWatcher;
import com.telvovan.login.ui.login.WDLoginActivity;
import com.telvovan.login.utils.LUtils;

import java.util.concurrent.TimeUnit;

/**
 * 忘记密码：设置密码
 */

public class WDForgetSetPasswordActivity extends WDBaseActivity implements IWDForgetSetPasswordContract.WDForgetSetPasswordView {
    /**
     * Must equal WDForgetCheckIDCardActivity.PARAM_ACCOUNT, because that screen writes the account
     * under its own key when it starts this one.
     */
    public static final String PARAM_ACCOUNT = "param_account";

    @Override
    public int getLayoutId() {
        return R.layout.wd_activity_forget_set_password;
    }

    private WdActivityForgetSetPasswordBinding mBinding;
    /**
     * Built during field initialization with this activity as its view.
     */
    private WDForgetSetPasswordPresenter mPresenter = new WDForgetSetPasswordPresenter(this);
    private String account;

    @Override
    public void initData(Bundle savedInstanceState) {
        initView();

        // Null if the extra is absent; it is passed unchanged to the presenter as the mobile.
        account = getIntent().getStringExtra(PARAM_ACCOUNT);

        // Defers the focus request by 100 ms on the main looper, so it runs after initData has
        // returned.
        new Handler(getMainLooper()).postDelayed(() ->
                mBinding.etPwdInput.requestFocus(), 100);
    }

    private void initView() {
        // Every later use of mBinding, including the listeners in setEventListener, depends on
        // this assignment.
        mBinding = DataBindingUtil.setContentView(this, getLayoutId());
        new Handler(getMainLooper()).postDelayed(() -> {
            getSystemBarHelper().setStatusBarColor(CommonInfo.UICONFIG.getTitleBarColor());
            // 2: dark status bar font, 1: light status bar font
            getSystemBarHelper().setStatusBarFontStyle(CommonInfo.UICONFIG.getStatusBarFont() == UIConfig.STATUS_BAR_FONT.DARK ? 2 : 1);
        }, 100);

        mBinding.rlTitleContainer.setBackgroundColor(CommonInfo.UICONFIG.getTitleBarColor());
        mBinding.ivBack.setImageResource(CommonInfo.UICONFIG.getBackIconRes());
        mBinding.tvTitle.setTextColor(CommonInfo.UICONFIG.getTitleTextColor());

        mBinding.etPwdInput.setClearIcon(CommonInfo.UICONFIG.getEditClearIconRes());
        // The checkbox drawable comes from UICONFIG, and its checked state drives the masking set
        // up in setEventListener.
        mBinding.cbPwdEyes.setButtonDrawable(CommonInfo.UICONFIG.getPasswordEyesRes());
        mBinding.btnComplete.setTextColor(CommonInfo.UICONFIG.getBtnTextColor());
        mBinding.btnComplete.setBackgroundResource(CommonInfo.UICONFIG.getBtnDrawableRes());
    }

    @Override
    public void setEventListener() {
        // Checked shows the password as plain text, and unchecked masks it again.
        mBinding.cbPwdEyes.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mBinding.etPwdInput.setTransformationMethod(isChecked ?
                    HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            // Swapping the transformation method can move the cursor, so it is placed back at the
            // end of the text.
            mBinding.etPwdInput.setSelection(mBinding.etPwdInput.length());
        });

        RxView.clicks(mBinding.ivBack).compose(bindDefault())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> finish());

        // throttleFirst drops further taps within 500 ms, so a double tap starts only one reset
        // attempt.
        RxView.clicks(mBinding.btnComplete).compose(bindDefault())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> mPresenter.setPassword(account,
                        LUtils.getInputText(mBinding.etPwdInput)));
    }

    @Override
    public void setPasswordSuccess() {
        showToast("密码重置成功");
        // Called before WDLoginActivity is started, so the new login screen is opened after the
        // existing login-flow activities have been told to finish.
        ActivityWatcher.finishLoginActivities();
        startActivitySafely(new Intent(mActivity, WDLoginActivity.class));
    }
}
