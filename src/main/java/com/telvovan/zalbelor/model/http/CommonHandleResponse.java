/*
 * Turns a stream of BaseBean responses into one that fails on any business code other than
 * success, and reacts to selected failures on screen. The map step raises ResponseException for
 * rejected codes. The retryWhen step then logs every error and runs side effects keyed on the
 * code: logout, relogin dialog or login page, risk and edit-loan dialogs, or the maintenance
 * notice for HTTP 999. It then re-emits the same error, so the subscriber still gets onError and
 * no resubscription happens. Risk and edit-loan dialogs belong to one handler, while the
 * maintenance and relogin guards are static and shared by all handlers.
 */
package com.telvovan.zalbelor.model.http;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;

import com.telvovan.lib.tracker.Tracker;
import com.telvovan.login.WDLoginSDK;
import com.telvovan.zalbelor.base.BaseBean;
import com.telvovan.zalbelor.model.bean.LoginStatusEventBean;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.FirstActivity;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.functions.Func1;

/**
 * @desc HTTP 请求返回操作封装
 */
public class CommonHandleResponse implements Observable.Transformer {
    /**
     * Cast from the constructor argument; every dialog is shown through its support fragment
     * manager, and it is the target of finish() and page navigation.
     */
    private FragmentActivity activity;
    private CustomDialog riskDialog;
    private CustomDialog editLoanDialog;

    /**
     * Set once and never cleared, so the maintenance notice appears at most once per process
     * across all handler instances.
     */
    private static boolean maintenanceDialogShown;
    /**
     * Shared guard against stacking relogin dialogs; cleared only when the user taps the relogin
     * button.
     */
    private static boolean reloginDialogShown;

    /**
     * Carries the server's result code in r and its message in m; m is public and may be blanked
     * by the error handler before the subscriber sees it.
     */
    public static class ResponseException extends RuntimeException {

        public String m;
        public int r;

        public ResponseException() {
        }

        public ResponseException(String message) {
            super(message);
            this.m = message;
        }

        public ResponseException(int code, String message) {
            super(message);
            this.r = code;
            this.m = message;
        }
    }


    @Override
    public Object call(Object observable) {
        // Unchecked cast: the transformer must only be composed onto streams of BaseBean,
        // otherwise map fails with ClassCastException at the first item.
        return handleResponse((Observable<BaseBean>) observable);
    }

    public CommonHandleResponse(Activity activity) {
        // Throws ClassCastException if the activity is not a FragmentActivity.
        this.activity = (FragmentActivity) activity;
    }

    public Observable<BaseBean> handleResponse(Observable<BaseBean> observable) {
        return applyErrorHandling(observable);
    }

