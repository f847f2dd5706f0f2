/*
 * Runs an SMS code check for a phone number passed in the fragment arguments. When the fragment
 * first becomes visible it asks the presenter to send a code, and the next-step button submits the
 * typed code along with the token the presenter keeps from that send. The presenter answers
 * through the view interface: it can start the resend countdown, ask for an image captcha, show a
 * risk warning or refocus the input. Confirming the captcha dialog repeats the SMS request with
 * the typed captcha text. Tapping the captcha image asks for a fresh one. The countdown
 * subscription is released in onDestroyView.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.IVerifyPhoneContract;
import com.telvovan.zalbelor.model.presenter.VerifyPhonePresenter;
import com.telvovan.zalbelor.ui.dialog.InputImageCodeDlgFrag;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * 描述：未知手机号的验证
 */
public abstract class CommonVerifyUnknowPhoneFrag extends AppBaseFragment<IVerifyPhoneContract.VerifyPhonePresenter> implements IVerifyPhoneContract.IVerifyPhoneView {

    /**
     * Argument keys. initVariables reads both strings from getArguments() with no null check, so
     * callers must put them in the bundle before the fragment is used.
     */
    public static final String INPUT_PHONE_NUM = "input_phone_num";
    public static final String INPUT_EVENT_TYPE = "input_event_type";

    protected EditText etPhoneCode;
    protected Button btnNextStep;
    protected TextView tvGetPhoneCode;

    private Subscription mSubscription;
    private InputImageCodeDlgFrag mImageCodeDlgFrag;

    protected String mPhoneNum;
    protected String mEventType;
    /**
     * Countdown length in seconds, loaded from resources. countdownToSendAgain reads the same
     * resource itself when it is given zero, so it does not use this field.
     */
    private int SMS_SEND_INTERVAL = 0;

    @Override
    protected IVerifyPhoneContract.VerifyPhonePresenter createPresenter() {
        return new VerifyPhonePresenter(this);
    }

    @Override
    protected void initVariables() {
        mPhoneNum = getArguments().getString(INPUT_PHONE_NUM);
        mEventType = getArguments().getString(INPUT_EVENT_TYPE);
        //获取短信倒计时时间
        SMS_SEND_INTERVAL = getResources().getInteger(R.integer.SMS_DELAY_SEND_TIME);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_verify_unknow_phone;
    }

