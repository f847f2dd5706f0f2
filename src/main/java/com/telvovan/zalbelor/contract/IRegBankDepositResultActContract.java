/*
 * Extends the common deposit result contract with a noob dialog: the presenter's getNoobDialog
 * fetches it, and the view shows it with content and a banner URL.
 */
package com.telvovan.zalbelor.contract;

public interface IRegBankDepositResultActContract {

    interface IRegBankDepositResultActView extends ICommonBankDepositResultActContract.ICommonBankDepositResultActView {

        void showNoobDialog(String content, String bannerUrl);

    }

    interface IRegBankDepositResultActPresenter extends ICommonBankDepositResultActContract.ICommonBankDepositResultActPresenter {
        void getNoobDialog();
    }

}
