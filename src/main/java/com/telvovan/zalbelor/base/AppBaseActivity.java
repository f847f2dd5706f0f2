/*
 * Base activity for screens that pair with a presenter. It attaches the presenter in onCreate and
 * detaches it in onDestroy, implements the IBaseView calls for spinners, toasts and error dialogs,
 * reports pause and resume to MobclickAgent, and rechecks the stored theme skin on each resume.
 * Loading spinners never appear at once: a show call posts a runnable on mHandler after a delay,
 * and the matching hide call removes that runnable, so work that ends inside the delay never
 * flashes a dialog. Subclasses supply createPresenter and may override onFirstVisible and
 * themeSkinChanged.
 */
package com.telvovan.zalbelor.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.luojilab.component.componentlib.service.AutowiredService;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;
import com.telvovan.androidlib.base.BaseActivity;
import com.telvovan.lib.tracker.lifecycle.ITrackerHelper;
import com.telvovan.lib.tracker.lifecycle.ITrackerIgnore;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.activity.MainActivity;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.utils.SystemBarTintManager;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public abstract class AppBaseActivity<T> extends BaseActivity implements ITrackerHelper,ITrackerIgnore, IBaseView {

    /**
     * Null whenever no short spinner exists; each run of mDelayShowDialog builds a new one, and
     * dismissLoadingDialog sets it back to null.
     */
    protected AlertDialog mLoadingDialog;
    /**
     * Baseline that onResume compares with the stored preference to detect a skin change.
     */
    protected int mUsingThemeSkinLevel;         //当前皮肤级别
    protected final String CLASS_NAME = getClass().getSimpleName();

    private Runnable mDelayShowDialog;
    private Runnable mDelayShowLongDialog;
    /**
     * Created in onCreate without a Looper argument, so it binds to the main thread, and the
     * delayed spinner runnables run there.
     */
    private Handler mHandler;
    /**
     * Last toast shown, kept so showToast can cancel it before showing the next one.
     */
    private Toast mToast;
    private SystemBarTintManager mSystemBarTintManager;     //沉浸式状态Tint管理器
    /**
     * True until the first onStart of this instance.
     */
    private boolean mFirstVisible = true;
    /**
     * Any type may come from createPresenter; only BasePresenter instances are attached and
     * detached.
     */
    private T mBasePresenter;
    //是否避开手势密码校验
    private boolean mIsIgnoreGesturePsd = false;

    /**
     * mHandler and both spinner runnables are built before super.onCreate, so a show call made
     * during the base setup finds them ready; the presenter is created only after the status bar
     * setup, and the skin level is read last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //初始化依赖注入的框架
        AutowiredService.Factory.getInstance().create().autowire(this);
        mHandler = new Handler();
        initialLoadingDialog(); // 加载旋转圈
        initialLongLoadingDialog(); // 加载旋转圈
        super.onCreate(savedInstanceState);
        initTranslucentStatus();
        mBasePresenter = createPresenter();
        if (mBasePresenter instanceof BasePresenter) {
            ((BasePresenter) mBasePresenter).attachView(this);
        }
        // The skin at creation becomes the baseline for the onResume comparison.
        mUsingThemeSkinLevel = AppPreferences.getInstance(mContext).getUserThemeSkin();
    }

    /**
     * Locks every subclass to portrait.
     */
    @Override
    protected void setupBaseActivityOptions() {
        //固定竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each onPause report here pairs with the onResume report below.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Example: created at level 1, the user picks level 2 on another screen; on return
        // newSkinLevel is 2, which differs from 1, so the field becomes 2 and themeSkinChanged(2)
        // runs once; later resumes at level 2 do nothing.
        int newSkinLevel = AppPreferences.getInstance(mContext).getUserThemeSkin();
        if (newSkinLevel != mUsingThemeSkinLevel) {
            mUsingThemeSkinLevel = newSkinLevel;
            themeSkinChanged(mUsingThemeSkinLevel);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs once per instance; a recreated activity is a new instance and calls onFirstVisible
        // again.
        if (mFirstVisible) {
            mFirstVisible = false;
            onFirstVisible();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes a pending short-spinner runnable and dismisses a visible spinner, so a dialog
        // posted just before the activity left the screen does not appear later; the long spinner
        // is not touched here.
        dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        // Detach and drop the reference before super.onDestroy, so the presenter no longer holds
        // this activity as its view.
        if (mBasePresenter != null && mBasePresenter instanceof BasePresenter) {
            ((BasePresenter) mBasePresenter).detachView();
            mBasePresenter = null;
        }
        super.onDestroy();
    }

    /**
     * Rx订阅在DESTROY生命周期自动解绑
     */
    @Override
    public LifecycleTransformer bindRxRecycleEvent() {
        // Subscriptions composed with this transformer end when the activity reaches DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * False until ignoreGesturePsd is called; it never returns to false for this instance.
     */
    public boolean isIgnoreGesturePsd() {
        return mIsIgnoreGesturePsd;
    }

    @Override
    public Activity getContext() {
        return this;
    }

    /**
     * Empty by default; subclasses override it to show an offline state.
     */
    @Override
    public void showNoNetworkStatus() {
    }

    /**
     * 显示处理过程旋转圈dialog
     */
    @Override
    public synchronized void showLoadingDialog(String msg) {
        // The message is ignored; the spinner always uses the same layout.
        showLoadingDialog();
    }

    @Override
    public synchronized boolean hideLoadingDialog() {
        dismissLoadingDialog();
        // Returns true whether or not a spinner was pending or visible.
        return true;
    }

    @Override
    public void showLongLoadingDialog(String msg) {
        showLongLoadingDialog();
    }

    @Override
    public boolean hideLongLoadingDialog() {
        dismissLongLoadingDialog();
        return true;
    }

    @Override
    public void showToast(String msg) {
        // Cancelling the previous toast first keeps rapid calls from queuing toasts; the new toast
        // is centered, and VdsAgent.showToast reports it after it is shown.
        hideToast();
        mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
        VdsAgent.showToast(mToast);
    }

    @Override
    public void hideToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    @Override
    public void showErrorHintDialog(String msg, View.OnClickListener rightListener) {
        // The left button always dismisses the dialog. With a null rightListener the left button
        // gets its own label; otherwise the right button runs rightListener.
        final CustomDialog dialog = new CustomDialog();
        dialog.setMessage(msg);
        dialog.setLeftButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        if (rightListener != null) {
            dialog.setRightButtonListener(rightListener);
        } else {
            dialog.setLeftButtonText("我知道了");
        }
        dialog.setMessageGravity(Gravity.LEFT);
        // Shown through the support FragmentManager and tagged with the dialog's simple class
        // name.
        FragmentManager fragmentManager = AppBaseActivity.this.getSupportFragmentManager();
        String tag = dialog.getClass().getSimpleName();
        dialog.show(fragmentManager, tag);
        VdsAgent.showDialogFragment(dialog, fragmentManager, tag);
    }


    @Override
    public FragmentManager getViewFragmentManager() {
        return getSupportFragmentManager();
    }

    /**
     * 获取状态栏着色管理者 沉浸式代码
     */
    public SystemBarTintManager getSystemBarTintManager() {
        // Null until initTranslucentStatus runs in onCreate.
        return mSystemBarTintManager;
    }

    /**
     * 避开手势密码校验
     */
    public void ignoreGesturePsd() {
        mIsIgnoreGesturePsd = true;
    }

    /**
     * 初始化延迟显示旋转圈的runnable，在200毫秒之后show
     * 200毫秒内调用dismissLoadingDialog会删掉runnable，旋转圈就不再显示
     */
    private void initialLoadingDialog() {
        // Each run builds a new dialog and overwrites mLoadingDialog; the dialog is not shown
        // while the activity is finishing, and cancelling it finishes this activity unless it is
        // MainActivity.
        mDelayShowDialog = new Runnable() {
            public void run() {
                mLoadingDialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_TRADITIONAL).create();
                // Touching outside does not cancel, so only a cancel such as the back key reaches
                // the listener below.
                mLoadingDialog.setCanceledOnTouchOutside(false);
                /**Activity正在结束时不显示旋转圈**/
                if (!isFinishing()) {
                    mLoadingDialog.show();
                    VdsAgent.showDialog((Dialog) mLoadingDialog);
                }
                mLoadingDialog.setContentView(R.layout.dialog_common_loading);
                mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        //取消旋转圈 给本页Activity finish
                        if (!(AppBaseActivity.this instanceof MainActivity))
                        AppBaseActivity.this.finish();
                    }
                });
            }
        };
    }

    /**
     * Null when no long spinner exists; set by mDelayShowLongDialog and cleared by
     * dismissLongLoadingDialog.
     */
    protected AlertDialog mLongLoadingDialog;

    private void initialLongLoadingDialog() {
        mDelayShowLongDialog = new Runnable() {
            public void run() {
                // Unlike the short spinner, a run does nothing while a long dialog already exists.
                if (mLongLoadingDialog == null) {
                    mLongLoadingDialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_TRADITIONAL).create();
                    mLongLoadingDialog.setCanceledOnTouchOutside(false);
                    /**Activity正在结束时不显示旋转圈**/
                    if (!isFinishing()) {
                        mLongLoadingDialog.show();
                        VdsAgent.showDialog((Dialog) mLongLoadingDialog);
                    }
                    mLongLoadingDialog.setContentView(R.layout.dialog_common_loading);
                    mLongLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            //取消旋转圈 给本页Activity finish
                            if (!(AppBaseActivity.this instanceof MainActivity))
                                AppBaseActivity.this.finish();
                        }
                    });
                }
            }
        };
    }

    /**
     * 显示加载中...弹窗
     */
    private synchronized void showLoadingDialog() {
        // Skipped while a short spinner is visible; otherwise any pending runnable and hidden
        // dialog are cleared and a new show is posted. Example: show at 0 ms and hide at 150 ms
        // removes the runnable, so nothing appears; hide at 250 ms dismisses the dialog that
        // appeared at 200 ms.
        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
            dismissLoadingDialog();
            mHandler.postDelayed(mDelayShowDialog, 200);
        }
    }

    /**
     * 隐藏加载中...弹窗
     */
    private synchronized void dismissLoadingDialog() {
        //不管有没有显示出来，都要remove相应的runnable
        mHandler.removeCallbacks(mDelayShowDialog);
        // Null means the runnable had not run yet, so removing it above was enough.
        if (mLoadingDialog == null)
            return;
        mLoadingDialog.dismiss();
        mLoadingDialog = null;
    }

    private synchronized void showLongLoadingDialog() {
        // Follows the showLoadingDialog pattern for the long spinner with a 300 ms delay.
        if (mLongLoadingDialog == null || !mLongLoadingDialog.isShowing()) {
            dismissLoadingDialog();
            mHandler.postDelayed(mDelayShowLongDialog, 300);
        }
    }

    /**
     * 隐藏加载中...弹窗
     */
    private synchronized void dismissLongLoadingDialog() {
        //不管有没有显示出来，都要remove相应的runnable
        mHandler.removeCallbacks(mDelayShowLongDialog);
        // Null means the long runnable had not run yet, so removing it above stopped the show.
        if (mLongLoadingDialog == null)
            return;
        mLongLoadingDialog.dismiss();
        mLongLoadingDialog = null;
    }

    /**
     * 初始化(沉浸式代码块)
     */
    protected void initTranslucentStatus() {
        // Called from onCreate after super.onCreate; turns on a translucent status bar with a
        // transparent tint.
        mSystemBarTintManager = new SystemBarTintManager(mContext);
        // 开启透明状态栏
        mSystemBarTintManager.setTranslucentStatus(true,mContext);
        //打开状态栏渲染
        mSystemBarTintManager.setStatusBarTintEnabled(true);
        //设置状态栏着色颜色
        mSystemBarTintManager.setStatusBarTintColor(Color.TRANSPARENT);
    }
    /**
     * 获取当前Presenter
     */
    protected T getPresenter() {
        // Null if createPresenter returned null, or after onDestroy.
        return mBasePresenter;
    }

    /**
     * activity 第一次可见
     */
    protected void onFirstVisible() {

    }

    /**
     * 当前皮肤改变时，作出相应改动。(重写以响应皮肤改变)
     * <p>
     * 注意！创建实例时不会调用该方法，只在onResume检测到皮肤级别变化时调用
     */
    @SuppressWarnings("WeakerAccess")
    public void themeSkinChanged(int newSkinLevel) {
        // onResume stores the new level before calling this, so the base body only repeats that
        // assignment; overrides react to the change.
        mUsingThemeSkinLevel = newSkinLevel;
    }

    /**
     * 创建基类Presenter
     */
    protected abstract T createPresenter();

    @Nullable
    @Override
    public String getTrackName(Context context) {
        // Tracker defaults: no name, no properties, and the screen is not ignored.
        return null;
    }

    @Nullable
    @Override
    public Map<String, ?> getTrackProperties(Context context) {
        return null;
    }

    @Override
    public boolean isIgnored() {
        return false;
    }

}
