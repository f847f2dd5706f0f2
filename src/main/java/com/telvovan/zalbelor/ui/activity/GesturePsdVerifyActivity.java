/*
 * Checks the stored gesture pattern before letting the user through, either after a normal launch
 * or when raised as a popup through the input_is_popup extra. A finished pattern is compared with
 * the presenter's stored one. A match resets the error count and returns RESULT_OK, while a miss
 * lowers the remaining tries and either shows a hint or logs out. The presenter calls back through
 * the view methods to enable the pad and set hint text. onStart and onStop start and cancel a
 * freeze countdown computed from a stored start time.
 */
package com.telvovan.zalbelor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gesturepsd.Lock9View;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IGesturePsdVerifyContract;
import com.telvovan.zalbelor.model.presenter.GesturePsdVerifyPresenter;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;

import rx.Subscription;

/**
 * 手势密码校验
 */
public class GesturePsdVerifyActivity extends AppBaseActivity implements IGesturePsdVerifyContract.IGesturePsdView {
    private Lock9View lockView;//手势密码锁
    private Lock9View thumbLockView;//手势密码缩略图
    private TextView errorHintView;//错误提示标签
    private TextView loginNameView;//登录名标签
    private LinearLayout titleLayout;
    private LinearLayout extendFunctionLayout;
    /**
     * Assigned only when onStart finds freeze time left; otherwise it keeps whatever it held
     * before.
     */
    private Subscription freezeSubscription;//冻结倒计时订阅
    /**
     * True when this screen is raised over the app from the popup extra; changes back handling,
     * visible controls and exit animation.
     */
    private boolean isPopup;

    @Override
    protected Object createPresenter() {
        return createGesturePsdPresenter();
    }

    /**
     * Overridable factory; every later use casts getPresenter to this contract type.
     */
    protected IGesturePsdVerifyContract.GesturePsdPresenter createGesturePsdPresenter() {
        return new GesturePsdVerifyPresenter(this);
    }

    @Override
    protected void initVariables() {
        // Defaults to false, so a launch without the extra gets normal mode: a visible title bar,
        // plain back handling and the default exit transition.
        isPopup = getIntent().getBooleanExtra("input_is_popup", false);
        // Keeps this verify screen from triggering another gesture check on top of itself.
        ignoreGesturePsd();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_gesture_psd_verify;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();

        extendFunctionLayout = (LinearLayout) findViewFromLayout(R.id.ll_ExtendFunction);
        thumbLockView = (Lock9View) findViewFromLayout(R.id.lock_GesturePsdThumb);
        lockView = (Lock9View) findViewFromLayout(R.id.lock_GesturePsd);
        errorHintView = (TextView) findViewFromLayout(R.id.tv_ErrorHint);
        loginNameView = (TextView) findViewFromLayout(R.id.tv_LoginName);
        TextView forgetView = (TextView) findViewFromLayout(R.id.tv_ForgetGesturePsd);
        TextView switchView = (TextView) findViewFromLayout(R.id.tv_SwitchAccount);

        lockView.setOnFinishListener(createVerifyCallback());

        // One listener serves both option texts and branches on the clicked view id.
        View.OnClickListener listener = createOptionClickListener();
        forgetView.setOnClickListener(listener);
        switchView.setOnClickListener(listener);
    }

