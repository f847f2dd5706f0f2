/*
 * Shows the one-key login screen for the phone number the carrier SDK fetched earlier, and passes
 * user actions to WDOneKeyLoginPresenter. initData builds the views from the shared
 * CommonInfo.UICONFIG settings and adds a protocol sentence whose clickable ranges open
 * WDProtocolWebActivity. setEventListener wires the close and login buttons. The presenter calls
 * back through the view interface to toggle the progress bar, show toasts and the register and
 * privacy dialogs, and report success. The number and access code are read from static fields of
 * OneKeyLoginByCTCC, so those must be filled before this screen opens.
 */
package com.telvovan.login.ui.onekey;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;

import com.jakewharton.rxbinding.view.RxView;
import com.telvovan.base.architecture.base.WDBaseActivity;
import com.telvovan.login.CommonInfo;
import com.telvovan.login.R;
import com.telvovan.login.UIConfig;
import com.telvovan.login.WDLoginSDK;
import com.telvovan.login.databinding.WdActivityOneKeyLoginBinding;
import com.telvovan.login.lifecycle.ActivityWatcher;
import com.telvovan.login.onekey.OneKeyLoginByCTCC;
import com.telvovan.login.ui.protocol.WDProtocolWebActivity;
import com.telvovan.login.utils.LEmptyUtil;
import com.telvovan.login.view.ClickableSpanBlue;
import com.telvovan.login.view.TipsDialog;

import java.util.concurrent.TimeUnit;

public class WDOneKeyLoginActivity extends WDBaseActivity implements IWDOneKeyLoginContract.WDOneKeyLoginView {

    private WdActivityOneKeyLoginBinding mBinding;
    /**
     * Created in the constructor with this activity as its view, so it exists before any lifecycle
     * callback runs.
     */
    private WDOneKeyLoginPresenter mPresenter;

    public WDOneKeyLoginActivity() {
        mPresenter = new WDOneKeyLoginPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wd_activity_one_key_login;
    }

    @Override
    public void initData(Bundle bundle) {
        // initView must run first because it creates mBinding, which the next line and
        // setEventListener dereference.
        initView();
        mBinding.tvMobile.setText(OneKeyLoginByCTCC.mobileNumber);
    }

