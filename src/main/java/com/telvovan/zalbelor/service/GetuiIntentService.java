/*
 * Handles callbacks from the push SDK and turns transmitted payloads into status-bar
 * notifications. onReceiveMessageData acknowledges each message, parses its payload as JSON into
 * ReceiveData and passes it to showPushNotification. That method picks the tap target: WebActivity
 * when url is non-empty, otherwise the activity chosen by ReceiveData.createActionIntent from the
 * action field, or no tap action at all. notificationIdCounter is shared by every notification as
 * both PendingIntent request code and notification id, growing by one per post so earlier
 * notifications stay visible. The other callbacks bind the stored user id as alias once a client
 * id arrives, and log command results.
 */
package com.telvovan.zalbelor.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.activity.AutoTenderActivity;
import com.telvovan.zalbelor.ui.activity.MainActivity;
import com.telvovan.zalbelor.ui.activity.MessageCenterActivity;
import com.telvovan.zalbelor.ui.activity.RedPacketListActivity;
import com.telvovan.zalbelor.ui.activity.WebActivity;
import com.telvovan.zalbelor.utils.LogUtils;

public class GetuiIntentService extends GTIntentService {

    /**
     * Static, so it keeps counting across service instances within one process and starts again at
     * 1 in a new process.
     */
    private static int notificationIdCounter = 1;

