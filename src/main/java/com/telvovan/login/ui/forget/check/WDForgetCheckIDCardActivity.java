/*
 * Password-recovery screen that collects an ID card number for the account passed in the launching
 * intent. A tap on Next hands the account and number to WDForgetCheckIDCardPresenter. When the
 * presenter calls checkSuccess, the screen opens WDForgetSetPasswordActivity with the same
 * account. initView applies colours and icons from CommonInfo.UICONFIG and creates mBinding, which
 * the click handlers depend on.
 */
package com.telvovan.login.ui.forget.check;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;

import com.jakewharton.rxbinding.view.RxView;
import com.telvovan.base.architecture.base.WDBaseActivity;
import com.telvovan.login.CommonInfo;
import com.telvovan.login.R;
import com.telvovan.login.UIConfig;
import com.telvovan.login.databinding.WdActivityForgetCheckIdcardBinding;
import com.telvovan.login.ui.forget.setpwd.WDForgetSetPasswordActivity;
import com.telvovan.login.utils.LUtils;

import java.util.concurrent.TimeUnit;

/**
 * 忘记密码：校验身份证号
 */

public class WDForgetCheckIDCardActivity extends WDBaseActivity implements IWDForgetCheckIDCardContract.WDForgetCheckIDCardView {
    /**
     * Intent extra key for the account; WDForgetSetPasswordActivity reads the same string under
     * its own PARAM_ACCOUNT, so the two values must stay equal.
     */
    public static final String PARAM_ACCOUNT = "param_account";
    @Override
    public int getLayoutId() {
        return R.layout.wd_activity_forget_check_idcard;
    }

    private WdActivityForgetCheckIdcardBinding mBinding;

    /**
     * Built during field initialization with this activity as its view, before any lifecycle
     * callback runs.
     */
    private WDForgetCheckIDCardPresenter mPresenter = new WDForgetCheckIDCardPresenter(this);
    private String account;

    @Override
    public void initData(Bundle savedInstanceState) {
        initView();

        // Null if the launcher omitted the extra; it is forwarded unchanged to the presenter and
        // to the next screen.
        account = getIntent().getStringExtra(PARAM_ACCOUNT);

        // Defers the focus request by 100 ms on the main looper, so it runs after initData has
        // returned.
        new Handler(getMainLooper()).postDelayed(() ->
                mBinding.etIdcardInput.requestFocus(), 100);
    }

    private void initView() {
        // Inflates and sets the content view; every later use of mBinding, here and in
        // setEventListener, relies on this assignment.
        mBinding = DataBindingUtil.setContentView(this, getLayoutId());
        // Status bar colour and font style are applied 100 ms later on the main looper rather than
        // immediately.
        new Handler(getMainLooper()).postDelayed(() -> {
            getSystemBarHelper().setStatusBarColor(CommonInfo.UICONFIG.getTitleBarColor());
            // 2: dark status bar font, 1: light status bar font
            getSystemBarHelper().setStatusBarFontStyle(CommonInfo.UICONFIG.getStatusBarFont() == UIConfig.STATUS_BAR_FONT.DARK ? 2 : 1);
        }, 100);

        mBinding.rlTitleContainer.setBackgroundColor(CommonInfo.UICONFIG.getTitleBarColor());
        mBinding.ivBack.setImageResource(CommonInfo.UICONFIG.getBackIconRes());
        mBinding.tvTitle.setTextColor(CommonInfo.UICONFIG.getTitleTextColor());

        mBinding.etIdcardInput.setClearIcon(CommonInfo.UICONFIG.getEditClearIconRes());
        mBinding.btnNext.setTextColor(CommonInfo.UICONFIG.getBtnTextColor());
        mBinding.btnNext.setBackgroundResource(CommonInfo.UICONFIG.getBtnDrawableRes());
    }

    @Override
    public void setEventListener() {
        // throttleFirst keeps only the first tap in each 500 ms window, so a double tap gives one
        // finish or one check request.
        RxView.clicks(mBinding.ivBack).compose(bindDefault())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> finish());

        RxView.clicks(mBinding.btnNext).compose(bindDefault())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> mPresenter.checkIDCardNumber(account,
                        LUtils.getInputText(mBinding.etIdcardInput)));
    }

    @Override
    public void checkSuccess() {
        // Carries the same account forward under this class's PARAM_ACCOUNT key.
        Intent intent = new Intent(mActivity, WDForgetSetPasswordActivity.class);
        intent.putExtra(PARAM_ACCOUNT, account);
        // This screen is not finished here, so going back from the password screen returns to it.
        startActivitySafely(intent);
    }
}
