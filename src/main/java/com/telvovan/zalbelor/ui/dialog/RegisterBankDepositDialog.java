/*
 * Shows a dialog that either activates an existing bank custody account or starts opening a new
 * one, depending on the account status passed in. getInstance packs the user's details into the
 * arguments Bundle, initVariables reads them back, and initViews chooses the wording and builds a
 * tappable hotline number. The main button goes to serverTask: an inactive account is sent to the
 * presenter for activation, and an unopened one is sent to a registration flow chosen by the
 * presenter's user type. gotoBankDepositWeb, a view callback from the contract, opens the custody
 * web page and then dismisses the dialog.
 */
package com.telvovan.zalbelor.ui.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseDlgFrag;
import com.telvovan.zalbelor.contract.IRegBankDepositContract;
import com.telvovan.zalbelor.model.bean.RecommendBankBean;
import com.telvovan.zalbelor.model.dictionary.BankDepositAccountStatusCode;
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey;
import com.telvovan.zalbelor.model.presenter.RegBankDepositPresenterImpl;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.fragment.GuideTutorialFlowUtil;
import com.telvovan.zalbelor.utils.StaticConfigManager;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.List;

/**
 * 注册/激活存管
 */

public class RegisterBankDepositDialog extends AppBaseDlgFrag<IRegBankDepositContract.RegBankDepositPresenter>
        implements IRegBankDepositContract.IRegBankDepositView {

    /**
     * Bundle keys shared by getInstance and initVariables. All five values are distinct, so no
     * entry overwrites another in the Bundle.
     */
    private static final String INPUT_USER_NAME = "input_user_name";
    private static final String INPUT_BANK_CARD_NO = "input_cert_type";
    private static final String INPUT_ID_CARD_NO = "input_id_card_no";
    private static final String INPUT_ACCOUNT_STATUS = "input_account_status";
    private static final String INPUT_REAL_AUTH = "input_real_auth";

    private String mAccountStatus;//存管状态
    private String mUserName;//用户姓名
    private String mBankCardNo;//银行卡号
    private boolean mIsRealAuth;//是否实名认证
    private String mIdNumber;//证件号

    /**
     * Passes the values through fragment arguments so that they are restored when the system
     * recreates the fragment. accountStatus is a raw key that is later resolved through
     * BankDepositAccountStatusCode.getEnumByKey.
     */
    public static RegisterBankDepositDialog getInstance(String userName, String bankCardNo,
                                                        String idNumber, boolean isRealAuth, String accountStatus){
        RegisterBankDepositDialog dialog = new RegisterBankDepositDialog();
        Bundle args = new Bundle();
        args.putString(INPUT_USER_NAME, userName);
        args.putString(INPUT_BANK_CARD_NO, bankCardNo);
        args.putString(INPUT_ID_CARD_NO, idNumber);
        args.putBoolean(INPUT_REAL_AUTH, isRealAuth);
        args.putString(INPUT_ACCOUNT_STATUS, accountStatus);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected IRegBankDepositContract.RegBankDepositPresenter createPresenter() {
        return new RegBankDepositPresenterImpl(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_register_bank_deposit;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // getBoolean returns false when the key is absent, so a missing flag reads as not
        // real-name authenticated.
        mAccountStatus = getArguments().getString(INPUT_ACCOUNT_STATUS);
        mUserName = getArguments().getString(INPUT_USER_NAME);
        mIdNumber = getArguments().getString(INPUT_ID_CARD_NO);
        mIsRealAuth = getArguments().getBoolean(INPUT_REAL_AUTH);
        mBankCardNo = getArguments().getString(INPUT_BANK_CARD_NO);
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        TextView tvDepositDesc = (TextView) contentView.findViewById(R.id.tv_deposit_desc);
        Button btnRegBankManage = (Button) contentView.findViewById(R.id.btn_RegBankManage);
        Button btnCancel = (Button) contentView.findViewById(R.id.btn_Cannel);
        ImageView ivClose = (ImageView) contentView.findViewById(com.renrun.aphone.app.R.id.iv_close);

        View.OnClickListener clickListener = createClickListener();
        btnRegBankManage.setOnClickListener(clickListener);
        btnCancel.setOnClickListener(clickListener);
        ivClose.setOnClickListener(clickListener);
        // Only a status that resolves to DEPOSIT_STATUS_NOT_ACTIVE gets the activation wording;
        // every other status gets the account-opening text. The same test repeats for the button
        // label and the customer-service line.
        tvDepositDesc.setText(BankDepositAccountStatusCode.getEnumByKey(mAccountStatus) == BankDepositAccountStatusCode.DEPOSIT_STATUS_NOT_ACTIVE ?
                getString(R.string.str_active_account_tips) : getString(R.string.str_open_deposit_tips));
        btnRegBankManage.setText(BankDepositAccountStatusCode.getEnumByKey(mAccountStatus) == BankDepositAccountStatusCode.DEPOSIT_STATUS_NOT_ACTIVE ? "立即激活" : "立即开通");

        TextView tvCustomer = (TextView) contentView.findViewById(R.id.tv_customer);
        String customerTxt = BankDepositAccountStatusCode.getEnumByKey(mAccountStatus) == BankDepositAccountStatusCode.DEPOSIT_STATUS_NOT_ACTIVE ?
                "如存管激活过程中遇到任何问题，您可以联系示例平台客服电话" : "如存管开户过程中遇到任何问题，您可以联系示例平台客服电话";
        // start is the length of the prefix alone, so the span covers exactly the appended
        // hotline. For example, a 30-character prefix and a 12-character number give a span from
        // 30 to 42.
        StringBuilder sBuilder = new StringBuilder(customerTxt);
        int start = sBuilder.length();
        // Declared final so the anonymous span below can capture it. The number comes from the
        // static config under HOTLINE_PHONE.
        final String hotPhone = StaticConfigManager.getInstance(mContext).getString(StaticConfigKey.HOTLINE_PHONE);
        sBuilder.append(hotPhone);
        SpannableStringBuilder sStringBuilder = new SpannableStringBuilder(sBuilder);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the number outside the
        // clickable region.
        sStringBuilder.setSpan(new ClickableSpan() {
            @Override
            @Instrumented
            public void onClick(@NonNull View widget) {
                VdsAgent.onClick(this, widget);
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+hotPhone));
                startActivity(intent);

            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Colours the number as a link and removes the default underline.
                ds.setColor(mContext.getResources().getColor(R.color.textDefaultBlueColor));
                ds.setUnderlineText(false);
            }
        }, start, sBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCustomer.setText(sStringBuilder);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan. The
        // transparent highlight stops a coloured block from flashing when the number is pressed.
        tvCustomer.setMovementMethod(LinkMovementMethod.getInstance());
        tvCustomer.setHighlightColor(Color.TRANSPARENT);
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The close icon and the cancel button both only dismiss the dialog; the main
                // button runs serverTask with the values read from the arguments.
                switch (view.getId()){
                    case com.renrun.aphone.app.R.id.iv_close:
                    case R.id.btn_Cannel:
                        RegisterBankDepositDialog.this.dismiss();
                        break;
                    case R.id.btn_RegBankManage:
                        serverTask(mUserName, mIdNumber, mBankCardNo);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Chooses the action from the resolved status. For NOT_ACTIVE it calls the presenter and
     * leaves the dialog open; for NOT_OPEN it navigates and then closes; any other status does
     * nothing.
     */
    private void serverTask(String userName, String idNumber, String bankCardNo) {
        //　激活或者开通存管账户
        switch (BankDepositAccountStatusCode.getEnumByKey(mAccountStatus)){
            case DEPOSIT_STATUS_NOT_ACTIVE:
                // The loading indicator is shown before the presenter call. This branch does not
                // close the dialog itself.
                showLoadingDialog(null);
                getPresenter().activeBankDeposit(userName,idNumber,bankCardNo);
                break;
            case DEPOSIT_STATUS_NOT_OPEN:
                switch (getPresenter().getUserType()) {
                    case NORMAL://个人
                        // The flag is inverted, so it is true when the user has not yet completed
                        // real-name authentication.
                        ActivityNavigator.openIdAuthBankDeposit(getActivity(), !mIsRealAuth, userName, bankCardNo, idNumber);
                        break;
                    case COMPATRIOT://同胞
                        ActivityNavigator.openCompatriotRegFlow(getActivity(), true);
                        break;
                    case COMPANY://企业
                        ActivityNavigator.openCompanyRegFlow(getActivity(), true);
                        break;
                    default:
                        break;
                }
                // Runs for every user type, including one that matches no case, where the dialog
                // closes without any navigation.
                closeDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public CommonAdapter getAdapter() {
        return null;
    }

    @Override
    public void setupAllBankList(final List<RecommendBankBean> bankList) {
    }

    /**
     * The presenter's way of closing this view.
     */
    @Override
    public void closeDialog() {
        this.dismiss();
    }

    /**
     * 跳转到银行存管开户h5页面
     *
     * @param url        页面地址
     * @param paramsData 请求参数
     */
    @Override
    public void gotoBankDepositWeb(final String url, final byte[] paramsData) {
        // Individual users first go through the beginner guide, and the page opens and the dialog
        // closes only in onComplete. Compatriot and company users open the page at once. Any other
        // type does nothing and leaves the dialog showing.
        switch (getPresenter().getUserType()) {
            case NORMAL:
                //新手引导
                GuideTutorialFlowUtil.launchGuidance(getActivity(), new GuideTutorialFlowUtil.GuideTutorialFlowCallback() {
                    @Override
                    public void onComplete() {
                        ActivityNavigator.openWebBankDeposit(mContext, url, paramsData, null, 0.0);
                        // dismissAllowingStateLoss avoids the IllegalStateException that dismiss
                        // would throw if the callback arrives after the host has saved its state.
                        RegisterBankDepositDialog.this.dismissAllowingStateLoss();
                    }
                });
                break;
            case COMPATRIOT:
            case COMPANY:
                ActivityNavigator.openWebBankDeposit(getActivity(), url, paramsData, null, 0.0);
                RegisterBankDepositDialog.this.dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBankCheckFailed(String errorInfo) {

    }

    @Override
    public void onBankCheckSuccess(boolean isBankDepositModified) {

    }
}
