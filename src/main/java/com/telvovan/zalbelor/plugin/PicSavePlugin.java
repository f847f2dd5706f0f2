/*
 * Cordova plugin that saves an image from the web page into the device photo album; the image
 * comes as either a Base64 string or an http address. execute routes the savePic action to
 * savePicture, which asks for write-storage permission on the UI thread. When permission is
 * granted, saveImageFromSource decodes or downloads the bitmap, writes it to a file and hands the
 * path to saveToAlbum. When it is denied, a dialog leads the user to the app settings. Unknown
 * actions fall through to the base CordovaPlugin.
 */
package com.telvovan.zalbelor.plugin;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.mars.xlog.Log;
import com.telvovan.share.library.request.BitmapAsyncTask;
import com.telvovan.share.library.util.Base64Utils;
import com.telvovan.share.library.util.ShareIntentUtils;
import com.telvovan.share.library.util.ToastUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.ui.dialog.CustomAlertDialog;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

import rx.Observer;

public class PicSavePlugin extends CordovaPlugin {
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws
            JSONException {
        // Stays true for savePic even when argument parsing fails; that failure is reported only
        // through the callback's error.
        boolean result = true;
        Log.e("PicSavePlugin", "execute -> " + action + ";" + args.toString());
        switch (action){
            case "savePic":
                try {
                    // Reading index 0 throws JSONException when the array is empty, and the catch
                    // turns that into an error callback.
                    String urlOrBase64 = args.getString(0);
                    savePicture(urlOrBase64, mActivity);
                } catch (Exception e) {
                    callbackContext.error("Exception: " + e.getMessage());
                }
                break;

            default:
                result = super.execute(action, args, callbackContext);
                break;
        }
        return result;
    }

    /**
     * A null or empty url makes this a no-op. The context is cast to Activity, so callers must
     * pass an Activity.
     */
    public void savePicture(final String url, final Context context) {
        if (!TextUtils.isEmpty(url)) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The permission request is started from the UI thread, and onNext receives
                    // true only when the permission is granted.
                    new RxPermissions((Activity) context).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    if (aBoolean) {
                                        saveImageFromSource(url,context);
                                    } else {
                                        showPermissionDialog(context);
                                    }
                                }
                            });

                }
            });
        }
    }

    private void saveImageFromSource(String imgSource,final Context context){
        // Base64 is tested before the http prefix, so a string that passes both checks is decoded,
        // not downloaded; a source that matches neither is ignored.
        if (Base64Utils.isValidBase64(imgSource)) {
            Bitmap bmp = Base64Utils.decodeBitmap(imgSource);
            // If decoding yields a null bitmap, the save ends without any message.
            if (bmp != null) {
                String saveFilePath = ShareIntentUtils.saveBitmapToFile(context, bmp);
                if(!TextUtils.isEmpty(saveFilePath)){
                    saveToAlbum(saveFilePath,context);
                } else {
                    Log.e("PicSavePlugin","file save error");
                }
            }
        } else if (imgSource.startsWith("http")) {
            // Downloads the image asynchronously; the save then runs inside onSuccess, and a
            // download failure shows a toast instead.
            new BitmapAsyncTask(imgSource,new BitmapAsyncTask.OnBitmapListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (bitmap != null) {
                        String saveFilePath = ShareIntentUtils.saveBitmapToFile(context, bitmap);
                        if(!TextUtils.isEmpty(saveFilePath)){
                            saveToAlbum(saveFilePath,context);
                        } else {
                            Log.e("PicSavePlugin","file save error");
                        }
                    }
                }
                @Override
                public void onException(Exception e) {
                    ToastUtils.showToast(mActivity,"图片下载失败",true);
                }
            }).execute();
        }
    }

    private void saveToAlbum(String url,Context context){
        // The same millisecond timestamp is used as the image title and, with the acme- prefix, as
        // its description: a timestamp T gives title T and description acme-T.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String picName = "acme-" + timeStamp;
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), url, timeStamp, picName);
            // Asks the media scanner to index the saved file so that it appears in the gallery.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(url))));
            ToastUtils.showToast(mActivity,"图片保存成功",true);
        } catch (Exception e) {
            // A failure in either the insert or the broadcast is only logged, and the success
            // toast is skipped.
            Log.e("PicSavePlugin","save2Album error:" + e.getMessage());
        }
    }

    private void showPermissionDialog(final Context context) {
        CustomAlertDialog dialog = new CustomAlertDialog.Builder(context)
                .setTitle("提示:")
                .setMessage(context.getResources().getString(R.string.permission_msg))
                .setLeftButtonText("取消")
                .setRightButtonText("设置")
                .setRightButtonListener(new CustomAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        // Opens this app's system settings page, identified by a package: URI
                        // built from the context's package name, so the user can grant the
                        // permission there.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setLeftButtonListener(new CustomAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
        // Passes the shown dialog to VdsAgent.
        VdsAgent.showDialog((Dialog) dialog);
    }
}
