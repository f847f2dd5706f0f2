/*
 * Company variant of the special registration screen. It reports the company user type code to the
 * shared base class and, after a successful login, moves the hosting CompanyRegFlowActivity to the
 * company info input step.
 */
package com.telvovan.zalbelor.ui.fragment;

import com.telvovan.zalbelor.contract.ICompanyRegFlowContract;
import com.telvovan.zalbelor.model.dictionary.UserTypeCode;
import com.telvovan.zalbelor.ui.activity.CompanyRegFlowActivity;

/**
 * Describe:企业用户注册
 *
 */

public class RegistCompanyFrag extends CommonRegistSpecialFrag {

    @Override
    int getRegisterType() {
        return UserTypeCode.COMPANY.getCode();
    }

    /**
     * The host must be CompanyRegFlowActivity or the cast throws.
     */
    @Override
    public void onLoginSuccess() {
        ((CompanyRegFlowActivity) getActivity()).replaceInputCompanyInfoFrag();
    }

    private ICompanyRegFlowContract.ICompanyRegPresenter getParentPresenter() {
        return ((CompanyRegFlowActivity) getActivity()).getRegPresenter();
    }


}