    @Override
    protected void initViews(View parentView, Bundle savedInstanceState) {
        btnNextStep = (Button) findViewFromLayout(parentView, R.id.btn_NextStep);
        tvGetPhoneCode = (TextView) findViewFromLayout(parentView, R.id.tv_GetPhoneCode);
        etPhoneCode = (EditText) findViewFromLayout(parentView, R.id.et_PhoneCode);
        // add listener and set editText focus and show keyboard
        View.OnClickListener listener = createClickListener();
        tvGetPhoneCode.setOnClickListener(listener);
        btnNextStep.setOnClickListener(listener);
        etPhoneCode.addTextChangedListener(createTextWatcher());
        // Focuses the code field and opens the keyboard as soon as the views exist, so the user
        // can type without tapping the field.
        DisplayUtils.focusAndShowKeyboard(etPhoneCode);
        DisplayUtils.setEditTextSize(etPhoneCode, 20.0F);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        //发送短信验证码
        showLoadingDialog(null);
        // The first send happens automatically and passes null as the captcha text. Later sends
        // can carry captcha text through the dialog.
        getPresenter().getPhoneCode(mPhoneNum, null, mEventType);
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (v.getId()) {
                    case R.id.btn_NextStep:
                        if (checkNextStepValid()) {
                            showLoadingDialog(null);
                            //验证输入的本次短信验证码
                            getPresenter().verifyPhoneCode(mPhoneNum, etPhoneCode.getText().toString(), getPresenter().getPhoneCodeToken(), mEventType);
                        }
                        break;
                    case R.id.tv_GetPhoneCode:
                        showLoadingDialog(null);
                        getPresenter().getPhoneCode(mPhoneNum, null, mEventType);
                        break;
                }
            }
        };
    }

    /**
     * time is in seconds, and zero means "use the resource default". The label and enabled state
     * of tvGetPhoneCode are driven entirely by this countdown.
     */
    @Override
    public void countdownToSendAgain(final int time) {
        final int baseTime;
        if (time == 0) {
            baseTime = getResources().getInteger(R.integer.SMS_DELAY_SEND_TIME);
        } else {
            baseTime = time;
        }
        // interval emits 0, 1, 2… once a second on the main thread, and take(baseTime) stops after
        // baseTime ticks. For example, with 60 the label starts at "重新发送(60)", tick 0 shows 59,
        // tick 59 shows 0, and then onCompleted re-enables the view.
        mSubscription = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .take(baseTime)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() { // 初始化操作
                        // doOnSubscribe runs at subscribe time. The view is therefore disabled at
                        // once, instead of one second later on the first tick.
                        tvGetPhoneCode.setEnabled(false);
                        tvGetPhoneCode.setText("重新发送(" + baseTime + ")");
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        if (tvGetPhoneCode != null) {
                            tvGetPhoneCode.setEnabled(true);
                            tvGetPhoneCode.setText("重新发送");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (tvGetPhoneCode != null) {
                            tvGetPhoneCode.setText("重新发送(" + (baseTime - aLong - 1) + ")");
                        }
                    }
                });
    }

    @Override
    public void setupImageVerifyCodeVisible(Bitmap codeBitmap) {
        showInputImageCodeDialog(codeBitmap);
    }

    @Override
    public void showWarnRiskPrompt(String warnPrompt) {
        showErrorHintDialog(warnPrompt, null);
    }

    @Override
    public void focusPhoneCodeEditText() {
        etPhoneCode.requestFocus();
    }

    /**
     * The dialog is built once and reused, and its listeners refer to the same instance. Later
     * calls only swap the bitmap. The visible/added check keeps a refreshed captcha, such as one
     * fetched by tapping the image, from showing the dialog a second time.
     */
    private void showInputImageCodeDialog(Bitmap codeBitmap) {
        if (mImageCodeDlgFrag == null) {
            mImageCodeDlgFrag = new InputImageCodeDlgFrag();
            mImageCodeDlgFrag.setOnConfirmClickListener(new InputImageCodeDlgFrag.OnConfirmClickListener() {
                @Override
                public void onClick(String text) {
                    // Closes the dialog first, then repeats the SMS request with the typed captcha
                    // text instead of null.
                    mImageCodeDlgFrag.dismiss();
                    //发送短信验证码
                    showLoadingDialog(null);
                    getPresenter().getPhoneCode(mPhoneNum, text, mEventType);
                }
            });
            mImageCodeDlgFrag.setImageClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    getPresenter().getImageVerifyCode(mEventType);
                }
            });
        }
        mImageCodeDlgFrag.setCodeBitmap(codeBitmap);
        if (!mImageCodeDlgFrag.isVisible() && !mImageCodeDlgFrag.isAdded()) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            String tag = mImageCodeDlgFrag.getClass().getSimpleName();
            mImageCodeDlgFrag.show(childFragmentManager, tag);
            // Reports the dialog show to the GrowingIO analytics agent with the same manager and
            // tag used for the real show.
            VdsAgent.showDialogFragment(mImageCodeDlgFrag, childFragmentManager, tag);
        }
    }

    /**
     * Checks only that a send token exists. An empty code cannot reach this point, because the
     * text watcher keeps the button disabled while the field is empty.
     */
    private boolean checkNextStepValid() {
        String token = getPresenter().getPhoneCodeToken();
        if (TextUtils.isEmpty(token)) {
            showToast("请先点击发送按钮发送手机验证码");
            return false;
        }
        return true;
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
                String txt = s.toString();
                // Enables the next-step button only when the field has text. Until the first edit,
                // the button keeps the state set in the layout.
                btnNextStep.setEnabled(!TextUtils.isEmpty(txt));
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown with the view, so ticks no longer update views from a destroyed
        // layout.
        if (mSubscription != null) mSubscription.unsubscribe();
    }
}
