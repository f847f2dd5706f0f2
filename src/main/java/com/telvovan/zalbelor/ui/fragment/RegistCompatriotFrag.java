/*
 * Compatriot variant of the special registration screen. It reports the compatriot user type code
 * to the shared base class and, after a successful login, moves the hosting
 * CompatriotRegFlowActivity to the compatriot info input step.
 */
package com.telvovan.zalbelor.ui.fragment;

import com.telvovan.zalbelor.contract.ICompatriotRegFlowContract;
import com.telvovan.zalbelor.model.dictionary.UserTypeCode;
import com.telvovan.zalbelor.ui.activity.CompatriotRegFlowActivity;

/**
 * Describe:港澳台用户注册
 */

public class RegistCompatriotFrag extends CommonRegistSpecialFrag {


    @Override
    int getRegisterType() {
        return UserTypeCode.COMPATRIOT.getCode();
    }

    /**
     * The host must be CompatriotRegFlowActivity or the cast throws.
     */
    @Override
    public void onLoginSuccess() {
        ((CompatriotRegFlowActivity) getActivity()).replaceInputCompatriotInfoFrag();
    }

    private ICompatriotRegFlowContract.ICompatriotRegPresenter getParentPresenter() {
        return ((CompatriotRegFlowActivity) getActivity()).getRegPresenter();
    }
}
