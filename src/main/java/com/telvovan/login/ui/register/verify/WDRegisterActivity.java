/*
 * Hosts the first registration step, where the user enters a phone number and an SMS code. Clicks
 * pass the raw field text to the presenter, which does all validation and network work and answers
 * through the view methods here. The activity owns the countdown subscription that locks the
 * resend link. Once the code is verified, it opens the set-password screen with the account.
 */
package com.telvovan.login.ui.register.verify;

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
import com.telvovan.login.databinding.WdActivityRegisterBinding;
import com.telvovan.login.ui.register.setpwd.WDRegisterSetPasswordActivity;
import com.telvovan.login.ui.verify.WDImageCodeVerifyFragment;
import com.telvovan.login.utils.LUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class WDRegisterActivity extends WDBaseActivity implements IWDRegisterContract.WDRegisterView{

    /**
     * Created along with the activity, with the activity itself as its view.
     */
    private WDRegisterPresenter mPresenter = new WDRegisterPresenter(this);
    private WdActivityRegisterBinding mBinding;

    /**
     * Intent extra key for an account to prefill; verifySmsCodeSuccess passes the account onward
     * under the same string.
     */
    public static final String PARAM_ACCOUNT = "param_account";

    @Override
    public int getLayoutId() {
        return R.layout.wd_activity_register;
    }

    @Override
    public void initData(Bundle savedInstance) {
        // Must run first, because it creates mBinding, which every later line dereferences.
        initView();

        String account = getIntent().getStringExtra(PARAM_ACCOUNT);
        if(!TextUtils.isEmpty(account)){
            mBinding.etAccountInput.setText(account);
            // Moves the cursor to the length reported for the field, so typing continues after the
            // prefilled text.
            mBinding.etAccountInput.setSelection(LUtils.getInputLength(mBinding.etAccountInput));
        }

        new Handler(getMainLooper()).postDelayed(() -> {
            mBinding.etAccountInput.requestFocus();
        }, 100);

    }

    private void initView(){
        // Data binding inflates the layout and sets it as content; the returned binding is the
        // only handle to the views used below.
        mBinding = DataBindingUtil.setContentView(this, getLayoutId());

        // Status bar colour and font style are applied on a post to the main looper 100 ms later,
        // not during this call.
        new Handler(getMainLooper()).postDelayed(() -> {
            getSystemBarHelper().setStatusBarColor(CommonInfo.UICONFIG.getTitleBarColor());
            // 2 深色状态栏字体，1 浅色状态栏字体
            getSystemBarHelper().setStatusBarFontStyle(CommonInfo.UICONFIG.getStatusBarFont() == UIConfig.STATUS_BAR_FONT.DARK ?
                    2 : 1);
        }, 100);

        // The remaining widgets take their colours and icons from the shared UI config.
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
        // Each click stream keeps only the first click in any 500 ms window, so a quick double tap
        // triggers one action.
        RxView.clicks(mBinding.ivBack)
                .compose(bindDefault())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> finish());

        RxView.clicks(mBinding.tvGetSmsCode)
                .compose(bindDefault())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> mPresenter.getSmsCode(LUtils.getInputText(mBinding.etAccountInput)));

        // Both fields are read at click time; the presenter checks them in the order phone empty,
        // code empty, phone format.
        RxView.clicks(mBinding.btnNext)
                .compose(bindDefault())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(v -> mPresenter.go2Register(
                        LUtils.getInputText(mBinding.etAccountInput),
                        LUtils.getInputText(mBinding.etSmsCodeInput)));
    }

    @Override
    public void showImageCodeDialog(String uuid, WDImageCodeVerifyFragment.ImageCodeListener listener) {
        WDImageCodeVerifyFragment verifyDialog = new WDImageCodeVerifyFragment();
        Bundle args = new Bundle();
        // The identifier reaches the dialog through its arguments under the key uuid, and the
        // listener receives the code the user enters.
        args.putString("uuid", uuid);
        verifyDialog.setArguments(args);
        verifyDialog.setImageCodeListener(listener);
        verifyDialog.show(mActivity);
    }

    /**
     * Read once when the activity is created, so the countdown length is fixed for this screen.
     */
    private int delayTime = CommonInfo.UICONFIG.getCountDownTime();
    private Subscription subscription;

    @Override
    public void startTimeCountdown() {
        // Clears the SMS code field each time a new countdown starts.
        mBinding.etSmsCodeInput.setText(null);

        // Ticks start at 0 and arrive every second, and take(delayTime + 1) keeps that many. With
        // delayTime 60, the label runs 60 down to 0 and the stream completes about 60 seconds
        // after starting.
        subscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(delayTime + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        // Completion re-enables the link and restores its colour and label;
                        // onError does the same, so an error also unlocks the link.
                        mBinding.tvGetSmsCode.setEnabled(true);
                        mBinding.tvGetSmsCode.setTextColor(CommonInfo.UICONFIG.getMainTextColor());
                        mBinding.tvGetSmsCode.setText("获取验证码");
                    }

                    @Override
                    public void onError(Throwable e) {
                        mBinding.tvGetSmsCode.setEnabled(true);
                        mBinding.tvGetSmsCode.setTextColor(CommonInfo.UICONFIG.getMainTextColor());
                        mBinding.tvGetSmsCode.setText("获取验证码");
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // While ticking, the link is disabled and grey and shows delayTime minus
                        // the tick index as the seconds left.
                        mBinding.tvGetSmsCode.setEnabled(false);
                        mBinding.tvGetSmsCode.setTextColor(LUtils.getColor(R.color.wd_font_gray));
                        mBinding.tvGetSmsCode.setText("重新获取(" + (delayTime-aLong.intValue()) + ")");
                    }
                });
    }

    @Override
    public void verifySmsCodeSuccess() {
        Intent intent = new Intent(mActivity, WDRegisterSetPasswordActivity.class);
        // The account is read from the field again at the moment of navigation.
        intent.putExtra("param_account", LUtils.getInputText(mBinding.etAccountInput));
        startActivitySafely(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the interval when the screen is destroyed, so no later tick touches the binding.
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
