/*
 * Screen for changing the login password: it lays out three password fields and a confirm button,
 * each styled from the shared UI config. Confirm clicks pass the text of the three fields to the
 * presenter. The presenter validates and submits them, and calls modifySuccess back on this
 * screen, which then shows a toast and closes.
 */
package com.telvovan.login.ui.modify;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;

import com.jakewharton.rxbinding.view.RxView;
import com.telvovan.base.architecture.base.WDBaseActivity;
import com.telvovan.login.CommonInfo;
import com.telvovan.login.R;
import com.telvovan.login.UIConfig;
import com.telvovan.login.databinding.WdActivityModifyPasswordBinding;
import com.telvovan.login.utils.LUtils;

import java.util.concurrent.TimeUnit;

/**
 * 修改密码页面
 */
public class WDModifyPasswordActivity extends WDBaseActivity implements IWDModifyPasswordContract.WDModifyPasswordView {

    private WdActivityModifyPasswordBinding mBinding;
    /**
     * Created with this view at field initialisation, so the presenter exists before any lifecycle
     * callback runs.
     */
    private WDModifyPasswordPresenter mPresenter = new WDModifyPasswordPresenter(this);

    @Override
    public int getLayoutId() {
        return R.layout.wd_activity_modify_password;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initView();
        // Focus on the old-password field is requested 100 ms later, after initView has set
        // mBinding through data binding.
        new Handler(getMainLooper()).postDelayed(() -> {
            mBinding.etOldPwd.requestFocus();
        }, 100);
    }

    private void initView() {
        // mBinding is only assigned here, so every other use of the binding, including the delayed
        // callbacks, depends on this having run first.
        mBinding = DataBindingUtil.setContentView(this, getLayoutId());

        new Handler(getMainLooper()).postDelayed(() -> {
            getSystemBarHelper().setStatusBarColor(CommonInfo.UICONFIG.getTitleBarColor());
            // A DARK font setting maps to style 2, and any other value maps to 1.
            getSystemBarHelper().setStatusBarFontStyle(CommonInfo.UICONFIG.getStatusBarFont() == UIConfig.STATUS_BAR_FONT.DARK ?
                    2 : 1);
        }, 100);

        mBinding.rlTitleContainer.setBackgroundColor(CommonInfo.UICONFIG.getTitleBarColor());
        mBinding.ivBack.setImageResource(CommonInfo.UICONFIG.getBackIconRes());
        mBinding.tvTitle.setTextColor(CommonInfo.UICONFIG.getTitleTextColor());
        mBinding.etOldPwd.setClearIcon(CommonInfo.UICONFIG.getEditClearIconRes());
        mBinding.etNewPwd.setClearIcon(CommonInfo.UICONFIG.getEditClearIconRes());
        mBinding.etConfirmPwd.setClearIcon(CommonInfo.UICONFIG.getEditClearIconRes());
        mBinding.btnConfirm.setTextColor(CommonInfo.UICONFIG.getBtnTextColor());
        mBinding.btnConfirm.setBackgroundResource(CommonInfo.UICONFIG.getBtnDrawableRes());
    }

    @Override
    public void setEventListener() {
        RxView.clicks(mBinding.ivBack).compose(bindDefault())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    finish();
                });

        RxView.clicks(mBinding.btnConfirm).compose(bindDefault())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    mPresenter.modifyPassword(LUtils.getInputText(mBinding.etOldPwd),
                            LUtils.getInputText(mBinding.etNewPwd),
                            LUtils.getInputText(mBinding.etConfirmPwd));
                });
    }

    @Override
    public void modifySuccess() {
        showToast("密码修改成功");
        finish();
    }
}
