/*
 * Collects a company's name, unified social credit code, corporate account number, bank and branch
 * for the registration flow, and hands them to the presenter owned by the hosting
 * CompanyRegFlowActivity. Both visibility callbacks show a loading dialog and ask that presenter
 * for company info. The public fill methods and showBankList are how results get back into the
 * views. Tapping the bank field requests a bank list, and the dialog opened by showBankList writes
 * the chosen bank into that field. The next button checks all five fields, converts the bank name
 * to a code and submits.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.ICompanyRegFlowContract;
import com.telvovan.zalbelor.ui.activity.CompanyRegFlowActivity;
import com.telvovan.zalbelor.ui.dialog.DataSelectDialog;
import com.telvovan.zalbelor.ui.views.SuperInputView;

// 企业基础信息录入界面
public class InputCompanyBaseInfoFrag extends AppBaseFragment {

    /**
     * Bound in initViews; every fill method and the click handler assume that has already run, or
     * they hit a null view.
     */
    private SuperInputView companyNameView;
    private SuperInputView creditCodeView;
    private SuperInputView bankAccountView;
    private SuperInputView bankSelectView;
    private SuperInputView bankBranchView;
    private Button nextButton;

    @Override
    protected Object createPresenter() {
        // Yields null, because providePresenter returns null; the presenter actually used is the
        // activity's, obtained through getRegPresenter.
        return providePresenter();
    }

    protected BasePresenter providePresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_input_company_base_info;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
    }

    @Override
    protected void onUserVisible() {
        // Refetches company info on each later visibility as well as the first; no method in this
        // class hides the loading dialog shown here.
        super.onUserVisible();
        showLoadingDialog(null);
        getRegPresenter().getCompanyInfo();
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        showLoadingDialog(null);
        getRegPresenter().getCompanyInfo();
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        companyNameView = (SuperInputView) findViewFromLayout(contentView, R.id.siv_UserName);
        creditCodeView = (SuperInputView) findViewFromLayout(contentView, R.id.siv_CreditCode);
        bankAccountView = (SuperInputView) findViewFromLayout(contentView, R.id.siv_BankCardNo);
        bankSelectView = (SuperInputView) findViewFromLayout(contentView, R.id.siv_BankSelect);
        bankBranchView = (SuperInputView) findViewFromLayout(contentView, R.id.siv_BankBranch);
        nextButton = (Button) findViewFromLayout(contentView, R.id.btn_NextStep);

        // One listener serves both the next button and the bank field and dispatches on the view
        // id.
        View.OnClickListener ocl = createClickListener();
        nextButton.setOnClickListener(ocl);
        bankSelectView.setOnClickListener(ocl);

        initHints();
    }

    private void initHints() {
        companyNameView.setTopHint("企业名称");
        companyNameView.setContentHint("请输入企业名称");
        creditCodeView.setTopHint("统一社会信用代码");
        creditCodeView.setContentHint("请输入统一社会信用代码");
        bankAccountView.setTopHint("企业对公账户");
        bankAccountView.setContentHint("请输入企业对公账户");
        // TYPE_CLASS_NUMBER limits the account field to a digit keyboard.
        bankAccountView.setEditInputType(InputType.TYPE_CLASS_NUMBER);
        bankSelectView.setTopHint("企业对公账户开户银行");
        bankSelectView.setContentHint("请选择企业对公账户开户银行");
        bankSelectView.setEditType(5);
        bankBranchView.setTopHint("企业对公账户开户支行");
        bankBranchView.setContentHint("请输入企业对公账户开户支行");
    }

    public void fillCompanyName(String companyName) {
        companyNameView.setContentText(companyName);
        // Only a filled company name enables the next button; the other fill methods leave its
        // state unchanged.
        nextButton.setEnabled(true);
    }

    public void fillCreditCode(String creditCode) {
        creditCodeView.setContentText(creditCode);
    }

    public void fillBankAccount(String bankAccount) {
        bankAccountView.setContentText(bankAccount);
    }

    public void fillBankSelect(String bankSelect) {
        bankSelectView.setContentText(bankSelect);
    }

    public void fillBankBranch(String bankBranch) {
        bankBranchView.setContentText(bankBranch);
    }

    /**
     * Builds a picker over the given names; confirming writes the chosen text into the bank field,
     * which validateInput later checks and the next click turns into a code.
     */
    public void showBankList(String[] bankNames) {
        DataSelectDialog dialog = DataSelectDialog.newInstance(bankNames, new DataSelectDialog.IConfirmListener() {
            @Override
            public void onConfirm(String selectedText) {
                fillBankSelect(selectedText);
            }
        });
        FragmentManager manager = getViewFragmentManager();
        String tag = dialog.getClass().getSimpleName();
        dialog.show(manager, tag);
        // The same dialog, manager and tag are also passed to the GrowingIO agent after the normal
        // show.
        VdsAgent.showDialogFragment(dialog, manager, tag);
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before dispatching on the id.
                VdsAgent.onClick(this, v);
                switch (v.getId()) {
                    case R.id.btn_NextStep:
                        if (validateInput()) {
                            // The bank field holds a display name, such as the text chosen in
                            // showBankList, and the presenter maps it to the code that is
                            // submitted.
                            String bankCode = getRegPresenter().getBankCode(bankSelectView.getContentText());
                            showLoadingDialog(null);
                            getRegPresenter().setCompanyBaseInfo(companyNameView.getContentText(),
                                    creditCodeView.getContentText(), bankAccountView.getContentText(),
                                    bankCode,
                                    bankBranchView.getContentText());
                        }
                        break;
                    // No picker opens here; it appears only when showBankList is later called with
                    // the fetched names.
                    case R.id.siv_BankSelect:
                        showLoadingDialog(null);
                        getRegPresenter().getBankList();
                        break;
                }
            }
        };
    }

    /**
     * Checks fields in display order and stops at the first empty one, so each tap shows at most
     * one toast. TextUtils.isEmpty treats null and "" alike. Example: name filled, credit code
     * empty gives the credit code toast and false, and the remaining fields go unchecked.
     */
    private boolean validateInput() {
        boolean isOK = false;
        if (TextUtils.isEmpty(companyNameView.getContentText())) {
            showToast("请输入用户姓名");
        } else if (TextUtils.isEmpty(creditCodeView.getContentText())) {
            showToast("请输入统一社会信用代码");
        } else if (TextUtils.isEmpty(bankAccountView.getContentText())) {
            showToast("请输入企业对公账户");
        } else if (TextUtils.isEmpty(bankSelectView.getContentText())) {
            showToast("请选择企业对公账户开户银行");
        } else if (TextUtils.isEmpty(bankBranchView.getContentText())) {
            showToast("请输入企业对公账户开户支行");
        } else {
            isOK = true;
        }
        return isOK;
    }

    private ICompanyRegFlowContract.ICompanyRegPresenter getRegPresenter() {
        // Casts the host activity, so attaching this fragment to any other activity throws
        // ClassCastException; if the fragment is detached, getActivity is null and the call throws
        // NullPointerException.
        return ((CompanyRegFlowActivity) getActivity()).getRegPresenter();
    }
}
