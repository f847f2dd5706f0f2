/*
 * Shows a password entry screen with a show-password checkbox and a done button that is enabled
 * once at least six characters are typed. The phone number, SMS code, token and event type are
 * read from the fragment arguments into protected fields for subclasses, and the key constants are
 * reused by other fragments to build and read the same bundle. No presenter is created.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BasePresenter;

public class CommonSetLoginPsdFrag extends AppBaseFragment {
    /**
     * CommonVerifyKnowPhoneFrag also reads the phone-number and event-type keys, so both screens
     * share this argument layout.
     */
    public static final String INPUT_PHONE_NUM = "input_phone_num";
    public static final String INPUT_PHONE_CODE = "input_phone_code";
    public static final String INPUT_TOKEN = "input_token";
    public static final String INPUT_EVENT_TYPE = "input_event_type";

    protected EditText etRegisterPassword;
    protected Button btnDone;

    /**
     * Filled in initVariables. Bundle.getString gives null for any key the caller did not put.
     */
    protected String mPhoneNum;
    protected String mPhoneCode;
    protected String mToken;
    protected String mEventType;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initVariables() {
        mPhoneNum = getArguments().getString(INPUT_PHONE_NUM);
        mPhoneCode = getArguments().getString(INPUT_PHONE_CODE);
        mToken = getArguments().getString(INPUT_TOKEN);
        mEventType = getArguments().getString(INPUT_EVENT_TYPE);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_common_set_login_psd;
    }

    @Override
    protected void initViews(View fragmentRootView, Bundle savedInstanceState) {
        CheckBox cbShowPsd = (CheckBox) findViewFromLayout(fragmentRootView, R.id.cb_ShowPassword);
        btnDone = (Button) findViewFromLayout(fragmentRootView, R.id.btn_Done);
        etRegisterPassword = (EditText) findViewFromLayout(fragmentRootView, R.id.et_RegisterPassword);

        cbShowPsd.setOnCheckedChangeListener(createCheckChangeListener());

        etRegisterPassword.addTextChangedListener(createTextWatcher());
    }

    private CompoundButton.OnCheckedChangeListener createCheckChangeListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When checked, the typed text shows as plain text; when unchecked, it is masked.
                if (isChecked) {
                    etRegisterPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etRegisterPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Swapping the transformation method can move the cursor, so it is put back at the
                // end of the text.
                etRegisterPassword.setSelection(etRegisterPassword.length());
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
                // Only a lower bound applies here. Five characters keep the button disabled and
                // six enable it, with no upper limit checked.
                if (s.length() >= 6) {
                    btnDone.setEnabled(true);
                } else {
                    btnDone.setEnabled(false);
                }
            }
        };
    }

}
