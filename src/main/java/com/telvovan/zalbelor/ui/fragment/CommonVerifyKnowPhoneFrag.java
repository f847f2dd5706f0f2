/*
 * Checks a phone number that is already known, passed in the arguments, by having the user enter
 * an SMS code sent to it. The screen shows the masked number. The resend button asks the presenter
 * for a code, and the presenter can reply by asking for an image-code dialog, whose confirm button
 * repeats the request with the typed image code. Next step is enabled only while the code field
 * has text. It checks that a phone-code token exists and then hands the data to the subclass's
 * submitVerifyPhone. The resend countdown runs through CountdownHelper and is cancelled when the
 * view is destroyed.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvovan.androidlib.utils.EditTextUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.IVerifyPhoneContract;
import com.telvovan.zalbelor.model.presenter.VerifyPhonePresenter;
import com.telvovan.zalbelor.ui.dialog.InputImageCodeDlgFrag;
import com.telvovan.zalbelor.utils.CountdownHelper;

public abstract class CommonVerifyKnowPhoneFrag
        extends AppBaseFragment<IVerifyPhoneContract.VerifyPhonePresenter>
        implements IVerifyPhoneContract.IVerifyPhoneView {

    protected TextView tvSendPhoneCodeHint;
    protected EditText etPhoneCode;
    protected Button btnNextStep;
    protected Button btnResendPhoneCode;

    /**
     * Read from the arguments and used for the masked hint, every SMS code request and the final
     * submit.
     */
    private String phoneNum;

    protected String eventType;

    @Override
    protected IVerifyPhoneContract.VerifyPhonePresenter createPresenter() {
        return createVerifyPresenter();
    }

    /**
     * A hook for subclasses: createPresenter delegates here, so an override swaps in a different
     * presenter.
     */
    protected IVerifyPhoneContract.VerifyPhonePresenter createVerifyPresenter() {
        return new VerifyPhonePresenter(this);
    }

    @Override
    protected void initVariables() {
        countdownSeconds = getResources().getInteger(R.integer.SMS_DELAY_SEND_TIME);
        // These use CommonSetLoginPsdFrag's key names, so one argument bundle works for both
        // screens.
        phoneNum = getArguments().getString(CommonSetLoginPsdFrag.INPUT_PHONE_NUM);
        eventType = getArguments().getString(CommonSetLoginPsdFrag.INPUT_EVENT_TYPE);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_unbind_bank_card;
    }

    @Override
    protected void initViews(View fragmentRootView, Bundle savedInstanceState) {
        btnNextStep = (Button) findViewFromLayout(fragmentRootView, R.id.btn_NextStep);
        tvSendPhoneCodeHint = (TextView) findViewFromLayout(fragmentRootView, R.id.tv_SendPhoneCodeHint);
        etPhoneCode = (EditText) findViewFromLayout(fragmentRootView, R.id.et_PhoneCode);
        btnResendPhoneCode = (Button) findViewFromLayout(fragmentRootView, R.id.btn_ResendPhoneCode);

        EditTextUtils.initEditText(etPhoneCode);
        EditTextUtils.setTextSize(etPhoneCode, 20.0F);

        // 隐藏手机号中间四位
        tvSendPhoneCodeHint.append(TextUtils.isEmpty(phoneNum) ? "" :
                phoneNum.substring(0, 3) + "****" + phoneNum.substring(7));
        btnResendPhoneCode.setText("获取验证码");

        View.OnClickListener clickListener = createClickListener();
        // Disabled at the start. Only the text watcher below enables it.
        btnNextStep.setEnabled(false);
        btnNextStep.setOnClickListener(clickListener);
        btnResendPhoneCode.setOnClickListener(clickListener);

        etPhoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables the button. Deeper checks wait for checkInputValid on
                // click.
                if (TextUtils.isEmpty(s)) {
                    btnNextStep.setEnabled(false);
                } else {
                    btnNextStep.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
    }

    /**
     * The second argument receives the SMS code typed in etPhoneCode.
     */
    protected abstract void submitVerifyPhone(String phoneNum, String imageCode, String phoneCodeToken, String eventType);

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_NextStep:
                        if (checkInputValid()) {
                            // Runs only after the code and token checks pass. The token comes from
                            // the presenter, not from this screen.
                            submitVerifyPhone(phoneNum, etPhoneCode.getText().toString(),
                                    getPresenter().getPhoneCodeToken(), eventType);
                        }
                        break;
                    case R.id.btn_ResendPhoneCode:
                        showLoadingDialog(null);
                        // The first request carries a null image code. The presenter may then ask
                        // for an image challenge through setupImageVerifyCode Visible.
                        getPresenter().getPhoneCode(phoneNum, null, eventType);
                        break;
                }
            }
        };
    }

    private int countdownSeconds = 0;

    /**
     * 倒计时重新发送验证码
     */
    @Override
    public void countdownToSendAgain(final int second) {
        // Starts a fixed 30-second countdown on the resend button and restores the same label set
        // in initViews when it ends.
        CountdownHelper.startCountdown(btnResendPhoneCode, 30, "获取验证码");
    }

    private InputImageCodeDlgFrag imageCodeDlgFrag;

    @Override
    public void setupImageVerifyCodeVisible(Bitmap bitmap) {
        showImageCodeDialog(bitmap);
    }

    /**
     * 设置输入焦点为验证码输入界面
     */
    @Override
    public void focusPhoneCodeEditText() {
        etPhoneCode.requestFocus();
    }

    private void showImageCodeDialog(Bitmap imageBitmap) {
        // Created once and reused. Its confirm handler repeats the SMS request with the typed
        // image code, and tapping the image asks the presenter for a fresh one.
        if (imageCodeDlgFrag == null) {
            imageCodeDlgFrag = new InputImageCodeDlgFrag();
            imageCodeDlgFrag.setOnConfirmClickListener(new InputImageCodeDlgFrag.OnConfirmClickListener() {
                @Override
                public void onClick(String inputCode) {
                    imageCodeDlgFrag.dismiss();
                    showLoadingDialog(null);
                    getPresenter().getPhoneCode(phoneNum, inputCode, eventType);
                }
            });
            imageCodeDlgFrag.setImageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPresenter().getImageVerifyCode(eventType);
                }
            });
        }
        imageCodeDlgFrag.setCodeBitmap(imageBitmap);
        // Shown only if not yet added, so a refreshed bitmap updates the open dialog instead of
        // stacking a new one.
        if (!imageCodeDlgFrag.isVisible() && !imageCodeDlgFrag.isAdded()) {
            imageCodeDlgFrag.show(getChildFragmentManager(), imageCodeDlgFrag.getClass().getSimpleName());
        }
    }

    @Override
    public void showWarnRiskPrompt(String title) {
        // Shows the risk warning in the base error-hint dialog, using only the given title.
        showErrorHintDialog(title, null);
    }

    private boolean checkInputValid() {
        boolean valid = false;

        // The code field is checked before the token, so an empty field is reported first. An
        // empty token means no code request has succeeded yet.
        if (TextUtils.isEmpty(etPhoneCode.getText().toString())) {
            showToast("请输入手机验证码");
        } else if (TextUtils.isEmpty(getPresenter().getPhoneCodeToken())) {
            showToast("请先点击发送按钮发送手机验证码");
        } else {
            valid = true;
        }

        return valid;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the helper's countdown once this view is gone.
        CountdownHelper.cancelCountdown();
    }

}
