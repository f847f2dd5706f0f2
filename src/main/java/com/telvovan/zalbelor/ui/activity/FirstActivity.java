/*
 * Launch screen that first prepares the hybrid web directory and asks for storage permission. When
 * granted, it initialises the WebView pool; when denied, it offers a shortcut to the app's
 * settings page. On first visibility it drops the status-bar tint in its fullscreen window and has
 * the presenter load an image, start a countdown and fetch ad data, plus user data when logged in.
 * The contract callbacks switchSecondImage and setupCountdownBtn update the image and skip button.
 * gotoNextActivity routes to the guide, the gesture check or the main page, and onActivityResult
 * resumes routing when the ad page or gesture check returns.
 */
package com.telvovan.zalbelor.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IFirstActivityContract;
import com.telvovan.zalbelor.model.presenter.FirstActivityPresenter;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;

import org.apache.cordova.CordovaSetup;

import rx.Observer;

public class FirstActivity extends AppBaseActivity implements IFirstActivityContract.IFirstActivityView {

    /**
     * Request codes tell apart the two activities started for a result; being compile-time
     * constants, they serve as case labels in onActivityResult.
     */
    private final int requestCodeAd = 101;
    private final int requestCodeGesture = 102;
    private ImageView secondImage;
    private TextView countdownText;

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestStoragePermission();
    }

    private void requestStoragePermission() {
        //检查混合框架所需的sdcard权限
        //初始化
        CordovaSetup cordovaSetup = new CordovaSetup(this);
        // The www directory is ensured before the permission prompt, so it happens whether or not
        // storage access is granted.
        cordovaSetup.ensureWwwDir();
        RxPermissions rxPermissions = new RxPermissions(FirstActivity.this);
        // RxPermissions emits one Boolean for this single permission; onCompleted and onError are
        // empty, so an error in the request shows nothing to the user.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        handlePermissionResult(granted);
                    }

                    public void handlePermissionResult(Boolean bGranted) {
                        if (bGranted) {
                            // Only on a grant is the WebView pool initialised, and it receives the
                            // application context rather than the activity.
                            org.apache.cordova.pool.WebViewPool.getInstance().init(getApplicationContext());
                        } else {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                            dialog.setTitle("注意");
                            dialog.setMessage("当前应用缺少读取sdCard权限。\n\n请点击设置-权限-打开所需权限");
                            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                    dialog.dismiss();
                                }
                            });
                            dialog.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                    Intent intent = new Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // The details-settings action needs the package URI, e.g. a
                                    // package named a.b gives package:a.b, which opens this app's
                                    // own settings page.
                                    Uri uri = Uri.parse("package:"
                                            + getPackageName());
                                    intent.setData(uri);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            VdsAgent.showAlertDialogBuilder(dialog, dialog.show());
                        }
                    }
                });
    }

    @Override
    protected void initVariables() {
        ignoreGesturePsd();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_first;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        secondImage = (ImageView) findViewFromLayout(R.id.iv_ImageShow);
        countdownText = (TextView) findViewFromLayout(R.id.tv_Countdown);
    }

    protected IFirstActivityContract.FirstActivityPresenter newPresenter() {
        return new FirstActivityPresenter(this);
    }


    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Tint is switched off before the presenter calls start, matching the fullscreen window
        // set in setupBaseActivityOptions.
        setStatusBarTint();
        ((IFirstActivityContract.FirstActivityPresenter) getPresenter()).getSecondImageInfo();
        ((IFirstActivityContract.FirstActivityPresenter) getPresenter()).startSwitchTask();
        ((IFirstActivityContract.FirstActivityPresenter) getPresenter()).getBidListAdInfo();
        // User info is requested only when AppPreferences reports a logged-in user.
        if (AppPreferences.getInstance(mContext).isLoggedIn()) {
            ((IFirstActivityContract.FirstActivityPresenter) getPresenter()).getUserInfo();
        }
    }

    private void setStatusBarTint() {
        //去除默认的状态栏颜色
        getSystemBarTintManager().setStatusBarTintEnabled(false);
    }

    @Override
    protected void setupBaseActivityOptions() {
        super.setupBaseActivityOptions();
        // Set in setupBaseActivityOptions so the window is fullscreen as part of the base
        // activity's own setup.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void gotoNextActivity() {
        AppPreferences appPreferences = AppPreferences.getInstance(mContext);
        int versionCode = CommonUtils.getVersionCode((Context) mContext);
        // record is the value from getOrSetAppVersionCode; a mismatch with the installed code, or
        // a first use, routes to the guide, e.g. record 5 and installed 6 opens the guide.
        int record = appPreferences.getOrSetAppVersionCode(versionCode);
        if (appPreferences.checkFirstUse() || versionCode != record) {
            if (appPreferences.isLoggedIn()) {
                //如果已经登录，直接更新登陆状态
                appPreferences.updateLoginState();
            }
            // Storing the installed code means a later launch of the same version matches record
            // and skips the guide unless checkFirstUse says otherwise.
            appPreferences.setAppVersionCode(versionCode);
            //更新或安装后第一次使用
            ActivityNavigator.openGuide(mContext);
            finish();
        } else {
            // The gesture path does not finish here; this screen waits for the result under
            // requestCodeGesture, and onActivityResult finishes it.
            if (((IFirstActivityContract.FirstActivityPresenter) getPresenter()).hasGesturePsd()) {
                //再次进入app，是否启用手势密码登录
                ActivityNavigator.openGesturePsdVerify(mContext, true, requestCodeGesture);
            } else {
                ActivityNavigator.openMainPage((Context) mContext, 0);
                finish();
            }
        }
    }

    @Override
    public void switchSecondImage(Bitmap bitmap) {
        // Each new bitmap is animated in and gets fresh listeners, and the image listener reads
        // the presenter's target URL at click time.
        secondImage.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.first_activity_switch_image));
        secondImage.setImageBitmap(bitmap);
        secondImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String targetUrl = ((IFirstActivityContract.FirstActivityPresenter) getPresenter()).getTargetUrl();
                // A null or empty URL leaves the image inert; otherwise the countdown is cancelled
                // before the page opens under requestCodeAd.
                if (!TextUtils.isEmpty(targetUrl)) {
                    ((IFirstActivityContract.FirstActivityPresenter) getPresenter()).cannelCountdown();
                    ActivityNavigator.openUrl(mContext, targetUrl, requestCodeAd);

                }
            }
        });
        countdownText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ((IFirstActivityContract.FirstActivityPresenter) getPresenter()).cannelCountdown();
                // Skipping cancels the countdown first, then routes at once without waiting for
                // it.
                gotoNextActivity();
            }
        });
    }

    @Override
    public void setupCountdownBtn(int countdown) {
        countdownText.setVisibility(View.VISIBLE);
        // The visibility change is reported to VdsAgent in addition to being applied.
        VdsAgent.onSetViewVisibility((View) countdownText, View.VISIBLE);
        // The label is the skip text followed by the given count, e.g. a count of 3 shows 跳过 3.
        countdownText.setText("跳过 " + countdown);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case requestCodeGesture:
                // Only RESULT_OK from the gesture check opens the main page; this screen finishes
                // in either case.
                if (resultCode == RESULT_OK) {
                    ActivityNavigator.openMainPage((Context) mContext, 0);
                }
                finish();
                break;
            case requestCodeAd:
                // Returning from the ad page, whatever the result code, resumes the normal
                // routing.
                gotoNextActivity();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        ((IFirstActivityContract.FirstActivityPresenter) getPresenter()).cannelCountdown();
        super.onDestroy();
    }
}
