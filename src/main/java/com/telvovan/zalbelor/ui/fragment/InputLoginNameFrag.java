/*
 * First step of the login-or-register flow: it takes a username or phone number, requires
 * agreement to the listed service terms, and asks the host activity's register presenter whether
 * the name is registered. savedLoginName must be loaded from preferences in initVariables before
 * initViews copies it into the field. Ticking the agreement box, or pressing next without it
 * ticked, opens the host's privacy dialog with the current text. setProtocolChecked lets other
 * code tick the box. Two separate links open the compatriot and the company registration flows.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IRegisterFlowContract;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.LoginOrRegFlowActivity;
import com.telvovan.zalbelor.ui.views.CSSTextView;
import com.telvovan.zalbelor.ui.views.ClearableEditText;

import org.jetbrains.annotations.NotNull;

/**
 * 登录或注册流程输入登录名的页面片段
 */

public class InputLoginNameFrag extends AppBaseFragment {
    //登录名输入框
    private ClearableEditText loginNameInput;
    //下一步按钮
    private Button nextButton;
    //勾选用户协议复选框
    private CheckBox protocolCheckBox;
    //自定义用户协议文字控件
    private CSSTextView protocolText;
    //由偏好设置获得的保存的登录名
    private String savedLoginName;

    @Override
    protected Object createPresenter() {
        return buildPresenter();
    }

    protected BasePresenter buildPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_input_login_name;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // The saved phone number serves as the default login name; if it is null, setText leaves
        // the field empty.
        savedLoginName = AppPreferences.getInstance(getActivity()).getPhoneNum();
    }

    @Override
    protected void initViews(View parentView, Bundle savedInstanceState) {
        TextView specialZoneRegTv = findViewFromLayout(parentView, R.id.tv_SpecialZoneReg);
        TextView companyRegTv = findViewFromLayout(parentView, R.id.tv_CompanyReg);
        loginNameInput = findViewFromLayout(parentView, R.id.et_PhoneNum);
        nextButton = findViewFromLayout(parentView, R.id.btn_NextStep);
        protocolText = findViewFromLayout(parentView, R.id.ctv_protocol);
        protocolCheckBox = findViewFromLayout(parentView, com.renrun.aphone.app.R.id.cb_AgreeProtocol);

        DisplayUtils.setTextSize(loginNameInput, 18.0F);
        DisplayUtils.applyStyle(loginNameInput);
        loginNameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        loginNameInput.setHint("请输入用户名/手机号码");
        // The watcher is added before setText, so pre-filling the saved name also updates the next
        // button's enabled state.
        loginNameInput.addTextChangedListener(createTextWatcher());
        loginNameInput.setText(savedLoginName);

        View.OnClickListener clickListener = createClickListener();
        nextButton.setOnClickListener(clickListener);
        specialZoneRegTv.setOnClickListener(clickListener);
        companyRegTv.setOnClickListener(clickListener);
        protocolCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The dialog opens only when this click has just checked the box; unchecking does
                // nothing more.
                if (protocolCheckBox.isChecked()) {
                    ((LoginOrRegFlowActivity) getActivity()).showPrivacyDialog(loginNameInput.getText().toString());
                }
            }
        });

        // A transparent highlight keeps the clickable spans from flashing a background when
        // tapped.
        protocolText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        protocolText.appendSpan("我已同意并签署", getResources().getColor(R.color.textDefaultGrayColor1),
                new CSSTextView.OnClickSpan() {
                    @Override
                    public void onClick(@NotNull String text) {
                        // Tapping the plain lead-in text goes through performClick, so the
                        // checkbox listener and its dialog logic run just as for a direct tap.
                        protocolCheckBox.performClick();
                    }
                });
        // Each agreement link opens a page built from the same base address plus a string
        // resource.
        protocolText.appendSpan("《示例金融注册服务协议》", getResources().getColor(R.color.textDefaultBlueColor), new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(@NotNull String text) {
                ActivityNavigator.openWebPage(getActivity(),
                        "https://mobile.example/" + getResources().getString(R.string.web_register_contract));
            }
        });
        protocolText.appendSpan("《一账通用户服务协议》", getResources().getColor(R.color.textDefaultBlueColor), new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(@NotNull String text) {
                ActivityNavigator.openWebPage(getActivity(),
                        "https://mobile.example/" + getResources().getString(R.string.one_account_contract));
            }
        });
        protocolText.appendSpan("《示例金融隐私政策协议》", getResources().getColor(R.color.textDefaultBlueColor), new CSSTextView.OnClickSpan() {
            @Override
            public void onClick(@NotNull String text) {
                ActivityNavigator.openWebPage(getActivity(),
                        "https://mobile.example/" + getResources().getString(R.string.privacy_policy));
            }
        });
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (v.getId()) {
                    case R.id.btn_NextStep:
                        // Without agreement, registration is not checked; the privacy dialog is
                        // shown with the typed name instead.
                        if (protocolCheckBox.isChecked()) {
                            showLoadingDialog(null);
                            // The login name is sent untrimmed, exactly as typed.
                            getPresenter().isRegistered(loginNameInput.getText().toString());
                        } else {
                            ((LoginOrRegFlowActivity) getActivity()).showPrivacyDialog(loginNameInput.getText().toString());
                        }
                        break;
                    case R.id.tv_SpecialZoneReg:
                        ActivityNavigator.openCompatriotRegFlow(getActivity(), false);
                        break;
                    case R.id.tv_CompanyReg:
                        ActivityNavigator.openCompanyRegFlow(getActivity(), false);
                        break;
                }
            }
        };
    }

    protected IRegisterFlowContract.RegisterFlowPresenter getPresenter() {
        // Casts the host to LoginOrRegFlowActivity, so this fragment only works inside that
        // activity.
        return ((LoginOrRegFlowActivity) getActivity()).getRegisterPresenter();
    }

    private TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled for any non-empty text regardless of the checkbox; agreement is
                // checked only when the button is clicked.
                nextButton.setEnabled(!TextUtils.isEmpty(loginNameInput.getText().toString()));
            }
        };
    }

    /**
     * setChecked does not fire the checkbox's OnClickListener, so ticking the box this way does
     * not reopen the privacy dialog.
     */
    public void setProtocolChecked(boolean checked) {
        protocolCheckBox.setChecked(checked);
    }
}
