/*
 * Phone verification step of registration. It defaults the verification event type and titles the
 * activity. After a successful code check it passes the verified values to queryOneAccountInfo.
 * setupRegisterType then replaces the screen with either the normal password step or the
 * one-account step, depending on isNormalPhone.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.telvovan.zalbelor.ui.activity.LoginOrRegFlowActivity;

public class RegVerifyPhoneNumFrag extends CommonVerifyUnknowPhoneFrag {

    private final String PHONE_CODE_TYPE = "reg";

    @Override
    protected void initVariables() {
        super.initVariables();
        // An event type already set by the base class is kept; the registration type is used only
        // when the value is null or empty.
        if (TextUtils.isEmpty(mEventType)) {
            mEventType = PHONE_CODE_TYPE;
        }
    }

    @Override
    protected void initViews(View rootContentView, Bundle savedInstanceState) {
        super.initViews(rootContentView, savedInstanceState);
        ((LoginOrRegFlowActivity) getActivity()).setTitle("注册");
    }

    @Override
    public void onVerifyPhoneSuccess(String phoneNum, String phoneCode, String tokenId, String phoneCodeType) {
        // All four verified values are forwarded unchanged.
        getPresenter().queryOneAccountInfo(phoneNum, phoneCode, tokenId, phoneCodeType);
    }

    /**
     * 设置注册的类型
     */
    @Override
    public void setupRegisterType(boolean isNormalPhone, String phoneNum, String phoneCode, String tokenId, String phoneCodeType) {
        if (isNormalPhone) {// 普通手机号
            ((LoginOrRegFlowActivity) getActivity()).replaceSetPassword(phoneNum, phoneCode, tokenId, phoneCodeType);
        } else {// 一账通的手机号
            ((LoginOrRegFlowActivity) getActivity()).replaceRegOneAccount(phoneNum, phoneCode, tokenId, phoneCodeType);
        }
    }
}