    /**
     * Its decimal string is the id of the channel every push notification is posted to.
     */
    private static int messageChannelId=1000;
    @Override
    public void onReceiveServicePid(Context context, int pid) {
        LogUtils.logDebug("GetuiIntentService", "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        LogUtils.logDebug("GetuiIntentService","call sendFeedbackMessage = " + (result ? "success" : "failed"));
        LogUtils.logDebug("GetuiIntentService", "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg + "\ncid = " + cid);
        if (payload == null) {
            LogUtils.logError("GetuiIntentService", "receiver payload = null");
        } else {
            // The String constructor decodes the bytes with the platform default charset, which is
            // UTF-8 on Android.
            String json = new String(payload);
            LogUtils.logDebug("GetuiIntentService", "receiver payload = " + json);
            ReceiveData data;
            try {
                data = new Gson().fromJson(json, ReceiveData.class);
            } catch (JsonSyntaxException e) {
                // A payload that is not valid JSON posts nothing and also skips the separator log
                // below.
                return;
            }
            showPushNotification(context, data);
        }
        LogUtils.logDebug("GetuiIntentService", "----------------------------------------------------------------------------------------------");
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtils.logDebug("GetuiIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
        // The alias is re-bound from the stored uid every time the SDK reports a client id.
        PushManager.getInstance().bindAlias(context,AppPreferences.getInstance(context).getUid());
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        LogUtils.logDebug("GetuiIntentService", "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        LogUtils.logDebug("GetuiIntentService", "onReceiveCommandResult -> " + cmdMessage);
        int action = cmdMessage.getAction();
        // The casts below rely on each action code always arriving with its matching message
        // subclass.
        switch (action) {
            case 10009:
                // 设置标签结果
                handleSetTagResult((SetTagCmdMessage) cmdMessage);
                break;
            case 10006:
                // 第三方回执结果
                handleFeedbackResult((FeedbackCmdMessage) cmdMessage);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        LogUtils.logDebug("GetuiIntentService", "onNotificationMessageArrived ->" + msg.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        LogUtils.logDebug("GetuiIntentService", "onNotificationMessageClicked ->" + msg.getContent());
    }

    private void handleSetTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();
        // The initial text stands for any code not listed below, since the default branch leaves
        // it unchanged.
        String text = "设置标签失败, 未知异常";
        // A null or non-numeric code makes Integer.valueOf throw NumberFormatException before any
        // text is chosen.
        switch (Integer.valueOf(code)) {
            case 0:
                text = "设置标签成功";
                break;

            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;

            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;

            case 20003:
                text = "设置标签失败, 标签重复";
                break;

            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;

            case 20005:
                text = "设置标签失败, 未知异常";
                break;

            case 20006:
                text = "设置标签失败, tag 为空";
                break;

            case 20008:
                text = "还未登陆成功";
                break;

            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;

            case 20010:
                text = "已存 tag 超过限制";
                break;

            default:
                break;
        }
        LogUtils.logDebug("GetuiIntentService", "settag result sn = " + sn + ", code = " + code + ", text = " + text);
    }

    /**
     * 第三方回执结果
     *
     * @param feedbackCmdMsg
     */
    private void handleFeedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        LogUtils.logDebug("GetuiIntentService", "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = "
                + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }

    /**
     * Gson fills the four public fields from the JSON keys title, content, action and url; any key
     * that is absent stays null.
     */
    private class ReceiveData {
        public String title;
        public String content;
        public String action;
        public String url;

        /**
         * These private final fields are initialised with literals, which makes them compile-time
         * constants, so the switch below can use them as case labels.
         */
        private final String AUTO_MATIC_BID = "automaticBid";
        private final String ITEM_LIST = "itemList";
        private final String RED_ENVELOPE = "redEnvelope";
        private final String SYSTEM_ANNOUNCEMENT = "systemAnnouncement";

        /**
         * 根据action的不同创建不同的点击事件
         */
        public Intent createActionIntent(Context context) {
            Intent actionIntent = null;
            // A switch on a null String throws NullPointerException, so callers must check action
            // first, as showPushNotification does; an unrecognised action leaves actionIntent
            // null.
            switch (action) {
                case AUTO_MATIC_BID: //自动投标
                    actionIntent = new Intent(context, AutoTenderActivity.class);
                    break;

                case ITEM_LIST://投资列表
                    actionIntent = new Intent(context, MainActivity.class);
                    // CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity instead
                    // of stacking a new one, delivering the page index through onNewIntent.
                    actionIntent.putExtra("input_which_page", 1);
                    actionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    actionIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    break;

                case RED_ENVELOPE://红包
                    actionIntent = new Intent(context, RedPacketListActivity.class);
                    break;

                case SYSTEM_ANNOUNCEMENT://系统公告
                    actionIntent = new Intent(context, MessageCenterActivity.class);
                    break;
            }
            // The flag is added only on API 28 and above, and only when some action matched.
            if (actionIntent!=null&&Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            return actionIntent;
        }
    }

    /**
     * 展示推送消息在状态栏
     */
    private void showPushNotification(Context context, ReceiveData receiveData) {
        // A null receiveData, such as a payload that parsed to nothing, posts no notification.
        if (receiveData != null) {
            android.app.NotificationManager notifyManager = (android.app.NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

            //设置点击事件Intent
            PendingIntent pendingIntent = null;
            //判断有url就跳转H5，否则根据action进行跳转
            if (TextUtils.isEmpty(receiveData.url)) {
                if (!TextUtils.isEmpty(receiveData.action)) {
                    Intent intent = receiveData.createActionIntent(context);
                    if (intent != null) {
                        // The current counter is the request code, so each notification gets its
                        // own PendingIntent; with FLAG_UPDATE_CURRENT, a shared request code would
                        // overwrite the extras of earlier notifications.
                        VdsAgent.onPendingIntentGetActivityShortBefore(context, notificationIdCounter, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        pendingIntent = PendingIntent.getActivity(context, notificationIdCounter, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        VdsAgent.onPendingIntentGetActivityShortAfter(context, notificationIdCounter, intent, PendingIntent.FLAG_UPDATE_CURRENT, pendingIntent);
                    }
                }
            } else {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("requestURL", receiveData.url);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                VdsAgent.onPendingIntentGetActivityShortBefore(context, notificationIdCounter, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // Same request-code scheme as above, keeping each notification's requestURL
                // separate; for example, with a counter of 3, request code 3 and notification id 3
                // are used, then the counter becomes 4.
                pendingIntent = PendingIntent.getActivity(context, notificationIdCounter, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                VdsAgent.onPendingIntentGetActivityShortAfter(context, notificationIdCounter, intent, PendingIntent.FLAG_UPDATE_CURRENT, pendingIntent);
            }

            //设置Notification
            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(R.drawable.push_small);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.push));
            builder.setTicker(receiveData.title);
            builder.setContentTitle(receiveData.title);
            builder.setContentText(receiveData.content);
            // With no pending intent, the notification still posts but tapping it opens nothing.
            if (pendingIntent != null) {
                builder.setContentIntent(pendingIntent);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final String channelName = "新消息通知";
                final int importance = android.app.NotificationManager.IMPORTANCE_HIGH;
                final NotificationChannel channel = new NotificationChannel(Integer.toString(messageChannelId),channelName, importance);
                notifyManager.createNotificationChannel(channel);
                builder.setChannelId(Integer.toString(messageChannelId));
            }

            Notification notification = builder.build();
            // FLAG_AUTO_CANCEL removes the notification once the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // The post-increment uses the same value that served as the request code above, then
            // advances the counter for the next message.
            int notificationId = notificationIdCounter++;
            notifyManager.notify(notificationId, notification);
            VdsAgent.onNotify(notifyManager, notificationId, notification);
        }
    }
}
