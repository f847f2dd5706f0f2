/*
 * Screen for changing the gesture password, run as a two-stage state machine inside the Lock9View
 * finish callback. First it checks the entered gesture against the presenter's stored one, using
 * up a retry for each miss. Once that matches, it asks for a new gesture twice, checks its length
 * and that both entries agree, saves it through the presenter and closes. The thumb lock view only
 * mirrors patterns drawn on the main view. A freeze countdown kept in preferences is started
 * through the presenter in onStart and cancelled in onStop.
 */
package com.telvovan.zalbelor.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gesturepsd.Lock9View;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IGesturePsdMofifyContract;
import com.telvovan.zalbelor.model.presenter.GesturePsdModifyPresenter;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;

import rx.Subscription;

public class GesturePsdModifyActivity extends AppBaseActivity implements IGesturePsdMofifyContract.IGesturePsdView {
    private Lock9View thumbLockView;
    private Lock9View lockView;
    private TextView hintText;
    private TextView phoneText;
    /**
     * Null at first, set to the first new gesture that passes the length check, and reset to ""
     * after a mismatch. TextUtils.isEmpty treats both null and "" as no first entry yet.
     */
    private String firstGesture;
    /**
     * Only assigned when onStart finds freeze time left, and kept so onStop can cancel it.
     */
    private Subscription freezeSubscription;
    /**
     * False while the old gesture is checked; true once it matched and a new one is being entered.
     */
    private boolean modifying;

    @Override
    protected Object createPresenter() {
        // Routes presenter creation through newPresenter, so a subclass can supply a different
        // presenter by overriding that one method.
        return newPresenter();
    }

    protected IGesturePsdMofifyContract.GesturePsdPresenter newPresenter() {
        return new GesturePsdModifyPresenter(this);
    }

    @Override
    protected void initVariables() {
        modifying = false;
        // This screen handles gesture input itself, so the base lock must not appear over it.
        ignoreGesturePsd();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_gesture_psd_modify;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();

        thumbLockView = (Lock9View) findViewFromLayout(R.id.lock_GesturePsdThumb);
        lockView = (Lock9View) findViewFromLayout(R.id.lock_GesturePsd);
        hintText = (TextView) findViewFromLayout(R.id.tv_GesturePsdHint);
        phoneText = (TextView) findViewFromLayout(R.id.tv_UserPhoneNum);
        // Only the main lock view takes input. The thumb view is changed only by showErrorGesture
        // and showNewGesture.
        lockView.setOnFinishListener(createFinishCallback());
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Opens in the check stage, asking for the original gesture password.
        setNormalGesturePsdHint("请输入原手势密码");
        String phoneNum = ((IGesturePsdMofifyContract.GesturePsdPresenter) getPresenter()).getUserPhoneNum();
        // Only characters 3 to 7 of the phone number are passed for masking.
        phoneText.setText(CommonUtils.maskString(phoneNum, 3, 7));
    }