    private void initView() {
        mBinding = DataBindingUtil.setContentView(this, getLayoutId());
        // 修改状态栏颜色
        new Handler(getMainLooper()).postDelayed(() -> {
            // Posted to the main looper with a 100 ms delay instead of applied at once, so it runs
            // after the current setup pass has finished.
            getSystemBarHelper().setStatusBarColor(Color.WHITE);
        }, 100);

        mBinding.ivClose.setImageResource(CommonInfo.UICONFIG.getCloseIconRes());
        // A logo resource of 0 means none is configured, and the logo view is left in its layout
        // default visibility.
        if (CommonInfo.UICONFIG.getAuthLogoRes() != 0) {
            mBinding.ivLogo.setImageResource(CommonInfo.UICONFIG.getAuthLogoRes());
            mBinding.ivLogo.setVisibility(View.VISIBLE);
        }
        mBinding.tvMobile.setTextSize(CommonInfo.UICONFIG.getMobileTextSize());
        mBinding.tvMobile.setTextColor(CommonInfo.UICONFIG.getMobileTextColor());
        mBinding.tvOneKeyLogin.setTextColor(CommonInfo.UICONFIG.getLoginTextColor());
        mBinding.tvOneKeyLogin.setBackgroundResource(CommonInfo.UICONFIG.getLoginDrawableRes());

        //添加自定义的view
        if (LEmptyUtil.isNotEmpty(CommonInfo.UICONFIG.getViewBeanList())) {
            for (UIConfig.ViewBean viewBean : CommonInfo.UICONFIG.getViewBeanList()) {
                View view = viewBean.getView();
                // The configured listener gets the current top activity rather than the clicked
                // view, so the same bean works whichever screen is on top.
                view.setOnClickListener(v -> {
                    viewBean.getListener().onClick(ActivityWatcher.getTopActivity());
                });
                // An Android view can have only one parent, and addView throws if the view is
                // still attached elsewhere, for example after this screen was opened before.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                mBinding.rlContainer.addView(view);
            }
        }

        // Empty strings stand in for absent custom protocols, so their spans below collapse to
        // zero length and the sentence reads straight through.
        String cusName1 = "";
        String cusName2 = "";
        if (CommonInfo.UICONFIG.getCusProtocol1() != null) {
            cusName1 = CommonInfo.UICONFIG.getCusProtocol1().getName();
        }
        if (CommonInfo.UICONFIG.getCusProtocol2() != null) {
            cusName2 = CommonInfo.UICONFIG.getCusProtocol2().getName();
        }
        // The sentence is concatenated in the same order as the span offsets below, so reordering
        // either one breaks which text opens which URL.
        String phoneText = "使用手机号码一键登录即代表您已同意《示例站隐私政策协议》《一账通会员服务协议》" + cusName1 + cusName2 + "《中国电信认证服务条款》并使用本机号码登录";

        String wd1 = "《示例站隐私政策协议》";
        String wd2 = "《一账通会员服务协议》";
        String yc1 = cusName1;
        String yc2 = cusName2;
        String yc3 = "《中国电信认证服务条款》";

        // 17 is the character length of the fixed Chinese prefix before the first protocol title.
        // With no custom protocols, the two 11-character titles give start2 = 28 and start3 = 39,
        // start4 = start5 = 39, and the 12-character carrier title ends at start6 = 51.
        int start1 = 17;
        int start2 = start1 + wd1.length();
        int start3 = start2 + wd2.length();
        int start4 = start3 + yc1.length();
        int start5 = start4 + yc2.length();
        int start6 = start5 + yc3.length();
        SpannableString spannableString = new SpannableString(phoneText);
        spannableString.setSpan(new ClickableSpanBlue() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mActivity, WDProtocolWebActivity.class);
                intent.putExtra("url", "https://mobile.lender.example/api/v2/v3/h5/agreement/privacy/view");
                startActivitySafely(intent);
            }
        }, start1, start2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpanBlue() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mActivity, WDProtocolWebActivity.class);
                intent.putExtra("url", "https://mobile.lender.example/api/v2/h5/agreements/yzt/upgrade");
                startActivitySafely(intent);
            }
        }, start2, start3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpanBlue() {
            @Override
            public void onClick(View widget) {
                // The null check repeats the one above because the click runs later and reads
                // UICONFIG again at that time.
                if (CommonInfo.UICONFIG.getCusProtocol1() != null) {
                    Intent intent = new Intent(mActivity, WDProtocolWebActivity.class);
                    intent.putExtra("url", CommonInfo.UICONFIG.getCusProtocol1().getUrl());
                    startActivitySafely(intent);
                }
            }
        }, start3, start4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpanBlue() {
            @Override
            public void onClick(View widget) {
                if (CommonInfo.UICONFIG.getCusProtocol2() != null) {
                    Intent intent = new Intent(mActivity, WDProtocolWebActivity.class);
                    intent.putExtra("url", CommonInfo.UICONFIG.getCusProtocol2().getUrl());
                    startActivitySafely(intent);
                }
            }
        }, start4, start5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpanBlue() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mActivity, WDProtocolWebActivity.class);
                intent.putExtra("url", "https://e.189.cn/sdk/agreement/detail.do?hidetop=true");
                startActivitySafely(intent);
            }
        }, start5, start6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mBinding.tvProtocol.setText(spannableString);
        // ClickableSpan clicks only fire when the TextView has LinkMovementMethod set.
        mBinding.tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setEventListener() {
        // throttleFirst passes only the first click in each 500 ms window, so a double tap cannot
        // finish twice or start two login requests.
        RxView.clicks(mBinding.ivClose).compose(bindDefault())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> finish());

        // The access code is read at click time from the static field, so the latest value the
        // carrier SDK stored is used.
        RxView.clicks(mBinding.tvOneKeyLogin).compose(bindDefault())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> mPresenter.go2OneKeyLogin(OneKeyLoginByCTCC.accessCode));
    }

    @Override
    public void showRefreshing() {
        mBinding.pbRefreshing.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRefreshing() {
        mBinding.pbRefreshing.setVisibility(View.GONE);
    }

    @Override
    public void showUnRegisterTips(String tips) {
        // With no top activity, the dialog has no context to attach to, so the tips text is shown
        // as a toast instead.
        if (ActivityWatcher.getTopActivity() == null) {
            showToast(tips);
            return;
        }

        String text = "点击注册即代表您同意注册协议";
        SpannableString spannableString = new SpannableString(text);
        // The span covers the last 4 characters of the text, which is the register agreement
        // title.
        spannableString.setSpan(new ClickableSpanBlue() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mActivity, WDProtocolWebActivity.class);
                intent.putExtra("url", CommonInfo.PROTOCOL_URL_REGISTER);
                startActivitySafely(intent);
            }
        }, text.length() - 4, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Confirming opens the privacy dialog, and only agreeing there calls registerByToken, so
        // registration needs two confirmations.
        new TipsDialog(ActivityWatcher.getTopActivity())
                .setTitleText("当前手机号尚未注册，是否一键注册？")
                .setMessageText(spannableString)
                .setNegativeText("取消")
                .setPositiveText("注册")
                .setPositiveListener(v -> showPrivacyProtocolTips())
                .show();
    }

    @Override
    public void showPrivacyProtocolTips() {
        String text = "请确认您已阅读并同意《示例站隐私政策协议》";
        SpannableString spannableString = new SpannableString(text);
        // text.length() - 11 is where the 11-character privacy policy title that ends the text
        // begins.
        spannableString.setSpan(new ClickableSpanBlue() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mActivity, WDProtocolWebActivity.class);
                intent.putExtra("url", "https://mobile.lender.example/api/v2/v3/h5/agreement/privacy/view");
                startActivitySafely(intent);
            }
        }, text.length() - 11, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        new TipsDialog(ActivityWatcher.getTopActivity())
                .setTitleText(spannableString)
                .setNegativeText("不同意")
                .setPositiveText("同意并继续")
                .setPositiveListener(v -> mPresenter.registerByToken())
                .show();
    }

    @Override
    public void loginSuccess(String token) {
        // Reached only after the presenter has saved the account and token in preferences.
        WDLoginSDK.getLoginCallBackDefault().onLoginSuccess(token);
    }
}
