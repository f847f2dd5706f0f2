/*
 * Read-only page showing a company's registration details. On first visibility it shows a loading
 * dialog and asks the presenter for the company info. The presenter then fills the page through
 * the setup callbacks, each writing one string into one TextView. The title bar offers back and an
 * online support link whose URL the presenter provides. The labels are bound in initViews, so the
 * callbacks need initViews to have run.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.ICompanyRegResultContract;
import com.telvovan.zalbelor.model.presenter.CompanyRegResultPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;

/**
 * @description 企业注册结果页面
 */
public class CompanyRegResultActivity extends AppBaseActivity implements ICompanyRegResultContract.ICompanyRegView {

    /**
     * One label per field of the result; each is written only by its matching setup method.
     */
    private TextView bankDepositStatus, companyName, unifiedCode, bankCardNo, bankName,
            bankBranchName, bankLicense, businessLicense, taxNo, orgNo, legalName, legalIdCardNo;

    @Override
    protected Object createPresenter () {
        return createResultPresenter();
    }

    /**
     * Overridable so a subclass can provide another presenter of the result contract.
     */
    protected ICompanyRegResultContract.ICompanyRegPresenter createResultPresenter () {
        return new CompanyRegResultPresenter(this);
    }

    /**
     * The page takes nothing from its intent; all content comes from the presenter.
     */
    @Override
    protected void initVariables () {}

    @Override
    protected int getContentViewLayoutID () {
        return R.layout.activity_company_reg_result;
    }

    @Override
    protected void initViews (Bundle savedInstanceState) {
        initTitleBar();
        bankDepositStatus = (TextView) findViewFromLayout(R.id.tv_BankDepositStatus);
        companyName = (TextView) findViewFromLayout(R.id.tv_CompanyName);
        unifiedCode = (TextView) findViewFromLayout(R.id.tv_UnifiedCode);
        bankCardNo = (TextView) findViewFromLayout(R.id.tv_BankCardNo);
        // The bank-name label is resolved through the other package's R class, unlike its
        // neighbours.
        bankName = (TextView) findViewFromLayout(com.renrun.aphone.app.R.id.tv_BankName);
        bankBranchName = (TextView) findViewFromLayout(R.id.tv_BankBranchName);
        bankLicense = (TextView) findViewFromLayout(R.id.tv_BankLicense);
        businessLicense = (TextView) findViewFromLayout(R.id.tv_BusinessLicense);
        taxNo = (TextView) findViewFromLayout(R.id.tv_TaxNo);
        orgNo = (TextView) findViewFromLayout(R.id.tv_OrgNo);
        legalName = (TextView) findViewFromLayout(R.id.tv_LegalName);
        legalIdCardNo = (TextView) findViewFromLayout(R.id.tv_LegalIdCardNo);
    }

    @Override
    protected void onFirstVisible () {
        super.onFirstVisible();
        // The dialog is shown before the request so it covers the wait; nothing in this class
        // hides it.
        showLoadingDialog(null);
        ((ICompanyRegResultContract.ICompanyRegPresenter) getPresenter()).getCompanyInfo();
    }

    private void initTitleBar () {
        TextView tvTitleName = (TextView) findViewFromLayout(com.renrun.aphone.app.R.id.tv_TitleName);
        tvTitleName.setText("企业用户资料");
        ImageView ivLeft = (ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick (View view) {
                VdsAgent.onClick(this, view);
                onBackPressed();
            }
        });
        // The support URL is fetched from the presenter at tap time, so it reflects the
        // presenter's state at that moment rather than when the page opened.
        TextView tvRight = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_Right);
        tvRight.setText("在线客服");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick (View view) {
                VdsAgent.onClick(this, view);
                ActivityNavigator.openWebPage(mContext,
                        ((ICompanyRegResultContract.ICompanyRegPresenter) getPresenter()).getHotLineUrl());
            }
        });
    }

    @Override
    public void setupBankDepositStatus (String bankDepositStatusStr) {
        // Each setter passes its string straight to setText with no formatting, so any masking or
        // status wording must come from the presenter.
        bankDepositStatus.setText(bankDepositStatusStr);
    }

    @Override
    public void setupCompanyName (String companyNameStr) {
        companyName.setText(companyNameStr);
    }

    @Override
    public void setupUnifiedCode (String unifiedCodeStr) {
        unifiedCode.setText(unifiedCodeStr);
    }

    @Override
    public void setupBankCardNo (String bankCardNoStr) {
        bankCardNo.setText(bankCardNoStr);
    }

    @Override
    public void setupBankName (String bankNameStr) {
        bankName.setText(bankNameStr);
    }

    @Override
    public void setupBankBranchName (String bankBranchNameStr) {
        bankBranchName.setText(bankBranchNameStr);
    }

    @Override
    public void setupBankLicense (String licenseIdNo) {
        bankLicense.setText(licenseIdNo);
    }

    @Override
    public void setupBusinessLicense (String licenseIdNo) {
        businessLicense.setText(licenseIdNo);
    }

    @Override
    public void setupTaxNo (String licenseIdNo) {
        taxNo.setText(licenseIdNo);
    }

    @Override
    public void setupOrgNo (String licenseIdNo) {
        orgNo.setText(licenseIdNo);
    }

    @Override
    public void setupLegalName (String legalNameStr) {
        legalName.setText(legalNameStr);
    }

    @Override
    public void setupLegalIdCardNo (String legalIdCardStr) {
        legalIdCardNo.setText(legalIdCardStr);
    }
}
