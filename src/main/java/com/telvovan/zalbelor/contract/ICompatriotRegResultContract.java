/*
 * Declares a result view with four string setters, and a presenter that loads the info and returns
 * a hotline URL.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;

public interface ICompatriotRegResultContract {

    interface ICompatriotRegView extends IBaseView {

        void setupBankDepositStatus(String bankDepositStatus);

        void setupUserName(String bankName);

        void setupIdType(String bankBranchName);

        void setupIdNo(String bankCardNo);
    }

    interface ICompatriotRegPresenter {
        void getCompatriotInfo();

        String getHotLineUrl();
    }
}
