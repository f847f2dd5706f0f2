/*
 * Shows a password prompt with an optional hint and passes the entered text to an
 * OnInputFinishListener when Confirm is pressed. The hint comes from the input_password_hint
 * argument or from setHintText, and the screen runs without a presenter. An empty entry shows a
 * toast instead of reaching the listener.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.ui.views.PasswordInputView;

public class ForceModifyPayPwdFrag extends AppBaseFragment {

    private EditText passwordInput;
    private TextView passwordHint;
    private PasswordInputView.OnInputFinishListener inputFinishListener;
    private String hintText;

    @Override
    protected Object createPresenter() {
        return createDefaultPresenter();
    }

    /**
     * Returns null, so this screen has no presenter.
     */
    protected BasePresenter createDefaultPresenter() {
        return null;
    }

    @Override
    protected void initVariables() {
        // Arguments must be set before the fragment is created, because a missing bundle throws
        // here.
        Bundle bundle = getArguments();
        hintText = bundle.getString("input_password_hint");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_force_modify_pay_pwd;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        passwordInput = (EditText) findViewFromLayout(view, R.id.et_PayPsd);
        Button confirmButton = (Button) findViewFromLayout(view, com.renrun.aphone.app.R.id.btn_Confirm);
        passwordHint = (TextView) findViewFromLayout(view, R.id.tv_PasswordHint);
        setHintText(hintText);
        // Opens the keyboard on the password field as soon as the views exist.
        DisplayUtils.showSoftInput(passwordInput);
        confirmButton.setOnClickListener(createConfirmClickListener());
    }

    /**
     * Can be called before initViews: the hint is stored and applied when the view is built. An
     * empty hint leaves the label's visibility unchanged.
     */
    public void setHintText(String hint) {
        if (passwordHint != null && !TextUtils.isEmpty(hint)) {
            passwordHint.setVisibility(View.VISIBLE);
            passwordHint.setText(hint);
        }
        this.hintText = hint;
    }

    public void setOnInputFinishListener(PasswordInputView.OnInputFinishListener inputFinishListener) {
        this.inputFinishListener = inputFinishListener;
    }

    private View.OnClickListener createConfirmClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, the click does nothing, not even validation.
                if (inputFinishListener == null) {
                    return;
                }
                if (validatePassword(passwordInput.getText().toString())) {
                    inputFinishListener.onInputFinish(passwordInput.getText().toString());
                }
            }
        };
    }

    /**
     * Checks only for emptiness; an empty entry shows a toast asking for the original transaction
     * password.
     */
    private boolean validatePassword(String password) {
        boolean result = true;
        if (TextUtils.isEmpty(password)) {
            showToast("请输入原交易密码");
            result = false;
        }
        return result;
    }
}
