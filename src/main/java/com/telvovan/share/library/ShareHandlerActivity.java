/*
 * Short-lived activity that turns one share request into a call on the chosen channel and the
 * channel's report into its own result. Channels that answer later get this activity as their
 * OnShareListener, while Weibo, copy link and mini program run here and call onShare directly.
 * Every path ends in onShare, which sets the result and finishes; QQ and Qzone results arriving in
 * onActivityResult go to the Tencent SDK, and the WeChat receiver stays registered until
 * onDestroy.
 */
package com.telvovan.share.library;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.telvovan.share.library.bean.MiniProgramEntity;
import com.telvovan.share.library.bean.ShareEntity;
import com.telvovan.share.library.channel.QqShare;
import com.telvovan.share.library.channel.SmsShare;
import com.telvovan.share.library.channel.SystemShare;
import com.telvovan.share.library.channel.WeChatShare;
import com.telvovan.share.library.interfaces.OnShareListener;
import com.telvovan.share.library.request.BitmapAsyncTask;
import com.telvovan.share.library.util.AppInstallChecker;
import com.telvovan.share.library.util.MetaDataReader;
import com.telvovan.share.library.util.ShareIntentUtils;
import com.telvovan.share.library.util.ToastUtils;

/**
 * Runs one share started by ShareIntentUtils.startShareActivity: "extra_show_channel" names the
 * channel (1 WeChat, 2 Moments, 4 Weibo, 8 QQ, 16 Qzone, 32 SMS, 128 copy link, 512 WeChat mini
 * program, 1024 system share) and "extra_share_data" holds the ShareEntity. When the channel
 * reports, the activity finishes with RESULT_OK and the extras "extra_show_channel" and
 * "extra_share_status" (1 success, 2 failure, 3 cancel).
 */
public class ShareHandlerActivity extends Activity implements OnShareListener {

