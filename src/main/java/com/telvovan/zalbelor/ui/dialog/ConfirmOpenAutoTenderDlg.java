/*
 * Confirms turning on automatic bidding. It shows the chosen term range, the amount range and
 * whether red packets are used, and it can require the login password before confirm is enabled.
 * Arguments travel in the bundle and are read in initVariables. initViews then fills the labels,
 * builds the clickable agreement text and, when verify is true, shows the password field and
 * listens to its text. Two paths set the enabled state of confirm, the checkbox listener and
 * afterTextChanged, and each re-reads the other's input. In verify mode confirm leaves the dialog
 * open so the caller can read getPassword(), report errors through setLoginHint and close it with
 * dismissDialog().
 */
package com.telvovan.zalbelor.ui.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseDlgFrag;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.views.CSSTextView;
import com.telvovan.zalbelor.utils.AgreementUrls;

import org.jetbrains.annotations.NotNull;

/**
 * The TextWatcher methods below serve the password field, and they are registered only when verify
 * is true.
 */
public class ConfirmOpenAutoTenderDlg extends AppBaseDlgFrag implements TextWatcher {


    private TextView confirmTextView;
    private ImageView closeImage;
    private CheckBox agreeCheckBox;
    private CSSTextView protocolTextView;
    private View.OnClickListener confirmListener;
    private String investTimeArea;
    private String investAmountArea;
    /**
     * Shown as "开启" (on) when true and "关闭" (off) when false.
     */
    private boolean useRedPacket;
    /**
     * When true, a password is required and confirming does not close the dialog.
     */
    private boolean verify;
    private LinearLayout loginHintLayout;
    private EditText passwordEditText;
    private TextView forgetPswTextView;
    /**
     * Shows the text passed to setLoginHint and is hidden when that text is empty.
     */
    private TextView loginHintTextView;

    public static ConfirmOpenAutoTenderDlg newInstance(String investTimeArea,
                                                       String investAmountArea,
                                                       boolean useRedPacket,
                                                       boolean verify,
                                                       View.OnClickListener confirmListener) {
        ConfirmOpenAutoTenderDlg dlg = new ConfirmOpenAutoTenderDlg();

        Bundle bundle = new Bundle();
        bundle.putString("input_invest_time_area", investTimeArea);
        bundle.putString("input_invest_amount_area", investAmountArea);
        // This key is spelled "input_use_red_pacekt", and initVariables must use the same spelling
        // or the flag reads as false.
        bundle.putBoolean("input_use_red_pacekt", useRedPacket);
        bundle.putBoolean("input_verify", verify);

        dlg.confirmListener = confirmListener;
        dlg.setArguments(bundle);
        return dlg;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_confirm_open_auto_tender;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        investTimeArea = getArguments().getString("input_invest_time_area");
        investAmountArea = getArguments().getString("input_invest_amount_area");
        useRedPacket = getArguments().getBoolean("input_use_red_pacekt");
        // Missing boolean keys read as false, so the password step is off unless the caller asks
        // for it.
        verify = getArguments().getBoolean("input_verify");
    }

    @Override
    protected void setupWindowAttr(View rootView) {
        super.setupWindowAttr(rootView);
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimDefault);
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        TextView investTimeTextView = findViewFromLayout(rootView, R.id.tv_InvestTimeArea);
        TextView investAmountTextView = findViewFromLayout(rootView, R.id.tv_InvestAmountArea);
        TextView useRedPacketTextView = findViewFromLayout(rootView, R.id.tv_UseRedPacketStatus);
        confirmTextView = findViewFromLayout(rootView, R.id.tv_ConfirmPay);
        agreeCheckBox = findViewFromLayout(rootView, com.renrun.aphone.app.R.id.cb_AgreeProtocol);
        protocolTextView = findViewFromLayout(rootView, R.id.tv_protocol);
        closeImage = findViewFromLayout(rootView, com.renrun.aphone.app.R.id.iv_close);

        loginHintLayout = findViewFromLayout(rootView, R.id.ll_login_hint);
        passwordEditText = findViewFromLayout(rootView, R.id.et_LoginPassword);
        forgetPswTextView = findViewFromLayout(rootView, R.id.tv_ForgetPsw);
        loginHintTextView = findViewFromLayout(rootView, R.id.tv_LoginHint);

        // Must run after protocolTextView and agreeCheckBox are assigned, because the span
        // callbacks use both.
        setupProtocolText();

        View.OnClickListener clickListener = createClickListener();
        confirmTextView.setOnClickListener(clickListener);
        closeImage.setOnClickListener(clickListener);
        forgetPswTextView.setOnClickListener(clickListener);

