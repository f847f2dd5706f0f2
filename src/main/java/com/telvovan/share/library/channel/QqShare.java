/*
 * Shares a ShareEntity to QQ through the `tencent` SDK object inherited from TencentShareBase, and
 * reports results through an OnShareListener and toasts. `share()` needs an Activity context and
 * an installed QQ or TIM. It then builds one IUiListener for the SDK result. Image-only entities
 * are turned into a local file path and sent through shareLocalImageToQQ and shareToQQ. All other
 * entities go out as a link through shareToQzone.
 */
package com.telvovan.share.library.channel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.telvovan.share.library.R;
import com.telvovan.share.library.bean.ShareEntity;
import com.telvovan.share.library.interfaces.OnShareListener;
import com.telvovan.share.library.request.BitmapAsyncTask;
import com.telvovan.share.library.util.AppInstallChecker;
import com.telvovan.share.library.util.Base64Utils;
import com.telvovan.share.library.util.ShareIntentUtils;
import com.telvovan.share.library.util.ToastUtils;

import java.util.ArrayList;

public class QqShare extends TencentShareBase {

    public QqShare(Context context) {
        super(context);
    }

    @Override
    public void share(ShareEntity shareEntity, final OnShareListener listener) {
        // The method returns silently, with no listener call, when the entity or context is
        // missing or the context is not an Activity, because both SDK calls cast context to
        // Activity.
        if (shareEntity == null || context == null || !(context instanceof Activity)) {
            return;
        }

        // A missing client shows a toast, reports onShare(8, 2) and makes no SDK call.
        if (!AppInstallChecker.isQqOrTimInstalled(context)) {
            ToastUtils.showToast(context, "分享失败请先安装QQ", true);
            if (listener != null) {
                listener.onShare(8, 2);
            }
            return;
        }

        // This one listener serves the image and link paths alike, reporting onShare(16, 1) on
        // complete, (16, 2) on error and (16, 3) on cancel.
        final IUiListener shareListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                if (listener != null) {
                    listener.onShare(16, 1);
                }
                ToastUtils.showToastResource(context, R.string.share_success, true);
            }

            @Override
            public void onError(UiError uiError) {
                if (listener != null) {
                    listener.onShare(16, 2);
                }
                if (uiError != null) {
                    ToastUtils.showToast(context, uiError.errorMessage, true);
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onShare(16, 3);
                }
                ToastUtils.showToastResource(context, R.string.share_cancel, true);
            }
        };

        // params is final so the download callback below can fill the same Bundle after share()
        // has returned.
        final Bundle params = new Bundle();
        // The image branch applies only when isImageOnly() is true and getImageUrl() is not empty; otherwise the
        // entity is shared as a link.
        if (shareEntity.isImageOnly() && !TextUtils.isEmpty(shareEntity.getImageUrl())) {
            if (Base64Utils.isValidBase64(shareEntity.getImageUrl())) {
                Bitmap bitmap = Base64Utils.decodeBitmap(shareEntity.getImageUrl());
                String localPath = ShareIntentUtils.saveBitmapToFile(context, bitmap);
                shareLocalImageToQQ(params, localPath, shareListener);
            } else if (shareEntity.getImageUrl().startsWith("http")) {
                // The download runs asynchronously, so share() returns before QQ is called;
                // shareLocalImageToQQ runs later from onSuccess, and a null bitmap ends the flow
                // with no callback at all.
                new BitmapAsyncTask(shareEntity.getImageUrl(), new BitmapAsyncTask.OnBitmapListener() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        if (bitmap != null) {
                            String localPath = ShareIntentUtils.saveBitmapToFile(context, bitmap);
                            shareLocalImageToQQ(params, localPath, shareListener);
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        // A failed download only shows a toast; the listener gets no onShare call
                        // on this path.
                        ToastUtils.showToast(context, "图片下载失败", true);
                    }
                }).execute();
            } else {
                // Any other non-empty value is taken to be a local file path already and is passed
                // through unchanged.
                shareLocalImageToQQ(params, shareEntity.getImageUrl(), shareListener);
            }
        } else {
            params.putInt("req_type", 1);
            params.putString("title", shareEntity.getTitle());
            params.putString("summary", shareEntity.getText());
            params.putString("targetUrl", shareEntity.getUrl());
            ArrayList<String> imageUrlList = new ArrayList<>();

            // The list holds at most one entry and stays empty without an image URL; a Base64
            // value becomes the saved file path, while http or local values go in as given.
            if (!TextUtils.isEmpty(shareEntity.getImageUrl())) {
                String imageUrl = shareEntity.getImageUrl();
                if (Base64Utils.isValidBase64(shareEntity.getImageUrl())) {
                    Bitmap bitmap = Base64Utils.decodeBitmap(shareEntity.getImageUrl());
                    imageUrl = ShareIntentUtils.saveBitmapToFile(context, bitmap);
                }
                imageUrlList.add(imageUrl);
            }

            params.putStringArrayList("imageUrl", imageUrlList);
            tencent.shareToQzone((Activity) context, params, shareListener);
        }
    }

    /**
     * Fills the shared Bundle with req_type 5, the path and cflag 1, then hands it to shareToQQ;
     * the path is not checked for null or existence here.
     */
    private void shareLocalImageToQQ(Bundle params, String path, IUiListener listener) {
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", path);
        params.putInt("cflag", 1);
        tencent.shareToQQ((Activity) context, params, listener);
    }

}
