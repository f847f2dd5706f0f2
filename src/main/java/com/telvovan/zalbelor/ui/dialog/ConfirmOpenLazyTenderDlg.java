/*
 * Shows the confirmation sheet for turning on automatic bidding. newInstance packs the bid period,
 * minimum amount, project type and red-packet flag into the fragment arguments, initVariables
 * reads them back, and initViews binds them to labels. The confirm button starts disabled. It
 * becomes usable through afterTextChanged and the checkbox listener, which both look at the
 * agreement checkbox and the password field. A confirm tap goes to the caller's listener, which
 * can then read getPassword, report a rejected password through showLoginHint and close the sheet
 * with dismissDialog. The protocol line carries tappable pieces that either toggle the checkbox or
 * open an agreement page.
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

public class ConfirmOpenLazyTenderDlg extends AppBaseDlgFrag implements TextWatcher {

    private TextView confirmPayView;
    private CheckBox agreeCheckBox;
    private CSSTextView protocolView;
    private ImageView closeImage;
    private EditText passwordEditText;
    private TextView loginHintView;//密码填写错误提示
    private TextView forgetPswView;

    private String investTimeArea;
    private String minInvestAmount;
    private String investProjectType;
    private boolean useRedPacket;

    /**
     * Held only in this field and not in the arguments, so a fragment the system recreates has it
     * null, and a confirm tap then does nothing.
     */
    private View.OnClickListener confirmClickListener;

    /**
     * Callers must build the sheet here rather than with the constructor, because initVariables
     * reads every value from the arguments this method sets.
     */
    public static ConfirmOpenLazyTenderDlg newInstance(String investTimeArea, String minInvestAmount, String investProjectType, boolean useRedPacket, View.OnClickListener confirmClickListener) {
        ConfirmOpenLazyTenderDlg frg = new ConfirmOpenLazyTenderDlg();
        Bundle args = new Bundle();
        args.putString("input_invest_time_area", investTimeArea);
        args.putString("input_min_invest_amount", minInvestAmount);
        args.putString("input_invest_project_type", investProjectType);
        // The key must match the one read in initVariables character for character; both use this
        // same spelling.
        args.putBoolean("input_use_red_pacekt", useRedPacket);
        frg.confirmClickListener = confirmClickListener;
        frg.setArguments(args);
        return frg;
    }

    /**
     * No presenter is created, because createDefaultPresenter returns null.
     */
    @Override
    protected Object createPresenter() {
        return createDefaultPresenter();
    }


    protected BasePresenter createDefaultPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_confirm_open_lazy_tender;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // Assumes the arguments exist, which holds only for instances made by newInstance.
        investTimeArea = getArguments().getString("input_invest_time_area");
        minInvestAmount = getArguments().getString("input_min_invest_amount");
        investProjectType = getArguments().getString("input_invest_project_type");
        useRedPacket = getArguments().getBoolean("input_use_red_pacekt");
    }

    @Override
    protected void setupWindowAttr(View parentView) {
        super.setupWindowAttr(parentView);
        // Sets the window animation after the base setup so the base class does not replace it.
        getDialog().getWindow().setWindowAnimations(R.style.DialogAnimDefault);
    }

    @Override
    protected void initViews(View parentView, Bundle savedInstanceState) {
        TextView investTimeAreaView = (TextView) findViewFromLayout(parentView, R.id.tv_InvestTimeArea);
        TextView minInvestAmountView = (TextView) findViewFromLayout(parentView, R.id.tv_MinInvestAmount);
        TextView investProjectTypeView = (TextView) findViewFromLayout(parentView, R.id.tv_InvestProjectType);
        TextView useRedPacketView = (TextView) findViewFromLayout(parentView, R.id.tv_UseRedPacketStatus);
        confirmPayView = (TextView) findViewFromLayout(parentView, R.id.tv_ConfirmPay);
        // The checkbox and close icon take their ids from the other R class, and the switches in
        // the click and checked listeners compare against those same ids.
        agreeCheckBox = (CheckBox) findViewFromLayout(parentView, com.renrun.aphone.app.R.id.cb_AgreeProtocol);
        protocolView = (CSSTextView) findViewFromLayout(parentView, R.id.tv_protocol);
        closeImage = (ImageView) findViewFromLayout(parentView, com.renrun.aphone.app.R.id.iv_close);
        passwordEditText = (EditText) findViewFromLayout(parentView, R.id.et_LoginPassword);
        loginHintView = (TextView) findViewFromLayout(parentView, R.id.tv_LoginHint);
        forgetPswView = (TextView) findViewFromLayout(parentView, R.id.tv_ForgetPsw);

        // Must run after agreeCheckBox is assigned, because two of the spans call performClick on
        // it.
        initProtocolText();

        View.OnClickListener ocl = createButtonClickListener();
        confirmPayView.setOnClickListener(ocl);
        closeImage.setOnClickListener(ocl);
        forgetPswView.setOnClickListener(ocl);
        // This fragment is the password watcher, so afterTextChanged re-decides the confirm button
        // on every edit.
        passwordEditText.addTextChangedListener(this);

        CompoundButton.OnCheckedChangeListener occl = createCheckedChangeListener();
        agreeCheckBox.setOnCheckedChangeListener(occl);

        investTimeAreaView.setText(investTimeArea);
        minInvestAmountView.setText(minInvestAmount);
        investProjectTypeView.setText(investProjectType);
        // The red-packet flag is shown as an on or off label, not as true or false.
        useRedPacketView.setText(useRedPacket ? "开启" : "关闭");
        // Disabled at first, so the user must both tick the checkbox and type a password before
        // confirming.
        confirmPayView.setEnabled(false);
    }

    private void initProtocolText() {
        // The spans below are given pieces of this text, so a change to the wording must keep
        // those pieces in it.
        protocolView.setText("同意并签署《自动投标授权协议》和" + getString(R.string.str_deposit_bank_system_user_protocol));

        // A transparent highlight stops a tapped span from flashing a background colour.
        protocolView.setHighlightColor(getResources().getColor(android.R.color.transparent));

        // Tapping the lead words acts like tapping the checkbox, so the checked listener runs as
        // well.
        protocolView.setClickableSpan("同意并签署", getResources().getColor(R.color.textDefaultGrayColor1), new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(@NotNull String text) {
                agreeCheckBox.performClick();
            }
        });

        protocolView.setClickableSpan("《自动投标授权协议》", getResources().getColor(R.color.textDefaultBlueColor), new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(@NotNull String text) {
                ActivityNavigator.openWebPage(mContext, AgreementUrls.getAutoTenderAgreementUrl(getActivity()));
            }
        });

        // The joining word also toggles the checkbox, so only the two agreement titles open pages.
        protocolView.setClickableSpan("和", getResources().getColor(R.color.textDefaultGrayColor1), new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(@NotNull String text) {
                agreeCheckBox.performClick();
            }
        });

        protocolView.setClickableSpan(getString(R.string.str_deposit_bank_system_user_protocol), getResources().getColor(R.color.textDefaultBlueColor), new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(@NotNull String text) {
                ActivityNavigator.openWebPage(mContext, "https://mobile.app.example/" +
                        mContext.getResources().getString(R.string.web_bank_deposit_contract));
            }
        });
    }

    /**
     * One listener serves the confirm, close and forgot-password views and picks the action by
     * view id.
     */
    private View.OnClickListener createButtonClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the tap to the GrowingIO tracking SDK before handling it.
                VdsAgent.onClick(this, v);
                switch (v.getId()) {
                    case com.renrun.aphone.app.R.id.iv_close:
                        dismiss();
                        break;
                    case R.id.tv_ConfirmPay:
                        if (null != confirmClickListener) {
                            // Confirm does not close the sheet, so the caller can check the
                            // password and show a hint first, then call dismissDialog.
                            confirmClickListener.onClick(v);
                        }
                        break;
                    case R.id.tv_ForgetPsw:
                        // Starts the login-password reset flow using the phone number kept in
                        // AppPreferences.
                        ActivityNavigator.openResetLoginPsdFlow(getActivity(), AppPreferences.getInstance(getActivity()).getPhoneNum(), true);
                        break;
                }
            }
        };
    }

    private CompoundButton.OnCheckedChangeListener createCheckedChangeListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                VdsAgent.onCheckedChanged(this, buttonView, b);
                switch (buttonView.getId()) {
                    case com.renrun.aphone.app.R.id.cb_AgreeProtocol:
                        // The checkbox changes the button only while the password field holds
                        // text. With an empty field the button keeps the disabled state
                        // afterTextChanged gave it.
                        if (!TextUtils.isEmpty(passwordEditText.getText())) {
                            confirmPayView.setEnabled(b);
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Needs the box ticked and at least six characters. For example, with the box ticked,
        // "12345" leaves confirm disabled and "123456" enables it.
        if (agreeCheckBox.isChecked() && !TextUtils.isEmpty(s.toString()) && 6 <= s.length()) {
            confirmPayView.setEnabled(true);
        } else {
            confirmPayView.setEnabled(false);
        }
        // Clearing the field hides an earlier wrong-password hint. Other edits leave the hint as
        // it is.
        if (TextUtils.isEmpty(s.toString())) {
            // INVISIBLE rather than GONE keeps the hint's space, so the sheet does not change
            // height.
            loginHintView.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(loginHintView, View.INVISIBLE);
        }
    }

    /**
     * Shows the given text as the password error. A null or empty string hides the hint instead.
     */
    public void showLoginHint(String loginHint) {
        if (!TextUtils.isEmpty(loginHint)) {
            loginHintView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(loginHintView, View.VISIBLE);
            loginHintView.setText(loginHint);
        } else {
            loginHintView.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(loginHintView, View.INVISIBLE);
        }
    }

    public void dismissDialog() {
        dismiss();
    }

    /**
     * Returns the raw text with no trimming. It is meant to be read from the confirm listener.
     */
    public String getPassword() {
        return passwordEditText.getText().toString();
    }
}