        if (verify) {
            passwordEditText.addTextChangedListener(this);
            loginHintLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) loginHintLayout, View.VISIBLE);
            passwordEditText.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) passwordEditText, View.VISIBLE);
            // Confirm starts disabled because the password field is empty and the box is not yet
            // confirmed. In the other mode the initial state is left to the layout.
            confirmTextView.setEnabled(false);
        } else {
            loginHintLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) loginHintLayout, View.GONE);
            passwordEditText.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) passwordEditText, View.GONE);
        }


        CompoundButton.OnCheckedChangeListener changeListener = createCheckedChangeListener();
        agreeCheckBox.setOnCheckedChangeListener(changeListener);

        investTimeTextView.setText(investTimeArea);
        investAmountTextView.setText(investAmountArea);
        // Only the flag is shown, as on or off text.
        useRedPacketTextView.setText(useRedPacket ? "开启" : "关闭");
    }

    private void setupProtocolText() {

        // The spans added below each take a piece of this text, and together the pieces make up
        // the whole string.
        protocolTextView.setText("同意并签署《自动投标授权协议》和"+getString(R.string.str_deposit_bank_system_user_protocol));

        // A transparent highlight keeps a tapped span from being tinted.
        protocolTextView.setHighlightColor(getResources().getColor(android.R.color.transparent));

        protocolTextView.addClickableSpan("同意并签署", getResources().getColor(R.color.textDefaultGrayColor1), new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(@NotNull String s) {

                // Tapping the plain wording toggles the checkbox as a tap on the box would, which
                // also fires the checked-change listener and updates confirm.
                agreeCheckBox.performClick();
            }
        });
        protocolTextView.addClickableSpan("《自动投标授权协议》",
                getResources().getColor(R.color.textDefaultBlueColor),
                new CSSTextView.OnClickSpan() {
                    @Override
                    public void onClick(@NotNull String s) {
                        // The agreement address comes from AgreementUrls using the current
                        // activity.
                        ActivityNavigator.openWebPage(mContext, AgreementUrls.getAutoTenderAgreementUrl(getActivity()));
                    }
                });

        protocolTextView.addClickableSpan("和",
                getResources().getColor(R.color.textDefaultGrayColor1),
                new CSSTextView.OnClickSpan() {
                    @Override
                    public void onClick(@NotNull String s) {

                        agreeCheckBox.performClick();
                    }
                });
        protocolTextView.addClickableSpan(getString(R.string.str_deposit_bank_system_user_protocol),
                getResources().getColor(R.color.textDefaultBlueColor),
                new CSSTextView.OnClickSpan() {
                    @Override
                    public void onClick(@NotNull String s) {
                        // Built as the fixed host followed by a path held in a string resource.
                        ActivityNavigator.openWebPage(mContext, "https://mobile.lender.example/" + mContext.getResources().getString(R.string.web_bank_deposit_contract));

                    }
                });
    }

    @Override
    protected Object createPresenter() {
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
                    case com.renrun.aphone.app.R.id.iv_close:
                        dismiss();
                        break;
                    case R.id.tv_ConfirmPay:
                        // The callback runs before any dismiss. In verify mode the dialog stays
                        // open so the caller can read the password and show an error.
                        if (confirmListener != null) {
                            confirmListener.onClick(v);
                            if (!verify) {
                                dismiss();
                            }
                        }
                        break;
                    case R.id.tv_ForgetPsw:
                        // Starts the reset flow with the phone number saved in AppPreferences.
                        ActivityNavigator.openResetLoginPsdFlow(getActivity(),
                                AppPreferences.getInstance(getActivity()).getPhoneNum(), true);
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
                        // In verify mode, checking the box enables confirm only if the password is
                        // non-empty. For example, with a 3-character password, checking the box
                        // enables confirm here, and the next edit re-applies the six-character
                        // rule in afterTextChanged.
                        if(verify){
                            if(!TextUtils.isEmpty(passwordEditText.getText())){
                                confirmTextView.setEnabled(isChecked);
                            }else{
                                confirmTextView.setEnabled(false);
                            }
                        }else{
                            confirmTextView.setEnabled(isChecked);
                        }
                        break;
                }
            }
        };
    }

    /**
     * An empty or null message hides the hint with INVISIBLE rather than GONE, so the layout keeps
     * its space and does not shift.
     */
    public void setLoginHint(String message) {
        if (!TextUtils.isEmpty(message)) {
            loginHintTextView.setText(message);
            loginHintTextView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) loginHintTextView, View.VISIBLE);
        } else {
            loginHintTextView.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility((View) loginHintTextView, View.INVISIBLE);
        }
    }

    /**
     * Lets the caller close the dialog after it has checked the password in verify mode.
     */
    public void dismissDialog() {
        dismiss();
    }

    /**
     * Returns an empty string if nothing has been typed. It only works after initViews has bound
     * passwordEditText.
     */
    public String getPassword() {
        return passwordEditText.getText().toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Confirm needs the box checked and at least six characters. For example, "abc12" (5
        // characters) disables it and "abc123" enables it.
        if (agreeCheckBox.isChecked() && !TextUtils.isEmpty(s.toString()) && 6 <= s.length()) {
            confirmTextView.setEnabled(true);
        } else {
            confirmTextView.setEnabled(false);
        }
        // Clearing the field also hides any earlier message set through setLoginHint.
        if(TextUtils.isEmpty(s.toString())){
            loginHintTextView.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility((View) loginHintTextView, View.INVISIBLE);
        }
    }
}
