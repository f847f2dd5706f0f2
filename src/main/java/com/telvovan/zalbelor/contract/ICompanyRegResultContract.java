/*
 * Declares a read-only result view with one setter per company field, and a presenter that loads
 * the info and returns a hotline URL synchronously.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;

/**
 * 企业存管开户结果页Contract
 */
public interface ICompanyRegResultContract {

    /**
     * Shares its simple name with the flow contract's view, so references outside this file must
     * qualify it by its outer interface.
     */
    interface ICompanyRegView extends IBaseView {

        void setupUnifiedCode(String unifiedCode);

        void setupCompanyName(String companyName);

        void setupBankDepositStatus(String bankDepositStatus);

        void setupBankName(String bankName);

        void setupBankBranchName(String bankBranchName);

        void setupBankCardNo(String bankCardNo);

        void setupOrgNo(String orgNo);

        void setupTaxNo(String taxNo);

        void setupLegalIdCardNo(String legalIdCardNo);

        void setupLegalName(String legalName);

        void setupBankLicense(String bankLicense);

        void setupBusinessLicense(String businessLicense);
    }

    interface ICompanyRegPresenter {
        void getCompanyInfo();

        String getHotLineUrl();
    }
}
