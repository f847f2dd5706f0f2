/*
 * Cordova plugin that extends SharePlugin with actions to share to a mini program, launch a mini
 * program, open the share dialogs for links and images, and share straight to one channel. Each
 * action reads positional string arguments from the JSON array. The direct-channel actions first
 * pass isShareParamValid, then build a ShareEntity from the first four arguments and call
 * shareToChannel with a channel flag. The mini-program actions go through shareMiniProgram
 * instead. Both helpers post to the UI thread before starting the share activity, and unrecognized
 * actions fall back to SharePlugin.
 */
package com.telvovan.zalbelor.plugin;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mars.xlog.Log;
import com.telvovan.share.library.SharePlugin;
import com.telvovan.share.library.bean.MiniProgramEntity;
import com.telvovan.share.library.bean.ShareEntity;
import com.telvovan.share.library.util.Base64Utils;
import com.telvovan.share.library.util.ShareIntentUtils;
import com.telvovan.zalbelor.ui.ActivityNavigator;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

public class SharePluginWrap extends SharePlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        Log.e("sharePlugin", "execute:" + action + ";" + args.toString());
        boolean result = true;
        if (args.length() < 1)
            callbackContext.error("Exception:share content is null");
        switch (action) {
            case "miniprogramShare":
                // miniprogramShare needs six arguments in this order: id, title, description, user
                // name, path and web page url. A shorter array makes getString throw a
                // JSONException out of execute.
                String miniprogramId = args.getString(0);
                String shareTitle = args.getString(1);
                String shareDesc = args.getString(2);
                String userName = args.getString(3);
                String path = args.getString(4);
                String webpageUrl = args.getString(5);
                final MiniProgramEntity entity2 = new MiniProgramEntity(miniprogramId, shareTitle, shareDesc);
                // Marked as a share rather than a launch, with type 0.
                entity2.setLaunch(false);
                entity2.setPath(path);
                entity2.setUserName(userName);
                entity2.setWebpageUrl(webpageUrl);
                entity2.setType(0);
                shareMiniProgram(entity2);
                break;
            case "launchMiniProgram":
                String userName2 = args.getString(0);
                String path2 = args.getString(1);
                // The launch case builds the entity from only a user name and a path, passes 0 as
                // the third constructor argument, and flags the entity as a launch.
                final MiniProgramEntity entity21 = new MiniProgramEntity(userName2, path2,0);
                entity21.setLaunch(true);
                shareMiniProgram(entity21);
                break;
            case "toShare":
                String title = args.getString(0);
                String description = args.getString(1);
                String targetUrl = args.getString(2);
                String imageUrl = args.getString(3);
                // Only the exact string "1" turns show on; any other value, including "true",
                // turns it off.
                boolean show = "1".equals(args.getString(4));
                ActivityNavigator.openShareDialog(mActivity, title, description, targetUrl, imageUrl, show);
                break;
            case "toShareImg":
                //图片如果是base64 就转成图片本地路径
                String imgUrl = args.getString(0);
                // A Base64 image is first decoded and written to a local file, so the dialog
                // receives a file path instead of the Base64 text.
                if (Base64Utils.isValidBase64(imgUrl)) {
                    Bitmap bmp = Base64Utils.decodeBitmap(imgUrl);
                    String localUrl = ShareIntentUtils.saveBitmapToFile(mActivity, bmp);
                    ActivityNavigator.openShareImageDialog(mActivity, localUrl);
                } else {
                    ActivityNavigator.openShareImageDialog(mActivity, imgUrl);
                }
                break;
            case "shareToWeChat":
                // Every direct-channel action reads the same four arguments and differs only in
                // the flag passed to shareToChannel. The flags 1, 2, 4, 8, 16, 32 and 128 are
                // distinct powers of two, and shareMiniProgram uses 512.
                if (isShareParamValid(args)) {
                    ShareEntity entity = new ShareEntity(args.getString(0), args.getString(1), args.getString(2), args.getString(3));
                    shareToChannel(1, entity);
                } else {
                    callbackContext.error("share param illegal");
                }
                break;
            case "shareToWeChatCircle":
                if (isShareParamValid(args)) {
                    ShareEntity entity = new ShareEntity(args.getString(0), args.getString(1), args.getString(2), args.getString(3));
                    shareToChannel(2, entity);
                } else {
                    callbackContext.error("share param illegal");
                }
                break;
            case "shareToQQ":
                if (isShareParamValid(args)) {
                    ShareEntity entity = new ShareEntity(args.getString(0), args.getString(1), args.getString(2), args.getString(3));
                    shareToChannel(8, entity);
                } else {
                    callbackContext.error("share param illegal");
                }
                break;
            case "shareToQZone":
                if (isShareParamValid(args)) {
                    ShareEntity entity = new ShareEntity(args.getString(0), args.getString(1), args.getString(2), args.getString(3));
                    shareToChannel(16, entity);
                } else {
                    callbackContext.error("share param illegal");
                }
                break;
            case "shareToWeiBo":
                if (isShareParamValid(args)) {
                    ShareEntity entity = new ShareEntity(args.getString(0), args.getString(1), args.getString(2), args.getString(3));
                    shareToChannel(4, entity);
                } else {
                    callbackContext.error("share param illegal");
                }
                break;
            case "shareToSms":
                if (isShareParamValid(args)) {
                    ShareEntity entity = new ShareEntity(args.getString(0), args.getString(1), args.getString(2), args.getString(3));
                    shareToChannel(32, entity);
                } else {
                    callbackContext.error("share param illegal");
                }
                break;
            case "shareToCopy":
                if (isShareParamValid(args)) {
                    ShareEntity entity = new ShareEntity(args.getString(0), args.getString(1), args.getString(2), args.getString(3));
                    shareToChannel(128, entity);
                } else {
                    callbackContext.error("share param illegal");
                }
                break;
            default:
                // Other actions are passed to SharePlugin.execute, whose result becomes the return
                // value.
                result = super.execute(action, args, callbackContext);
                break;
        }
        return result;
    }


    /**
     * True only when at least four arguments exist and the first four are non-empty strings; an
     * exception while reading them yields false instead of propagating.
     */
    private boolean isShareParamValid(JSONArray args) {
        try {
            return args.length() >= 4 && !TextUtils.isEmpty(args.getString(0)) && !TextUtils.isEmpty(args.getString(1))
                    && !TextUtils.isEmpty(args.getString(2)) && !TextUtils.isEmpty(args.getString(3));
        } catch (Exception e) {
            return false;
        }
    }

    private void shareMiniProgram(final MiniProgramEntity entity0) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses flag 512 and the same final argument, 20112, that shareToChannel passes.
                ShareIntentUtils.startShareActivity(mActivity, 512, entity0, 20112);
            }
        });
    }

    private void shareToChannel(final int flag, final ShareEntity entity) {
        //必须运行在主线程
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // flag and entity are declared final so that the anonymous Runnable can capture
                // them.
                ShareIntentUtils.startShareActivity(mActivity, flag, entity, 20112);
            }
        });
    }
}