    /**
     * Set only for WeChat and Moments, so onDestroy can unregister the receiver registered in
     * onCreate.
     */
    private WeChatShare weChatShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity has already handed its share to the channel.
        if (savedInstanceState != null) {
            return;
        }
        // A missing extra gives 0, which matches no channel and ends as a failure.
        int channelId = getIntent().getIntExtra("extra_show_channel", 0);
        ShareEntity shareEntity = getIntent().getParcelableExtra("extra_share_data");
        if (shareEntity == null) {
            ToastUtils.showToastResource(this, R.string.share_empty_tip, true);
            // Status 2 is failure; the caller still gets RESULT_OK, with the status inside the
            // data.
            onShare(channelId, 2);
            return;
        }
        switch (channelId) {
            case 1:
            case 2:
                weChatShare = new WeChatShare(this, channelId);
                // Registered before share so that a result WeChat sends back is not missed.
                weChatShare.registerResultReceiver();
                weChatShare.share(shareEntity, this);
                break;
            case 4:
                shareToWeibo(shareEntity);
                break;
            case 8:
            case 16:
                new QqShare(this).share(shareEntity, this);
                break;
            case 32:
                new SmsShare(this).share(shareEntity, this);
                break;
            case 128:
                copyLink(shareEntity);
                break;
            case 512:
                // The cast requires that the caller put a MiniProgramEntity under extra_share_data
                // for this channel.
                shareMiniProgram((MiniProgramEntity) shareEntity);
                break;
            case 1024:
                new SystemShare(this).share(shareEntity, this);
                break;
            default:
                // An unknown channel finishes at once with failure status.
                onShare(channelId, 2);
                break;
        }
    }

    @Override
    public void onShare(int channelId, int shareState) {
        Intent data = new Intent();
        data.putExtra("extra_show_channel", channelId);
        data.putExtra("extra_share_status", shareState);
        // RESULT_OK for every outcome; the caller reads extra_share_status to tell success,
        // failure and cancel apart.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands QQ and Qzone activity results to the Tencent SDK; no listener is passed.
        Tencent.onActivityResultData(requestCode, resultCode, data, null);
    }

    @Override
    protected void onDestroy() {
        if (weChatShare != null) {
            // Runs on every destroy, including the one that follows onShare's finish.
            weChatShare.unregisterResultReceiver();
        }
        super.onDestroy();
    }

    /**
     * Weibo has no SDK here: the text and url go to the Weibo app through a send intent.
     */
    private void shareToWeibo(ShareEntity shareEntity) {
        // Prefers the full Weibo app over the lite one; null means neither is installed.
        String weiboPackage = AppInstallChecker.isWeiboInstalled(this) ? "com.sina.weibo"
                : AppInstallChecker.isWeiboLiteInstalled(this) ? "com.sina.weibolite" : null;
        if (weiboPackage == null) {
            ToastUtils.showToast(this, "分享失败请先安装微博", true);
            onShare(4, 2);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(weiboPackage);
        // Text and url are joined with no space, null parts becoming empty: text "Hi" and url null
        // give "Hi".
        intent.putExtra(Intent.EXTRA_TEXT, textOf(shareEntity.getText()) + textOf(shareEntity.getUrl()));
        // Success means only that the Weibo app was started, not that anything was posted.
        onShare(4, ShareIntentUtils.startIntentSafely(this, intent) ? 1 : 2);
    }

    /**
     * Copies the url (or the text when there is no url; the image's address for an image-only
     * share) to the clipboard.
     */
    private void copyLink(ShareEntity shareEntity) {
        // Chosen in order: an image-only share copies imageUrl; otherwise url, or text when url is
        // null or empty. E.g. url "" and text "abc" copy "abc".
        String link = shareEntity.isImageOnly() ? shareEntity.getImageUrl() : TextUtils.isEmpty(shareEntity.getUrl()) ? shareEntity.getText() : shareEntity.getUrl();
        if (TextUtils.isEmpty(link)) {
            ToastUtils.showToastResource(this, R.string.share_empty_tip, true);
            onShare(128, 2);
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("share", link));
        ToastUtils.showToast(this, "已复制到剪贴板", true);
        onShare(128, 1);
    }

    /**
     * Opens the mini program in WeChat when the entity is a launch, otherwise shares it to a chat
     * with the entity's image (or the default image) as thumbnail.
     */
    private void shareMiniProgram(final MiniProgramEntity entity) {
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), MetaDataReader.getWeixinKey(this));
        // Checked first, so neither a launch nor a share is tried without WeChat.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showToastResource(this, R.string.share_no_weixin_client, true);
            onShare(512, 2);
            return;
        }
        if (entity.isLaunch()) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = entity.getUserName();
            req.path = entity.getPath();
            req.miniprogramType = entity.getMiniProgramType();
            // Success is reported when sendReq returns true.
            onShare(512, wxApi.sendReq(req) ? 1 : 2);
            return;
        }
        String image = entity.getImageUrl();
        // Only http(s) images are downloaded for the thumbnail; a local path or Base64 image, like
        // a failed download, falls back to the default drawable.
        if (!TextUtils.isEmpty(image) && image.startsWith("http")) {
            new BitmapAsyncTask(image, new BitmapAsyncTask.OnBitmapListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    sendMiniProgram(wxApi, entity, bitmap);
                }

                @Override
                public void onException(Exception e) {
                    sendMiniProgram(wxApi, entity, null);
                }
            }).execute();
        } else {
            sendMiniProgram(wxApi, entity, null);
        }
    }

    private void sendMiniProgram(IWXAPI wxApi, MiniProgramEntity entity, Bitmap thumb) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = entity.getWebpageUrl();
        miniProgram.userName = entity.getUserName();
        miniProgram.path = entity.getPath();
        miniProgram.miniprogramType = entity.getMiniProgramType();
        miniProgram.withShareTicket = entity.getWithShareTicket();
        WXMediaMessage message = new WXMediaMessage(miniProgram);
        message.title = entity.getTitle();
        message.description = entity.getText();
        if (thumb == null) {
            thumb = BitmapFactory.decodeResource(getResources(), R.drawable.share_default);
        }
        if (thumb != null) {
            // Scaled to 150 pixels wide keeping the aspect ratio: 600x400 gives 150 * 400 / 600 =
            // 100 high. The Math.max guards stop a zero width from dividing by zero and a very
            // wide image from giving a height of 0.
            message.setThumbImage(Bitmap.createScaledBitmap(thumb, 150, Math.max(1, 150 * thumb.getHeight() / Math.max(1, thumb.getWidth())), false));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // WXSceneSession sends to a chat, not to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        onShare(512, wxApi.sendReq(req) ? 1 : 2);
    }

    private static String textOf(String s) {
        // Keeps concatenation from inserting the text "null".
        return s == null ? "" : s;
    }
}
