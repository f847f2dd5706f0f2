/*
 * Runs the account-upgrade screen that binds a mobile number by SMS code, passing user input to
 * the presenter and taking results back through the view callbacks. Tapping the get-code link asks
 * the presenter for an SMS code. The presenter may answer with an image-code prompt, which
 * re-sends the request with the typed image code, or with a countdown that blocks new requests for
 * a while. The next button then submits number, SMS code and the presenter's SMS token. The
 * outcome closes the screen with RESULT_OK or shows a dialog. The countdown subscription is shared
 * state that onDestroy must stop.
 */
package com.telvovan.zalbelor.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.OneAccountBindMobileContract;
import com.telvovan.zalbelor.model.presenter.OneAccountBindMobilePresenterImpl;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.ui.dialog.InputImageCodeDlgFrag;
import com.telvovan.zalbelor.ui.views.ClearableEditText;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class OneAccountBindMobileActivity
        extends AppBaseActivity<OneAccountBindMobileContract.OneAccountBindMobilePresenter> implements
        View.OnClickListener, OneAccountBindMobileContract.OneAccountBindMobileView {

    private ClearableEditText phoneNumberEdit;
    private EditText phoneCodeEdit;
    private TextView getCodeView;
    private Button nextButton;
    private CustomDialog errorDialog;
    private InputImageCodeDlgFrag imageCodeDialog;

    /**
     * Mobile number handed in by the caller; when it is present the number field is filled and
     * locked, otherwise the user types one.
     */
    private String inputMobile;
    /**
     * Latest countdown subscription, kept so onDestroy can stop the timer before it touches views
     * of a dead activity.
     */
    private Subscription countdownSubscription;

    @Override
    protected OneAccountBindMobileContract.OneAccountBindMobilePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * createPresenter only delegates here, so a subclass can supply another presenter by
     * overriding this one method.
     */
    protected OneAccountBindMobileContract.OneAccountBindMobilePresenter newPresenter() {
        return new OneAccountBindMobilePresenterImpl(this);
    }

    @Override
    protected void initVariables() {
        // getStringExtra gives null when the extra is missing; initViews treats null and empty
        // alike through TextUtils.isEmpty.
        inputMobile = getIntent().getStringExtra("input_mobile");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_one_account_bind_mobile;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();
        phoneNumberEdit = (ClearableEditText) findViewById(R.id.et_PhoneNum);
        phoneCodeEdit = (EditText) findViewById(R.id.et_PhoneCode);
        getCodeView = (TextView) findViewById(R.id.tv_GetPhoneCode);
        nextButton = (Button) findViewById(R.id.btn_NextStep);
        TextView contractTxt = (TextView) findViewById(R.id.tv_contract);

        contractTxt.setOnClickListener(this);

        // initViews relies on initVariables having set inputMobile before this check.
        if (TextUtils.isEmpty(inputMobile)) {
            phoneNumberEdit.setEnabled(true);
        } else {
            phoneNumberEdit.setEnabled(false);
            phoneNumberEdit.setText(inputMobile);
        }

        getCodeView.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // The logo opens a download page whose address is a fixed base plus a string resource.
        ImageView iv = (ImageView) findViewFromLayout(R.id.iv_logo);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ActivityNavigator.openWebPage(OneAccountBindMobileActivity.this,
                        "https://static1.lender.example/" + getResources()
                                .getString(R.string.one_account_app_download));
            }
        });
    }

    /**
     * The back arrow goes through onBackPressed, so it behaves like the system back key.
     */
    private void initTitleBar() {
        TextView titleNameView = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        ImageView leftButtonView = (ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left);
        titleNameView.setText("账号升级");
        leftButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
    }


    /**
     * One listener serves the contract text, the get-code link and the next button, dispatched by
     * view id.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_NextStep:
                if (validatePhoneCode()) {
                    // An empty token means no SMS request has given one yet. The user is told to
                    // fetch a code again instead of sending bindMobile a request it cannot use.
                    String smsToken = getPresenter().getSmsToken();
                    if (!TextUtils.isEmpty(smsToken)) {
                        // The loading dialog is shown before the asynchronous call and is left for
                        // the presenter's callbacks to close.
                        showLoadingDialog(null);
                        getPresenter().bindMobile(phoneNumberEdit.getText().toString(),
                                phoneCodeEdit.getText().toString(), smsToken);
                    } else {
                        showToast("请重新获取验证码");
                    }
                }
                break;
            case R.id.tv_GetPhoneCode:
                showLoadingDialog(null);
                // The first request carries an empty image code; the image-code dialog repeats
                // this call with the code the user typed.
                getPresenter().getSmsCode(phoneNumberEdit.getText().toString(), "");
                break;
            case R.id.tv_contract:
                ActivityNavigator.openWebPage(this,
                        "https://mobilegt.lender.example/" + getResources()
                                .getString(R.string.one_account_contract));
                break;
            default:
                break;
        }


    }


    /**
     * Only checks that something was typed. Length and digits are not checked here.
     */
    private boolean validatePhoneCode() {
        String phoneCode = phoneCodeEdit.getText().toString();
        if (TextUtils.isEmpty(phoneCode)) {
            showToast("请先点击发送按钮发送手机验证码");
            return false;
        }
        return true;
    }

    /**
     * Counts down on the main thread and keeps the get-code link disabled. Example with waitTime
     * 5: the link shows 5 at once, then ticks 0 to 4 arrive one second apart and show 4, 3, 2, 1,
     * 0. take(5) then completes, which re-enables the link.
     */
    @Override
    public void countdownToSendAgain(int waitTime) {
        final int totalSeconds;
        // A wait time of zero falls back to the integer resource as the default length.
        if (waitTime == 0) {
            totalSeconds = getResources().getInteger(R.integer.SMS_DELAY_SEND_TIME);
        } else {
            totalSeconds = waitTime;
        }
        countdownSubscription = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .take(totalSeconds)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        getCodeView.setEnabled(false);
                        getCodeView.setText("重新发送(" + totalSeconds + ")");
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        if (getCodeView != null) {
                            getCodeView.setEnabled(true);
                            getCodeView.setText("重新发送");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        setCountdownText(aLong);
                    }

                    private void setCountdownText(Long timePassed) {
                        if (getCodeView != null) {
                            // timePassed starts at 0, so the minus one makes the last tick show 0
                            // rather than 1.
                            getCodeView.setText(
                                    "重新发送(" + (totalSeconds - timePassed - 1) + ")");
                        }
                    }
                });
    }

    /**
     * Returns RESULT_OK with an empty intent. The error dialog's button below returns the same
     * code, so the caller cannot tell the two outcomes apart by result code.
     */
    @Override
    public void onUpgradeSuccess() {
        showToast("升级成功");

        Intent data = new Intent();
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The dialog is built once and reused on later failures; its button closes both the dialog and
     * the activity.
     */
    @Override
    public void showErrorMsg() {
        if (errorDialog == null) {
            errorDialog = new CustomDialog();
            errorDialog.setMessage("账号升级不成功,你可以重新登录进行升级");
            errorDialog.setMessageGravity(Gravity.LEFT);
            errorDialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    errorDialog.dismiss();
                    Intent data = new Intent();
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
            errorDialog.setLeftButtonText("我知道了");
        }
        // Showing a DialogFragment that is already added throws IllegalStateException, so repeated
        // failures while it is open leave the current one in place.
        if (!errorDialog.isVisible() && !errorDialog.isAdded()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            String tag = errorDialog.getClass().getSimpleName();
            errorDialog.show(fragmentManager, tag);
            VdsAgent.showDialogFragment(errorDialog, fragmentManager, tag);
        }
    }

    /**
     * Entry point the presenter uses when an image code is required; it also refreshes the picture
     * on an open dialog.
     */
    @Override
    public void setupImageVerifyCodeVisible(Bitmap codeBitMap) {

        showImageVerifyCode(codeBitMap);

    }

    /**
     * 风险提示
     */
    @Override
    public void showWarnRiskPrompt(String prompt) {

        showErrorHintDialog(prompt, null);

    }


    /**
     * The dialog and its listeners are created on first use. Later calls only replace the bitmap,
     * and they show the dialog only if it is not already added.
     */
    private void showImageVerifyCode(Bitmap codeBitMap) {
        if (imageCodeDialog == null) {
            imageCodeDialog = new InputImageCodeDlgFrag();
            imageCodeDialog.setOnConfirmClickListener(new InputImageCodeDlgFrag.OnConfirmClickListener() {
                @Override
                public void onClick(String CodeStr) {
                    // The dialog is dismissed before the SMS request is sent with the image code.
                    // If a new image is needed, the presenter can open it again through
                    // setupImageVerifyCodeVisible.
                    imageCodeDialog.dismiss();
                    showLoadingDialog(null);
                    getPresenter().getSmsCode(phoneNumberEdit.getText().toString(), CodeStr);
                }
            });
            imageCodeDialog.setImageClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Asks the presenter for a fresh image. If the answer comes back through
                    // setupImageVerifyCodeVisible, the bitmap on the open dialog is swapped
                    // without showing it twice.
                    getPresenter().getImageVerifyCode("yzt");
                }
            });
        }
        imageCodeDialog.setCodeBitmap(codeBitMap);

        if (!imageCodeDialog.isVisible() && !imageCodeDialog.isAdded()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            String tag = imageCodeDialog.getClass().getSimpleName();
            imageCodeDialog.show(fragmentManager, tag);
            VdsAgent.showDialogFragment(imageCodeDialog, fragmentManager, tag);
        }

    }


    /**
     * Stops a running countdown so its callbacks no longer update getCodeView after the activity
     * is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
        }
    }
}
