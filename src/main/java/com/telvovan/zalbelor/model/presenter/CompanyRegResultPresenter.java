/*
 * Shows the outcome of a company registration. It fetches the saved company info, decrypts it with
 * the crypt value from preferences, sets a deposit status text and fills each company, bank,
 * license and legal field in the view. It also returns a fixed in-app hotline address.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.ICompanyRegResultContract;
import com.telvovan.zalbelor.model.bean.CompanyInfoBean;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.utils.AESOperator;

public class CompanyRegResultPresenter extends
        BasePresenter<ICompanyRegResultContract.ICompanyRegView>
        implements ICompanyRegResultContract.ICompanyRegPresenter {
    private AppPreferences preferences;

    public CompanyRegResultPresenter(ICompanyRegResultContract.ICompanyRegView view) {
        attachView(view);
        preferences = AppPreferences.getInstance(view.getContext());
    }

    @Override
    public void getCompanyInfo() {
        mServerApi.getCompanyInfo(preferences.getUid()).subscribe(new BaseObjectObserver(getView()) {

            @Override
            public void onSuccess(Object object) {
                handleCompanyInfo((String) object);
            }

            public void handleCompanyInfo(String companyInfoStr) {
                // The base observer's success handling runs before the decrypt and view updates.
                super.onSuccess(companyInfoStr);
                CompanyInfoBean bean = AESOperator.getInstance().decryptToBean(
                        preferences.getCryptValue(), companyInfoStr, CompanyInfoBean.class);
                // Only statuses 2 (approved) and 3 (review in progress) set a status text; any
                // other value leaves the status view as it was.
                switch (bean.depositoryStatus) {
                    case 2:
                        CompanyRegResultPresenter.this.getView().setupBankDepositStatus("审核成功");
                        break;
                    case 3:
                        CompanyRegResultPresenter.this.getView().setupBankDepositStatus("审核处理中");
                        break;
                }
                // The remaining fields are filled whatever the deposit status is.
                CompanyRegResultPresenter.this.getView().setupCompanyName(bean.name);
                CompanyRegResultPresenter.this.getView().setupUnifiedCode(bean.unifiedCode);
                CompanyRegResultPresenter.this.getView().setupBankCardNo(bean.bankCardNo);
                CompanyRegResultPresenter.this.getView().setupBankName(bean.bankDesc);
                CompanyRegResultPresenter.this.getView().setupBankBranchName(bean.subBankName);
                CompanyRegResultPresenter.this.getView().setupBankLicense(bean.bankLicense);
                CompanyRegResultPresenter.this.getView().setupBusinessLicense(bean.businessLicense);
                CompanyRegResultPresenter.this.getView().setupTaxNo(bean.taxNo);
                CompanyRegResultPresenter.this.getView().setupOrgNo(bean.orgNo);
                CompanyRegResultPresenter.this.getView().setupLegalName(bean.legal);
                CompanyRegResultPresenter.this.getView().setupLegalIdCardNo(bean.legalIdCardNo);
            }
        });
    }

    @Override
    public String getHotLineUrl() {
        // A constant in-app "native" scheme address, not a web URL.
        return "native://customer";
    }
}