    private Observable<BaseBean> applyErrorHandling(final Observable<BaseBean> observable) {
        return observable.map(new Func1<BaseBean, BaseBean>() {
            @Override
            public BaseBean call(BaseBean baseBean) {
                return checkResponse(baseBean);
            }

            public BaseBean checkResponse(BaseBean response) {
                // Code 1 is success, and 314160 is the value the offline cache interceptor in
                // RetrofitUtils writes into r, so cached replies also pass. Any other code, e.g.
                // -70001, becomes a ResponseException that flows into retryWhen below.
                if (response.r != 1 && response.r != 314160) {
                    throw new ResponseException(response.r, response.m);
                }
                return response;
            }
        }).retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
            @Override
            public Observable<?> call(Observable<? extends Throwable> observable) {
                return handleRetry(observable);
            }

            public Observable<?> handleRetry(Observable<? extends Throwable> attempts) {
                return attempts.flatMap(new Func1<Throwable, Observable<?>>() {
                    @Override
                    public Observable<?> call(Throwable throwable) {
                        return handleError(throwable);
                    }

                    public Observable<?> handleError(Throwable throwable) {
                        LogUtils.logError("net exception", "throw:" + throwable.toString());
                        if (throwable instanceof ResponseException) {
                            ResponseException exception = (ResponseException) throwable;
                            switch (exception.r) {
                                case -200006:
                                    // -200006 outside FirstActivity clears the tracked identity,
                                    // stored preferences and the login SDK session, broadcasts a
                                    // logged-out event and shows the relogin dialog; Tracker gets
                                    // the uid before clearAll runs.
                                    if (!(activity instanceof FirstActivity)) {
                                        Tracker.trackLogout(AppPreferences.getInstance(activity).getUid(), null);
                                        AppPreferences.getInstance(activity).clearAll();
                                        WDLoginSDK.logout();
                                        EventBus.getDefault().post(new LoginStatusEventBean(false));
                                        // The dialog gets the server message before the next step
                                        // blanks m; swapping the two would give the dialog an
                                        // empty message.
                                        showReloginDialog(exception.m);
                                    }
                                    // Blanked on every path of this case, including FirstActivity,
                                    // where nothing else happens.
                                    exception.m = "";
                                    break;
                                case -200002:
                                    // -200002 runs the same logout sequence but opens the login
                                    // confirm screen instead of a dialog; m is blanked only on
                                    // FirstActivity.
                                    if (!(activity instanceof FirstActivity)) {
                                        Tracker.trackLogout(AppPreferences.getInstance(activity).getUid(), null);
                                        AppPreferences.getInstance(activity).clearAll();
                                        WDLoginSDK.logout();
                                        EventBus.getDefault().post(new LoginStatusEventBean(false));
                                        ActivityNavigator.openLoginConfirm(activity, 0);
                                    } else {
                                        exception.m = "";
                                    }
                                    break;
                                case -70002:
                                    // -70002 and -70000 share one risk dialog; only -70000 labels
                                    // the buttons for giving up the loan.
                                    showRiskDialog(exception.m, false);
                                    break;
                                case -70001:
                                    showEditLoanDialog(exception.m);
                                    break;
                                case -70000:
                                    showRiskDialog(exception.m, true);
                                    break;
                            }
                        } else if (throwable instanceof HttpException) {
                            //系统维护中
                            if (((HttpException) throwable).code() == 999) {
                                showMaintenanceDialog();
                            }
                        }
                        // Re-emitting the error ends retryWhen with it, so the original subscriber
                        // receives this throwable, with m possibly changed above.
                        return Observable.error(throwable);
                    }
                });
            }
        });
    }

    /**
     * 系统维护提示框
     */
    private void showMaintenanceDialog() {
        //系统维护中的提示框保证只被弹出一次
        if (!maintenanceDialogShown) {
            maintenanceDialogShown = true;
            CustomDialog dialog = new CustomDialog();
            dialog.setMessage("系统维护中......");
            dialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the only button ends the whole process.
                    System.exit(0);
                }
            });
            dialog.setLeftButtonText("我知道了");
            dialog.show(activity.getSupportFragmentManager(), dialog.getClass().getSimpleName());
        }
    }

    /**
     * 显示风测对话框
     *
     * @param message  提示语
     * @param giveUp 是否需要显示”放弃出借“按钮
     */
    public void showRiskDialog(String message, boolean giveUp) {
        // Created and wired once per handler; later calls only relabel and reshow it.
        if (riskDialog == null) {
            riskDialog = new CustomDialog();
            riskDialog.setMessageGravity(Gravity.LEFT);
            riskDialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    riskDialog.dismiss();
                    // Cancelling or giving up also closes the calling activity.
                    activity.finish();
                }
            });
            riskDialog.setRightButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    riskDialog.dismiss();
                    ActivityNavigator.openWebPage(activity,
                            "https://static.lender.example/static/common/app/appH5/RiskReport/?container=1");
                }
            });
        }
        // Skipped while the fragment is already added, so repeated -70000/-70002 errors don't
        // stack dialogs; the open dialog keeps the labels and message it was first shown with.
        if (!riskDialog.isVisible() && !riskDialog.isAdded()) {
            riskDialog.setLeftButtonText(giveUp ? "放弃出借" : "取消");
            riskDialog.setRightButtonText(giveUp ? "重新评测" : "去测评");
            riskDialog.setHtmlMessage(message);
            riskDialog.show(activity.getSupportFragmentManager(), riskDialog.getClass().getSimpleName());
        }
    }

    /**
     * 显示修改出借金额提示框
     *
     * @param message 提示语
     */
    public void showEditLoanDialog(String message) {
        // Built once per handler like riskDialog; its left button only dismisses, leaving the user
        // on the current screen.
        if (editLoanDialog == null) {
            editLoanDialog = new CustomDialog();
            editLoanDialog.setMessageGravity(Gravity.LEFT);
            editLoanDialog.setLeftButtonText("修改出借金额");
            editLoanDialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editLoanDialog.dismiss();
                }
            });
            editLoanDialog.setRightButtonText("重新评测");
            editLoanDialog.setRightButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editLoanDialog.dismiss();
                    ActivityNavigator.openWebPage(activity,
                            "https://static.lender.example/static/common/app/appH5/RiskReport/?container=1");
                }
            });
        }
        // Same guard as the risk dialog: an already added dialog is left as is.
        if (!editLoanDialog.isVisible() && !editLoanDialog.isAdded()) {
            editLoanDialog.setHtmlMessage(message);
            editLoanDialog.show(activity.getSupportFragmentManager(), editLoanDialog.getClass().getSimpleName());
        }
    }

    /**
     * 显示重新登录对话框
     *
     * @param message 提示语
     */
    public void showReloginDialog(String message) {
        //避免显示多次
        if (!reloginDialogShown) {
            reloginDialogShown = true;
            // A fresh dialog per call; the static flag, not this instance, prevents duplicates.
            final CustomDialog dialog = new CustomDialog();
            dialog.setLeftButtonText("重新登录");
            dialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared before navigating so a later relogin error can show the dialog
                    // again.
                    reloginDialogShown = false;
                    dialog.dismiss();
                    ActivityNavigator.openLoginConfirm(activity, 0);
                }
            });
            if (!dialog.isVisible() && !dialog.isAdded()) {
                dialog.setMessage(message);
                dialog.show(activity.getSupportFragmentManager(), dialog.getClass().getSimpleName());
            }
        }
    }
}
