/*
 * Adapts the shared unknown-phone verification screen to the login-password reset flow: it gives
 * the event type a default, ignores register-type setup, and on success asks the hosting
 * ResetLoginPsdFlowActivity to swap in the next fragment.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.text.TextUtils;

import com.telvovan.zalbelor.ui.activity.ResetLoginPsdFlowActivity;

public class ResetLoginPsdPhoneVerifyFrag extends CommonVerifyUnknowPhoneFrag{

    private final String PHONE_CODE_TYPE = "find_login_password";

    @Override
    protected void initVariables() {
        super.initVariables();
        // An event type already set by the superclass is kept; the default applies only when it is
        // null or empty.
        if (TextUtils.isEmpty(mEventType)) {
            mEventType = PHONE_CODE_TYPE;
        }
    }

    @Override
    public void setupRegisterType(boolean isRegister, String unknowPhoneNum, String phoneCode, String token, String eventType) {
        //do nothing
    }

    @Override
    public void onVerifyPhoneSuccess(String unknowPhoneNum, String phoneCode, String token, String eventType) {
        // The host method takes the token before the phone code, the reverse of this callback's
        // order.
        getParent().replaceInputPayPsdFragment(unknowPhoneNum, token, phoneCode, eventType);
    }

    private ResetLoginPsdFlowActivity getParent(){
        return (ResetLoginPsdFlowActivity) getActivity();
    }

}