    private void initTitleBar() {
        // Kept as a field because onFirstVisible toggles its visibility by mode.
        titleLayout = (LinearLayout) findViewFromLayout(R.id.rl_Title);

        TextView titleView = (TextView) findViewFromLayout(com.renrun.aphone.app.R.id.tv_TitleName);
        titleView.setText("校验手势密码");

        ImageView leftView = (ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left);
        // The back icon calls onBackPressed, so in popup mode it moves the task to the background
        // instead of closing this screen.
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Popup mode hides the title bar and shows forget and switch account options; normal entry
        // does the reverse.
        if (isPopup) {
            //监听到手势密码界面弹出
            extendFunctionLayout.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden views' space in the layout, so the pad
            // does not shift between the two modes.
            titleLayout.setVisibility(View.INVISIBLE);
        } else {
            //正常进入手势密码界面
            extendFunctionLayout.setVisibility(View.INVISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
        }
        // The login name is read from the presenter once, on first visibility, not on every
        // onStart.
        loginNameView.setText(((IGesturePsdVerifyContract.GesturePsdPresenter) getPresenter()).getLoginName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Wall-clock time is compared with the stored start, so a change to the device clock
        // changes the computed remainder.
        long currentTime = System.currentTimeMillis();
        AppPreferences preferences = AppPreferences.getInstance(mContext);
        long freezeStartTime = preferences.getGestureFreezeTime();
        long interval = currentTime - freezeStartTime;
        // Treated as seconds, matching the interval / 1000 conversion below.
        int duration = getResources().getInteger(R.integer.GESTURE_PSD_FREEZE_TIME);
        // Seconds of freeze left. Example: duration 60 and 45000 ms since the freeze start gives
        // 60 - 45 = 15, so a 15 second countdown restarts.
        int remain = duration - (int) (interval / 1000);
        // Zero or negative means the freeze has passed, so no countdown starts and the pad keeps
        // its current enabled state.
        if (remain > 0) {
            // The presenter runs the countdown and returns its Subscription so this screen can
            // cancel it in onStop.
            freezeSubscription = ((IGesturePsdVerifyContract.GesturePsdPresenter) getPresenter()).startFreezeGestureCount(remain);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the countdown while hidden; onStart recomputes the remainder from the stored start
        // time, so none is lost.
        if (freezeSubscription != null)
            freezeSubscription.unsubscribe();
    }

    @Override
    public void setGesturePsdEnable(boolean isEnable) {
        // Called from the presenter; this is the only place this screen changes the pad's enabled
        // state.
        lockView.setEnabled(isEnable);
    }

    @Override
    public void setErrGesturePsdHint(String message) {
        // Same raw ARGB error color as the set screen, while the normal hint below uses the gray
        // resource.
        errorHintView.setTextColor(-239568);
        errorHintView.setText(message);
    }

    @Override
    public void setNormalGesturePsdHint(String message) {
        errorHintView.setTextColor(getResources().getColor(R.color.textDefaultGrayColor2));
        errorHintView.setText(message);
    }

    @Override
    public void backToHomeWithLogout() {
        ((IGesturePsdVerifyContract.GesturePsdPresenter) getPresenter()).clearLoginInfo();
        // Login info is cleared before the main page opens with argument 0, and finish then closes
        // this screen without setting a result.
        ActivityNavigator.openMainPage((Context) mContext, 0);
        finish();
    }

    private View.OnClickListener createOptionClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing in this listener navigates or finishes the screen; it only calls the
                // presenter.
                switch (view.getId()) {
                    // Forget and switch account both log out the current account.
                    case R.id.tv_ForgetGesturePsd:
                    case R.id.tv_SwitchAccount:
                        //登出当前账户
                        ((IGesturePsdVerifyContract.GesturePsdPresenter) getPresenter()).logout();
                        ((IGesturePsdVerifyContract.GesturePsdPresenter) getPresenter()).clearLoginInfo();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private Lock9View.OnFinishCallBack createVerifyCallback() {
        return new Lock9View.OnFinishCallBack() {
            @Override
            public void onFinish(String psd) {
                // Compared against the stored pattern from the presenter; a match resets the
                // stored error count before returning RESULT_OK.
                if (psd.equals(((IGesturePsdVerifyContract.GesturePsdPresenter) getPresenter()).getGesturePsd())) {
                    //用户密码正确
                    //重置本地手势密码错误次数
                    ((IGesturePsdVerifyContract.GesturePsdPresenter) getPresenter()).resetLocalGesturePsdRetryCount();

                    // RESULT_OK tells the caller that started this screen for a result that
                    // verification passed, and finish then applies the popup animation when
                    // needed.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // The presenter returns the remaining tries after this failure; 0 or less
                    // means the limit is reached.
                    int retryCount = ((IGesturePsdVerifyContract.GesturePsdPresenter) getPresenter()).reduceGesturePsdRetryCount();
                    // At the limit the account is logged out; the screen itself is not finished
                    // here.
                    if (retryCount <= 0) {
                        //密码错误次数超限
                        ((IGesturePsdVerifyContract.GesturePsdPresenter) getPresenter()).logout();
                        showToast("手势密码输错次数超限，已退出当前账户");
                    } else {
                        //密码错误次数未超限
                        String hint = "密码错误，还有" + retryCount + "次机会";
                        // Example: a return of 3 shows the error hint with 3 as the remaining
                        // chances; a return of 0 would have taken the logout branch instead.
                        setErrGesturePsdHint(hint);
                    }
                    // The wrong pattern is marked as error on the pad in both branches.
                    lockView.setErrorNodes(psd, 0);
                }
            }
        };
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 101 opens the main page and closes this screen whatever the result code
            // is.
            case 101:
                ActivityNavigator.openMainPage((Context) mContext, 0);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (isPopup) {
            // In popup mode back sends the whole task to the background so the check cannot be
            // skipped by closing only this screen.
            moveTaskToBack(true);
        } else {
            // The default handling finishes the screen without setting a result, so a caller
            // waiting for one sees RESULT_CANCELED.
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (isPopup) {
            // The slide out animation is used only in popup mode; normal entry keeps the default
            // transition.
            overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_to_bottom);
        }
    }
}