    private void initTitleBar() {
        TextView nameView;
        ImageView leftView;

        nameView = (TextView) findViewFromLayout(com.renrun.aphone.app.R.id.tv_TitleName);
        nameView.setText("修改手势密码");

        leftView = (ImageView)findViewById(com.renrun.aphone.app.R.id.iv_Left);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The title bar back arrow acts the same as the system back key.
                onBackPressed();
            }
        });
    }

    /**
     * The freeze countdown restarts from the stored freeze time on every return to the foreground.
     * For example, a freeze time of 300 seconds frozen 120 seconds ago leaves 180 seconds; zero or
     * less means no freeze.
     */
    @Override
    protected void onStart() {
        super.onStart();
        long currentTime = System.currentTimeMillis();
        long frozenTime = AppPreferences.getInstance(mContext).getGestureFreezeTime();
        // The stored freeze time is in milliseconds, and the elapsed time is cut down to whole
        // seconds by integer division. So 120.9 seconds counts as 120, and the result is
        // subtracted from the resource value in seconds.
        int spareTime = getResources().getInteger(
                R.integer.GESTURE_PSD_FREEZE_TIME) - (int)((currentTime - frozenTime) / 1000);
        if (spareTime > 0 ) {
            freezeSubscription = ((IGesturePsdMofifyContract.GesturePsdPresenter) getPresenter()).startFreezeGestureCount(spareTime);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the countdown while the activity is not visible; onStart starts a new one.
        if (freezeSubscription != null) {
            freezeSubscription.unsubscribe();
        }
    }

    @Override
    public void setGesturePsdEnable(boolean enable) {
        // Only the main lock view is toggled, so the thumb view never takes input either way.
        lockView.setEnabled(enable);
    }

    @Override
    public void setErrGesturePsdHint(String hint) {
        // Error hints use a fixed colour value, while normal hints take their colour from
        // resources.
        hintText.setTextColor(0xfffc5830);
        hintText.setText(hint);
    }

    @Override
    public void setNormalGesturePsdHint(String hint) {
        hintText.setTextColor(getResources().getColor(R.color.textDefaultGrayColor2));
        hintText.setText(hint);
    }

    private void showErrorGesture(String gesturePsd) {
        // The thumb view is reset first, so a new gesture shown there from an earlier first entry
        // is replaced by the rejected pattern.
        thumbLockView.reset();
        thumbLockView.setErrorNodes(gesturePsd, 0);
        lockView.setErrorNodes(gesturePsd, 0);
    }

    private void showNewGesture(String gesturePsd) {
        thumbLockView.reset();
        // Clears the drawing area for the second entry while the thumb view keeps the first
        // gesture on show.
        lockView.reset();
        thumbLockView.setActiveNodes(gesturePsd);
    }

    private Lock9View.OnFinishCallBack createFinishCallback() {
        return new Lock9View.OnFinishCallBack() {
            @Override
            public void onFinish(String password) {
                String hint;
                // New gestures must be at least the configured minimum length and entered twice
                // the same way before saving.
                if (modifying) {
                    int psdMinLength = getResources().getInteger(R.integer.MIN_GESTURE_PSD_LENGTH);
                    // With a minimum of 4, for example, a password string of length 3 is rejected
                    // here and never becomes firstGesture.
                    if (password.length() < psdMinLength) {
                        hint = "手势密码长度不能小于" + psdMinLength + "位";
                        setErrGesturePsdHint(hint);
                        showErrorGesture(password);
                    } else {
                        if (TextUtils.isEmpty(firstGesture)) {
                            firstGesture = password;
                            setNormalGesturePsdHint("请再次输入手势密码");
                            showNewGesture(password);
                        } else {
                            // For example, a first entry "1235" followed by "1253" fails here. The
                            // next entry is then taken as a new first gesture.
                            if (!firstGesture.equals(password)) {
                                hint = "两次输入的手势密码不一致，请重新输入";
                                setErrGesturePsdHint(hint);
                                showErrorGesture(password);
                                // A mismatch clears the first gesture, so the user must enter both
                                // gestures again.
                                firstGesture = "";
                            } else {
                                ((IGesturePsdMofifyContract.GesturePsdPresenter) getPresenter()).saveGesturePsd(password);
                                // The save call's result is not checked before the activity
                                // closes.
                                finish();
                            }
                        }
                    }
                } else {
                    // Each wrong old gesture uses up one retry; at zero the account is logged out
                    // and the main page opens, but this activity is not finished here.
                    if (!password.equals(((IGesturePsdMofifyContract.GesturePsdPresenter) getPresenter()).getGesturePsd())) {
                        // The hint shows the count that comes back from this call. If it returns
                        // 2, the hint reports two retries left; at 0 or below the logout branch
                        // runs instead.
                        int retryCount = ((IGesturePsdMofifyContract.GesturePsdPresenter) getPresenter()).reduceGesturePsdRetryCount();
                        if (retryCount <= 0) {
                            ((IGesturePsdMofifyContract.GesturePsdPresenter) getPresenter()).logout();
                            showToast("手势密码输错次数超限，已退出当前账户");
                            ActivityNavigator.openMainPage((Context) mContext, 0);
                        } else {
                            hint = "手势密码校验错误，还有" + retryCount + "次重试机会";
                            setErrGesturePsdHint(hint);
                        }
                        // Reached on every wrong gesture, including after logout, so the rejected
                        // pattern is always marked on the main view.
                        lockView.setErrorNodes(password, 0);
                    } else {
                        ((IGesturePsdMofifyContract.GesturePsdPresenter) getPresenter()).resetLocalGesturePsdRetryCount();
                        modifying = true;
                        setNormalGesturePsdHint("请输入新的手势密码");
                        lockView.reset();
                    }
                }
            }
        };
    }
}
