/*
 * Captures a WebView into a JPEG under DCIM/picture on external storage, then asks the media
 * scanner to index it. saveScreenshot returns false for a null view or context, for storage that
 * is not mounted, for a file that cannot be opened, or for a failed close. Otherwise it returns
 * the result of Bitmap.compress.
 */
package org.apache.cordova.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotSaver {

    public static boolean saveScreenshot(Context context, WebView webView, String fileName) {
        if (webView == null || context == null) {
            return false;
        }
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!sdCardExist) {
            return false;
        }
        Bitmap bitmap = ScreenCapture.captureWebView(context, webView);
        if (TextUtils.isEmpty(fileName)) {
            // The default name is the current time in milliseconds plus ".jpg".
            fileName = System.currentTimeMillis() + ".jpg";
        }
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        // The leading slash does no harm: File(parent, child) resolves it beneath DCIM, giving
        // DCIM/picture.
        File folderFile = new File(path, "/picture");
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }
        File imageFile = new File(folderFile, fileName);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(imageFile);
            // JPEG at quality 80 out of 100, whatever extension fileName carries.
            boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            if (success && imageFile.exists()) {
                // Scanning only after a successful write keeps gallery apps from indexing a
                // partial file.
                scanMediaFile(context, imageFile.getAbsolutePath());
            }
            return success;
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // The bitmap is recycled on every path, so it cannot be reused after this call.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                    // a failed close counts as a failed save
                    return false;
                }
            }
        }
        // Reached only after FileNotFoundException, because the try block otherwise returns.
        return false;
    }

    private static void scanMediaFile(Context context, String path) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        scanIntent.setData(uri);
        context.sendBroadcast(scanIntent);
    }
}
