/*
 * Handles a "screenShot" action by saving the web view's content through ScreenshotSaver on the UI
 * thread under a timestamped name. It then answers the callback with no value, or with the saved
 * file as a Base64 string when needBase64 is true; any other action returns false.
 */
package org.apache.cordova.plugin;

import android.os.Environment;
import android.util.Base64;
import android.webkit.WebView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.cordova.PluginCallback;
import org.apache.cordova.PluginObject;
import org.apache.cordova.util.ScreenshotSaver;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WDWebViewScreenShotPlugin extends PluginObject {
    @Override
    public boolean execute(String action, JSONArray data, final PluginCallback callback) throws JSONException {
        boolean isExecute = false;
        if ("screenShot".equals(action)) {
            // The first argument must be an object with a boolean needBase64; a missing entry or
            // key throws JSONException out of execute.
            JSONObject json = data.getJSONObject(0);
            final boolean needBase64 = json.getBoolean("needBase64");
            final String fileName = System.currentTimeMillis() + ".jpg";
            // A one-element array lets the anonymous Runnable store the save result, since
            // captured locals must be effectively final.
            final boolean[] result = {false};
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    result[0] = ScreenshotSaver.saveScreenshot(mActivity, (WebView) webView.getView(), fileName);
                    if (result[0]) {
                        if (needBase64) {
                            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/picture", fileName);
                            String encodeResult = encodeToBase64(file);
                            callback.success(encodeResult);
                        } else {
                            callback.success();
                        }
                    } else {
                        callback.error("保存失败");
                    }
                }
            });
            // Returns true once the work is posted; the callback is answered later on the UI
            // thread.
            isExecute = true;
        }
        return isExecute;
    }

    /**
     * 将文件转成base64 字符串
     */
    private String encodeToBase64(File file) {
        String base64 = null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized to the whole file; Base64.DEFAULT output contains line breaks.
            byte[] bytes = new byte[(int) file.length()];
            in.read(bytes);
            in.close();
            base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            // On any failure null is returned, and that null is then passed to callback.success.
            ThrowableExtension.printStackTrace(e);
        }
        return base64;
    }
}
