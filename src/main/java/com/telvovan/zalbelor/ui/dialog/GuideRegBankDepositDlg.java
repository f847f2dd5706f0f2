/*
 * Shows a promotional image that leads the user into opening or activating a bank deposit account,
 * acting as the view of the bank-deposit contract. Account status, name, ID card number, bank card
 * number and real-name flag come from input_* arguments the caller sets. Tapping the image routes
 * by status. A not-open account goes to a registration flow chosen by the presenter's user type,
 * then the dialog closes. A not-active account shows loading and asks the presenter to activate
 * it. Of the contract callbacks, only closeDialog and gotoBankDepositWeb act.
 */
package com.telvovan.zalbelor.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseDlgFrag;
import com.telvovan.zalbelor.contract.IRegBankDepositContract;
import com.telvovan.zalbelor.model.bean.RecommendBankBean;
import com.telvovan.zalbelor.model.dictionary.BankDepositAccountStatusCode;
import com.telvovan.zalbelor.model.presenter.RegBankDepositPresenterImpl;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.List;

public class GuideRegBankDepositDlg extends AppBaseDlgFrag
        implements IRegBankDepositContract.IRegBankDepositView {

    private String userName;
    private String idCardNo;
    private boolean realAuth;
    private String bankCardNo;
    private String accountStatus;

    @Override
    protected Object createPresenter() {
        return createRegBankPresenter();
    }

    /**
     * Protected, so a subclass can supply its own presenter. handleDepositStatus casts
     * getPresenter() to the contract type, so any replacement must implement it.
     */
    protected IRegBankDepositContract.RegBankDepositPresenter createRegBankPresenter() {
        return new RegBankDepositPresenterImpl(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_telvovan_activity;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // getArguments() must be non-null here. A missing key reads as null, or false for the
        // flag.
        accountStatus = getArguments().getString("input_account_status");
        userName = getArguments().getString("input_user_name");
        idCardNo = getArguments().getString("input_id_card_no");
        realAuth = getArguments().getBoolean("input_real_auth");
        bankCardNo = getArguments().getString("input_bank_card_no");
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        ImageView activityImageView = (ImageView) view.findViewById(com.renrun.aphone.app.R.id.iv_ActivityImage);
        ImageView closeImageView = (ImageView) view.findViewById(com.renrun.aphone.app.R.id.iv_CloseDialog);

        activityImageView.setImageResource(R.drawable.img_guide_reg_bank_deposit);

        View.OnClickListener clickListener = createButtonListener();

        activityImageView.setOnClickListener(clickListener);
        closeImageView.setOnClickListener(clickListener);
    }

    @Override
    protected void setupWindowAttr(View view) {
        super.setupWindowAttr(view);
        // Taps outside do not close it; the close icon or a routed flow does.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public CommonAdapter getAdapter() {
        return null;
    }

    @Override
    public void closeDialog() {
        // dismissAllowingStateLoss lets the dialog close even after the host's state has been
        // saved, where plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onBankCheckSuccess(boolean hasSuccess) {

    }

    @Override
    public void onBankCheckFailed(String errorMag) {

    }

    @Override
    public void gotoBankDepositWeb(String responseStr, byte[] sign) {
        // Hands the response string and signature bytes to the deposit web screen.
        ActivityNavigator.openWebBankDeposit(getActivity(), responseStr, sign, null, 0);
    }

    @Override
    public void setupAllBankList(List<RecommendBankBean> recommendBankBeen) {

    }

    private View.OnClickListener createButtonListener() {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case com.renrun.aphone.app.R.id.iv_ActivityImage:
                        handleDepositStatus(userName, idCardNo, bankCardNo);
                        break;
                    case com.renrun.aphone.app.R.id.iv_CloseDialog:
                        dismiss();
                        break;
                }
            }
        };
    }

    private void handleDepositStatus(String userName, String idCard, String bankCardNo) {

        // Only the two statuses below do anything; for any other status the tap has no effect.
        switch (BankDepositAccountStatusCode.getEnumByKey(accountStatus)) {
            case DEPOSIT_STATUS_NOT_OPEN:
                switch (((IRegBankDepositContract.RegBankDepositPresenter) getPresenter()).getUserType()) {
                    case NORMAL:
                        // realAuth is passed negated, so this flag is true when realAuth is false.
                        ActivityNavigator.openIdAuthBankDeposit(getActivity(),
                                !realAuth, userName, bankCardNo, idCard);
                        break;
                    case COMPATRIOT:
                        ActivityNavigator.openCompatriotRegFlow(getActivity(), true);
                        break;
                    case COMPANY:
                        ActivityNavigator.openCompanyRegFlow(getActivity(), true);
                        break;
                }
                // Closes after whichever navigation ran. A user type that matches no case still
                // closes the dialog.
                closeDialog();
                break;
            case DEPOSIT_STATUS_NOT_ACTIVE:
                // Loading is shown and the dialog stays open while the presenter activates the
                // account with the stored name, ID and card numbers.
                showLoadingDialog(null);
                ((IRegBankDepositContract.RegBankDepositPresenter) getPresenter())
                        .activeBankDeposit(userName, idCard, bankCardNo);
                break;
        }
    }
}
