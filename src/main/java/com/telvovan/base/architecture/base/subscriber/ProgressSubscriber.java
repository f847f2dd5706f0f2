/*
 * Base subscriber that shows a progress dialog when a subscription starts and hides it when the
 * subscription completes or fails. Result handling is left to subclasses, and errors go to
 * BaseSubscriber first. The dialog comes from an IProgressDialog when one is given and returns a
 * dialog. Otherwise the static LoadingDialog is shown, using the context held by the superclass's
 * weak reference. Each constructor runs init after progressDialog is set, which fixes
 * cancelability and wires user cancellation to onCancelProgress.
 */
package com.telvovan.base.architecture.base.subscriber;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.telvovan.ui.dialog.LoadingDialog;

public abstract class ProgressSubscriber<T> extends BaseSubscriber<T> implements ProgressCancelListener {

    /**
     * When false, showProgress and dismissProgress do nothing, so neither kind of dialog is
     * touched.
     */
    private boolean isShowProgress = true;

    /**
     * dialog, 主页构造函数传入
     */
    private IProgressDialog progressDialog;
    /**
     * Null when no IProgressDialog was given or it returned null; that switches show and dismiss
     * to LoadingDialog.
     */
    private AlertDialog mDialog;


    /**
     * 主页请求，控制dialog的消失
     * @param context
     */
    public ProgressSubscriber(Context context) {
        super(context);
        // No IProgressDialog is given, so mDialog stays null and this request uses LoadingDialog.
        init(false);
    }

    /**
     * 主页面请求，传入dialog
     * @param context
     * @param progressDialog 主页dialog
     */
    public ProgressSubscriber(Context context,IProgressDialog progressDialog){
        super(context);
        this.progressDialog = progressDialog;
        init(false);
    }

    /**
     * 后台请求时使用
     * @param context
     * @param progressDialog dialog 主页码传
     * @param isShowProgress 是否显示dialog
     * @param isCancelable dialog 是否人为取消
     */
    public ProgressSubscriber(Context context,IProgressDialog progressDialog,boolean isShowProgress,boolean isCancelable) {
        super(context);

        this.progressDialog = progressDialog;
        this.isShowProgress = isShowProgress;
        init(isCancelable);
    }

    /**
     * Must run after progressDialog is assigned. With isCancelable false the dialog cannot be
     * cancelled by the user and no cancel listener is set.
     */
    private void init(boolean isCancelable){
        if (progressDialog != null ) {
            mDialog = progressDialog.getDialog();
            if(mDialog != null){
                mDialog.setCancelable(isCancelable);
                if(isCancelable){
                    mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Only forwards the cancellation; nothing here unsubscribes, so any
                            // stopping of the request is left to an override of onCancelProgress.
                            onCancelProgress();
                        }
                    });
                }
            }
        }
    }


    /**
     * 显示dialog
     */
    private void showProgress() {
        if (isShowProgress) {
            if(mDialog != null){
                // Skips show when the dialog is already visible, so a shared dialog used by
                // several requests is not shown twice.
                if (!mDialog.isShowing()) {
                    mDialog.show();
                    VdsAgent.showDialog((Dialog) mDialog);
                }
            }else if(contextWeakReference != null && contextWeakReference.get() != null) {
                LoadingDialog.show(contextWeakReference.get(), false, "");
            }
        }
    }

    /**
     * 关闭dialog
     */
    private void dismissProgress(){
        if(isShowProgress){
            if(mDialog != null){
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }else {
                // Dismisses LoadingDialog without checking the context, unlike showProgress.
                LoadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onStart() {
        showProgress();
    }

    @Override
    public void onCompleted() {
        dismissProgress();
    }

    @Override
    public void onError(Throwable e) {
        // BaseSubscriber handles the error before the dialog is hidden.
        super.onError(e);
        dismissProgress();
    }

    /**
     * No-op unless a subclass overrides it to react to the user cancelling the dialog.
     */
    @Override
    public void onCancelProgress() {

    }
}
