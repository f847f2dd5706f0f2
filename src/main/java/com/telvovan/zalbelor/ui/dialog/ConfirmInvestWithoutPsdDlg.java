/*
 * Confirms an investment of a given amount: it shows the amount, requires a consent checkbox
 * before confirm is enabled, and forwards the confirm tap to the caller. The amount travels
 * through the arguments bundle under "input_invest_amount" and is read back in initVariables,
 * while the callback is held on the instance. initViews attaches one click listener shared by the
 * close icon, two bank deposit agreement labels and the confirm button, plus a checked-change
 * listener for the checkbox. Touching outside does not close the dialog; the close icon, and a
 * confirm tap when a listener is set, call dismiss().
 */
package com.telvovan.zalbelor.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseDlgFrag;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;

/**
 * 确认投资的弹窗
 */
public class ConfirmInvestWithoutPsdDlg extends AppBaseDlgFrag {

    private CheckBox agreeCheckBox;
    private Button confirmButton;
    /**
     * Kept on the instance rather than in the bundle, so it is only present when the dialog is
     * built through newInstance.
     */
    private View.OnClickListener confirmListener;

    /**
     * Filled from the arguments in initVariables and read in initViews, so it holds 0.0 until
     * initVariables has run.
     */
    private double investAmount;

    public static ConfirmInvestWithoutPsdDlg newInstance(double investAmount, View.OnClickListener confirmListener) {
        ConfirmInvestWithoutPsdDlg dlg = new ConfirmInvestWithoutPsdDlg();

        // The amount goes into the arguments bundle, which the fragment framework keeps across
        // recreation, unlike the listener field.
        Bundle bundle = new Bundle();
        bundle.putDouble("input_invest_amount", investAmount);

        dlg.confirmListener = confirmListener;
        dlg.setArguments(bundle);
        return dlg;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_confirm_invest_without_psd;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // The key must match the one written in newInstance exactly, because a missing key makes
        // getDouble return 0.0.
        investAmount = getArguments().getDouble("input_invest_amount");
    }

    @Override
    protected void setupWindowAttr(View rootView) {
        super.setupWindowAttr(rootView);
        getDialog().setCanceledOnTouchOutside(false);//点击外部不关闭弹窗
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimDefault);
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        ImageView closeImageView = findViewFromLayout(rootView, com.renrun.aphone.app.R.id.iv_CloseDialog);
        TextView bankProtocolTextView1 = findViewFromLayout(rootView, R.id.tv_BankDepositProtocol1);
        TextView bankProtocolTextView2 = findViewFromLayout(rootView, R.id.tv_BankDepositProtocol2);
        TextView investAmountTextView = findViewFromLayout(rootView, R.id.tv_InvestAmount);
        confirmButton = findViewFromLayout(rootView, R.id.btn_ConfirmPay);
        // This id comes from the second R class, and the switch cases below use that same class.
        agreeCheckBox = findViewFromLayout(rootView, com.renrun.aphone.app.R.id.cb_AgreeProtocol);

        // A single listener handles all four clickable views by switching on the view id.
        View.OnClickListener clickListener = createClickListener();
        closeImageView.setOnClickListener(clickListener);
        bankProtocolTextView1.setOnClickListener(clickListener);
        bankProtocolTextView2.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);

        CompoundButton.OnCheckedChangeListener changeListener = createCheckedChangeListener();
        agreeCheckBox.setOnCheckedChangeListener(changeListener);

        // The amount is written once while the views are set up, and nothing later updates it.
        investAmountTextView.setText(CommonUtils.formatGroupedTwoDecimals(investAmount));
    }

    @Override
    protected Object createPresenter() {
        // Delegates to createBasePresenter, which returns null here, so the dialog has no
        // presenter unless a subclass overrides that method.
        return createBasePresenter();
    }

    protected BasePresenter createBasePresenter() {
        return null;
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (v.getId()) {

                    // The close icon only dismisses the dialog and never calls the confirm
                    // listener.
                    case com.renrun.aphone.app.R.id.iv_CloseDialog:
                        dismiss();
                        break;

                    // Both agreement labels fall through to the same page.
                    case R.id.tv_BankDepositProtocol1:
                    case R.id.tv_BankDepositProtocol2:
                        // The URL is the fixed host followed by a string resource, so that
                        // resource holds only the path part.
                        ActivityNavigator.openWebPage(mContext, "https://mobile.lender.example/" + mContext.getResources().getString(R.string.web_bank_deposit_contract));
                        break;

                    case R.id.btn_ConfirmPay:
                        // Without a listener, tapping confirm neither dismisses the dialog nor
                        // does anything else.
                        if (confirmListener != null) {
                            // The dialog is dismissed before the callback runs, so the callback
                            // works with the dialog already closing.
                            dismiss();
                            confirmListener.onClick(v);
                        }
                        break;
                }
            }
        };
    }

    private CompoundButton.OnCheckedChangeListener createCheckedChangeListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                switch (buttonView.getId()) {
                    case com.renrun.aphone.app.R.id.cb_AgreeProtocol:
                        // The confirm button follows the checkbox state exactly: checked enables
                        // it and unchecked disables it.
                        confirmButton.setEnabled(isChecked);
                        break;
                }
            }
        };
    }
}
