/*
 * Shows a pay-password entry screen with an optional hint, a randomized on-screen keyboard and an
 * optional forgot-password link. The hint text and the link flag come from the fragment arguments.
 * The input-finish listener and the link flag can be set before the views exist: both are stored,
 * and initViews applies them. When the fragment first becomes visible, focus is moved to the input
 * after a short delay.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.views.ConfirmView;
import com.telvovan.zalbelor.ui.views.PasswordInputView;
import com.telvovan.zalbelor.ui.views.RandomKeyboardPopup;

/**
 * 统一确认支付密码页面
 */
public class CommonConfirmPayPwdFrag extends AppBaseFragment {

    private PasswordInputView passwordInput;
    private TextView passwordHintView;
    private ConfirmView confirmView;
    private TextView forgetPasswordView;

    private String passwordHint;
    private boolean showForgetPassword;
    private PasswordInputView.OnInputFinishListener inputFinishListener;


    @Override protected Object createPresenter() {
        return providePresenter();
    }

    /**
     * Returns no presenter by default; subclasses can override this to provide one.
     */
    protected BasePresenter providePresenter() {
        return null;
    }

    @Override protected void initVariables() {
        Bundle bundle = getArguments();
        passwordHint = bundle.getString("input_password_hint");
        // If the key is absent, the forgot-password link stays in its layout default state.
        showForgetPassword = bundle.getBoolean("input_is_show_forget_psd", false);
    }

    @Override protected int getContentViewLayoutID() {
        return R.layout.fragment_confirm_pay_pwd;
    }

    @Override protected void initViews(View view, Bundle savedInstanceState) {
        passwordInput = findViewFromLayout(view, R.id.piv_ConfirmPwd);
        passwordHintView = findViewFromLayout(view, R.id.tv_PasswordHint);
        confirmView = findViewFromLayout(view, R.id.confirm_view);
        forgetPasswordView = findViewFromLayout(view, R.id.tv_ForgetPsw);
        setPasswordHint(passwordHint);
        // Constructed with the root view and the input field; no reference to the popup is kept
        // here.
        new RandomKeyboardPopup(getActivity(), getView(), passwordInput);
        // Applies any listener that was passed to setOnInputFinishListener before the views were
        // created.
        passwordInput.setOnInputFinishListener(inputFinishListener);
        // Only the true case is acted on, so a false flag leaves the link as the layout defines
        // it.
        if (showForgetPassword) {
            setForgetPasswordVisible(true);
        }
    }

    @Override protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        requestPasswordFocus();
    }

    /**
     * Has no effect before initViews has run. A null or empty hint hides the hint view completely.
     */
    public void setPasswordHint(String hint) {
        if (passwordHintView != null) {
            if (!TextUtils.isEmpty(hint)) {
                passwordHintView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(passwordHintView, View.VISIBLE);
                passwordHintView.setText(hint);
            } else {
                passwordHintView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(passwordHintView, View.GONE);
            }
        }
    }

    /**
     * The listener is kept in a field so that initViews can attach it if this is called before the
     * input view exists.
     */
    public void setOnInputFinishListener(PasswordInputView.OnInputFinishListener listener) {
        this.inputFinishListener = listener;
        if (passwordInput != null) {
            passwordInput.setOnInputFinishListener(listener);
        }
    }

    public void setForgetPasswordVisible(boolean visible) {
        // Before the views exist, only the flag is recorded, and initViews acts on it later.
        if (forgetPasswordView == null) {
            showForgetPassword = visible;
        } else {
            if (visible) {
                forgetPasswordView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(forgetPasswordView, View.VISIBLE);
                // A fresh click listener is attached each time the link is made visible.
                forgetPasswordView.setOnClickListener(createForgetPasswordClickListener());
            } else {
                forgetPasswordView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(forgetPasswordView, View.GONE);
            }
        }
    }

    /**
     * 请求密码输入框焦点
     */
    private void requestPasswordFocus() {
        // Posts to the current thread's looper after 300 ms. The isVisible check skips the focus
        // request if the fragment has been hidden or detached during the delay.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                if (isVisible()) {
                    passwordInput.requestFocus();
                }
            }
        }, 300);
    }

    private View.OnClickListener createForgetPasswordClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ActivityNavigator.openResetPayPsdFlow(getActivity(), true);
            }
        };
    }
}
