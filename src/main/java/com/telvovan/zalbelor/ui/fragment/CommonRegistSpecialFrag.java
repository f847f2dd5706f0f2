/*
 * Runs a registration form with three fields: phone number, SMS code and a 6 to 20 character login
 * password. Each concrete subclass supplies only the register type. Tapping the code field's send
 * action checks the number and asks the presenter for an SMS code. The presenter can call back to
 * show an image-code dialog, whose confirm button repeats that request with the typed image code.
 * It can also call back to start the resend countdown. Next step checks every field, including
 * that the presenter already holds a phone-code token, and then submits everything to the
 * presenter's register call.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvovan.androidlib.utils.ValidateUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.IRegisterSpecialFragContract;
import com.telvovan.zalbelor.model.presenter.RegisterSpecialPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.dialog.InputImageCodeDlgFrag;
import com.telvovan.zalbelor.ui.views.SuperInputView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public abstract class CommonRegistSpecialFrag extends AppBaseFragment<IRegisterSpecialFragContract.IRegisterSpecialPresenter> implements IRegisterSpecialFragContract.IRegisterSpecialView {
    /**
     * The same event type goes to every presenter call here: the SMS code request, the image-code
     * refresh and register.
     */
    private final String EVENT_TYPE = "reg";

    private SuperInputView sivPhoneNum;
    private SuperInputView sivPhoneVerifyCode;
    private SuperInputView sivLoginPassword;
    private Button btnNextStep;

    /**
     * Built on the first image challenge and then reused. Its listeners read sivPhoneNum when
     * clicked, so they always send the number currently typed.
     */
    private InputImageCodeDlgFrag mImageCodeDlgFrag;

    /**
     * 注册类型
     */
    abstract int getRegisterType();

    @Override
    protected IRegisterSpecialFragContract.IRegisterSpecialPresenter createPresenter() {
        return new RegisterSpecialPresenter(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_regist_compatriot;
    }

    @Override
    protected void initVariables() {
        super.initVariables();
    }

    @Override
    protected void initViews(View fragmentRootView, Bundle savedInstanceState) {
        // These fields must be bound before initSuperInputView runs, because it configures each of
        // them.
        sivPhoneNum = (SuperInputView) findViewFromLayout(fragmentRootView, R.id.siv_PhoneNum);
        sivPhoneVerifyCode = (SuperInputView) findViewFromLayout(fragmentRootView, R.id.siv_PhoneVerifyCode);
        sivLoginPassword = (SuperInputView) findViewFromLayout(fragmentRootView, R.id.siv_LoginPassword);

        btnNextStep = (Button) findViewFromLayout(fragmentRootView, R.id.btn_NextStep);
        TextView tvUserProtocol = (TextView) findViewFromLayout(fragmentRootView, R.id.tv_UserProtocol);

        // One listener serves both clickable views and tells them apart by view id.
        View.OnClickListener clickListener = createClickListener();
        tvUserProtocol.setOnClickListener(clickListener);
        btnNextStep.setOnClickListener(clickListener);

        initSuperInputView();
    }

    private void initSuperInputView() {
        sivPhoneNum.setTopHint("手机号码");
        sivPhoneNum.setContentHint("请输入手机号码");

        sivPhoneVerifyCode.setTopHint("短信验证码");
        sivPhoneVerifyCode.setContentHint("请输入短信验证码");
        sivPhoneVerifyCode.setEditType(4);
        sivPhoneVerifyCode.setSendPhoneCodeAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is checked before any request. The first request sends an empty image
                // code, and the dialog's confirm handler later repeats it with the typed code.
                if (ValidateUtils.isPhoneNumber(sivPhoneNum.getContentText())) {
                    showLoadingDialog(null);
                    getPresenter().getPhoneCode(sivPhoneNum.getContentText(), "", EVENT_TYPE);
                } else {
                    showToast("请输入合法的手机号码");
                }
            }
        });

        sivLoginPassword.setTopHint("6~20位登录密码");
        sivLoginPassword.setContentHint("请输入6~20位登录密码");
        sivLoginPassword.setEditType(2);
    }

    @Override
    public void showInputImageCodeDialog(Bitmap imageBitmap) {
        // The dialog and its listeners are created only once. Later calls just swap in the new
        // bitmap.
        if (mImageCodeDlgFrag == null) {
            mImageCodeDlgFrag = new InputImageCodeDlgFrag();
            mImageCodeDlgFrag.setOnConfirmClickListener(new InputImageCodeDlgFrag.OnConfirmClickListener() {
                @Override
                public void onClick(String inputCode) {
                    mImageCodeDlgFrag.dismiss();
                    showLoadingDialog(null);
                    getPresenter().getPhoneCode(sivPhoneNum.getContentText(), inputCode, EVENT_TYPE);
                }
            });
            mImageCodeDlgFrag.setImageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPresenter().getImageVerifyCode(EVENT_TYPE);
                }
            });
        }
        mImageCodeDlgFrag.setCodeBitmap(imageBitmap);
        // When the dialog is already added, the new bitmap, for example one fetched by tapping the
        // image, updates it in place instead of showing a second copy.
        if (!mImageCodeDlgFrag.isVisible() && !mImageCodeDlgFrag.isAdded()) {
            mImageCodeDlgFrag.show(getChildFragmentManager(), mImageCodeDlgFrag.getClass().getSimpleName());
        }
    }

    @Override
    public void countdownToSendAgain(int second) {
        // Zero means the caller gave no duration, so the default is read from the integer
        // resource.
        if (second == 0) {
            second = getResources().getInteger(R.integer.SMS_DELAY_SEND_TIME);
        }

        final int totalSecond = second;
        // The interval emits 0, 1, 2 and so on, one each second on the main thread, and take stops
        // it after `second` ticks, which triggers onCompleted. The subscription is kept so
        // onDestroyView can cancel it.
        mSubscription = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .take(second)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        //开始后发送初始值
                        if (sivPhoneVerifyCode != null) {
                            sivPhoneVerifyCode.setSendPhoneCodeEnable(false);
                            // The full count shows as soon as the countdown subscribes, before the
                            // first tick arrives one second later.
                            sivPhoneVerifyCode.setSendPhoneCodeText("重新发送(" + totalSecond + ")");
                        }
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        if (sivPhoneVerifyCode != null) {
                            // Once all ticks have passed, the send action is enabled again and its
                            // original label comes back.
                            sivPhoneVerifyCode.setSendPhoneCodeEnable(true);
                            sivPhoneVerifyCode.setSendPhoneCodeText("发送验证码");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (sivPhoneVerifyCode != null) {
                            // The label shows the seconds left after this tick. With totalSecond
                            // 60, tick 0 shows 59 and tick 59 shows 0, and then onCompleted resets
                            // the label.
                            sivPhoneVerifyCode.setSendPhoneCodeText("重新发送(" + (totalSecond - aLong - 1) + ")");
                        }
                    }
                });
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_NextStep:
                        // Validation runs before the loading dialog, so a rejected form shows only
                        // a toast.
                        if (checkNextStepValid()) {
                            showLoadingDialog(null);
                            // The phone-code token comes from the presenter, because the form
                            // itself never stores it.
                            getPresenter().register(sivPhoneNum.getContentText(), sivLoginPassword.getContentText(), sivPhoneVerifyCode.getContentText(), getPresenter().getPhoneCodeToken(), EVENT_TYPE, getRegisterType());
                        }
                        break;
                    case R.id.tv_UserProtocol:
                        // The protocol page address is a fixed base joined with a string resource.
                        ActivityNavigator.openWebPage(getActivity(), "https://mobilegt.example/" +
                                getResources().getString(R.string.web_register_contract));
                        break;
                }
            }
        };
    }

    /**
     * 提交注册前检测输入情况是否合法
     */
    private boolean checkNextStepValid() {
        // The checks run in order and stop at the first failure, which shows its toast and leaves
        // the result false. The token check catches the case where the user typed a code without
        // ever sending one. Password length is checked inclusively: 5 or 21 characters are
        // rejected, while 6 and 20 pass.
        boolean isValid = false;

        if (!ValidateUtils.isPhoneNumber(sivPhoneNum.getContentText())) {
            showToast("请输入合法的手机号");
        } else if (TextUtils.isEmpty(getPresenter().getPhoneCodeToken())) {
            showToast("请点击发送短信验证码");
        } else if (TextUtils.isEmpty(sivPhoneVerifyCode.getContentText())) {
            showToast("请输入短信验证码");
        } else {
            String psd = sivLoginPassword.getContentText();
            if (TextUtils.isEmpty(psd)) {
                showToast("请输入登录密码");
            } else if (psd.length() < 6 || psd.length() > 20) {
                showToast("登录密码长度不能小于6位或大于20位");
            } else {
                isValid = true;
            }
        }

        return isValid;
    }

    private Subscription mSubscription;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown when the view is torn down, so no tick touches the old views.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

}
