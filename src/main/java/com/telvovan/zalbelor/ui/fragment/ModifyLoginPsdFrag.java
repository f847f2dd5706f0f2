/*
 * Collects the old password, the new password and its confirmation, and hands the old and new
 * values to the host ModifyLoginPsdFlowActivity. Only the length of the new-password field enables
 * the next button. A tap then checks each field for emptiness in turn, then that the two new
 * entries match, then that the new one differs from the old, before submitting. No presenter is
 * created.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.ui.activity.ModifyLoginPsdFlowActivity;

public class ModifyLoginPsdFrag extends AppBaseFragment {

    private EditText originPwdInput;
    private EditText newPwdInput;
    private EditText confirmPwdInput;
    private Button nextButton;

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    /**
     * Returns null, because this fragment submits through its activity instead of a presenter.
     */
    protected BasePresenter newPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_modify_login_psd;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        originPwdInput = (EditText) findViewFromLayout(rootView, R.id.et_OriginPwd);
        newPwdInput = (EditText) findViewFromLayout(rootView, R.id.et_NewPwd);
        confirmPwdInput = (EditText) findViewFromLayout(rootView, R.id.et_NewAgain);
        nextButton = (Button) findViewFromLayout(rootView, R.id.btn_Next);
        // Only the new-password field drives the button state; the other two fields are checked on
        // tap.
        newPwdInput.addTextChangedListener(createPwdWatcher());
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The empty branches do nothing more because isInputEmpty has already shown the
                // toast, so the first empty field stops the checks.
                if (isInputEmpty(originPwdInput)) {
                } else if (isInputEmpty(newPwdInput)) {
                } else if (isInputEmpty(confirmPwdInput)) {
                } else {
                    if (newPwdInput.getText().toString().equals(confirmPwdInput.getText().toString())) {
                        // The host must be a ModifyLoginPsdFlowActivity, or the cast in the submit
                        // branch throws ClassCastException.
                        if(originPwdInput.getText().toString().equals(newPwdInput.getText().toString())){
                            showToast("新密码不能与原密码相同");
                        }else{
                            ((ModifyLoginPsdFlowActivity) getActivity()).submitNewPassword(originPwdInput.getText().toString(), newPwdInput.getText().toString());
                        }
                    } else {
                        showToast("两次输入不一致");
                    }
                }
            }
        });
    }

    private TextWatcher createPwdWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check reruns after every edit: with 5 characters the button is disabled, and
                // typing a sixth enables it again.
                if (s.length() >= 6) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }
        };
    }

    /**
     * The toast starts with the field's tag; a field without a tag would show the word null,
     * because of Java string concatenation.
     */
    private boolean isInputEmpty(EditText editText) {
        if (TextUtils.isEmpty(editText.getText().toString())) {
            showToast(editText.getTag() + "不能为空");
            return true;
        }
        return false;
    }
}
