/*
 * Activity styled as a bottom sheet that shares a single image to a chosen platform. It reads only
 * an image URL from the intent and reuses the link-share layout with the hs_sms scroll view
 * hidden. The platform and cancel buttons share one listener. Each platform tap builds an
 * image-only ShareEntity and starts the share library's activity with that platform's channel code
 * and request code 1001. Results return through onActivityResult, which forwards them to the
 * Tencent SDK, and closing uses a fade and slide-down transition.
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
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.tauth.Tencent;
import com.telvovan.share.library.bean.ShareEntity;
import com.telvovan.share.library.util.ShareIntentUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IShareDialogContract;
import com.telvovan.zalbelor.utils.LogUtils;

/**
 * Activity模拟Dialog（分享图片）
 *
 */

public class ShareImageDialog extends AppBaseActivity {

    private String imageUrl;//分享图片链接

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
        // A failed read is only logged, which leaves imageUrl null, and the dialog still opens.
        try {
            imageUrl = getIntent().getStringExtra("input_image_url");
        } catch (Exception e) {
            LogUtils.logError(ShareImageDialog.class.getSimpleName(), e.getMessage());
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        // Same layout as the link-share dialog. The parts not needed for images are hidden or left
        // without a listener in initViews.
        return R.layout.fragment_dialog_share;
    }

    @Override
    protected void setupBaseActivityOptions() {
        // Zero decor padding, bottom gravity, full width and content height make the activity sit
        // as a sheet at the screen's bottom edge.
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
        Button cannleBtn = (Button) findViewFromLayout(R.id.btn_Cannel);
        // The hs_sms scroll view is hidden unconditionally, and the change is mirrored to the
        // tracking SDK.
        HorizontalScrollView smsLayout = (HorizontalScrollView) findViewFromLayout(R.id.hs_sms);
        smsLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility((View) smsLayout, View.GONE);
        // Eight views share one listener that tells them apart by id. The report row in the shared
        // layout gets no listener here.
        View.OnClickListener shareListener = createShareListener();
        wechatBtn.setOnClickListener(shareListener);
        wechatQuanBtn.setOnClickListener(shareListener);
        weiBoBtn.setOnClickListener(shareListener);
        qqBtn.setOnClickListener(shareListener);
        qqZoneBtn.setOnClickListener(shareListener);
        messageBtn.setOnClickListener(shareListener);
        copyBtn.setOnClickListener(shareListener);
        cannleBtn.setOnClickListener(shareListener);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Tencent SDK so QQ share callbacks can complete.
        Tencent.onActivityResultData(requestCode, resultCode, data,null);
        if (resultCode == Activity.RESULT_OK) {
            // 1001 is the request code every button here passes, which differs from the 10001 used
            // for link sharing.
            if (requestCode == 1001) {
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
                // Title and summary are empty strings. The entity is flagged image-only and
                // carries the URL read from the intent, which may be null.
                final ShareEntity shareEntity = new ShareEntity("", "");
                shareEntity.setImageOnly(true);
                shareEntity.setImageUrl(imageUrl);
                switch (v.getId()){
                    //分享到微信
                    case R.id.tv_ShareWechat:
                        // Channel codes match those the link-share dialog uses for the same
                        // buttons; only the entity and the request code differ.
                        ShareIntentUtils.startShareActivity(mContext, 1, shareEntity, 1001);
                        break;
                    //分享到朋友圈
                    case R.id.tv_ShareWechatquan:
                        ShareIntentUtils.startShareActivity(mContext, 2, shareEntity, 1001);
                        break;
                    //分享到微博
                    case R.id.tv_ShareWeico:
                        ShareIntentUtils.startShareActivity(mContext, 4, shareEntity, 1001);
                        break;
                    //分享到QQ
                    case R.id.tv_ShareQQ:
                        ShareIntentUtils.startShareActivity(mContext, 8, shareEntity, 1001);
                        break;
                    //分享到QQ空间
                    case R.id.tv_ShareQQZone:
                        ShareIntentUtils.startShareActivity(mContext, 16, shareEntity, 1001);
                        break;
                    //分享到短信
                    case R.id.tv_ShareMsg:
                        ShareIntentUtils.startShareActivity(mContext, 32, shareEntity, 1001);
                        break;
                    //复制链接
                    case R.id.tv_ShareCopy:
                        ShareIntentUtils.startShareActivity(mContext, 128, shareEntity, 1001);
                        break;
                    //分享取消
                    case R.id.btn_Cannel:
                        finish();
                        break;
                }
            }
        };
    }

    @Override
    public void finish() {
        // Applies the fade and slide-down exit on every finish() call.
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_to_bottom);
    }
}
