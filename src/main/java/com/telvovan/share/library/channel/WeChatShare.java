/*
 * Shares a ShareEntity to WeChat through an IWXAPI built from the app id in metadata, for the
 * scene chosen by shareScene. `share()` stores the entity and listener, and shareWeChat then picks
 * an image source: an http download, a Base64 string saved to a file, a local path, a drawable
 * resource, or none. Each path ends in shareImage, which sends an image object, or in sendWebpage,
 * which sends what buildMediaMessage assembles. WeChat's result arrives later as a broadcast.
 * registerResultReceiver must be called before sharing for the listener to hear it, and
 * unregisterResultReceiver afterwards.
 */
package com.telvovan.share.library.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telvovan.share.library.R;
import com.telvovan.share.library.bean.ShareEntity;
import com.telvovan.share.library.interfaces.OnShareListener;
import com.telvovan.share.library.request.BitmapAsyncTask;
import com.telvovan.share.library.util.Base64Utils;
import com.telvovan.share.library.util.MetaDataReader;
import com.telvovan.share.library.util.ShareIntentUtils;
import com.telvovan.share.library.util.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 微信分享，使用全局广播来获取结果
 */

public class WeChatShare extends ShareChannelBase {
    private IWXAPI wxApi;
    /**
     * These are set on each share() call and read later by the download callbacks and
     * ResultReceiver, so a result that arrives after a newer share() goes to the newer listener.
     */
    private ShareEntity shareEntity;
    private OnShareListener shareListener;

    /**
     * 1 selects the session scene and 2 the timeline scene in sendWebpage and shareImage; any
     * other value leaves req.scene unset.
     */
    private int shareScene;
    private ResultReceiver resultReceiver;

