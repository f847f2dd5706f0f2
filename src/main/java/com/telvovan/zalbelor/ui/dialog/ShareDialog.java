/*
 * Activity styled as a bottom sheet that offers sharing a link to several platforms, or reporting
 * the content. initVariables reads the title, summary, target URL, image URL and a report flag
 * from the launching intent. initViews then shows or hides the report row and wires every button
 * to one listener. A platform tap builds a ShareEntity from the stored fields and starts the share
 * library's activity with a channel code and request code 10001. The result comes back through
 * onActivityResult, which forwards it to the Tencent SDK. Cancel and report close the activity
 * with a fade and slide-down transition.
 */
package com.telvovan.zalbelor.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.tauth.Tencent;
import com.telvovan.share.library.bean.ShareEntity;
import com.telvovan.share.library.util.ShareIntentUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IShareDialogContract;
import com.telvovan.zalbelor.model.bean.CommunityReportEvent;
import com.telvovan.zalbelor.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity模拟Dialog
 *
 */

public class ShareDialog extends AppBaseActivity {

    private String title;//分享标题
    private String summary;//分享描述
    private String targetUrl;//分享原文链接
    private String imageUrl;//分享图片链接

    private boolean shareWithReport;//是否包含举报

    @Override
    protected Object createPresenter() {
        return getShareDialogPresenter();
    }

    protected IShareDialogContract.ShareDialogPresenter getShareDialogPresenter(){
        return null;
    }

    @Override
    protected void initVariables() {
        ignoreGesturePsd();
        // Extras are read inside a try, so a failure is only logged. Fields after the failing read
        // keep their defaults: null for the strings and false for shareWithReport.
        try {
            title = getIntent().getStringExtra("input_title");
            summary = getIntent().getStringExtra("input_summary");
            targetUrl = getIntent().getStringExtra("input_target_url");
            imageUrl = getIntent().getStringExtra("input_image_url");
            shareWithReport=getIntent().getBooleanExtra("share_with_report",false);
        } catch (Exception e) {
            LogUtils.logError(ShareDialog.class.getSimpleName(), e.getMessage());
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_dialog_share;
    }

    @Override
    protected void setupBaseActivityOptions() {
        // Removes the decor padding and pins the window to the bottom, full width and as tall as
        // its content, so the activity looks like a sheet rising from the screen edge.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TextView wechatBtn = (TextView) findViewFromLayout(R.id.tv_ShareWechat);
        TextView wechatQuanBtn = (TextView) findViewFromLayout(R.id.tv_ShareWechatquan);
        TextView weiBoBtn = (TextView) findViewFromLayout(R.id.tv_ShareWeico);
        TextView qqBtn = (TextView) findViewFromLayout(R.id.tv_ShareQQ);
        TextView qqZoneBtn = (TextView) findViewFromLayout(R.id.tv_ShareQQZone);
        TextView messageBtn = (TextView) findViewFromLayout(R.id.tv_ShareMsg);
        TextView copyBtn = (TextView) findViewFromLayout(R.id.tv_ShareCopy);
        LinearLayout shareReport = (LinearLayout) findViewFromLayout(R.id.ll_report);
        Button cannleBtn = (Button) findViewFromLayout(R.id.btn_Cannel);
        // Visibility is set explicitly in both branches, and each change is mirrored to the
        // tracking SDK, so the layout's default for the report row never decides it.
        if(shareWithReport){
            shareReport.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) shareReport, View.VISIBLE);
        }else {
            shareReport.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) shareReport, View.GONE);
        }
        // One shared listener serves all nine views and tells them apart by view id.
        View.OnClickListener shareListener = createShareListener();
        wechatBtn.setOnClickListener(shareListener);
        wechatQuanBtn.setOnClickListener(shareListener);
        weiBoBtn.setOnClickListener(shareListener);
        qqBtn.setOnClickListener(shareListener);
        qqZoneBtn.setOnClickListener(shareListener);
        messageBtn.setOnClickListener(shareListener);
        copyBtn.setOnClickListener(shareListener);
        shareReport.setOnClickListener(shareListener);
        cannleBtn.setOnClickListener(shareListener);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        // Notifies the tracking SDK before the normal handling.
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to the Tencent SDK so its QQ share callbacks can complete. No
        // listener is given here.
        Tencent.onActivityResultData(requestCode, resultCode, data,null);
        if (resultCode == Activity.RESULT_OK) {
            // 10001 is the request code every share button here passes, so only results of those
            // shares enter this branch.
            if (requestCode == 10001) {
                data.getIntExtra("extra_show_channel", 0);
                data.getIntExtra("extra_share_status", 0);
            }
        }
    }

    private View.OnClickListener createShareListener(){
        return new View.OnClickListener(){
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Built at click time from the intent fields, so any of them may be null if that
                // extra was absent.
                ShareEntity shareEntity = new ShareEntity(title,summary, targetUrl, imageUrl);
                switch (v.getId()){
                    //分享到微信
                    case R.id.tv_ShareWechat:
                        // Each platform button passes its own channel code. All of them share
                        // request code 10001, which onActivityResult checks.
                        ShareIntentUtils.startShareActivity(mContext, 1, shareEntity, 10001);
                        break;
                    //分享到朋友圈
                    case R.id.tv_ShareWechatquan:
                        ShareIntentUtils.startShareActivity(mContext, 2, shareEntity, 10001);
                        break;
                    //分享到微博
                    case R.id.tv_ShareWeico:
                        ShareIntentUtils.startShareActivity(mContext, 4, shareEntity, 10001);
                        break;
                    //分享到QQ
                    case R.id.tv_ShareQQ:
                        ShareIntentUtils.startShareActivity(mContext, 8, shareEntity, 10001);
                        break;
                    //分享到QQ空间
                    case R.id.tv_ShareQQZone:
                        ShareIntentUtils.startShareActivity(mContext, 16, shareEntity, 10001);
                        break;
                    //分享到短信
                    case R.id.tv_ShareMsg:
                        ShareIntentUtils.startShareActivity(mContext, 32, shareEntity, 10001);
                        break;
                    //复制链接
                    case R.id.tv_ShareCopy:
                        ShareIntentUtils.startShareActivity(mContext, 128, shareEntity, 10001);
                        break;
                    //分享取消
                    case R.id.btn_Cannel:
                        finish();
                        break;
                    //举报
                    case R.id.ll_report:
                        // Posts a CommunityReportEvent for any EventBus subscriber and then
                        // closes. This activity does not handle the report itself.
                        EventBus.getDefault().post(new CommunityReportEvent());
                        finish();
                        break;
                }
            }
        };
    }

    @Override
    public void finish() {
        // Applies the fade and slide-down exit on every finish() call, including cancel and
        // report.
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_to_bottom);
    }
}
