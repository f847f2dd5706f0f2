/*
 * Shows an about page with the app version and four tappable rows. One row opens a social-media
 * page in a browser, and one copies an account name to the clipboard and offers to open the
 * messaging app. One checks the server for a newer version, and one explains account deletion with
 * a hotline number. The update check runs a Retrofit call on an IO thread and delivers results to
 * the main thread, starting DownloadApkService when a newer version exists. Its Subscription is
 * kept in a field so onDestroy can cancel it.
 */
package com.telvovan.zalbelor.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.base.BaseObjectBean;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.model.bean.UpdateBean;
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey;
import com.telvovan.zalbelor.model.http.IServerApi;
import com.telvovan.zalbelor.model.http.RetrofitUtils;
import com.telvovan.zalbelor.service.DownloadApkService;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.utils.ChannelUtils;
import com.telvovan.zalbelor.utils.StaticConfigManager;

import rx.Observer;
import rx.Subscription;

public class AboutTelvovanActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Holds the latest update request; each tap on the version row overwrites it, so onDestroy
     * cancels only the most recent one.
     */
    private Subscription updateSubscription;

    @Override
    protected Object createPresenter() {
        // Delegates to getPresenter, which yields null because this screen uses no presenter.
        return getPresenter();
    }

    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_about_telvovan;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();
        TextView tv_VersionName = (TextView) findViewFromLayout(R.id.tv_VersionName);
        // Prefixes "V" to the version name, so a version name of 1.2.3 shows as V1.2.3.
        tv_VersionName.setText("V" + CommonUtils.getVersionName((Context) mContext));
        LinearLayout llWeChat = (LinearLayout) findViewFromLayout(R.id.ll_wechat);
        LinearLayout llWeibo = (LinearLayout) findViewFromLayout(R.id.ll_weibo);
        LinearLayout llVersion = (LinearLayout) findViewFromLayout(R.id.ll_version);
        LinearLayout llWrittenOff = (LinearLayout) findViewFromLayout(R.id.ll_written_off);

        llWeChat.setOnClickListener(this);
        llWeibo.setOnClickListener(this);
        llVersion.setOnClickListener(this);
        llWrittenOff.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the observer callbacks, which would otherwise call hideLoadingDialog,
        // showToast or startService on a destroyed activity.
        if (updateSubscription != null && !updateSubscription.isUnsubscribed()) {
            updateSubscription.unsubscribe();
        }
    }

    private void initTitleBar() {
        // These title-bar ids are resolved against the com.renrun.aphone.app resource class, not
        // this module's R.
        TextView tvTitle = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        ImageView ivBack = (ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left);
        tvTitle.setText("关于");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                onBackPressed();
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // VdsAgent.onClick runs first in every listener so the instrumentation records the click
        // before it is handled.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.ll_weibo:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://weibo.com/exampleofficial")));
                break;
            case R.id.ll_wechat:
                // The account name is copied before the dialog opens, so the dialog's message
                // about the clipboard is already true when shown.
                copyToClipboard("example_official");
                showWeChatFollowDialog();
                break;
            case R.id.ll_version:
                // The loading dialog shown here is hidden by the observer's onCompleted or onError
                // in checkUpdate.
                showLoadingDialog(null);
                // Sends the build's channel name, looked up through ChannelUtils with a default,
                // and the current version name to the server.
                checkUpdate(ChannelUtils.getChannelName(mContext, "guanfang"), CommonUtils.getVersionName((Context) mContext));
                break;
            case R.id.ll_written_off:
                showWrittenOffDialog();
                break;
        }
    }

    public void copyToClipboard(String text) {
        // This is the android.content ClipboardManager, whose setText replaces the current clip
        // with plain text.
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboardManager.setText(text);
    }

    public void showWeChatFollowDialog() {
        final CustomDialog dialog = new CustomDialog();
        dialog.setTitle("关注官方微信");
        dialog.setMessage("本平台官方微信公众号已复制到您的剪贴板，您可以在\"微信\"-\"通讯录\"-\"添加朋友\"中搜索并关注");
        dialog.setLeftButtonText("取消");
        dialog.setLeftButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog.dismissAllowingStateLoss();
            }
        });

        dialog.setRightButtonText("去关注");
        dialog.setRightButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://dl/officialaccounts"));
                // resolveActivity returns null when no installed app handles the deep link;
                // starting it anyway would throw ActivityNotFoundException, so a toast is shown
                // instead.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    showToast("打开微信失败，请确认是否安装微信客户端");
                }
                // Dismissed in both branches, whether or not the app could be opened.
                dialog.dismissAllowingStateLoss();
            }
        });

        FragmentTransaction fT = getSupportFragmentManager().beginTransaction();
        String dialogName = dialog.getClass().getSimpleName();
        // Added through a transaction tagged with the dialog's simple class name and committed
        // allowing state loss, so showing it after the state is saved does not throw.
        VdsAgent.onFragmentTransactionAdd(fT, dialog, dialogName, fT.add(dialog, dialogName));
        fT.commitAllowingStateLoss();
    }

    public void checkUpdate(String channel, String version) {
        // The request runs on Schedulers.io, and the callbacks run on the main thread because they
        // touch dialogs, toasts and startService.
        updateSubscription = RetrofitUtils.newInstance(IServerApi.class).update(channel, version)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<UpdateBean.Response>>() {

                    @Override
                    public void onCompleted() {
                        hideLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        showToast("请稍后重试");
                    }

                    @Override
                    public void onNext(BaseObjectBean<UpdateBean.Response> response) {
                        handleUpdateResponse(response);
                    }

                    public void handleUpdateResponse(BaseObjectBean<UpdateBean.Response> response) {
                        // A flag of "0" or an empty download URL both mean there is no update;
                        // otherwise both the main and the default download URL go to
                        // DownloadApkService as intent extras.
                        if (response.d.getUpgradeFlag().equals("0") || TextUtils.isEmpty(response.d.downloadUrl)) {
                            showToast("当前已是最新版本");
                        } else {
                            Intent intent = new Intent(mContext, DownloadApkService.class);
                            intent.putExtra("input_download_url", response.d.downloadUrl);
                            intent.putExtra("input_defalut_download_url", response.d.defaultDownloadUrl);
                            startService(intent);
                        }
                    }
                });

    }

    /**
     * 显示注销账户提示弹窗
     */
    private void showWrittenOffDialog() {
        final CustomDialog dialog = new CustomDialog();
        dialog.setMessageGravity(Gravity.CENTER);
        // The hotline number from StaticConfigManager is inserted into the written_off_tips string
        // resource with String.format.
        dialog.setMessage(String.format(
                getString(R.string.written_off_tips),
                StaticConfigManager.getInstance(this).getString(StaticConfigKey.HOTLINE_PHONE)));
        dialog.setLeftButtonText("我知道了");
        dialog.setLeftButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog.dismiss();
            }
        });
        FragmentManager fragmentManager = getSupportFragmentManager();
        dialog.show(fragmentManager, "writtenOffDialog");
        // show commits the dialog first; this call after it only reports the display to the
        // instrumentation.
        VdsAgent.showDialogFragment(dialog, fragmentManager, "writtenOffDialog");
    }
}
