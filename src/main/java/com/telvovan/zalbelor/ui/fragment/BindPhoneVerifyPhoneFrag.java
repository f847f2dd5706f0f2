/*
 * Covers the phone-number and SMS-code step of the bind-phone flow. initViews wires one click
 * listener to both the get-code text and the next button. Each path checks the input, shows a
 * loading dialog and calls the presenter owned by the host BindPhoneFlowActivity.
 * showImageCodeDialog and startCountDown are public entry points that nothing in this fragment
 * calls. One prompts for an image code and re-requests the SMS code with it; the other locks the
 * get-code text during a countdown. onDestroyView cancels any running countdown.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IBindPhoneFlowContract;
import com.telvovan.zalbelor.ui.activity.BindPhoneFlowActivity;
import com.telvovan.zalbelor.ui.dialog.InputImageCodeDlgFrag;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * @Description 绑定手机号-输入手机号和验证码页
 */
public class BindPhoneVerifyPhoneFrag extends AppBaseFragment {

    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private TextView getCodeText;
    private Button nextButton;

    /**
     * Holds the most recent countdown so that onDestroyView can unsubscribe it.
     */
    private Subscription countDownSubscription;

    /**
     * Created on the first showImageCodeDialog call and reused after that.
     */
    private InputImageCodeDlgFrag imageCodeDialog;

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    protected BasePresenter newPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_bind_phone_verify_phone;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        phoneEdit = (EditText) findViewFromLayout(rootView, R.id.et_PhoneNum);
        verifyCodeEdit = (EditText) findViewFromLayout(rootView, R.id.et_PhoneVerifyCode);
        getCodeText = (TextView) findViewFromLayout(rootView, R.id.tv_GetPhoneCode);
        nextButton = (Button) findViewFromLayout(rootView, R.id.btn_NextStep);
        DisplayUtils.configureEditText(phoneEdit);
        DisplayUtils.configureEditText(verifyCodeEdit);

        View.OnClickListener onClickListener = createClickListener();
        nextButton.setOnClickListener(onClickListener);
        getCodeText.setOnClickListener(onClickListener);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
    }

    /**
     * 展示弹出图片验证码对话框
     *
     * @param codeBitmap 验证码图片
     */
    public void showImageCodeDialog(Bitmap codeBitmap) {
        // The listeners are attached once, when the dialog is created. Later calls only swap the
        // bitmap.
        if (imageCodeDialog == null) {
            imageCodeDialog = new InputImageCodeDlgFrag();
            imageCodeDialog.setOnConfirmClickListener(new InputImageCodeDlgFrag.OnConfirmClickListener() {
                @Override
                public void onClick(String imageCode) {
                    // The phone number is read from the edit field when confirm is tapped, not
                    // when the dialog opened. It is sent together with the typed image code.
                    imageCodeDialog.dismiss();
                    showLoadingDialog(null);
                    getFlowPresenter().getPhoneCode(phoneEdit.getText().toString(), imageCode);
                }
            });
            imageCodeDialog.setImageClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    getFlowPresenter().getImageVerifyCode();
                }
            });
        }
        imageCodeDialog.setCodeBitmap(codeBitmap);
        // Showing a DialogFragment that is already added throws IllegalStateException. This check
        // skips the show and only refreshes the bitmap.
        if (!imageCodeDialog.isVisible() && !imageCodeDialog.isAdded()) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            String tag = imageCodeDialog.getClass().getSimpleName();
            imageCodeDialog.show(childFragmentManager, tag);
            VdsAgent.showDialogFragment(imageCodeDialog, childFragmentManager, tag);
        }
    }

    /**
     * 获取验证码倒计时
     *
     * @param delaySecond 倒计时时间(s)
     */
    public void startCountDown(int delaySecond) {
        // Zero falls back to the SMS_DELAY_SEND_TIME integer resource.
        if (0 == delaySecond) {
            delaySecond = getResources().getInteger(R.integer.SMS_DELAY_SEND_TIME);
        }

        final int finalDelaySecond = delaySecond;
        // interval emits 0, 1, 2 and so on, one per second, on the main thread. take(delaySecond)
        // completes the stream after that many ticks. With 60, the label reads 60 on subscribe, 59
        // at tick 0, and 0 at tick 59. onCompleted then re-enables the text and restores the send
        // label.
        countDownSubscription = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .take(delaySecond).doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // These null checks skip UI updates when the text view has not been looked
                        // up.
                        if (null != getCodeText) {
                            getCodeText.setEnabled(false);
                            getCodeText.setText("重新发送(" + finalDelaySecond + ")");
                        }
                    }
                }).subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        if (null != getCodeText) {
                            getCodeText.setEnabled(true);
                            getCodeText.setText("发送验证码");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (null != getCodeText) {
                            getCodeText.setText("重新发送(" + (finalDelaySecond - aLong - 1) + ")");
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown's ticks once the view is gone, so the callbacks no longer update the
        // old text view.
        if (null != countDownSubscription) {
            countDownSubscription.unsubscribe();
        }
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The single listener chooses its action by the id of the clicked view.
                switch (v.getId()) {
                    case R.id.btn_NextStep:
                        // validateInput shows its own toast on failure. In that case no request is
                        // sent.
                        if (validateInput()) {
                            showLoadingDialog(null);
                            getFlowPresenter().bindPhoneNum(phoneEdit.getText().toString(), verifyCodeEdit.getText().toString());
                        }
                        break;
                    case R.id.tv_GetPhoneCode:
                        String phoneNumber = phoneEdit.getText().toString();
                        if (CommonUtils.isMobileNumber(phoneNumber)) {
                            showLoadingDialog(null);
                            // The first SMS request passes an empty image code. A request from the
                            // image-code dialog passes the code the user typed.
                            getFlowPresenter().getPhoneCode(phoneNumber, "");
                        } else {
                            showToast("请输入合法的手机号码");
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Checks run in order, and only the first failure shows a toast. For example, a bad number
     * with an empty code shows only the phone-number message.
     */
    private boolean validateInput() {
        boolean valid = false;
        final String phoneNumber = phoneEdit.getText().toString();
        if (!CommonUtils.isMobileNumber(phoneNumber)) {
            showToast("请输入合法的手机号码");
        } else if (TextUtils.isEmpty(verifyCodeEdit.getText().toString())) {
            showToast("请输入手机验证码");
        } else {
            valid = true;
        }

        return valid;
    }

    private IBindPhoneFlowContract.BindPhoneFlowPresenter getFlowPresenter() {
        // The host must be a BindPhoneFlowActivity, because getFlowActivity casts getActivity() to
        // it.
        return getFlowActivity().getBindPhonePresenter();
    }

    private BindPhoneFlowActivity getFlowActivity() {
        return ((BindPhoneFlowActivity) getActivity());
    }
}