    public WeChatShare(Context context, int shareScene) {
        super(context);
        // Only the application context is kept, and the result receiver is registered on it as
        // well.
        this.context = context.getApplicationContext();
        this.shareScene = shareScene;
        String appId = MetaDataReader.getWeixinKey(this.context);
        wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId);
    }

    //注册获取微信回传的结果
    public void registerResultReceiver() {
        // Call this once per instance: each call creates a new receiver and replaces the field,
        // and unregisterResultReceiver removes only the one last stored.
        resultReceiver = new ResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telvovan.share.action.WEIXIN_CALLBACK");
        context.registerReceiver(resultReceiver, filter);
    }

    public void unregisterResultReceiver() {
        // This does nothing if registerResultReceiver was never called; the field is not cleared,
        // so call it once per registration.
        if (context != null && resultReceiver != null) {
            context.unregisterReceiver(resultReceiver);
        }
    }

    @Override
    public void share(ShareEntity shareEntity, OnShareListener listener) {
        // The fields are stored before the null check, so a null entity still replaces the
        // previous entity and listener, and returns with no callback.
        this.shareEntity = shareEntity;
        this.shareListener = listener;

        if (shareEntity == null) {
            return;
        }

        shareWeChat();
    }

    private void shareWeChat() {
        if (!wxApi.isWXAppInstalled()) {
            if (shareListener != null) {
                shareListener.onShare(shareScene, 2);
            }
            ToastUtils.showToastResource(context, R.string.share_no_weixin_client, true);
            return;
        }

        String imagePath = shareEntity.getImageUrl();
        if (!TextUtils.isEmpty(imagePath)) {
            // In an http download, success picks image or webpage by isImageOnly(), and failure falls back
            // to a webpage without an image.
            if (imagePath.startsWith("http")) {
                new BitmapAsyncTask(imagePath, new BitmapAsyncTask.OnBitmapListener() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // With a null bitmap from a failed decode, shareImage reports failure,
                        // while sendWebpage falls back to the default thumbnail.
                        if (shareEntity.isImageOnly()) {
                            shareImage(bitmap, shareListener);
                        } else {
                            sendWebpage(bitmap);
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        shareWithoutImage();
                    }
                }).execute();
            } else {
                // A Base64 value is replaced by the path of a saved file; any other value is
                // treated as a file path, which loadBitmap decodes or replaces with the default
                // drawable.
                if (Base64Utils.isValidBase64(shareEntity.getImageUrl())) {
                    Bitmap bitmap = Base64Utils.decodeBitmap(shareEntity.getImageUrl());
                    imagePath = ShareIntentUtils.saveBitmapToFile(context, bitmap);
                }
                if (shareEntity.isImageOnly()) {
                    Bitmap bitmap = loadBitmap(imagePath);
                    shareImage(bitmap, shareListener);
                } else {
                    Bitmap bitmap = loadBitmap(imagePath);
                    sendWebpage(bitmap);
                }
            }
        } else if (shareEntity.getImageRes() != 0) {
            BitmapDrawable bitmapDrawable = null;
            try {
                // A resource image is only ever used as a webpage thumbnail, even when
                // isImageOnly() is true.
                bitmapDrawable = (BitmapDrawable) ContextCompat.getDrawable(this.context, shareEntity.getImageRes());
            } catch (Exception ex) {
                // not a bitmap drawable, shared without an image below
            }
            if (bitmapDrawable != null) {
                sendWebpage(bitmapDrawable.getBitmap());
            } else {
                shareWithoutImage();
            }
        } else {
            shareWithoutImage();
        }
    }

    /**
     * Returns the decoded file when it exists and share_default otherwise, or when decoding runs
     * out of memory; an existing file that decodeFile cannot read gives null.
     */
    public Bitmap loadBitmap(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            try {
                return BitmapFactory.decodeFile(filePath);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
        }
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.share_default);
    }

    private void shareWithoutImage() {
        sendWebpage(null);
    }

    /**
     * 分享网页
     *
     * @param bitmap 图片
     */
    private void sendWebpage(Bitmap bitmap) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = buildMediaMessage(bitmap);
        if (shareScene == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (shareScene == 2) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        wxApi.sendReq(req);
    }

    /**
     * 组装网页数据
     *
     * @param bitmap 图片
     * @return WXMediaMessage
     */
    private WXMediaMessage buildMediaMessage(Bitmap bitmap) {
        WXMediaMessage message = new WXMediaMessage();
        message.title = shareEntity.getTitle();
        message.description = shareEntity.getText();
        // Without a URL the message becomes a plain-text object using getText(), and no thumbnail is
        // set.
        if (TextUtils.isEmpty(shareEntity.getUrl())) {
            message.mediaObject = new WXTextObject(shareEntity.getText());
        } else {
            // The given bitmap is shrunk to a thumbnail; without one share_default is used, and if
            // that cannot be decoded the message has no thumbnail.
            if (bitmap != null) {
                Bitmap thumb = createThumbnail(bitmap);
                message.setThumbImage(thumb);
            } else {
                Bitmap defaultImage = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.share_default);
                if (defaultImage != null) {
                    message.setThumbImage(createThumbnail(defaultImage));
                }
            }
            WXWebpageObject wxWebpageObject = new WXWebpageObject(shareEntity.getUrl());
            message.mediaObject = wxWebpageObject;
        }

        return message;
    }

    /**
     * Fits the image inside 150 by 150 and keeps the aspect ratio: 600x300 gives ratio min(0.25,
     * 0.5) = 0.25 and 150x75, and a smaller 100x50 is scaled up by 1.5 to 150x75.
     */
    protected Bitmap createThumbnail(Bitmap bitmap) {
        float maxWidth = 150.0f;
        float maxHeight = 150.0f;
        float widthRatio = maxWidth / bitmap.getWidth();
        float heightRatio = maxHeight / bitmap.getHeight();
        float ratio = Math.min(widthRatio, heightRatio);
        int width = (int) (bitmap.getWidth() * ratio);
        int height = (int) (bitmap.getHeight() * ratio);
        return Bitmap.createScaledBitmap(bitmap, width, height, false);
    }

    /**
     * 分享图片
     *
     * @param bitmap 要分享的bitmap
     * @param listener 监听器
     */
    public void shareImage(Bitmap bitmap, OnShareListener listener) {
        // A null bitmap reports onShare(shareScene, 2) with no toast.
        if (bitmap == null) {
            if (listener != null) {
                listener.onShare(shareScene, 2);
            }
            return;
        }

        // shareImage is public, so it repeats the install check for callers that bypass share().
        if (!wxApi.isWXAppInstalled()) {
            if (listener != null) {
                listener.onShare(shareScene, 2);
            }
            ToastUtils.showToastResource(context, R.string.share_no_weixin_client, true);
            return;
        }

        // If the installed WeChat reports an API level below MIN_SDK_INT, nothing is sent and the
        // listener is not called.
        if (wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT) {
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = new WXImageObject(bitmap);

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            final int maxThumbThresold = 250;

            // Halves both sides until the area is at most 250*250 = 62500 pixels; for example,
            // 1000x800 (800000) becomes 500x400 (200000), then 250x200 (50000).
            while (width * height > maxThumbThresold * maxThumbThresold) {
                width /= 2;
                height /= 2;
            }

            Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The thumbnail is JPEG at quality 85; if this throws, thumbData stays unset and
                // the request is still sent.
                thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                msg.thumbData = out.toByteArray();
                out.close();
            } catch (Exception e) {
                //ignore
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            if (1 == shareScene) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (2 == shareScene) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            wxApi.sendReq(req);
        }
    }

    /**
     * 获取分享结果的广播接收器
     */
    private class ResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            // Broadcasts without weixin_result are ignored; only code 0 counts as success, with
            // code 1 and a toast, and any other code, including the -2 default, reports 2 without
            // a toast.
            if (intent.hasExtra("weixin_result")) {
                int errCode = intent.getIntExtra("weixin_result", -2);
                boolean isSuccess = (errCode == 0);
                if (isSuccess) {
                    if (shareListener != null) {
                        shareListener.onShare(shareScene, 1);
                    }
                    ToastUtils.showToastResource(context, R.string.share_success, true);
                } else {
                    if (shareListener != null) {
                        shareListener.onShare(shareScene, 2);
                    }
                }
            }
        }
    }
}
