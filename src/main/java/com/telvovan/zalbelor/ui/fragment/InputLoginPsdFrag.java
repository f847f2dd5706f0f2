/*
 * Second step of the login flow: it shows the login name passed in its arguments, collects a
 * password and sends both to the host activity's register presenter. The login button is enabled
 * only once the password has at least six characters. It is disabled on submit until
 * setLoginEnabled or a further edit turns it back on. showImageCodeDialog shows one reusable
 * dialog: confirming resends the login with the typed code, and tapping the image asks the
 * presenter for a new picture. What the forgot-password link does depends on whether a phone
 * number was passed.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IRegisterFlowContract;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.LoginOrRegFlowActivity;
import com.telvovan.zalbelor.ui.dialog.InputImageCodeDlgFrag;

/**
 * 输入登录密码的界面片段
 */

public class InputLoginPsdFrag extends AppBaseFragment {
    //密码框
    protected EditText passwordInput;
    //登录按钮
    protected Button loginButton;
    //输入登录密码页面传进来的登录名
    protected String loginName;
    //传递过来的手机号码（选填）
    protected String phoneNum;
    //输入验证码对话框
    private InputImageCodeDlgFrag imageCodeDialog;

    @Override
    protected Object createPresenter() {
        return buildPresenter();
    }

    protected BasePresenter buildPresenter() {
        return null;
    }

    @Override
    protected void initVariables() {
        // Requires an arguments bundle; input_login_name is shown and sent with every login, while
        // a missing input_phone_num sends forgot-password to the customer service hint.
        loginName = getArguments().getString("input_login_name");
        phoneNum = getArguments().getString("input_phone_num");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_input_login_psd;
    }

    @Override
    protected void initViews(View parentView, Bundle savedInstanceState) {
        CheckBox showPswBox = findViewFromLayout(parentView, R.id.cb_ShowPassword);
        TextView phoneNumTv = findViewFromLayout(parentView, R.id.tv_LoginName);
        TextView forgetPswTv = findViewFromLayout(parentView, R.id.tv_ForgetPsw);
        loginButton = findViewFromLayout(parentView, R.id.btn_Login);
        passwordInput = findViewFromLayout(parentView, R.id.et_LoginPassword);

        View.OnClickListener clickListener = createClickListener();
        loginButton.setOnClickListener(clickListener);
        forgetPswTv.setOnClickListener(clickListener);
        showPswBox.setOnCheckedChangeListener(createCheckedListener());
        passwordInput.addTextChangedListener(createTextWatcher());
        //设置显示的登录名字
        phoneNumTv.setText(loginName);
        ((LoginOrRegFlowActivity) getActivity()).setTitle("");
    }

    public void setLoginEnabled(boolean enabled) {
        // Does nothing if called before initViews has found the button.
        if (loginButton != null) {
            loginButton.setEnabled(enabled);
        }
    }

    public void showImageCodeDialog(Bitmap bitmap) {
        // The dialog is built once and reused; its listeners read loginName and the password field
        // when confirm is tapped, so later edits are picked up.
        if (imageCodeDialog == null) {
            imageCodeDialog = new InputImageCodeDlgFrag();
            imageCodeDialog.setOnConfirmClickListener(new InputImageCodeDlgFrag.OnConfirmClickListener() {
                @Override
                public void onClick(String code) {
                    imageCodeDialog.dismiss();
                    showLoadingDialog(null);
                    // Resends the login with the code from the dialog, after closing the dialog
                    // and showing the loading dialog.
                    getPresenter().login(loginName, passwordInput.getText().toString(),
                            code, true);
                }
            });
            imageCodeDialog.setImageClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    getPresenter().getImageVerifyCode();
                }
            });
        }
        // The bitmap is replaced on every call, so calling again while the dialog is open
        // refreshes the picture without showing it a second time.
        imageCodeDialog.setCodeBitmap(bitmap);
        // Both checks prevent showing a dialog fragment that is already added, which
        // DialogFragment.show would reject with IllegalStateException.
        if (!imageCodeDialog.isVisible() && !imageCodeDialog.isAdded()) {
            // The child fragment manager ties the dialog to this fragment rather than to the
            // activity.
            FragmentManager fragmentManager = getChildFragmentManager();
            String tag = imageCodeDialog.getClass().getSimpleName();
            imageCodeDialog.show(fragmentManager, tag);
            VdsAgent.showDialogFragment(imageCodeDialog, fragmentManager, tag);
        }
    }

    //点击事件的统一监听器
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (v.getId()) {
                    case R.id.btn_Login:
                        // Disables the button before the request so repeated taps do not send
                        // duplicate logins; the first attempt passes an empty image code.
                        setLoginEnabled(false);
                        showLoadingDialog(null);
                        getPresenter().login(loginName, passwordInput.getText().toString(), "", true);
                        break;
                    case R.id.tv_ForgetPsw:
                        // Reset needs a phone number; a login by username alone only gets a hint
                        // with the presenter's service phone.
                        if (!TextUtils.isEmpty(phoneNum)) {
                            ActivityNavigator.openResetLoginPsdFlow(getActivity(), phoneNum, false);
                        } else {
                            String servicePhone = getPresenter().getCustomPhone();
                            showErrorHintDialog("暂不支持通过用户名修改登录密码，请联系客服" + servicePhone, null);
                        }
                        break;
                }
            }
        };
    }

    protected IRegisterFlowContract.RegisterFlowPresenter getPresenter() {
        return ((LoginOrRegFlowActivity) getActivity()).getRegisterPresenter();
    }

    //控制密码是否可读
    private CompoundButton.OnCheckedChangeListener createCheckedListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    // Checked shows the password as plain text; unchecked masks it again.
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the transformation method
                // changes.
                passwordInput.setSelection(passwordInput.length());
            }
        };
    }

    private TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Six characters is the threshold: 5 keeps login disabled and 6 enables it. Any
                // edit therefore also re-enables the button after setLoginEnabled(false).
                if (s.length() >= 6) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            }
        };
    }
}
