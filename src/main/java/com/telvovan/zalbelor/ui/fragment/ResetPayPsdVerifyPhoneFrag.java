/*
 * Phone-verification step of the pay-password reset flow, with no presenter of its own: every
 * request goes through the FindPayPsdFlowPresenter of the hosting ResetPayPsdFlowActivity. If that
 * presenter already holds a valid mobile number, the number row is hidden and a code is requested
 * at once. Otherwise the user types the number and taps the get-code view. Its public methods
 * update the hint, show the image-code dialog and run the resend countdown on the get-code view.
 * Next step either binds the typed number with the code or verifies the code alone, depending on
 * whether the number row is visible.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IResetPayPsdFlowContract;
import com.telvovan.zalbelor.ui.activity.ResetPayPsdFlowActivity;
import com.telvovan.zalbelor.ui.dialog.InputImageCodeDlgFrag;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class ResetPayPsdVerifyPhoneFrag extends AppBaseFragment{
    private LinearLayout llPhoneNumInput;
    private EditText etPhoneNum;
    private EditText etPhoneVerifyCode;
    private TextView tvGetPhoneCode;
    private TextView tvDescription;
    private Button btnNextStep;

    /**
     * Holds the running resend countdown so onDestroyView can stop it.
     */
    private Subscription mSubscription;

    /**
     * Created on first use and reused for every later image-code prompt.
     */
    private InputImageCodeDlgFrag mImageCodeDlgFrag;
    @Override
    protected BasePresenter createPresenter() {
        // Null because all requests go through the host activity's presenter.
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_reset_pay_psd_verify_phone;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        etPhoneNum = (EditText) findViewFromLayout(rootView, R.id.et_PhoneNum);
        etPhoneVerifyCode = (EditText) findViewFromLayout(rootView, R.id.et_PhoneVerifyCode);
        llPhoneNumInput = (LinearLayout) findViewFromLayout(rootView, R.id.ll_PhoneNumInput);
        tvGetPhoneCode = (TextView) findViewFromLayout(rootView, R.id.tv_GetPhoneCode);
        tvDescription = (TextView) findViewFromLayout(rootView, R.id.tv_Description);
        btnNextStep = (Button) findViewFromLayout(rootView, R.id.btn_NextStep);

        DisplayUtils.setupEditText(etPhoneNum);
        DisplayUtils.setupEditText(etPhoneVerifyCode);

        View.OnClickListener clickListener = createClickListener();
        btnNextStep.setOnClickListener(clickListener);
        tvGetPhoneCode.setOnClickListener(clickListener);
        // Prefilling matters even when the row is later hidden: checkNextStepVaild and the
        // image-code confirm both read the number from this field.
        etPhoneNum.setText(getParentPresenter().getPhoneNum());

        updateUIStatus();
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
    }

    private void updateUIStatus(){
        final String phoneNum = getParentPresenter().getPhoneNum();
        if (CommonUtils.isMobileNumber(phoneNum)) {
            llPhoneNumInput.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(llPhoneNumInput, View.GONE);
            // An empty hint clears the description text.
            setOptionHint("");

            showLoadingDialog(null);
            // The second argument carries the image code; it is empty here, while the dialog's
            // confirm path passes the typed code.
            getParentPresenter().getPhoneCode(phoneNum, "");
        }
    }

    public void setOptionHint(String hint) {
        tvDescription.setText(hint);
    }

    public void showInputImageCodeDialog(Bitmap imageCodeBitmap) {
        // Listeners are attached only when the dialog is created. They read etPhoneNum when
        // clicked, so they always use the current number.
        if (mImageCodeDlgFrag == null){
            mImageCodeDlgFrag =new InputImageCodeDlgFrag();
            mImageCodeDlgFrag.setOnConfirmClickListener(new InputImageCodeDlgFrag.OnConfirmClickListener() {
                @Override
                public void onClick(String inputCode) {
                    mImageCodeDlgFrag.dismiss();
                    showLoadingDialog(null);
                    getParentPresenter().getPhoneCode(etPhoneNum.getText().toString(), inputCode);
                }
            });
            mImageCodeDlgFrag.setImageClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    getParentPresenter().getImageVerifyCode();
                }
            });
        }

        // The bitmap is replaced on every call, so a refreshed image also reaches a dialog that is
        // already showing.
        mImageCodeDlgFrag.setCodeBitmap(imageCodeBitmap);
        // Showing a DialogFragment that is already added makes FragmentManager throw
        // IllegalStateException, so the dialog is shown only when it is not yet attached.
        if (!mImageCodeDlgFrag.isVisible() && !mImageCodeDlgFrag.isAdded()){
            FragmentManager fragmentManager = getChildFragmentManager();
            String tag = mImageCodeDlgFrag.getClass().getSimpleName();
            mImageCodeDlgFrag.show(fragmentManager, tag);
            VdsAgent.showDialogFragment(mImageCodeDlgFrag, fragmentManager, tag);
        }
    }

    public void countdownToSendAgain(final int defaultDelayTime) {
        // Zero selects the SMS_DELAY_SEND_TIME resource. With 60, doOnSubscribe shows 60, onNext
        // then shows 59 down to 0 once per second for num 0 to 59, and after the 60th tick take
        // completes and re-enables the view.
        final int DELAY_TIME = defaultDelayTime == 0 ? getResources().getInteger(R.integer.SMS_DELAY_SEND_TIME) : defaultDelayTime;
        // Ticking on the main-thread scheduler lets the callbacks touch views directly.
        mSubscription = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .take(DELAY_TIME)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The null checks guard callbacks that run when the view field is not set.
                        if (tvGetPhoneCode != null) {
                            tvGetPhoneCode.setEnabled(false);
                            tvGetPhoneCode.setText("重新发送(" + DELAY_TIME + ")");
                        }
                    }
                }).subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        if (tvGetPhoneCode != null) {
                            tvGetPhoneCode.setEnabled(true);
                            tvGetPhoneCode.setText("发送验证码");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long num) {
                        if (tvGetPhoneCode != null) {
                            tvGetPhoneCode.setText("重新发送(" + (DELAY_TIME - num - 1) + ")");
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing stops the timer so no callback updates views after they are destroyed.
        if (mSubscription != null){
            mSubscription.unsubscribe();
        }
    }

    private View.OnClickListener createClickListener(){
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // One listener serves both the get-code view and the next-step button and branches
                // on the view id.
                switch (v.getId()){
                    case R.id.tv_GetPhoneCode:
                        String phoneNum = etPhoneNum.getText().toString();
                        // An invalid number only shows a toast; no request is sent.
                        if (!CommonUtils.isMobileNumber(phoneNum)) {
                            showToast("请输入合法的手机号码");
                        } else {
                            showLoadingDialog(null);
                            getParentPresenter().getPhoneCode(phoneNum, "");
                        }
                        break;
                    case R.id.btn_NextStep:
                        if (checkNextStepVaild()) {
                            showLoadingDialog(null);
                            // A visible number row means the user typed the number, so it is bound
                            // together with the code. A hidden row means the presenter's stored
                            // number is used, and only the code is verified.
                            if (llPhoneNumInput.getVisibility() == View.VISIBLE){
                                getParentPresenter().bindPhoneNum(etPhoneNum.getText().toString(),etPhoneVerifyCode.getText().toString());
                            } else {
                                getParentPresenter().verifyPhoneCode(etPhoneVerifyCode.getText().toString());
                            }
                        }
                        break;
                }
            }
        };
    }

    private boolean checkNextStepVaild(){
        boolean isValid = false;
        // Checks run in order and stop at the first failure, so only one toast appears, the number
        // check coming first.
        if (!CommonUtils.isMobileNumber(etPhoneNum.getText().toString())){
            showToast("请输入合法的手机号码");
        } else if (TextUtils.isEmpty(etPhoneVerifyCode.getText().toString())) {
            showToast("请输入手机验证码");
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Relies on getParent's cast, which fails unless the host is ResetPayPsdFlowActivity.
     */
    private IResetPayPsdFlowContract.FindPayPsdFlowPresenter getParentPresenter(){
        return getParent().getFindPayPsdPresenter();
    }

    private ResetPayPsdFlowActivity getParent(){
        return (ResetPayPsdFlowActivity) getActivity();
    }
}
