/*
 * Downloads an update APK on the IntentService worker thread, shows its progress in a
 * notification, then hands the file to the system installer. onHandleIntent drives the whole flow.
 * It sets up the shared notification builder and channel, then opens a connection through
 * openDownloadConnection, retrying with a second URL extra when the first gives no stream. It
 * streams the body into the cache directory while updateProgressNotification refreshes
 * notification 0, makes the file world-readable and calls installApk. notificationManager and
 * notificationBuilder must be assigned before any progress update runs, and showToast hops to the
 * main looper because the worker thread has none.
 */
package com.telvovan.zalbelor.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.utils.LogUtils;
import com.telvovan.zalbelor.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadApkService extends IntentService {

    /**
     * Bound to the main looper so Runnables posted from onHandleIntent's worker thread run on the
     * UI thread, where Toast must be shown.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private NotificationManager notificationManager;
    private Notification.Builder notificationBuilder;
    /**
     * Its decimal string is used as the notification channel id.
     */
    private int channelId=2000;

    public DownloadApkService() {
        super("DownloadApkService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtils.logDebug("onHandleIntent");
        showToast("正在更新中...");
        // Both fields are rebuilt for every intent; IntentService handles intents one at a time,
        // so a download never sees another download's builder.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new Notification.Builder(this);
        final String appName = getString(getApplicationInfo().labelRes);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
        notificationBuilder.setContentTitle(appName);
        // Channels exist only from API 26; calling createNotificationChannel again with the same
        // id on later downloads reuses the existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String channelName = "应用更新";
            final int importance = android.app.NotificationManager.IMPORTANCE_HIGH;
            final NotificationChannel channel = new NotificationChannel(Integer.toString(channelId), channelName, importance);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder.setChannelId(Integer.toString(channelId));
        }
        final String downloadUrl = intent.getStringExtra("input_download_url");
        final String outerDownloadUrl = intent.getStringExtra("input_defalut_download_url");
        long byteSum = 0;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            // openDownloadConnection reports failure as a null stream, which triggers the retry
            // with the fallback URL; if that also fails, in stays null and the first read throws,
            // ending in the error toast.
            UrlInputStreamInfo inputStreamInfo = openDownloadConnection(downloadUrl);
            if (inputStreamInfo.mInputStream == null) {
                inputStreamInfo = openDownloadConnection(outerDownloadUrl);
            }
            // The length comes from whichever connection succeeded; a length of 0 makes the
            // progress division throw ArithmeticException, which also lands in the catch.
            long byteSize = inputStreamInfo.mFileLength;
            in = inputStreamInfo.mInputStream;

            File dir = StorageUtils.getCacheDirectory(this);
            // The file name is whatever follows the last '/' of the primary URL, even when the
            // bytes came from the fallback; for example ".../v2/app.apk" gives "app.apk".
            String apkName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
            File apkFile = new File(dir, apkName);
            int downloadCount = 0;
            int oldProgress = 0;
            out = new FileOutputStream(apkFile);
            byte[] bytes = new byte[1024 * 10];
            while ((downloadCount = in.read(bytes)) != -1) {
                byteSum += downloadCount;
                out.write(bytes, 0, downloadCount);
                // Multiplying before dividing keeps integer precision: 5120 bytes of 10240 gives
                // 512000 / 10240 = 50.
                final int progress = (int) (byteSum * 100L / byteSize);
                // Only a change of whole percent reposts the notification, so a large file still
                // causes roughly one update per percent rather than one per 10 KB chunk.
                if (progress != oldProgress) {
                    updateProgressNotification(progress);
                }
                oldProgress = progress;
            }
            notificationBuilder.setContentText(getString(R.string.download_success)).setProgress(0,0,false);
            // Removes the progress notification posted under id 0 by updateProgressNotification.
            notificationManager.cancel(0);
            // 修改下载文件的权限，便于安装程序读取
            final String chmod = "chmod";
            final String execut = "644";
            ProcessBuilder builder = new ProcessBuilder(chmod, execut, apkFile.toString());
            // waitFor blocks until chmod finishes, so the installer is not launched before the
            // file's permissions change.
            builder.start().waitFor();
            installApk(apkFile);
        } catch (Exception e) {
            showToast("下载出错，请重试");
        } finally {
            // Each close has its own try, so a failure closing the output stream still lets the
            // input stream close.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Never throws IOException to the caller: a malformed URL, timeout or HTTP error from
     * getInputStream is swallowed, and the info keeps its defaults of length 0 and a null stream,
     * which onHandleIntent treats as failure.
     */
    private UrlInputStreamInfo openDownloadConnection(String downloadUrl) {
        URL url = null;
        UrlInputStreamInfo info = new UrlInputStreamInfo();
        try {
            url = new URL(downloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            // Asking for identity encoding keeps the body uncompressed, so the bytes read match
            // the Content-Length used for the percentage.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.connect();
            // getContentLength returns -1 when the server sends no length.
            info.mFileLength = conn.getContentLength();
            info.mInputStream = conn.getInputStream();
        } catch (IOException e) {
        }
        return info;
    }

    private void updateProgressNotification(int progress) {
        // The shared builder is overwritten on each call, with a fixed maximum of 100 so progress
        // maps directly to percent.
        notificationBuilder.setContentText(getString(R.string.download_progress, progress)).setProgress(100,progress,false);
        Intent intent = new Intent();
        VdsAgent.onPendingIntentGetActivityShortBefore(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // FLAG_CANCEL_CURRENT replaces the pending intent from the previous update; the VdsAgent
        // calls around it pass the same arguments and result.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        VdsAgent.onPendingIntentGetActivityShortAfter(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT, pendingIntent);
        notificationBuilder.setContentIntent(pendingIntent);
        Notification notification = notificationBuilder.build();
        notificationManager.notify(0, notification);
        VdsAgent.onNotify(notificationManager, 0, notification);
    }

    private void showToast(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast= Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        });
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service context, not
     * an activity.
     */
    private void installApk(File apkFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri outputUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            outputUri = FileProvider.getUriForFile(this, "com.renrun.aphone.app.provider", apkFile);
        } else {
            outputUri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(outputUri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Pairs the response length with its body stream so openDownloadConnection can return both, or
     * defaults on failure.
     */
    private static class UrlInputStreamInfo {

        public long mFileLength;
        public InputStream mInputStream;
    }
}
