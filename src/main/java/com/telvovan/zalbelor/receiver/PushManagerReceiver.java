/*
 * Handles broadcasts from the igexin push SDK by branching on an integer "action" extra. For
 * pass-through messages (10001) it first reports receipt through PushManager.sendFeedbackMessage.
 * It then decodes the payload bytes as JSON into a ReceiveData and posts a notification from it.
 * For client-id messages (10002) it only logs the id. A payload that is not valid JSON is dropped
 * without a notification, and every other action code is ignored.
 */
package com.telvovan.zalbelor.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.igexin.sdk.PushManager;
import com.telvovan.zalbelor.AppLogger;
import com.telvovan.zalbelor.R;

public class PushManagerReceiver extends BroadcastReceiver {

    public static StringBuilder logBuffer = new StringBuilder();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        AppLogger.info("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

        switch (bundle.getInt("action")) {

            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                AppLogger.info("GetuiSdkDemo", "第三方回执接口调用" + (result ? "成功" : "失败"));

                if (payload != null) {
                    // The bytes are decoded with the platform default charset, which on Android is
                    // UTF-8.
                    String data = new String(payload);
                    AppLogger.info("GetuiSdkDemo", "receiver payload : " + data);
                    ReceiveData receiveData;
                    try {
                        // Gson fills url, title and content from JSON keys of the same names, and
                        // missing keys leave those fields null. A payload that parses to JSON null
                        // gives a null object, which showNotification ignores.
                        receiveData = new Gson().fromJson(data, ReceiveData.class);
                    } catch (JsonSyntaxException e) {
                        // This break leaves the switch case, so a malformed payload posts no
                        // notification.
                        break;
                    }
                    showNotification(context, receiveData);
                }

                break;

            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");

                AppLogger.info("GetuiSdkDemo", "cid:" + cid);


                break;

            default:
                break;
        }
    }

    /**
     * Deprecation is suppressed for the old Notification.Builder constructor and for
     * getNotification below.
     */
    @SuppressWarnings("deprecation")
    private void showNotification(Context context, ReceiveData data) {
        if (data == null)
            return;

        // Stays null when url is null or empty, and the notification then has no tap action.
        PendingIntent pendingIntent = null;
        if (!TextUtils.isEmpty(data.url)) {
            Uri uri = Uri.parse(data.url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.push);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        builder.setTicker(data.title);
        builder.setContentTitle(data.title);
        builder.setContentText(data.content);
        builder.setContentIntent(pendingIntent);
        Notification notify = builder.getNotification();
        // 点击Notification之后消息自动消失
        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        // The notification id is always 1, so each new push replaces the one already shown instead
        // of stacking.
        nm.notify(1, notify);
    }

    /**
     * A plain holder for Gson, whose field names must match the JSON keys of the payload.
     */
    private class ReceiveData {
        public String url;
        public String title;
        public String content;
    }

}
