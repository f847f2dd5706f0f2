/*
 * Helpers for launching the share screen and other intents, and for writing a bitmap to a single
 * file in app-specific external storage. startShareActivity hands a channel id and a ShareEntity
 * to ShareHandlerActivity and expects a result under the given request code. saveBitmapToFile
 * reports problems with toasts through ToastUtils and returns the written path or null.
 */
package com.telvovan.share.library.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.telvovan.share.library.R;
import com.telvovan.share.library.ShareHandlerActivity;
import com.telvovan.share.library.bean.ShareEntity;

import java.io.File;
import java.io.FileOutputStream;

public class ShareIntentUtils {

    /**
     *  展示Activity进行分享
     */
    public static void startShareActivity(Activity activity, int channelId, ShareEntity shareEntity, int requestCode) {
        // A null or finishing activity is skipped silently, so no result ever arrives for that
        // request code.
        if (null != activity && !activity.isFinishing()) {
            Intent intent = new Intent(activity, ShareHandlerActivity.class);
            intent.putExtra("extra_show_channel", channelId);
            intent.putExtra("extra_share_data", shareEntity);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Returns true only when startActivity did not throw; a missing matching activity, or any
     * other launch error, is printed and gives false.
     */
    public static boolean startIntentSafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 将Bitmap保存到文件
     *
     * @param context 当前上下文
     * @param bitmap  Bitmap对象
     * @return 保存路径
     */
    public static String saveBitmapToFile(final Context context, final Bitmap bitmap) {
        String logMsg = null;
        if (context == null) {
            return logMsg;
        }
        if (bitmap == null) {
            ToastUtils.showToastResource(context, R.string.share_save_bitmap_failed, true);
            return logMsg;
        }
        if (!Environment.MEDIA_MOUNTED.equals(
                Environment.getExternalStorageState())) {
            ToastUtils.showToastResource(context, R.string.share_save_bitmap_no_sdcard, true);
            return logMsg;
        }
        // getExternalFilesDir can return null; then sdcardDir stays null, the try body is skipped
        // and null is returned with no toast.
        File file = context.getExternalFilesDir(null);
        String sdcardDir = null;
        if (file != null) {
            sdcardDir = file.getAbsolutePath();
        }
        String packageName = context.getPackageName();
        try {
            if (!TextUtils.isEmpty(sdcardDir)) {
                // Example: the directory /data/files with package com.x gives
                // /data/files/com.x_share_pic.png, so each call overwrites the same single file.
                if (!sdcardDir.endsWith(File.separator)) {
                    sdcardDir = sdcardDir + File.separator + packageName + "_share_pic.png";
                } else {
                    sdcardDir = sdcardDir + packageName + "_share_pic.png";
                }
                logMsg = sdcardDir;
                File myCaptureFile = new File(sdcardDir);
                if (myCaptureFile.exists()) {
                    myCaptureFile.delete();
                }
                myCaptureFile.createNewFile();
                FileOutputStream bos = new FileOutputStream(myCaptureFile);
                // PNG is lossless, so the quality argument 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
                bos.close();
            }
        } catch (Exception e) {
            // On failure null is returned, since the file may be missing or incomplete.
            logMsg = null;
            ToastUtils.showToast(context, e.getMessage(), true);
        }

        return logMsg;
    }


}
