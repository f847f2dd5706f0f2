/*
 * Screen where a new account sets its password before registering. It reads the account from the
 * intent extra, themes every view from CommonInfo.UICONFIG, and links the agreement text to the
 * register protocol page. Throttled taps on the complete button pass the account and the typed
 * password to the presenter. The presenter answers through setPasswordSuccess, which notifies the
 * callback and reopens login, or through autoLoginSuccess, which hands over the token.
 */
package com.telvovan.login.ui.register.setpwd;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding.view.RxView;
import com.telvovan.base.architecture.base.WDBaseActivity;
import com.telvovan.login.CommonInfo;
import com.telvovan.login.R;
import com.telvovan.login.UIConfig;
import com.telvovan.login.WDLoginSDK;
import com.telvovan.login.databinding.WdActivityRegisterSetPasswordBinding;
import com.telvovan.login.ui.login.WDLoginActivity;
import com.telvovan.login.ui.protocol.WDProtocolWebActivity;
import com.telvovan.login.utils.LUtils;
import com.telvovan.login.view.ClickableSpanBlue;

import java.util.concurrent.TimeUnit;

public class WDRegisterSetPasswordActivity extends WDBaseActivity implements IWDRegisterSetPasswordContract
        .WDRegisterSetPasswordView {
    public static final String PARAM_ACCOUNT = "param_account";

    /**
     * Created during field initialisation, so the presenter holds this activity before any
     * lifecycle method runs.
     */
    private WDRegisterSetPasswordPresenter mPresenter = new WDRegisterSetPasswordPresenter(this);
    private WdActivityRegisterSetPasswordBinding mBinding;

    private String account;

    @Override
    public int getLayoutId() {
        return R.layout.wd_activity_register_set_password;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // mBinding is only assigned inside initView, so setEventListener and the delayed focus
        // request depend on initData running first.
        initView();

        // The account may be null if the extra is absent; it is passed on to register unchecked.
        account = getIntent().getStringExtra(PARAM_ACCOUNT);

        // Focuses the password field 100 ms after setup rather than immediately.
        new Handler(getMainLooper()).postDelayed(() -> mBinding.etPwdInput.requestFocus(), 100);
    }

    private void initView() {
        mBinding = DataBindingUtil.setContentView(this, getLayoutId());

        new Handler(getMainLooper()).postDelayed(() -> {
            getSystemBarHelper().setStatusBarColor(CommonInfo.UICONFIG.getTitleBarColor());
            getSystemBarHelper().setStatusBarFontStyle(CommonInfo.UICONFIG.getStatusBarFont() == UIConfig
                    .STATUS_BAR_FONT.DARK ? 2 : 1);
        }, 100);
        mBinding.rlTitleContainer.setBackgroundColor(CommonInfo.UICONFIG.getTitleBarColor());
        mBinding.ivBack.setImageResource(CommonInfo.UICONFIG.getBackIconRes());
        mBinding.tvTitle.setTextColor(CommonInfo.UICONFIG.getTitleTextColor());
        mBinding.etPwdInput.setClearIcon(CommonInfo.UICONFIG.getEditClearIconRes());
        mBinding.cbPwdEyes.setButtonDrawable(CommonInfo.UICONFIG.getPasswordEyesRes());
        mBinding.btnComplete.setTextColor(CommonInfo.UICONFIG.getBtnTextColor());
        mBinding.btnComplete.setBackgroundResource(CommonInfo.UICONFIG.getBtnDrawableRes());

        SpannableString spannableString = new SpannableString("点击“完成”代表您同意注册协议");
        // the last four characters link to the registration protocol
        spannableString.setSpan(new ClickableSpanBlue() {
            @Override
            @Instrumented
            public void onClick(View widget) {
                VdsAgent.onClick(this, widget);

                Intent intent = new Intent(mActivity, WDProtocolWebActivity.class);
                intent.putExtra(WDProtocolWebActivity.PARAM_URL, CommonInfo.PROTOCOL_URL_REGISTER);
                // mActivity comes from the base activity; the protocol URL travels under
                // PARAM_URL, the key the web screen declares.
                startActivitySafely(intent);
            }
        }, spannableString.length() - 4, spannableString
                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBinding.tvRegisterProtocol.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan would render but never receive taps.
        mBinding.tvRegisterProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setEventListener() {
        mBinding.cbPwdEyes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Checked shows the password as plain text; unchecked masks it again.
                mBinding.etPwdInput.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() :
                        PasswordTransformationMethod.getInstance());
                // Moves the cursor back to the end after the transformation is swapped, so typing
                // continues after the last character.
                mBinding.etPwdInput.setSelection(mBinding.etPwdInput.length());
            }
        });

        // throttleFirst lets only the first tap in each 500 ms window through, so a double tap 200
        // ms apart finishes or registers once.
        RxView.clicks(mBinding.ivBack)
                .compose(bindDefault())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> finish());
        RxView.clicks(mBinding.btnComplete)
                .compose(bindDefault())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> mPresenter.register(account, LUtils.getInputText(mBinding.etPwdInput)));
    }

    @Override
    public void setPasswordSuccess() {
        // Order matters: the callback is told first, then the login screens are finished, and only
        // then a fresh login screen is started.
        WDLoginSDK.getLoginCallBackDefault().onRegisterSuccess();

        WDLoginSDK.finishLoginActivities();
        startActivitySafely(new Intent(mActivity, WDLoginActivity.class));
    }

    @Override
    public void autoLoginSuccess(String token) {
        // Only forwards the token; this screen is not finished here.
        WDLoginSDK.getLoginCallBackDefault().onLoginSuccess(token);
    }
}
