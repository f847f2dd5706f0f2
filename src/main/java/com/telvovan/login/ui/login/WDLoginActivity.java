/*
 * Renders the login screen, styled from CommonInfo.UICONFIG, and hands user actions to a
 * WDLoginPresenter, which answers through the WDLoginView methods. initData builds the views
 * through initView and prefills the saved account. setEventListener then wires throttled clicks to
 * the presenter, the mode toggle and the forgot-password and register screens. isSmsCodeLogin,
 * flipped by the sliding animation in changeLoginType, decides which input go2Login sends. When
 * the presenter asks for a countdown, a one-second interval subscription disables the code button
 * until it runs out, and onDestroy disposes of it.
 */
package com.telvovan.login.ui.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.LinearLayout;

import com.jakewharton.rxbinding.view.RxView;
import com.telvovan.base.architecture.base.WDBaseActivity;
import com.telvovan.login.CommonInfo;
import com.telvovan.login.R;
import com.telvovan.login.UIConfig;
import com.telvovan.login.WDLoginSDK;
import com.telvovan.login.data.LoginDataManager;
import com.telvovan.login.databinding.WdActivityLoginBinding;
import com.telvovan.login.ui.forget.verify.WDForgetPwdActivity;
import com.telvovan.login.ui.register.verify.WDRegisterActivity;
import com.telvovan.login.ui.verify.WDImageCodeVerifyFragment;
import com.telvovan.login.utils.LUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class WDLoginActivity extends WDBaseActivity implements IWDLoginContract.WDLoginView {

    public static final String PARAM_NEED_ANIM = "param_need_anim";
    private WdActivityLoginBinding mBinding;
    /**
     * True while the SMS-code inputs are the active login form; initView sets it from the
     * configured login type and changeLoginType flips it once its animation ends.
     */
    private boolean isSmsCodeLogin = true;
    /**
     * Set while a mode-switch animation runs, so a second toggle tap cannot start a competing
     * animation.
     */
    private boolean isChangeAniming = false;
    /**
     * Read once when the activity is constructed, so a config change afterwards does not affect
     * this screen's countdown length.
     */
    private int delayTime = CommonInfo.UICONFIG.getCountDownTime();
    private Subscription subscription;
    private boolean finishNeedAnim = false;
    private WDLoginPresenter mPresenter = new WDLoginPresenter(this);

    @Override
    public int getLayoutId() {
        return R.layout.wd_activity_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initView();

        // When true, finish() plays a slide-out-to-bottom exit transition.
        finishNeedAnim = getIntent().getBooleanExtra(PARAM_NEED_ANIM, false);

        // Prefills the last stored account and puts the cursor after its last character so the
        // user can keep typing.
        String account = LoginDataManager.getInstance().getSpfHelper().getString("key_user_account", "");
        if (!TextUtils.isEmpty(account)) {
            mBinding.etAccountInput.setText(account);
            mBinding.etAccountInput.setSelection(LUtils.getInputLength(mBinding.etAccountInput));
        }

        // Focus is requested 100 ms later rather than immediately, after the views built above
        // have been set up.
        new Handler(getMainLooper()).postDelayed(() -> mBinding.etAccountInput.requestFocus(), 100);
    }

    private void initView() {
        // Must run first: every later statement in this class reaches the views through mBinding.
        mBinding = DataBindingUtil.setContentView(this, getLayoutId());
        new Handler(getMainLooper()).postDelayed(() -> getSystemBarHelper().setStatusBarColor(Color.WHITE), 100);

        mBinding.ivClose.setImageResource(CommonInfo.UICONFIG.getCloseIconRes());

        if (CommonInfo.UICONFIG.getAppLogoRes() != 0) {
            mBinding.ivLogo.setImageResource(CommonInfo.UICONFIG.getAppLogoRes());
            mBinding.ivLogo.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) mBinding.llInputContainer.getLayoutParams()).topMargin = LUtils.dp2px(30);
            mBinding.llInputContainer.requestLayout();
        }

        if (!TextUtils.isEmpty(CommonInfo.UICONFIG.getSubTitle())) {
            mBinding.tvSubTitle.setText(CommonInfo.UICONFIG.getSubTitle());
            mBinding.tvSubTitle.setVisibility(View.VISIBLE);
        }

        // Each label row (rlAccountLabel and the others below) becomes visible if either its text
        // or its icon is configured; with neither, the row stays as the layout declares it.
        if (!TextUtils.isEmpty(CommonInfo.UICONFIG.getAccountLabel())) {
            mBinding.tvAccountLabel.setText(CommonInfo.UICONFIG.getAccountLabel());
            mBinding.tvAccountLabel.setVisibility(View.VISIBLE);
            mBinding.rlAccountLabel.setVisibility(View.VISIBLE);
        }

        if (CommonInfo.UICONFIG.getAccountIconRes() != 0) {
            mBinding.ivAccountLabel.setImageResource(CommonInfo.UICONFIG.getAccountIconRes());
            mBinding.ivAccountLabel.setVisibility(View.VISIBLE);
            mBinding.rlAccountLabel.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(CommonInfo.UICONFIG.getAccountHint())) {
            mBinding.etAccountInput.setHint(CommonInfo.UICONFIG.getAccountHint());
        }

        if (!TextUtils.isEmpty(CommonInfo.UICONFIG.getSmsCodeLabel())) {
            mBinding.tvSmsCodeLabel.setText(CommonInfo.UICONFIG.getSmsCodeLabel());
            mBinding.tvSmsCodeLabel.setVisibility(View.VISIBLE);
            mBinding.rlSmsCodeLabel.setVisibility(View.VISIBLE);
        }

        if (CommonInfo.UICONFIG.getSmsCodeIconRes() != 0) {
            mBinding.ivSmsCodeLabel.setImageResource(CommonInfo.UICONFIG.getSmsCodeIconRes());
            mBinding.ivSmsCodeLabel.setVisibility(View.VISIBLE);
            mBinding.rlSmsCodeLabel.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(CommonInfo.UICONFIG.getSmsCodeHint())) {
            mBinding.etSmsCodeInput.setHint(CommonInfo.UICONFIG.getSmsCodeHint());
        }

        if (!TextUtils.isEmpty(CommonInfo.UICONFIG.getPasswordLabel())) {
            mBinding.tvPwdLabel.setText(CommonInfo.UICONFIG.getPasswordLabel());
            mBinding.tvPwdLabel.setVisibility(View.VISIBLE);
            mBinding.rlPwdLabel.setVisibility(View.VISIBLE);
        }

        if (CommonInfo.UICONFIG.getPasswordIconRes() != 0) {
            mBinding.ivPwdLabel.setImageResource(CommonInfo.UICONFIG.getPasswordIconRes());
            mBinding.ivPwdLabel.setVisibility(View.VISIBLE);
            mBinding.rlPwdLabel.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(CommonInfo.UICONFIG.getPasswordHint())) {
            mBinding.etPwdInput.setHint(CommonInfo.UICONFIG.getPasswordHint());
        }

        mBinding.etAccountInput.setClearIcon(CommonInfo.UICONFIG.getEditClearIconRes());
        mBinding.etSmsCodeInput.setClearIcon(CommonInfo.UICONFIG.getEditClearIconRes());
        mBinding.etPwdInput.setClearIcon(CommonInfo.UICONFIG.getEditClearIconRes());

        mBinding.cbPwdEyes.setButtonDrawable(CommonInfo.UICONFIG.getPasswordEyesRes());

        // SMS_CODE keeps the code form and hides the toggle; PASSWORD swaps to the password form
        // with no toggle; BOTH keeps the code form as the default and leaves the toggle visible.
        if (CommonInfo.UICONFIG.getLoginType() == UIConfig.LOGIN_TYPE.SMS_CODE) {
            mBinding.tvChangeLoginType.setVisibility(View.GONE);
        } else if (CommonInfo.UICONFIG.getLoginType() == UIConfig.LOGIN_TYPE.PASSWORD) {
            mBinding.rlSmsCodeContainer.setVisibility(View.GONE);
            mBinding.rlPwdContainer.setVisibility(View.VISIBLE);
            mBinding.tvChangeLoginType.setVisibility(View.GONE);
            isSmsCodeLogin = false;
        } else if (CommonInfo.UICONFIG.getLoginType() == UIConfig.LOGIN_TYPE.BOTH) {
            isSmsCodeLogin = true;
        }

        mBinding.btnLogin.setTextColor(CommonInfo.UICONFIG.getBtnTextColor());
        mBinding.btnLogin.setBackgroundResource(CommonInfo.UICONFIG.getBtnDrawableRes());

        mBinding.tvGetSmsCode.setTextColor(CommonInfo.UICONFIG.getMainTextColor());
        mBinding.tvChangeLoginType.setTextColor(CommonInfo.UICONFIG.getMainTextColor());
    }

    @Override
    public void setEventListener() {
        // Every click stream uses throttleFirst, so further taps within 500 ms of an accepted tap
        // are dropped; a double tap therefore sends only one request or opens one screen.
        RxView.clicks(mBinding.ivClose).compose(bindDefault())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> finish());

        // Checked shows the password as plain text, unchecked masks it; the selection is then
        // moved back to the end of the text.
        mBinding.cbPwdEyes.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mBinding.etPwdInput.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance(): PasswordTransformationMethod.getInstance());
            mBinding.etPwdInput.setSelection(LUtils.getInputLength(mBinding.etPwdInput));
        });

        RxView.clicks(mBinding.tvGetSmsCode).compose(bindDefault())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> mPresenter.getSmsCode(LUtils.getInputText(mBinding.etAccountInput)));

        RxView.clicks(mBinding.tvChangeLoginType).compose(bindDefault())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> changeLoginType());

        RxView.clicks(mBinding.btnLogin).compose(bindDefault())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> go2Login());

        RxView.clicks(mBinding.tvForgetPassword).compose(bindDefault())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> go2ForgetPassword());

        RxView.clicks(mBinding.tvRegister).compose(bindDefault())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> go2Register());
    }

    private void changeLoginType() {
        // Taps that arrive while a switch animation is running are ignored.
        if (isChangeAniming) return;

        if (isSmsCodeLogin) {
            // Slides the SMS container out to the left by its own width while the password
            // container slides in from the right. With a width of 600 px, the SMS container goes
            // from 0 to -600 and the password container from 600 to 0, both over 300 ms.
            AnimatorSet animSet = new AnimatorSet();
            animSet.play(ObjectAnimator.ofFloat(mBinding.rlSmsCodeContainer, "translationX", 0f, -mBinding.rlSmsCodeContainer.getWidth()))
                    .with(ObjectAnimator.ofFloat(mBinding.rlPwdContainer, "translationX", mBinding.rlPwdContainer.getWidth(), 0f));
            animSet.setDuration(300);
            animSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isChangeAniming = true;

                    // The password container is shown only when the slide starts, so it is hidden
                    // until then.
                    mBinding.rlPwdContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isChangeAniming = false;
                    isSmsCodeLogin = false;

                    // The toggle text now offers the SMS-code mode as the way back.
                    mBinding.tvChangeLoginType.setText("用短信验证码登录");
                }
            });
            animSet.start();
        } else {
            AnimatorSet animSet = new AnimatorSet();
            // Reverse slide: the SMS container returns from -width to 0 while the password
            // container leaves to the right.
            animSet.play(ObjectAnimator.ofFloat(mBinding.rlSmsCodeContainer, "translationX", -mBinding.rlSmsCodeContainer.getWidth(), 0f))
                    .with(ObjectAnimator.ofFloat(mBinding.rlPwdContainer, "translationX", 0f, mBinding.rlPwdContainer.getWidth()));
            animSet.setDuration(300);
            animSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isChangeAniming = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The password container's offset is reset to 0 and it is hidden, so the next
                    // forward slide starts from a clean state.
                    mBinding.rlPwdContainer.setTranslationX(0);
                    mBinding.rlPwdContainer.setVisibility(View.INVISIBLE);
                    isChangeAniming = false;
                    isSmsCodeLogin = true;

                    mBinding.tvChangeLoginType.setText("用密码登录");
                }
            });
            animSet.start();
        }
    }

    private void go2Login() {
        // Sends whichever input matches the visible form; the other field's contents are ignored.
        if (isSmsCodeLogin) {
            mPresenter.go2LoginBySmsCode(LUtils.getInputText(mBinding.etAccountInput), LUtils.getInputText(mBinding.etSmsCodeInput));
        } else {
            mPresenter.go2LoginByPassword(LUtils.getInputText(mBinding.etAccountInput), LUtils.getInputText(mBinding.etPwdInput));
        }
    }

    private void go2ForgetPassword() {
        Intent intent = new Intent(mActivity, WDForgetPwdActivity.class);
        // The account typed so far is passed on, so the next screen can start with the same
        // account.
        intent.putExtra("param_account", LUtils.getInputText(mBinding.etAccountInput));
        startActivitySafely(intent);
    }

    private void go2Register() {
        Intent intent = new Intent(mActivity, WDRegisterActivity.class);
        intent.putExtra("param_account", LUtils.getInputText(mBinding.etAccountInput));
        startActivitySafely(intent);
    }

    @Override
    public void showImageCodeDialog(String uuid, WDImageCodeVerifyFragment.ImageCodeListener listener) {
        WDImageCodeVerifyFragment dialog = new WDImageCodeVerifyFragment();
        Bundle args = new Bundle();
        args.putString("uuid", uuid);
        dialog.setArguments(args);
        dialog.setImageCodeListener(listener);
        dialog.show(mActivity);
    }

    @Override
    public void startTimeCountdown() {
        // The code field is cleared each time a new countdown starts.
        mBinding.etSmsCodeInput.setText(null);
        // take(delayTime + 1) lets through ticks 0 to delayTime, so the label counts down from
        // delayTime to 0. With delayTime 60, it shows 61 values, from 60 down to 0, over about a
        // minute, and then onCompleted restores the button.
        subscription = Observable.interval(0, 1, TimeUnit.SECONDS).take(delayTime + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        // The button stays disabled and grey for the whole countdown, so no new
                        // code can be requested from it until the countdown ends.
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

                    @Override
                    public void onError(Throwable e) {
                        // On error the button is restored just as on completion, so it is not left
                        // disabled.
                        mBinding.tvGetSmsCode.setEnabled(true);
                        mBinding.tvGetSmsCode.setTextColor(CommonInfo.UICONFIG.getMainTextColor());
                        mBinding.tvGetSmsCode.setText("获取验证码");
                    }
                });
    }

    @Override
    public void loginSuccess(String userId) {
        // Hands the presenter's value straight to the SDK's default login callback; this activity
        // does not close itself here.
        WDLoginSDK.getLoginCallBackDefault().onLoginSuccess(userId);
    }

    @Override
    public void finish() {
        super.finish();

        if (finishNeedAnim) {
            // Must run right after super.finish() so that the fade-in and slide-to-bottom
            // transition replaces the default exit animation.
            overridePendingTransition(android.R.anim.fade_in, R.anim.wd_slide_out_to_bottom);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a countdown that is still running, so its callbacks cannot update views after the
        // activity is destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
