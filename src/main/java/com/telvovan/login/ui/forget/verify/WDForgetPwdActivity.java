/*
 * Runs the first forgot-password step: an account field, an SMS-code field, a get-code link and a
 * next button, all styled from CommonInfo.UICONFIG. Throttled clicks pass the field text to the
 * presenter. The presenter answers through the view callbacks here: an image-code dialog, a
 * countdown that locks the get-code link, or navigation to the ID-card check or set-password
 * screen, each carrying the account under PARAM_ACCOUNT. mBinding is assigned in initView, which
 * initData calls, so setEventListener and every callback need initData to have run first.
 */
package com.telvovan.login.ui.forget.verify;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.jakewharton.rxbinding.view.RxView;
import com.telvovan.base.architecture.base.WDBaseActivity;
import com.telvovan.login.CommonInfo;
import com.telvovan.login.R;
import com.telvovan.login.UIConfig;
import com.telvovan.login.databinding.WdActivityForgetPasswordBinding;
import com.telvovan.login.ui.forget.check.WDForgetCheckIDCardActivity;
import com.telvovan.login.ui.forget.setpwd.WDForgetSetPasswordActivity;
import com.telvovan.login.ui.verify.WDImageCodeVerifyFragment;
import com.telvovan.login.utils.LUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class WDForgetPwdActivity extends WDBaseActivity implements IWDForgetPwdContract.WDForgetPwdView {

    private WdActivityForgetPasswordBinding mBinding;
    private WDForgetPwdPresenter mPresenter = new WDForgetPwdPresenter(this);
    /**
     * Holds the running countdown so onDestroy can stop it; it stays null until the presenter
     * first calls startTimeCountdown.
     */
    private Subscription subscription;
    private int delayTime = CommonInfo.UICONFIG.getCountDownTime();
    /**
     * Intent extra key for the account. It is read on entry here and written when leaving for the
     * ID-card or set-password screen.
     */
    public static final String PARAM_ACCOUNT = "param_account";

    @Override
    public int getLayoutId() {
        return R.layout.wd_activity_forget_password;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initView();
        // A prefilled account, if one is passed in, is put in the field, and setSelection moves
        // the cursor to the end of its text.
        String account = getIntent().getStringExtra(PARAM_ACCOUNT);
        if (!TextUtils.isEmpty(account)) {
            mBinding.etAccountInput.setText(account);
            mBinding.etAccountInput.setSelection(LUtils.getInputLength(mBinding.etAccountInput));
        }

        // Focus is requested 100 ms later on the main looper, after initData has returned, rather
        // than immediately.
        new Handler(getMainLooper()).postDelayed(() -> mBinding.etAccountInput.requestFocus(), 100);
    }

    private void initView() {
        mBinding = DataBindingUtil.setContentView(this, getLayoutId());

        // Status bar color and font style are applied 100 ms later on the main looper, not inline
        // with the view styling below.
        new Handler(getMainLooper()).postDelayed(() -> {
            getSystemBarHelper().setStatusBarColor(CommonInfo.UICONFIG.getTitleBarColor());
            // 2 = dark status bar font, 1 = light status bar font
            getSystemBarHelper().setStatusBarFontStyle(CommonInfo.UICONFIG.getStatusBarFont() == UIConfig.STATUS_BAR_FONT.DARK ? 2 : 1);
        }, 100);

        mBinding.rlTitleContainer.setBackgroundColor(CommonInfo.UICONFIG.getTitleBarColor());
        mBinding.ivBack.setImageResource(CommonInfo.UICONFIG.getBackIconRes());
        mBinding.tvTitle.setTextColor(CommonInfo.UICONFIG.getTitleTextColor());
        mBinding.etAccountInput.setClearIcon(CommonInfo.UICONFIG.getEditClearIconRes());
        mBinding.etSmsCodeInput.setClearIcon(CommonInfo.UICONFIG.getEditClearIconRes());
        mBinding.btnNext.setTextColor(CommonInfo.UICONFIG.getBtnTextColor());
        mBinding.btnNext.setBackgroundResource(CommonInfo.UICONFIG.getBtnDrawableRes());
        mBinding.tvGetSmsCode.setTextColor(CommonInfo.UICONFIG.getMainTextColor());

    }

    @Override
    public void setEventListener() {
        // Each click stream is composed with the base activity's bindDefault. throttleFirst keeps
        // the first click in each 500 ms window and drops the rest, so a double tap does not fire
        // two requests.
        RxView.clicks(mBinding.ivBack)
                .compose(bindDefault())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> finish());

        RxView.clicks(mBinding.tvGetSmsCode)
                .compose(bindDefault())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> mPresenter.getSmsCode(LUtils.getInputText(mBinding.etAccountInput)));

        RxView.clicks(mBinding.btnNext)
                .compose(bindDefault())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> mPresenter.go2ResetPwd(LUtils.getInputText(mBinding.etAccountInput), LUtils.getInputText(mBinding.etSmsCodeInput)));

    }

    @Override
    public void showImageCodeDialog(String uuid, WDImageCodeVerifyFragment.ImageCodeListener listener) {
        // The uuid reaches the fragment as its "uuid" argument, and the listener hands the entered
        // code back to the presenter for a retry.
        WDImageCodeVerifyFragment fragment = new WDImageCodeVerifyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        fragment.setArguments(bundle);
        fragment.setImageCodeListener(listener);
        fragment.show(mActivity);
    }

    @Override
    public void startTimeCountdown() {
        mBinding.etSmsCodeInput.setText(null);
        // interval(0, 1 s) fires its first tick at once, and take(delayTime + 1) keeps ticks 0
        // through delayTime. With delayTime 60, the label counts 60, 59 … 0 over 61 ticks, then
        // onCompleted re-enables the link. Ticks are observed on the main thread because they
        // update views.
        subscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(delayTime + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        mBinding.tvGetSmsCode.setEnabled(false);
                        mBinding.tvGetSmsCode.setTextColor(LUtils.getColor(R.color.wd_font_gray));
                        mBinding.tvGetSmsCode.setText("重新获取(" + (delayTime - aLong.intValue()) + ")");
                    }

                    @Override
                    public void onCompleted() {
                        mBinding.tvGetSmsCode.setEnabled(true);
                        mBinding.tvGetSmsCode.setTextColor(CommonInfo.UICONFIG.getMainTextColor());
                        mBinding.tvGetSmsCode.setText("获取验证码");
                    }

                    // An error restores the link exactly as completion does, so it does not stay
                    // disabled.
                    @Override
                    public void onError(Throwable e) {
                        mBinding.tvGetSmsCode.setEnabled(true);
                        mBinding.tvGetSmsCode.setTextColor(CommonInfo.UICONFIG.getMainTextColor());
                        mBinding.tvGetSmsCode.setText("获取验证码");

                    }
                });
    }

    @Override
    public void needCheckIDCard() {
        Intent intent = new Intent(mActivity, WDForgetCheckIDCardActivity.class);
        intent.putExtra(PARAM_ACCOUNT, LUtils.getInputText(mBinding.etAccountInput));
        startActivitySafely(intent);
    }

    @Override
    public void verifySmsCodeSuccess() {
        Intent intent = new Intent(mActivity, WDForgetSetPasswordActivity.class);
        intent.putExtra(PARAM_ACCOUNT, LUtils.getInputText(mBinding.etAccountInput));
        startActivitySafely(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a countdown that is still running, so no further ticks update the binding after
        // the screen is destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

}
